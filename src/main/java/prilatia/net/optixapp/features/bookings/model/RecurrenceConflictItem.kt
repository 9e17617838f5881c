package prilatia.net.optixapp.features.bookings.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One date (epoch seconds) of a repeating booking that cannot be booked, with the server's reason.
 */
class RecurrenceConflictItem(val timestamp: Int, val message: String) : Parcelable {

    /**
     * Read in the order writeToParcel writes: timestamp, then message. A null message reads back
     * as an empty string.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString().orEmpty())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(timestamp)
        parcel.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RecurrenceConflictItem> {
        override fun createFromParcel(parcel: Parcel): RecurrenceConflictItem = RecurrenceConflictItem(parcel)
        override fun newArray(size: Int): Array<RecurrenceConflictItem?> = arrayOfNulls(size)
    }
}
