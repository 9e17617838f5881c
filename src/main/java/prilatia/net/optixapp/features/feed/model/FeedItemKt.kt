/*
 * Compares two feed lists by size and by the entry at position 1. If both entries are
 * BookingFeedItems, they match on the first booking's checkinTime, checkoutTime and wsId;
 * otherwise on created. Lists shorter than two items are never the same.
 */
@file:JvmName("FeedItemKt")

package prilatia.net.optixapp.features.feed.model

fun List<FeedItem>.isSameList(otherList: List<FeedItem>): Boolean {
    if (this.size != otherList.size || this.size < WELCOME_MESSAGE_POSITION + 1) {
        return false
    }
    if (this[WELCOME_MESSAGE_POSITION] is BookingFeedItem && (otherList[WELCOME_MESSAGE_POSITION] is BookingFeedItem)) {
        val thisBookingInfo = (this[WELCOME_MESSAGE_POSITION] as BookingFeedItem).bookingInfos.firstOrNull()
        val otherBookingInfo = (otherList[WELCOME_MESSAGE_POSITION] as BookingFeedItem).bookingInfos.firstOrNull()
        // If both have no bookings, both sides are null and count as equal.
        return thisBookingInfo?.checkinTime == otherBookingInfo?.checkinTime &&
                thisBookingInfo?.checkoutTime == otherBookingInfo?.checkoutTime &&
                thisBookingInfo?.wsId == otherBookingInfo?.wsId
    }
    return this[WELCOME_MESSAGE_POSITION].created == otherList[WELCOME_MESSAGE_POSITION].created
}

private const val WELCOME_MESSAGE_POSITION = 1
