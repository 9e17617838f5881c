package prilatia.net.optixapp.features.homepage.model

import prilatia.net.optixapp.dataModels.BookingInfo

/**
 * One booking of the home screen's bookings section.
 */
class BookingItem(val booking: BookingInfo)
