package prilatia.net.optixapp.features.resourceAssignments.model

import prilatia.net.optixapp.fragment.AssignmentFragment
import prilatia.net.optixapp.type.AssignmentStatus
import prilatia.net.optixapp.type.RecurrenceFrequency

/**
 * A resource assignment in full, from the GraphQL AssignmentFragment: the resource and its
 * location, the status, the account it is assigned to (owner) and the one charged (payer), the
 * dates and restrictions, and the price charged every [priceInterval] [priceFrequency] periods
 * (one-off without them) and the deposit.
 */
class ResourceAssignment(
    val resource: Resource,
    val status: AssignmentStatus,
    val owner: Party,
    val payer: Party,
    val startTimestamp: Int,
    val endTimestamp: Int?,
    val recurrenceDaysOfWeek: String?,
    val recurrenceTimeOfDay: String?,
    val price: Float?,
    val priceFrequency: RecurrenceFrequency?,
    val priceInterval: Int?,
    val depositAmount: Float?
) {
    /**
     * wsId holds the resource's id.
     */
    class Resource(val title: String?, val locationId: Int, val wsId: Int, val locationTimezone: String, val locationName: String)

    class Party(val name: String)

    companion object {
        /**
         * Ids that are not numeric become -1. A location without a timezone is taken as "UTC", and
         * one without a name as empty. Price and deposit become Float, which keeps only about
         * seven significant digits.
         */
        fun fromQueryAssignmentFragment(fragment: AssignmentFragment): ResourceAssignment = ResourceAssignment(
            Resource(fragment.resource.name, fragment.resource.location.location_id.toIntOrNull() ?: -1,
                fragment.resource.resource_id.toIntOrNull() ?: -1, fragment.resource.location.timezone ?: "UTC",
                fragment.resource.location.name.orEmpty()),
            fragment.status,
            Party(fragment.owner.accountFragment.name),
            Party(fragment.payer.accountFragment.name),
            fragment.start_timestamp,
            fragment.end_timestamp,
            fragment.recurrence_days_of_week,
            fragment.recurrence_time_of_day,
            fragment.price?.toFloat(),
            fragment.price_frequency,
            fragment.price_interval,
            fragment.deposit?.toFloat()
        )
    }
}
