package prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter

/**
 * One row of the home screen's list section; the entry's address is its id. The picture may be
 * replaced when the row is shown (the host's picture for "message the host").
 */
class HomepageListItemUIModel(
    val id: String?,
    val title: String,
    subtitle: String?,
    imageUrl: String?,
    val linkTarget: String?
) {
    val description: String? = subtitle
    /**
     * Mutable so that the picture can be swapped when the row is shown.
     */
    var image: String? = imageUrl
}
