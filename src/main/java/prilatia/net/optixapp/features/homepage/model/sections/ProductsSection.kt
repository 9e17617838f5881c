package prilatia.net.optixapp.features.homepage.model.sections

import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.CardProductItemUIModel

/**
 * The home screen's product collection cards.
 */
class ProductsSection(
    title: String?,
    desc: String?,
    linkTarget: String?,
    linkText: String?,
    pinned: Boolean?,
    val items: List<CardProductItemUIModel>
) : Group(Group.TYPE_PRODUCTS, title, desc, linkTarget, linkText, pinned)
