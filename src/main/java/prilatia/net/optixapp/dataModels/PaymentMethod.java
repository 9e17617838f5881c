/*
 * Turns a payment-method JSON object into display-ready fields (type, label, masked digits,
 * default and verified flags) and carries them across Android components as a Parcelable. The JSON
 * constructor branches on the numeric type_id. Cards and bank accounts read different keys and
 * label themselves differently, and any other type falls back to a generic card. The Parcel
 * constructor reads fields in the order writeToParcel writes them, with PaymentType stored as its
 * int value and the method type as a string.
 */
package prilatia.net.optixapp.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PaymentMethod implements Parcelable {

    public static final String TYPE_VERIFY_BANK_ACCOUNT_STRING = "verify_bank_account";

    public final int paymentId;

    public final int processorId;

    public final PaymentType paymentType;

    public final PaymentMethodType paymentMethodType;

    //Card type or account type typeName (ex. Visa, Bank Account)
    public final String typeName;

    public final String last4;

    public boolean defaultCard;

    public boolean isVerified;

    public PaymentMethod(final JSONObject paymentObject) {
        paymentId = paymentObject.optInt("pm_id", 0);
        processorId = paymentObject.optInt("processor_id", 0);
        // A missing type_id defaults to the raw value of UNKNOWN, which is 0, and so reaches the
        // default branch.
        paymentType = PaymentMethod.PaymentType.fromInt(paymentObject.optInt("type_id", PaymentType.UNKNOWN.toInt()));
        switch (paymentType) {
            case CREDIT_CARD:
                typeName = paymentObject.optString("card_type", "");
                final PaymentMethodType methodTypeStringItem = PaymentMethodType.Companion.safeValueOf(typeName);
                // A card_type the lookup cannot match is shown as GENERIC_CARD instead of UNKNOWN.
                paymentMethodType = (methodTypeStringItem == PaymentMethodType.UNKNOWN ? PaymentMethodType.GENERIC_CARD : methodTypeStringItem);
                last4 = paymentObject.optString("last_four_digits", "");
                break;
            case BANK_ACCOUNT:
                String bankTypeName = paymentObject.optString("account_type", "Bank");
                // Capitalizes the first letter, so "checking" becomes "Checking account" and a
                // missing key gives "Bank account"; a name of one character or none becomes "
                // account" with a leading space.
                if (bankTypeName.length() > 1)
                    bankTypeName = bankTypeName.substring(0, 1).toUpperCase() + bankTypeName.substring(1);
                else bankTypeName = "";
                bankTypeName += (" account");
                typeName = bankTypeName;
                paymentMethodType = PaymentMethodType.GENERIC_BANK;
                last4 = paymentObject.optString("account_number_display_digits", "");
                break;
            default:
                typeName = "account";
                paymentMethodType = PaymentMethodType.GENERIC_CARD;
                last4 = paymentObject.optString("last_four_digits", "");
                break;
        }

        // The default flag comes from the first of main, default_card or is_default that is
        // present; only the value 1 counts as true, and a later key is ignored once an earlier one
        // exists.
        if (paymentObject.has("main")) {
            defaultCard = paymentObject.optInt("main", 0) == 1;
        } else if (paymentObject.has("default_card")) {
            defaultCard = paymentObject.optInt("default_card", 0) == 1;
        } else if (paymentObject.has("is_default")) {
            defaultCard = paymentObject.optInt("is_default", 0) == 1;
        } else {
            defaultCard = false;
        }
        isVerified = paymentObject.optInt("is_verified", 0) == 1;
    }

    public PaymentMethod(final Parcel in) {
        paymentId = in.readInt();
        processorId = in.readInt();
        paymentType = PaymentType.fromInt(in.readInt());
        paymentMethodType = PaymentMethodType.Companion.safeValueOf(in.readString());
        typeName = in.readString();
        last4 = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false, matching writeToParcel.
        defaultCard = in.readByte() == 1;
        isVerified = in.readByte() == 1;
    }

    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(paymentId);
        dest.writeInt(processorId);
        dest.writeInt(paymentType.toInt());
        dest.writeString(paymentMethodType.toString());
        dest.writeString(typeName);
        dest.writeString(last4);
        dest.writeByte((byte) (defaultCard ? 1 : 0));
        dest.writeByte((byte) (isVerified ? 1 : 0));
    }

    public enum PaymentType {
        UNKNOWN(0),
        CREDIT_CARD(1),
        BANK_ACCOUNT(2);

        private final int rawValue;

        PaymentType(int value) {
            rawValue = value;
        }

        public int toInt() {
            return rawValue;
        }

        /**
         * Any value other than 1 or 2, including negatives, maps to UNKNOWN.
         */
        public static PaymentType fromInt(int value) {
            switch (value) {
                case 1:
                    return CREDIT_CARD;
                case 2:
                    return BANK_ACCOUNT;
                default:
                    return UNKNOWN;
            }
        }
    }
}
