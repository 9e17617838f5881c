/*
 * Converts recurrence data from several query and mutation results into the app's
 * BookingRecurrence model. Each public extension only unwraps its recurrenceFragment and hands it
 * to one private mapper. Every source therefore maps the same way, and a change to the mapping
 * goes in one place.
 */
package prilatia.net.optixapp.features.bookings.model

import prilatia.net.optixapp.BookingQuery
import prilatia.net.optixapp.BookingSetInviteeStatusMutation
import prilatia.net.optixapp.BookingsQuery
import prilatia.net.optixapp.HomeScreenQuery
import prilatia.net.optixapp.fragment.BookingSetFragment
import prilatia.net.optixapp.fragment.RecurrenceFragment
import prilatia.net.optixapp.type.RecurrenceFrequency.DAILY
import prilatia.net.optixapp.type.RecurrenceFrequency.MONTHLY
import prilatia.net.optixapp.type.RecurrenceFrequency.WEEKLY
import prilatia.net.optixapp.type.RecurrenceFrequency.YEARLY

fun HomeScreenQuery.Recurrence.parseRecurrence(): BookingRecurrence {
  return this.recurrenceFragment.parseRecurrenceFragment()
}

fun BookingSetFragment.Recurrence.parseRecurrence(): BookingRecurrence {
  return this.recurrenceFragment.parseRecurrenceFragment()
}

fun BookingQuery.Recurrence.parseRecurrence(): BookingRecurrence {
  return this.recurrenceFragment.parseRecurrenceFragment()
}

fun BookingsQuery.Recurrence.parseRecurrence(): BookingRecurrence {
  return this.recurrenceFragment.parseRecurrenceFragment()
}

fun BookingSetInviteeStatusMutation.Recurrence.parseRecurrence(): BookingRecurrence {
  return this.recurrenceFragment.parseRecurrenceFragment()
}

private fun RecurrenceFragment.parseRecurrenceFragment(): BookingRecurrence {
  // Copies rrule and description unchanged and takes interval, count and until directly from
  // parts.
  return BookingRecurrence(
        rrule = this.rrule,
        freq = when (this.parts.freq) {
          DAILY   -> RecurrenceFrequency.DAILY
          WEEKLY  -> RecurrenceFrequency.WEEKLY
          MONTHLY -> RecurrenceFrequency.MONTHLY
          YEARLY  -> RecurrenceFrequency.YEARLY

          else    -> RecurrenceFrequency.UNKNOWN
        },
        every = this.parts.interval,
        count = this.parts.count,
        until = this.parts.until,
        monthOfDay = this.parts.bymonthday?.toMutableList(),
        byDay = this.parts.byday?.toMutableList(),
        description = this.description
  )
}
