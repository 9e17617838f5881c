/*
 * Turns home screen action items into action-section UI models, choosing the variant by action
 * type. Booking and product types get Action models with icons looked up in the two maps below.
 * Resource types also become Action models. Check-in becomes a CheckIn model, and canvas types are
 * resolved against the supplied canvas list through findAppCanvas and the link parser. Items with
 * an unhandled type, or with a canvas that cannot be found, are dropped.
 */
package prilatia.net.optixapp.features.homepage.data.sections

import kotlin.Pair

import prilatia.net.optixapp.CanvasInfoQuery
import prilatia.net.optixapp.HomeScreenQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.canvas.data.androidClientIdAndIdentificationParser
import prilatia.net.optixapp.features.canvas.data.findAppCanvas
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.ActionItemUIModel
import prilatia.net.optixapp.type.ContentGroupItemActionTypes
import prilatia.net.optixapp.utilities.asHttpUrl

/**
 * Small icons keyed by action type; a type that is not listed looks up as null and becomes 0 at
 * the call site.
 */
private val iconsMap = mapOf(
    ContentGroupItemActionTypes.BOOK_ROOM to R.drawable.ic_rooms,
    ContentGroupItemActionTypes.BOOK_DESK to R.drawable.ic_desks,
    ContentGroupItemActionTypes.PRODUCTS to R.drawable.ic_products
)

/**
 * Large icon variants with the same keys as iconsMap.
 */
private val largeIconsMap = mapOf(
    ContentGroupItemActionTypes.BOOK_ROOM to R.drawable.ic_rooms_large,
    ContentGroupItemActionTypes.BOOK_DESK to R.drawable.ic_desks_large,
    ContentGroupItemActionTypes.PRODUCTS to R.drawable.ic_products_large
)

/**
 * linkParser is passed on to findAppCanvas; callers can supply another parser in place of
 * androidClientIdAndIdentificationParser.
 */
fun List<HomeScreenQuery.Item>.toActionsList(
    canvases: List<CanvasInfoQuery.AppCanvase>,
    linkParser: (linkTarget: String) -> Pair<String, String>? = { it.androidClientIdAndIdentificationParser() }
): List<ActionItemUIModel> {
    // mapNotNull removes the null results of the canvas and else branches, and keeps the input
    // order for everything else.
    return this.mapNotNull {
        when (it.onContentGroupItemAction.type) {
            // Both booking types share this branch; a null title or image becomes an empty string.
            ContentGroupItemActionTypes.BOOK_DESK,
            ContentGroupItemActionTypes.BOOK_ROOM -> ActionItemUIModel.Action(
                title = it.onContentGroupItemAction.title ?: "",
                linkTarget = it.onContentGroupItemAction.link_target,
                iconRes = iconsMap[it.onContentGroupItemAction.type] ?: 0,
                largeIconRes = largeIconsMap[it.onContentGroupItemAction.type] ?: 0,
                imageUrl = it.onContentGroupItemAction.image ?: ""
            )
            // A check-in action carries none of the item's fields.
            ContentGroupItemActionTypes.CHECK_IN -> ActionItemUIModel.CheckIn()
            // PRODUCTS always gets an empty imageUrl, whatever image the item has.
            ContentGroupItemActionTypes.PRODUCTS -> ActionItemUIModel.Action(
                title = it.onContentGroupItemAction.title ?: "",
                linkTarget = it.onContentGroupItemAction.link_target,
                iconRes = iconsMap[it.onContentGroupItemAction.type] ?: 0,
                largeIconRes = largeIconsMap[it.onContentGroupItemAction.type] ?: 0,
                imageUrl = ""
            )
            // RESOURCE_LIST has no entry in either icon map, so iconRes and largeIconRes are
            // always 0.
            ContentGroupItemActionTypes.RESOURCE_LIST -> ActionItemUIModel.Action(
                title = it.onContentGroupItemAction.title ?: "",
                linkTarget = it.onContentGroupItemAction.link_target,
                iconRes = iconsMap[it.onContentGroupItemAction.type] ?: 0,
                largeIconRes = largeIconsMap[it.onContentGroupItemAction.type] ?: 0,
                imageUrl = it.onContentGroupItemAction.image ?: ""
            )
            // RESOURCE_TYPE_LIST is likewise absent from both maps, so both icon fields are 0.
            ContentGroupItemActionTypes.RESOURCE_TYPE_LIST -> ActionItemUIModel.Action(
                title = it.onContentGroupItemAction.title ?: "",
                linkTarget = it.onContentGroupItemAction.link_target,
                iconRes = iconsMap[it.onContentGroupItemAction.type] ?: 0,
                largeIconRes = largeIconsMap[it.onContentGroupItemAction.type] ?: 0,
                imageUrl = it.onContentGroupItemAction.image ?: ""
            )
            // A missing link_target is searched as an empty string.
            ContentGroupItemActionTypes.CANVAS -> {
                val appCanvas =
                    canvases.findAppCanvas(it.onContentGroupItemAction.link_target ?: "", linkParser)
                // When no canvas matches, let yields null and mapNotNull drops the item.
                appCanvas?.let { model ->
                    ActionItemUIModel.CanvasAction(
                        model,
                        it.onContentGroupItemAction.image.asHttpUrl()
                    )
                }

            }
            else -> null
        }
    }
}
