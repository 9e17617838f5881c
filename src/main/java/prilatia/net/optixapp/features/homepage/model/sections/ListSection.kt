package prilatia.net.optixapp.features.homepage.model.sections

import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.HomepageListItemUIModel

/**
 * The home screen's list of links, drawn as a vertical list (type "list").
 */
class ListSection(
    title: String?,
    desc: String?,
    linkTarget: String?,
    linkText: String?,
    pinned: Boolean?,
    val items: List<HomepageListItemUIModel>
) : Group(Group.TYPE_LIST, title, desc, linkTarget, linkText, pinned)
