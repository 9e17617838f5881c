package prilatia.net.optixapp.features.homepage.model.sections

import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.ContainedCardsSectionAdapterDelegate.ContainedCardPassItemUIModel

/**
 * The home screen's passes on sale.
 */
class PassesSection(
    title: String?,
    desc: String?,
    linkTarget: String?,
    linkText: String?,
    pinned: Boolean?,
    val items: List<ContainedCardPassItemUIModel>
) : Group(Group.TYPE_PASSES, title, desc, linkTarget, linkText, pinned)
