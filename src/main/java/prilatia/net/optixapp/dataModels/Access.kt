package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import java.util.Locale

/**
 * One access of a (version 1) member plan, from the plan JSON's "access" list:
 * {"plan_id", "name", "location_id", "location_name", "credit" (a number or "unlimited"),
 * "unit" ("hours", "days" or money), "usage": [{"used", "remaining"}]}. A credit of -1 means
 * unlimited; money credit is counted in the venue currency (unit CAD).
 */
class Access : Parcelable {

    /**
     * Parcels store the ordinal, so writer and reader must agree on this order.
     */
    enum class CreditUnit {
        DAY, HOUR, CAD
    }

    /**
     * What has been used of the credit in one period, and what remains.
     */
    class Usage(val used: Double, val remaining: Float)

    var planId = -1
    var name: String = ""
    var locationId = -1
    var locationName: String = ""
    var credit = -1f
    var unit = CreditUnit.CAD
    var usages: ArrayList<Usage?>? = ArrayList()

    constructor(json: JSONObject?) {
        if (json == null) return
        planId = json.optInt("plan_id", -1)
        name = json.optString("name", "")
        locationId = json.optInt("location_id", -1)
        locationName = json.optString("location_name", "")
        // "unlimited" is matched in any case. A missing or non-numeric credit also becomes -1 and
        // reads as unlimited.
        credit = if (json.optString("credit", "-1").lowercase(Locale.ROOT) == "unlimited") -1f
                 else json.optDouble("credit", -1.0).toFloat()
        // Any other unit, missing included, counts as money.
        unit = when (json.optString("unit", "").lowercase(Locale.ROOT)) {
            "days" -> CreditUnit.DAY
            "hours" -> CreditUnit.HOUR
            else -> CreditUnit.CAD
        }
        val usageJson = json.optJSONArray("usage")
        if (usageJson != null) {
            for (i in 0 until usageJson.length()) {
                val usage = usageJson.optJSONObject(i)
                // A non-object entry is kept as null, so positions still match the JSON array.
                usages?.add(usage?.let { Usage(it.optDouble("used", 0.0), it.optDouble("remaining", 0.0).toFloat()) })
            }
        }
    }

    /**
     * The unit's name for usage texts ("hours", "days"); empty for money.
     */
    fun formattedUnit(): String = when (unit) {
        CreditUnit.DAY -> "days"
        CreditUnit.HOUR -> "hours"
        CreditUnit.CAD -> ""
    }

    constructor(parcel: Parcel) {
        planId = parcel.readInt()
        name = parcel.readString().orEmpty()
        locationId = parcel.readInt()
        locationName = parcel.readString().orEmpty()
        credit = parcel.readFloat()
        // The ordinal written by writeToParcel; reading an out-of-range value throws.
        unit = CreditUnit.values()[parcel.readInt()]
        val size = parcel.readInt()
        usages = ArrayList()
        for (i in 0 until size) {
            // A flag byte of 1 precedes each present usage, then used (double) and remaining
            // (float), in that order.
            usages?.add(if (parcel.readByte().toInt() == 1) Usage(parcel.readDouble(), parcel.readFloat()) else null)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(planId)
        parcel.writeString(name)
        parcel.writeInt(locationId)
        parcel.writeString(locationName)
        parcel.writeFloat(credit)
        parcel.writeInt(unit.ordinal)
        // A null list is written as empty, so it comes back as an empty list, not null.
        val list = usages ?: arrayListOf()
        parcel.writeInt(list.size)
        list.forEach { usage ->
            parcel.writeByte(if (usage != null) 1 else 0)
            if (usage != null) {
                parcel.writeDouble(usage.used)
                parcel.writeFloat(usage.remaining)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Access> {
        override fun createFromParcel(parcel: Parcel): Access = Access(parcel)
        override fun newArray(size: Int): Array<Access?> = arrayOfNulls(size)
    }
}
