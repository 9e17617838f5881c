package prilatia.net.optixapp.authUser.model

/**
 * The user's check-in state at a location, after a status query or a check-in/out: whether they
 * are checked in, the prompt to show before changing it (title and message, null when none), what
 * checking in costs, the venue, and the account that pays for the check-in.
 */
class CheckIn(
    val locationId: Int,
    val checkedIn: Boolean,
    val title: String?,
    val message: String?,
    val cost: CheckInCost?,
    val venueId: Int,
    val paymentAccountId: String?
)
