package prilatia.net.optixapp.features.homepage.model.sections

import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.homepage.model.WorkspaceItem

/**
 * The home screen's resources that can be booked now.
 */
class AvailabilitySection(
    title: String?,
    desc: String?,
    linkTarget: String?,
    linkText: String?,
    pinned: Boolean?,
    val items: List<WorkspaceItem>
) : Group(Group.TYPE_BOOKABLE, title, desc, linkTarget, linkText, pinned)
