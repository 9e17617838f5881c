/*
 * Holds an invoice summary in final fields, built either from a JSON object or from a Parcel, and
 * writes itself back to a Parcel so it can be passed between Android components. The JSON
 * constructor tolerates missing keys by falling back to defaults. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so the two must be changed together. Tax
 * lines are parsed into TaxSummaryItem objects and parcelled through that class's own CREATOR.
 */
package prilatia.net.optixapp.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Invoice implements Parcelable {

    public final float subtotal;

    public final float total;

    public final float setupFee;

    public final float deposit;

    public final String currency;

    public final String currencySymbol;

    public final String description;

    protected final int memberId;

    protected final int orgId;

    public final ArrayList<TaxSummaryItem> taxSummary;

    public Invoice(JSONObject json) {
        // Missing ids become -1, so -1 means the JSON carried no id; missing amounts below become
        // 0 and missing text becomes an empty string.
        memberId = json.optInt("member_id", -1);
        orgId = json.optInt("org_id", -1);

        // optDouble returns a double that is narrowed to float, so an amount like 19.99 is kept
        // only to float precision.
        subtotal = (float)json.optDouble("subtotal", 0);
        total = (float)json.optDouble("total", 0);
        setupFee = (float)json.optDouble("setup_fee", 0);
        deposit = (float)json.optDouble("deposit", 0);

        currency = json.optString("currency", "");
        currencySymbol = json.optString("currency_symbol", "");
        description = json.optString("item_description", "");

        // A missing or non-array tax_summary leaves an empty list rather than null, and array
        // entries that are not JSON objects are skipped.
        ArrayList<TaxSummaryItem> _taxSummary = new ArrayList<TaxSummaryItem>();
        JSONArray taxSumItemsJSONArray = json.optJSONArray("tax_summary");
        if (taxSumItemsJSONArray != null) {
            for (int i = 0; i < taxSumItemsJSONArray.length(); i++) {
                JSONObject jsonObject = taxSumItemsJSONArray.optJSONObject(i);
                if (jsonObject != null) {
                    TaxSummaryItem summaryItem = new TaxSummaryItem(jsonObject);
                    _taxSummary.add(summaryItem);
                }
            }
        }
        taxSummary = _taxSummary;
    }

    /**
     * Reads in the same order writeToParcel writes: two ints, four floats, three strings, then the
     * typed list.
     */
    public Invoice(Parcel in) {
        memberId = in.readInt();
        orgId = in.readInt();

        subtotal = in.readFloat();
        total = in.readFloat();
        setupFee = in.readFloat();
        deposit = in.readFloat();

        currency = in.readString();
        currencySymbol = in.readString();
        description = in.readString();
        taxSummary = in.createTypedArrayList(TaxSummaryItem.CREATOR);
    }

    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel in) {
            return new Invoice(in);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(memberId);
        dest.writeInt(orgId);

        dest.writeFloat(subtotal);
        dest.writeFloat(total);
        dest.writeFloat(setupFee);
        dest.writeFloat(deposit);

        dest.writeString(currency);
        dest.writeString(currencySymbol);
        dest.writeString(description);
        dest.writeTypedList(taxSummary);
    }

    /**
     * Pairs each invoice owner kind with its lowercase string form, read through stringValue.
     */
    public enum Type{
        INVOICE_TYPE_MEMBER("member"),
        INVOICE_TYPE_ORGANIZATION("organization");

        public final String stringValue;

        Type(final String value) {
            this.stringValue = value;
        }
    }

}
