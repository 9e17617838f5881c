package prilatia.net.optixapp.features.homepage.model.sections

import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.CardArticleItemUIModel

/**
 * The home screen's article cards.
 */
class ArticlesSection(
    title: String?,
    desc: String?,
    linkTarget: String?,
    linkText: String?,
    pinned: Boolean?,
    val items: List<CardArticleItemUIModel>
) : Group(Group.TYPE_ARTICLES, title, desc, linkTarget, linkText, pinned)
