package prilatia.net.optixapp.utilities

import prilatia.net.optixapp.dataModels.AccountContract

/**
 * The events sent over [prilatia.net.optixapp.utilities.rx.RxBus].
 */
object Events {

    /**
     * An error to show on the screen in front; [code] is the error code (999: deep-linked
     * resource not found).
     */
    class ErrorEvent(val title: String?, val subTitle: String?, val code: Int, val fromDeeplinking: Boolean)

    /**
     * A link asks for another venue or location: the target venue and location, whether the
     * deep link may be opened after the switch, whether it checks in, and the resource it opens.
     */
    class SwitchVenueOrLocationEvent(venueId: Int, locationId: Int, switchAllowed: Boolean, autoCheckin: Boolean, reservationId: Int) {
        val deeplinkSwitchingVenueId: Int = venueId
        val deeplinkSwitchingLocationId: Int = locationId
        val openDeepLink: Boolean = switchAllowed
        val openCheckIn: Boolean = autoCheckin
        val openResourceId: Int = reservationId
    }

    /**
     * The accounts the member may pay with, loaded for the payment flow.
     */
    class AccountListEvent(val accountList: ArrayList<AccountContract>)

    /**
     * A profile or team image finished uploading.
     */
    class ImageUploadedEvent

    /**
     * The member is no longer a valid member of the venue.
     */
    class InvalidMemberStatus

    /**
     * The count of plans awaiting the member's answer changed.
     */
    class planNotification

    /**
     * The unverified payment method flag was synced (PersistenceUtil.getUnverifiedPaymentMethod).
     */
    class UnverifiedPaymentNotification

    /**
     * A chat message arrived; the open chat and the conversation list load theirs again.
     */
    class ChatMessage

    /**
     * A comment was added to a feed post; its open detail loads the newer comments.
     */
    class FeedCommentEvent
}
