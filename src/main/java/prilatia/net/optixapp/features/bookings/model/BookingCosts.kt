package prilatia.net.optixapp.features.bookings.model

import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.dataModels.BookingCost

/**
 * What a checked (draft) booking costs: one BookingCost per booking of the set, the repeat rule
 * as the server read it with the dates that conflict, and the plans that could pay for it.
 */
class BookingCosts(
    costs: List<BookingCost>,
    val recurrence: BookingRecurrence?,
    val recurrenceError: MutableList<RecurrenceConflictItem>?,
    val availablePlanList: List<Allowance>?
) : ArrayList<BookingCost>(costs)
