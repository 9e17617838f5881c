package prilatia.net.optixapp.features.homepage.model.sections

import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.CanvasSectionItem

/**
 * The home screen's embedded canvas web pages, shown at the given height (dp).
 */
class CanvasSection(
    title: String?,
    desc: String?,
    linkTarget: String?,
    linkText: String?,
    pinned: Boolean?,
    val height: Int,
    val items: List<CanvasSectionItem>
) : Group("canvases", title, desc, linkTarget, linkText, pinned)
