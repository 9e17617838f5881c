/*
 * Keeps booking data in a MemoryCache, stamped with the time it was written, so reads only return
 * entries that pass a one-minute validity check. Saves wrap a list with the current TimeSource
 * reading. Gets look up the same key, drop any entry whose isValid check fails, unwrap the list
 * and return a Flowable that completes with no items when nothing usable is cached.
 */
package prilatia.net.optixapp.api.bookingRepository

import io.reactivex.rxjava3.core.Flowable

import java.util.concurrent.TimeUnit

import prilatia.net.optixapp.api.localStores.MemoryCache
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.features.bookings.BookingPlanner
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.utilities.TimeSource

class BookingInMemoryCache(
        private val memory: MemoryCache,
        private val timeSource: TimeSource) {

    companion object {
        private val ONE_MINUTE = TimeUnit.MINUTES.toMillis(1)
    }

    /**
     * Read from TimeSource on every access, so each save stamps, and each read checks against, the
     * clock at call time.
     */
    private val now: Long
        get() = timeSource.currentTimeMillis()

    fun getActiveBookings(): Flowable<List<BookingInfo>> {
        return memory.get<InMemoryBookings>("active")
                .filter { it.isValid(now, ONE_MINUTE) }
                .map { it.list }
                .toFlowable()
    }

    fun saveActiveBookings(bookingInfos: List<BookingInfo>) {
        // The timestamp is fixed here at write time and later compared by isValid against the
        // read-time clock.
        val bookings = InMemoryBookings(bookingInfos, now)
        memory.put("active", bookings)
    }


    fun saveAvailableResources(spec: BookingPlanner.BookingSpec, availability: List<ResourceAvailability>) {
        // Keyed by the hash of the spec's string form
        val key = spec.toString().hashCode().toString()
        val value = InMemoryResourceAvailability(availability, now)
        memory.put(key, value)
    }

    fun getResourceAvailability(spec: BookingPlanner.BookingSpec): Flowable<List<ResourceAvailability>> {
        val key = spec.toString().hashCode().toString()
        return memory.get<InMemoryResourceAvailability>(key)
                .filter { it.isValid(now, ONE_MINUTE) }
                .map { it.list }
                .toFlowable()
    }

    fun invalidateMemory() {
        memory.invalidate()
    }

    /**
     * Both wrappers pass their timestamp to the TimelyObject constructor, whose isValid the read
     * methods call.
     */
    data class InMemoryResourceAvailability(val list: List<ResourceAvailability>, val timestamp: Long) : MemoryCache.TimelyObject(timestamp)

    data class InMemoryBookings(val list: List<BookingInfo>, val timestamp: Long) : MemoryCache.TimelyObject(timestamp)
}
