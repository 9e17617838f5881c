/*
 * Holds one membership plan read from a server JSON object and passes it between Android
 * components as a Parcelable. The JSON constructor fills most fields from named keys, with
 * fallbacks when a key is missing. The Parcel constructor reads the values back in exactly the
 * order writeToParcel writes them, so a new field must be added to both at the same position. The
 * period string decides the isOneOffPlan, isMonthlyPlan and isYearlyPlan flags, and these choose
 * the labels returned by the timePeriod functions. Prices are formatted by passing a currency to
 * AppUtil.formatCurrency.
 */
package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import org.json.JSONObject
import prilatia.net.optixapp.utilities.AppUtil
import java.util.Locale

class MemberPlan : Parcelable {

    private var parentId = -1
    /**
     * A value of -1 stands for unlimited credit, which is how the JSON constructor stores the text
     * "unlimited".
     */
    var credit = -1f
    var creditUnit = CreditUnit.MONEY
    /**
     * Filled from the "used" field of the JSON "usage" object; it stays 0 when that object is
     * missing or unreadable.
     */
    private var creditUsed: Float = 0f
    var wsId = -1
    var mpId = -1
    var opId = -1
    var orgId = -1
    var effectiveDate: Int = -1
    /**
     * The JSON constructor turns a missing, zero or negative end_timestamp into -1.
     */
    var expiryDate: Int = -1
    var period = ""
    /**
     * Read from end_days with a default of 0; hasFixedContractDuration counts only positive values
     * and exactly -1.
     */
    var durationInDays: Int = 0
    var planId = 0
    var planName: String? = null
    var planNameShort: String? = null
    var description: String? = null
    var locationId: Int = 0
    var venueId: Int = 0
    var status: Int = 0
    var privatePlan: Int = 0
    var price: Float = 0f
    private var planPrice: Float = 0f
    /**
     * total is the amount getActualPriceFormatted shows, while price is the amount
     * getActualSalePriceFormatted shows.
     */
    var total: Float = 0f
    var discount: Float = 0f
    var setupFee: Float = 0f
    var deposit: Float = 0f
    var individualUsage: Int = 0
    var accessArrayList = ArrayList<Access>()
    var subscriberArrayList = ArrayList<Subscriber>()

    var specialTerms: String? = null
    var restrictions: String? = null
    var planRestrictions: String? = null
    var cancellationPolicy: String? = null
    var planTerms: String? = null
    var teamName = ""

    /**
     * The period comparison ignores case, so "once", "ONCE" and "Once" all count as a one-off
     * plan.
     */
    val isOneOffPlan: Boolean
        get() = PERIOD_ONCE.equals(period, ignoreCase = true)

    val isMonthlyPlan: Boolean
        get() = PERIOD_MONTH.equals(period, ignoreCase = true)

    val isYearlyPlan: Boolean
        get() = PERIOD_YEAR.equals(period, ignoreCase = true)

    enum class CreditUnit {
        DAY, HOUR, MONEY
    }

    enum class Type {
        ORGANIZATION, MEMBER
    }

    constructor()

    constructor(userPlanJson: JSONObject) {
        planId = userPlanJson.optInt("plan_id", -1)
        planName = userPlanJson.optString("name", "")
        planNameShort = userPlanJson.optString("plan_name", "")
        description = userPlanJson.optString("description", "")
        venueId = userPlanJson.optInt("venue_id", -1)
        locationId = userPlanJson.optInt("location_id", -1)

        // "unlimited" credit is stored as -1
        credit = when (userPlanJson.optString("credit", "-1").lowercase(Locale.ROOT)
                .compareTo("unlimited")) {
            0 -> -1f
            else -> userPlanJson.optDouble("credit", 0.0).toFloat()
        }

        // The unit is lowercased here because unitToEnum matches exactly. For example, "Days"
        // becomes DAY, while "" or "day" becomes MONEY.
        creditUnit = unitToEnum(userPlanJson.optString("unit", "").lowercase(Locale.ROOT))

        parentId = userPlanJson.optInt("parent_id", -1)
        wsId = userPlanJson.optInt("ws_id", -1)
        mpId = userPlanJson.optInt("mp_id", -1)
        opId = userPlanJson.optInt("op_id", -1)
        // org_id is read only when op_id is present and non-negative; otherwise orgId keeps its
        // default of -1.
        if (opId >= 0) {
            orgId = userPlanJson.optInt("org_id", -1)
        }
        effectiveDate = userPlanJson.optInt("start_timestamp", -1)
        expiryDate = userPlanJson.optInt("end_timestamp", -1)
        if (expiryDate <= 0) {
            expiryDate = -1
        }
        durationInDays = userPlanJson.optInt("end_days", 0)

        // If "usage" exists but is not an object, optJSONObject returns null and the !! throws.
        // The catch logs this and leaves creditUsed at 0.
        if (userPlanJson.has("usage")) {
            try {
                val usageData = userPlanJson.optJSONObject("usage")
                creditUsed = usageData!!.optDouble("used", 0.0).toFloat()
            } catch (n:NullPointerException) {
                Log.i("memberplan","null pointer")
            }
        }

        period = userPlanJson.optString("period", "")
        discount = userPlanJson.optDouble("discount", 0.0).toFloat()
        planPrice = userPlanJson.optDouble("plan_price", 0.0).toFloat()
        price = userPlanJson.optDouble("price", 0.0).toFloat()
        total = userPlanJson.optDouble("total", 0.0).toFloat()
        status = userPlanJson.optInt("status", 0)
        privatePlan = userPlanJson.optInt("private", 0)

        var accessJson: JSONObject?
        accessArrayList = ArrayList<Access>()
        // Each array entry becomes one Access. An entry that is not an object is passed to Access
        // as null, and the size check keeps the do-while loop from running on an empty array.
        if (userPlanJson.has("access")) {
            val alAccessJson = userPlanJson.optJSONArray("access")
            if (alAccessJson != null) {
                var size = alAccessJson.length()
                if (size > 0) {
                    var i = 0
                    do {
                        accessJson = alAccessJson.optJSONObject(i)
                        accessArrayList.add(Access(accessJson))
                        i++
                    } while (i < size)
                }
            }
        }

        subscriberArrayList = ArrayList<Subscriber>()
        // The "people" array is parsed the same way as "access", with one Subscriber per entry.
        if (userPlanJson.has("people")) {
            val alSubscriberJson = userPlanJson.optJSONArray("people")
            if (alSubscriberJson != null) {
                val size = alSubscriberJson.length()
                if (size > 0) {
                    var i = 0
                    do {
                        val subscriberJson: JSONObject? = alSubscriberJson.optJSONObject(i)
                        subscriberArrayList.add(Subscriber(subscriberJson))
                        i++
                    } while (i < size)
                }
            }
        }

        // When these keys are absent, setupFee, deposit, specialTerms and individualUsage keep
        // their defaults (0, 0, null, 0).
        if (userPlanJson.has("setup_fee")) {
            setupFee = userPlanJson.optDouble("setup_fee", 0.0).toFloat()
        }

        if (userPlanJson.has("deposit")) {
            deposit = userPlanJson.optDouble("deposit", 0.0).toFloat()
        }

        if (userPlanJson.has("terms")) {
            specialTerms = userPlanJson.optString("terms")
        }

        if (userPlanJson.has("individual_usage")) {
            individualUsage = userPlanJson.optInt("individual_usage")
        }

        // Unlike specialTerms, these text fields become "" rather than null when their key is
        // missing.
        restrictions = userPlanJson.optString("restrictions", "")
        planRestrictions = userPlanJson.optString("plan_restrictions", "")
        cancellationPolicy = userPlanJson.optString("cancellation_policy", "")
        planTerms = userPlanJson.optString("plan_terms", "")

        teamName = userPlanJson.optString("organization_name", "")
    }

    /**
     * The match is case-sensitive and exact, so callers must pass lowercase text. Any value other
     * than "days" or "hours" maps to MONEY.
     */
    fun unitToEnum(unit: String): CreditUnit {
        return when (unit.compareTo("days")) {
            0 -> CreditUnit.DAY
            else -> when (unit.compareTo("hours")) {
                0 -> CreditUnit.HOUR
                else -> CreditUnit.MONEY
            }
        }
    }

    /**
     * Rebuilds the plan from values written by writeToParcel, in the same order. Reading out of
     * order would shift every later value into the wrong field.
     */
    constructor(parcel: Parcel) {
        planId = parcel.readInt()
        planName = parcel.readString()
        planNameShort = parcel.readString()
        description = parcel.readString()
        venueId = parcel.readInt()
        locationId = parcel.readInt()

        parentId = parcel.readInt()
        credit = parcel.readFloat()
        val creditUnitTemp = parcel.readString()
        // valueOf throws on an unknown or empty name. writeToParcel always writes creditUnit.name,
        // so values written by this class read back correctly.
        creditUnit = CreditUnit.valueOf(creditUnitTemp ?: "")
        wsId = parcel.readInt()
        mpId = parcel.readInt()
        opId = parcel.readInt()
        orgId = parcel.readInt()
        effectiveDate = parcel.readInt()
        expiryDate = parcel.readInt()
        durationInDays = parcel.readInt()
        creditUsed = parcel.readFloat()
        val temp_period = parcel.readString()
        period = temp_period ?: ""
        planPrice = parcel.readFloat()
        price = parcel.readFloat()
        total = parcel.readFloat()
        status = parcel.readInt()
        privatePlan = parcel.readInt()
        setupFee = parcel.readFloat()
        deposit = parcel.readFloat()
        specialTerms = parcel.readString()
        restrictions = parcel.readString()
        planRestrictions = parcel.readString()
        cancellationPolicy = parcel.readString()
        planTerms = parcel.readString()
        individualUsage = parcel.readInt()
        discount = parcel.readFloat()

        // The lists are read after all scalar fields and before teamName, matching the write
        // order.
        accessArrayList = ArrayList()
        parcel.readTypedList(accessArrayList, Access.CREATOR)

        subscriberArrayList = ArrayList()
        parcel.readTypedList(subscriberArrayList, Subscriber.CREATOR)

        val temp_team_name = parcel.readString()
        teamName = temp_team_name ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must stay in step with the Parcel constructor. creditUnit is stored by its
     * enum name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(planId)
        dest.writeString(planName)
        dest.writeString(planNameShort)
        dest.writeString(description)
        dest.writeInt(venueId)
        dest.writeInt(locationId)
        dest.writeInt(parentId)
        dest.writeFloat(credit)
        dest.writeString(creditUnit.name)
        dest.writeInt(wsId)
        dest.writeInt(mpId)
        dest.writeInt(opId)
        dest.writeInt(orgId)
        dest.writeInt(effectiveDate)
        dest.writeInt(expiryDate)
        dest.writeInt(durationInDays)
        dest.writeFloat(creditUsed)
        dest.writeString(period)
        dest.writeFloat(planPrice)
        dest.writeFloat(price)
        dest.writeFloat(total)
        dest.writeInt(status)
        dest.writeInt(privatePlan)
        dest.writeFloat(setupFee)
        dest.writeFloat(deposit)
        dest.writeString(specialTerms)
        dest.writeString(restrictions)
        dest.writeString(planRestrictions)
        dest.writeString(cancellationPolicy)
        dest.writeString(planTerms)
        dest.writeInt(individualUsage)
        dest.writeFloat(discount)
        dest.writeTypedList(accessArrayList)
        dest.writeTypedList(subscriberArrayList)
        dest.writeString(teamName)
    }

    /**
     * Once and unknown periods return the raw period text here, whereas timePeriod returns
     * "One-time" or "".
     */
    fun timePeriodShort(): String {
        return if (isMonthlyPlan) {
            "mo"
        } else if (isYearlyPlan) {
            "yr"
        } else {
            period
        }
    }

    fun timePeriod(): String {
        return if (isMonthlyPlan) {
            "Monthly"
        } else if (isYearlyPlan) {
            "Annually"
        } else if (isOneOffPlan) {
            "One-time"
        } else {
            ""
        }
    }

    fun timePeriodPer(): String {
        return if (isMonthlyPlan) {
            "per month"
        } else if (isYearlyPlan) {
            "per year"
        } else if (isOneOffPlan) {
            "One-time"
        } else {
            ""
        }
    }

    fun getActualPriceFormatted(currency: String): String {
        return this.getActualPriceFormatted(currency, 1)
    }

    /**
     * multiplier scales the total before formatting; for example, a total of 25.5 with multiplier
     * 3 formats 76.5.
     */
    fun getActualPriceFormatted(currency: String, multiplier: Int): String {
        return AppUtil.formatCurrency(currency, this.total * multiplier)
    }

    fun getActualSalePriceFormatted(currency: String): String {
        return AppUtil.formatCurrency(currency, this.price)
    }

    /**
     * A duration of 0, which is the default when end_days is missing, or any negative value other
     * than -1 returns false.
     */
    fun hasFixedContractDuration(): Boolean {
        return durationInDays > 0 || durationInDays == -1
    }

    companion object {

        const val PERIOD_ONCE = "Once"

        const val PERIOD_MONTH = "Month"

        const val PERIOD_YEAR = "Year"

        var MEMBERPLAN_PENDING = 2

        @JvmField val CREATOR: Parcelable.Creator<MemberPlan> = object : Parcelable.Creator<MemberPlan> {
            override fun createFromParcel(parcel: Parcel): MemberPlan {
                return MemberPlan(parcel)
            }

            override fun newArray(size: Int): Array<MemberPlan?> {
                return arrayOfNulls(size)
            }
        }
    }
}
