package prilatia.net.optixapp.features.feed.model

import prilatia.net.optixapp.dataModels.BookingInfo

/**
 * The feed row that shows the member's upcoming bookings.
 */
class BookingFeedItem(val bookingInfos: List<BookingInfo>) : FeedItem()
