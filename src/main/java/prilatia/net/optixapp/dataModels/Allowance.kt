/*
 * Holds one allowance, or one account used as a payment option, in flat mutable fields, and lets
 * it pass between Android components as a Parcelable. Five constructors fill it from different
 * sources: three bare account values, a parcel, a booking payment fragment with its account, a
 * booking allowance with its account, or a payment fragment with its account. Any field a source
 * does not supply keeps its default: an empty string, zero, false, or null for the nullable V2
 * fields. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * because a parcel stores values by position and not by name.
 */
package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable
import prilatia.net.optixapp.fragment.BookingPaymentFragment
import prilatia.net.optixapp.fragment.PaymentFragment
import prilatia.net.optixapp.utilities.AppUtil

class Allowance : Parcelable {
    var allowanceId = ""
    var name = ""
    var description = ""
    var origin = ""
    var unit = ""
    var unitPlural = ""
    var unitSymbol = ""
    var subscriptionType = ""
    var accountId = 0
    var type = ""  // Team vs member
    var userName = ""
    var discount = 0.0
    var startTime = 0
    var endTime = 0
    var isUnlimited = false
    var total = 0.0
    /**
     * Stays null unless a payment-fragment constructor sets it, and null survives the parcel round
     * trip as null.
     */
    var subtotalBeforeDiscountV2: Double? = null
    var available = 0.0
    var consumeV2: Double? = null
    var unitTypeV2: UnitType? = null
    var accessSize = 0

    companion object {
        const val MEMBER_ALLOWANCE = "Member"
        const val TEAM_ALLOWANCE = "Team"
        const val TEAM_INDIVIDUAL = "TEAM_INDIVIDUAL"
        const val TEAM_SHARED = "TEAM_SHARED"

        @JvmField
        val CREATOR: Parcelable.Creator<Allowance> = object : Parcelable.Creator<Allowance> {
            override fun createFromParcel(parcel: Parcel): Allowance {
                return Allowance(parcel)
            }

            override fun newArray(size: Int): Array<Allowance?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Sets only the account id, type and user name, so this object has no allowance id, amounts or
     * unit.
     */
    constructor(accountId: Int, type: String, userName: String) : super() {
        this.accountId = accountId
        this.type = type
        this.userName = userName
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later read.
     */
    constructor(parcel: Parcel) : super() {
        allowanceId = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        description = parcel.readString() ?: ""
        origin = parcel.readString() ?: ""
        discount = parcel.readDouble()
        startTime = parcel.readInt()
        endTime = parcel.readInt()
        // The flag travels as one byte, and any nonzero byte reads back as true.
        isUnlimited = parcel.readByte() != 0.toByte()
        total = parcel.readDouble()
        subtotalBeforeDiscountV2 = parcel.readString()?.toDoubleOrNull()
        available = parcel.readDouble()
        consumeV2 = parcel.readString()?.toDoubleOrNull()
        unit = parcel.readString() ?: ""
        unitPlural = parcel.readString() ?: ""
        unitSymbol = parcel.readString() ?: ""
        unitTypeV2 = UnitType.safeValueOf(parcel.readString() ?: "")
        accountId = parcel.readInt()
        type = parcel.readString() ?: ""
        subscriptionType = parcel.readString() ?: ""
        userName = parcel.readString() ?: ""
        accessSize = parcel.readInt()
    }

    /**
     * Builds the entry from the account rather than from a named allowance. The account id and
     * name also fill allowanceId and name, and both origin and type hold the account type.
     */
    constructor(account: BookingPaymentFragment.Account, paymentFragment: BookingPaymentFragment) : super()
    {
        allowanceId = account.accountFragment.account_id
        name = account.accountFragment.name
        description = paymentFragment.price_description
        origin = account.accountFragment.type
        discount = paymentFragment.discount_pct ?: 0.0
        isUnlimited = paymentFragment.unlimited_allowance
        total = paymentFragment.total
        // The undiscounted subtotal is the unit price times the quantity: 10.0 per unit for 3.0
        // units gives 30.0. A quantity of 0.0 gives 0.0 directly.
        subtotalBeforeDiscountV2 = if (paymentFragment.quantity == 0.0) 0.0 else paymentFragment.unit_amount_without_discount * paymentFragment.quantity
        // Unlimited allowances record 0.0 consumed instead of the fragment's used amount.
        consumeV2 = if (!paymentFragment.unlimited_allowance) paymentFragment.allowance_used else 0.0
        available = paymentFragment.allowance_available ?: 0.0
        unit = paymentFragment.allowance_unit?.priceUnitFragment?.name ?: ""
        unitPlural = paymentFragment.allowance_unit?.priceUnitFragment?.name_plural ?: ""
        unitSymbol = paymentFragment.allowance_unit?.priceUnitFragment?.currency_symbol ?: ""
        unitTypeV2 = UnitType.safeValueOf(paymentFragment.allowance_unit?.priceUnitFragment?.type?.rawValue ?: "")
        // The numeric id is parsed from the same account_id string that is stored in allowanceId.
        accountId = AppUtil.parseStringToInt(account.accountFragment.account_id)
        type = account.accountFragment.type
        userName = account.accountFragment.name
        // Only the number of access entries is kept, not the entries themselves.
        accessSize = paymentFragment.accesses.size
    }

    /**
     * This is the only constructor that fills startTime and endTime. It leaves
     * subtotalBeforeDiscountV2, consumeV2, unitSymbol, unitTypeV2 and accessSize at their
     * defaults.
     */
    constructor(
        allowance: BookingPaymentFragment.Allowance,
        account: BookingPaymentFragment.Account
    ) : super() {
        allowanceId = allowance.allowance_id
        name = allowance.name
        description = allowance.description
        origin = allowance.origin
        discount = allowance.discount
        startTime = allowance.start_timestamp
        endTime = allowance.end_timestamp
        isUnlimited = allowance.is_unlimited
        total = allowance.total ?: 0.0
        available = allowance.available ?: 0.0
        unit = allowance.unit
        unitPlural = allowance.unit
        accountId = AppUtil.parseStringToInt(account.accountFragment.account_id)
        type = account.accountFragment.type
        // subscriptionType and userName are set only when a plan subscription is present;
        // otherwise both stay empty strings.
        allowance.plan_subscription?.let {
            subscriptionType = it.subscription_type.toString()
            userName = account.accountFragment.name
        }
    }

    /**
     * Matches the booking-payment constructor field for field, except that consumeV2 takes
     * allowance_used even for unlimited allowances.
     */
    constructor(account: PaymentFragment.Account, paymentFragment: PaymentFragment) : super() {
        allowanceId = account.accountFragment.account_id
        name = account.accountFragment.name
        description = paymentFragment.price_description
        origin = account.accountFragment.type
        discount = paymentFragment.discount_pct ?: 0.0
        isUnlimited = paymentFragment.unlimited_allowance
        total = paymentFragment.total
        subtotalBeforeDiscountV2 = if (paymentFragment.quantity == 0.0) 0.0 else paymentFragment.unit_amount_without_discount * paymentFragment.quantity
        consumeV2 = paymentFragment.allowance_used
        available = paymentFragment.allowance_available ?: 0.0
        unit = paymentFragment.allowance_unit?.priceUnitFragment?.name ?: ""
        unitPlural = paymentFragment.allowance_unit?.priceUnitFragment?.name_plural ?: ""
        unitSymbol = paymentFragment.allowance_unit?.priceUnitFragment?.currency_symbol ?: ""
        unitTypeV2 = UnitType.safeValueOf(paymentFragment.allowance_unit?.priceUnitFragment?.type?.rawValue ?: "")
        accountId = AppUtil.parseStringToInt(account.accountFragment.account_id)
        type = account.accountFragment.type
        userName = account.accountFragment.name
        accessSize = paymentFragment.accesses.size
    }

    /**
     * Writes 21 values, one per field, in the sequence the Parcel constructor reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(allowanceId)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(origin)
        dest.writeDouble(discount)
        dest.writeInt(startTime)
        dest.writeInt(endTime)
        dest.writeByte(if (isUnlimited) 1 else 0)
        dest.writeDouble(total)
        dest.writeString(subtotalBeforeDiscountV2.toString())
        dest.writeDouble(available)
        dest.writeString(consumeV2.toString())
        dest.writeString(unit)
        dest.writeString(unitPlural)
        dest.writeString(unitSymbol)
        // A missing unit type is written as an empty string and goes back through
        // UnitType.safeValueOf when read.
        dest.writeString(unitTypeV2?.rawValue() ?: "")
        dest.writeInt(accountId)
        dest.writeString(type)
        dest.writeString(subscriptionType)
        dest.writeString(userName)
        dest.writeInt(accessSize)
    }

    /**
     * Returning 0 marks the parcel as holding no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
