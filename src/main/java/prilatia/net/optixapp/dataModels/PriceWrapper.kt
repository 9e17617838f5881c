/*
 * Carries an optional price list between screens in a Parcel, keeping a null list apart from an
 * empty one.
 */
package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable

/**
 * Carries a resource's price list (which may be null) through a Parcel as one parcelable.
 */
class PriceWrapper(val list: List<Price>?) : Parcelable {

    constructor(parcel: Parcel) : this(
        if (parcel.readByte().toInt() == 1) parcel.createTypedArrayList(Price.CREATOR) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading byte of 1 or 0 tells the Parcel constructor whether a typed list follows, so
        // null reads back as null, not as an empty list.
        parcel.writeByte(if (list != null) 1 else 0)
        if (list != null) parcel.writeTypedList(list)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PriceWrapper> {
        override fun createFromParcel(parcel: Parcel): PriceWrapper = PriceWrapper(parcel)
        override fun newArray(size: Int): Array<PriceWrapper?> = arrayOfNulls(size)
    }
}
