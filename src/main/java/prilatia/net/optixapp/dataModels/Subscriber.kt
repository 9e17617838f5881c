package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * A person on a (version 1) member plan, from the plan JSON's "people" list
 * ({"user_id", "name", "surname"}); a plan's total is charged once per subscriber.
 */
class Subscriber : Parcelable {

    var userId = -1
    var name: String = ""
    var surname: String = ""

    /**
     * A null object, or missing keys, leave the id at -1 and the names empty.
     */
    constructor(json: JSONObject?) {
        if (json == null) return
        userId = json.optInt("user_id", -1)
        name = json.optString("name", "")
        surname = json.optString("surname", "")
    }

    /**
     * Reads in writeToParcel's order. Null names become empty.
     */
    constructor(parcel: Parcel) {
        userId = parcel.readInt()
        name = parcel.readString().orEmpty()
        surname = parcel.readString().orEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(name)
        parcel.writeString(surname)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Subscriber> {
        override fun createFromParcel(parcel: Parcel): Subscriber = Subscriber(parcel)
        override fun newArray(size: Int): Array<Subscriber?> = arrayOfNulls(size)
    }
}
