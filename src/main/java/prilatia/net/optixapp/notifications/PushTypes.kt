package prilatia.net.optixapp.notifications

/**
 * The `type` values of the push messages that the app treats apart from a plain notification.
 */
object PushTypes {

    /** A booking starts, or the member is at a location: the notification offers a check-in. */
    const val CHECK_IN_REMINDER = "checkin_reminder"
    /**
     * Shares the check-in action with CHECK_IN_REMINDER through hasCheckInAction.
     */
    const val BOOKING_STARTING = "booking_starting"

    /** A booking ends soon: the notification offers to extend it. */
    const val BOOKING_ENDING = "booking_ending"

    /** Silent: the server asks where the device is; a presence report is sent, nothing shown. */
    const val PRESENCE_REQUEST = "presence_request"

    /** A plan was offered or changed: the pending-plans count is synced. */
    const val PLAN = "plan"

    /**
     * A null type matches none of these checks.
     */
    @JvmStatic
    fun hasCheckInAction(type: String?): Boolean = type == CHECK_IN_REMINDER || type == BOOKING_STARTING

    @JvmStatic
    fun hasBookingEndingAction(type: String?): Boolean = type == BOOKING_ENDING

    /**
     * Only presence requests are silent. shouldDisplaySystemNotification hides them regardless of
     * their texts.
     */
    @JvmStatic
    fun isSilent(type: String?): Boolean = type == PRESENCE_REQUEST
}
