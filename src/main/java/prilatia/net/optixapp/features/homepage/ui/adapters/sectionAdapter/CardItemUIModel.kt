package prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter

import prilatia.net.optixapp.type.ProductType

/**
 * What a home-screen card shows: a title, a line under it, a picture and where a tap leads.
 */
interface CardItemUIModel {
    /**
     * Every card has a title; the other fields may be null.
     */
    val title: String
    val description: String?
    val image: String?
    val linkTarget: String?
}

/**
 * An article card of the home screen's articles section; the article's address is its id.
 */
class CardArticleItemUIModel(
    val id: String?,
    override val title: String,
    subtitle: String?,
    imageUrl: String?,
    override val linkTarget: String?
) : CardItemUIModel {
    /**
     * The constructor's subtitle and imageUrl are exposed as description and image.
     */
    override val description: String? = subtitle
    override val image: String? = imageUrl
}

/**
 * A product collection card of the home screen's products section.
 */
class CardProductItemUIModel(
    val id: String,
    val type: ProductType,
    override val title: String,
    subtitle: String?,
    imageUrl: String?,
    override val linkTarget: String?
) : CardItemUIModel {
    /**
     * Same mapping as the article card.
     */
    override val description: String? = subtitle
    override val image: String? = imageUrl
}
