package prilatia.net.optixapp.features.bookings.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The repeat rule of a booking: the rule text (rrule), the frequency, every how many periods
 * (every), the end by number of bookings (count) or by date (until, epoch seconds), the days of
 * the month (monthOfDay) or of the week (byDay, two-letter codes "MO".."SU"), and the server's
 * description of it ("Every week on Tuesday").
 */
class BookingRecurrence(
    val rrule: String,
    val freq: RecurrenceFrequency,
    val every: Int?,
    val count: Int?,
    val until: Int?,
    val monthOfDay: MutableList<Int>?,
    val byDay: MutableList<String>?,
    val description: String
) : Parcelable {

    /**
     * Whether the rule is none of the ready-made choices (never, daily, weekdays, weekly or every
     * two weeks on the booking's day, monthly, yearly). dayOfWeek is the booking's day, 1-based
     * with Sunday = 1.
     */
    fun checkIfCustomRecurrence(dayOfWeek: Int): Boolean {
        // NEVER is always a ready-made choice, whatever the other fields hold.
        if (freq == RecurrenceFrequency.NEVER) return false
        // Any end, by count or by date, and any day of the month make the rule custom, whatever
        // its frequency.
        if (count != null || until != null || !monthOfDay.isNullOrEmpty()) return true
        // When every is missing, the rule repeats every single period.
        val interval = every ?: 1
        return when (freq) {
            // Daily, monthly and yearly are ready-made only every 1 period and with no weekdays.
            RecurrenceFrequency.DAILY, RecurrenceFrequency.MONTHLY, RecurrenceFrequency.YEARLY ->
                interval != 1 || !byDay.isNullOrEmpty()
            // Weekly is ready-made when it is Monday to Friday every week, or only the booking's
            // day every 1 or 2 weeks. Anything else is custom.
            RecurrenceFrequency.WEEKLY ->
                !(checkIfWeekdayRecurrence() || ((interval == 1 || interval == 2) && isOnlyOn(dayOfWeek)))
            else -> true
        }
    }

    /**
     * Whether the rule is every two weeks on the booking's day (1-based, Sunday = 1).
     */
    fun checkIfBiweeklyRecurrence(dayOfWeek: Int): Boolean =
        freq == RecurrenceFrequency.WEEKLY && every == 2 && isOnlyOn(dayOfWeek)

    /**
     * Whether the rule is every week from Monday to Friday.
     */
    fun checkIfWeekdayRecurrence(): Boolean =
        freq == RecurrenceFrequency.WEEKLY && (every ?: 1) == 1 && byDay?.toSet() == WEEKDAYS

    /**
     * dayOfWeek 1..7 maps to SU..SA. A value outside that range never matches.
     */
    private fun isOnlyOn(dayOfWeek: Int): Boolean =
        byDay?.size == 1 && byDay[0] == DAY_CODES.getOrNull(dayOfWeek - 1)

    /**
     * Fields are read in exactly the order writeToParcel writes them. A flag byte comes before
     * each list, so a null list and an empty list stay apart.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        RecurrenceFrequency.values()[parcel.readInt()],
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        if (parcel.readByte().toInt() == 1) MutableList(parcel.readInt()) { parcel.readInt() } else null,
        if (parcel.readByte().toInt() == 1) parcel.createStringArrayList() else null,
        parcel.readString().orEmpty()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rrule)
        // The frequency is stored by ordinal, so reordering RecurrenceFrequency changes what a
        // parcel reads back as.
        parcel.writeInt(freq.ordinal)
        parcel.writeValue(every)
        parcel.writeValue(count)
        parcel.writeValue(until)
        parcel.writeByte(if (monthOfDay != null) 1 else 0)
        monthOfDay?.let { days ->
            parcel.writeInt(days.size)
            days.forEach { parcel.writeInt(it) }
        }
        parcel.writeByte(if (byDay != null) 1 else 0)
        byDay?.let { parcel.writeStringList(it) }
        parcel.writeString(description)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BookingRecurrence> {
        private val DAY_CODES = listOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")
        private val WEEKDAYS = setOf("MO", "TU", "WE", "TH", "FR")

        override fun createFromParcel(parcel: Parcel): BookingRecurrence = BookingRecurrence(parcel)
        override fun newArray(size: Int): Array<BookingRecurrence?> = arrayOfNulls(size)
    }
}
