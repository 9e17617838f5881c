package prilatia.net.optixapp.utilities

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * A calendar day: [month] counts from 1 (January) unlike Calendar's months. DateYMD(0, 0, 0)
 * stands for no day.
 */
class DateYMD(val year: Int, val month: Int, val day: Int) {

    /**
     * The day of [date] in [timeZone].
     */
    constructor(timeZone: TimeZone, date: Date) : this(Calendar.getInstance(timeZone), date)

    /**
     * The day of [date] in the calendar's time zone; the calendar is set to that date. No date
     * gives no day.
     */
    constructor(calendar: Calendar, date: Date?) : this(
        date?.let { calendar.time = it; calendar.get(Calendar.YEAR) } ?: 0,
        date?.let { calendar.get(Calendar.MONTH) + 1 } ?: 0,
        date?.let { calendar.get(Calendar.DAY_OF_MONTH) } ?: 0
    )

    /**
     * Field by field, so any two DateYMD(0, 0, 0) values are equal.
     */
    fun isEqual(other: DateYMD): Boolean = year == other.year && month == other.month && day == other.day

    override fun equals(other: Any?): Boolean = other is DateYMD && isEqual(other)

    /**
     * Equal days give equal hashes, as equals requires. For example, year 1, month 2, day 3 gives
     * (1 * 12 + 2) * 31 + 3 = 437.
     */
    override fun hashCode(): Int = (year * 12 + month) * 31 + day

    /**
     * The no-day value prints as 0000-00-00.
     */
    override fun toString(): String = String.format("%04d-%02d-%02d", year, month, day)
}
