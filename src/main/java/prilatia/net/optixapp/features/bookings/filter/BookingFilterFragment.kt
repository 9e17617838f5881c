/*
 * Binds the scrollable base fragment to the booking filter view contract.
 */
package prilatia.net.optixapp.features.bookings.filter

import prilatia.net.optixapp.widgets.ScrollableBottomFragment

abstract class BookingFilterFragment : ScrollableBottomFragment(), BookingFilterLifecycle.View
