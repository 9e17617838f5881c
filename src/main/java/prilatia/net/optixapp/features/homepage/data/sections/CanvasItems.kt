/*
 * Converts home screen canvas entries into canvas section items and skips entries without a
 * canvas; a missing native_loading defaults to false and a missing include_context_variables to
 * true.
 */
package prilatia.net.optixapp.features.homepage.data.sections

import prilatia.net.optixapp.HomeScreenQuery
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.CanvasSectionItem

fun List<HomeScreenQuery.Item4>.toCanvasItems(): List<CanvasSectionItem> {
    return this.mapNotNull {
        it.canvas?.let {
            CanvasSectionItem(
                canvasUrl = it.url,
                personalToken = it.personal_token,
                nativeLoading = it.native_loading ?: false,
                includeContextVariables = it.include_context_variables ?: true
            )
        }
    }
}
