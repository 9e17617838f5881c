/*
 * Maps home screen card-section entries into UI models for articles, product collections, list
 * items, passes and plan templates. Articles and list items use the entry's url as id and an empty
 * string for a missing title. Product collections skip entries that have no collection. Passes and
 * plan templates require their product or plan template.
 */
package prilatia.net.optixapp.features.homepage.data.sections

import prilatia.net.optixapp.HomeScreenQuery
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.CardArticleItemUIModel
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.CardProductItemUIModel
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.ContainedCardsSectionAdapterDelegate.ContainedCardPassItemUIModel
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.ContainedCardsSectionAdapterDelegate.ContainedCardPlanTemplateItemUIModel
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.HomepageListItemUIModel

/**
 * Output has one article per input entry, in the same order.
 */
fun List<HomeScreenQuery.Item1>.toArticlesList(): List<CardArticleItemUIModel> {
    return this.map {
        CardArticleItemUIModel(
            id = it.url,
            title = it.title ?: "",
            subtitle = it.description,
            imageUrl = it.image,
            linkTarget = it.link_target
        )
    }
}

/**
 * Every product collection item gets the fixed linkTarget "products/collection", whatever the
 * entry contains.
 */
fun List<HomeScreenQuery.Item5>.toProductsCollectionsList(): List<CardProductItemUIModel> {
    return this.mapNotNull {
        it.product_collection?.let { product_collection ->
            CardProductItemUIModel(
                id = product_collection.product_collection_id,
                type = product_collection.type,
                title = product_collection.name,
                subtitle = product_collection.description,
                imageUrl = product_collection.image?.url,
                linkTarget = "products/collection"
            )
        }
    }
}

/**
 * Built the same way as articles, field for field, but as list-item models.
 */
fun List<HomeScreenQuery.Item6>.toItemList(): List<HomepageListItemUIModel> {
    return this.map {
        HomepageListItemUIModel(
            id = it.url,
            title = it.title ?: "",
            subtitle = it.description,
            imageUrl = it.image,
            linkTarget = it.link_target
        )
    }
}

/**
 * Each entry must carry a product, because the !! throws NullPointerException when it is null.
 * Description and image are null when the fragment or image is missing, and linkTarget is always
 * "pass".
 */
fun List<HomeScreenQuery.Item7>.toPassesList(): List<ContainedCardPassItemUIModel> {
    return this.map {
        ContainedCardPassItemUIModel(
            pass = it.product!!,
            title = it.title ?: "",
            description = it.product?.productFragment?.description,
            image = it.product?.productFragment?.image?.imageFragment?.url,
            linkTarget = "pass"
        )
    }
}

/**
 * Each entry must carry a plan_template, because the !! throws when it is null. Description and
 * image fall back to null along the fragment chain, and linkTarget is always "planTemplate".
 */
fun List<HomeScreenQuery.Item8>.toPlanTemplatesList(): List<ContainedCardPlanTemplateItemUIModel> {
    return this.map {
        ContainedCardPlanTemplateItemUIModel(
            planTemplate = it.plan_template!!,
            title = it.title ?: "",
            description = it.plan_template?.planTemplateFragment?.description,
            image = it.plan_template?.planTemplateFragment?.image?.imageFragment?.url,
            linkTarget = "planTemplate"
        )
    }
}
