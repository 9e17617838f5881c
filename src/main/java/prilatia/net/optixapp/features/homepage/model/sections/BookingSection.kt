package prilatia.net.optixapp.features.homepage.model.sections

import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.homepage.model.BookingItem

/**
 * The home screen's upcoming bookings of the member.
 */
class BookingSection(
    title: String?,
    desc: String?,
    linkTarget: String?,
    linkText: String?,
    pinned: Boolean?,
    val items: List<BookingItem>
) : Group(Group.TYPE_BOOKING, title, desc, linkTarget, linkText, pinned)
