/*
 * Carries the panel's bookings through Bundles and Intents as a Parcelable. Only the typed list is
 * written, and the secondary constructor reads it back.
 */
package prilatia.net.optixapp.features.bookings.active

import android.os.Parcel
import android.os.Parcelable
import prilatia.net.optixapp.dataModels.BookingInfo

/**
 * The member's bookings running now, as the active-booking panel shows them (never empty).
 */
class ActiveBookings(val bookings: List<BookingInfo>) : Parcelable {

    fun numberOfBookings(): Int = bookings.size

    /**
     * first() throws NoSuchElementException on an empty list, so callers rely on there being at
     * least one booking.
     */
    fun firstBooking(): BookingInfo = bookings.first()

    /**
     * A null list read from the parcel becomes an empty one.
     */
    constructor(parcel: Parcel) : this(parcel.createTypedArrayList(BookingInfo.CREATOR).orEmpty())

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeTypedList(bookings)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ActiveBookings> {
        override fun createFromParcel(parcel: Parcel): ActiveBookings = ActiveBookings(parcel)
        override fun newArray(size: Int): Array<ActiveBookings?> = arrayOfNulls(size)
    }
}
