package prilatia.net.optixapp.features.bookings

import android.content.Context
import java.util.TimeZone
import prilatia.net.optixapp.dataModels.SchedulerItemInfo
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.utilities.AppUtil

/**
 * Turns a resource's availability into the scheduler's blocks, in minutes from the midnight of
 * their day in [timeZone].
 */
object BookingScheduler {

    /**
     * The booked intervals as blocks; with [markGaps], also the time between the free intervals
     * ([all]) that nobody booked but cannot be booked either.
     */
    @JvmStatic
    fun createSchedulerItemsFromAvailability(context: Context, timeZone: TimeZone, booked: List<ResourceAvailability.Times>,
                                             all: List<ResourceAvailability.Times>, markGaps: Boolean): List<SchedulerItemInfo> {
        fun block(start: Long, end: Long): SchedulerItemInfo {
            // Only the start is turned into day minutes.
            val startMinutes = AppUtil.getDayMinutes(context, start.toInt(), timeZone)
            // The end is start plus the length, so a block past midnight runs beyond 1440 instead
            // of wrapping: 23:00 to 01:00 gives 1380 to 1500. Leftover seconds are dropped: 90
            // seconds gives 1 minute.
            return SchedulerItemInfo(startMinutes, startMinutes + ((end - start) / 60).toInt())
        }
        val blocks = booked.map { block(it.startTimeInSeconds, it.endTimeInSeconds) }
        if (!markGaps) return blocks
        // [all] must be ordered by start. Only a real gap between one free interval's end and the
        // next one's start becomes a block; touching or overlapping intervals give none. For
        // example, free until 10:00 and free again from 10:30 gives 600 to 630.
        return blocks + all.zipWithNext().filter { (free, next) -> next.startTimeInSeconds > free.endTimeInSeconds }
            .map { (free, next) -> block(free.endTimeInSeconds, next.startTimeInSeconds) }
    }
}
