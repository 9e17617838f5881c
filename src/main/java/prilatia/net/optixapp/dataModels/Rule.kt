/*
 * Carries a rule's key and value through a Parcel; the Parcel constructor reads them back in the
 * order writeToParcel writes them.
 */
package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A validation rule of a custom text property ({"key", "value"}), e.g. "maxlength" = "140".
 */
class Rule(
    @Expose @SerializedName("key")
    val key: String,
    @Expose @SerializedName("value")
    val value: String
) : Parcelable {

    /**
     * A null string read from the parcel becomes an empty one, since both properties are non-null.
     */
    constructor(parcel: Parcel) : this(parcel.readString().orEmpty(), parcel.readString().orEmpty())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Rule> {
        override fun createFromParcel(parcel: Parcel): Rule = Rule(parcel)
        override fun newArray(size: Int): Array<Rule?> = arrayOfNulls(size)
    }
}
