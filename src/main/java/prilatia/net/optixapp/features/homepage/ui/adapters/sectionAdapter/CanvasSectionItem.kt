package prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter

/**
 * One canvas web page embedded in the home screen's canvas section, with the member's token for
 * it and how it loads.
 */
data class CanvasSectionItem(
    val canvasUrl: String,
    val personalToken: String?,
    val nativeLoading: Boolean,
    val includeContextVariables: Boolean
)
