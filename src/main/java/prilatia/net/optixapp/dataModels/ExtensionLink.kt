/*
 * Holds a link record (two ids, a status, a title and a url) that Android can pass between
 * components as a Parcelable. The Parcel constructor must read the fields in the same order that
 * writeToParcel writes them.
 */
package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable

data class ExtensionLink(
        val linkId: Int,
        val venueId: Int,
        val status: Int,
        val title: String,
        val url: String
): Parcelable {
    /**
     * If the parcel yields a null string, it becomes an empty string, so title and url stay
     * non-null.
     */
    constructor(parcel: Parcel): this(
            linkId = parcel.readInt(),
            venueId = parcel.readInt(),
            status = parcel.readInt(),
            title = parcel.readString() ?: "",
            url = parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(linkId)
        parcel.writeInt(venueId)
        parcel.writeInt(status)
        parcel.writeString(title)
        parcel.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<ExtensionLink> {
        override fun createFromParcel(parcel: Parcel): ExtensionLink = ExtensionLink(parcel)
        override fun newArray(size: Int): Array<ExtensionLink?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

}
