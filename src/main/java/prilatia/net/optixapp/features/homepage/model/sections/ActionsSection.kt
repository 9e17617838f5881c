package prilatia.net.optixapp.features.homepage.model.sections

import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.ActionItemUIModel

/**
 * The home screen's row of actions (book a room or desk, check in, products, canvases).
 */
class ActionsSection(
    title: String?,
    desc: String?,
    linkTarget: String?,
    linkText: String?,
    pinned: Boolean?,
    val items: List<ActionItemUIModel>
) : Group(Group.TYPE_ACTIONS, title, desc, linkTarget, linkText, pinned)
