/*
 * Extension functions that hand image loading from activities, image views and URL strings to the
 * image loader owned by the application instance; loadSVG alone calls GlideApp directly. Each
 * ImageView extension resolves the application from the view's own context and forwards its
 * arguments unchanged. A value of -1 means "not given" for sizes and resource IDs. The two String
 * helpers add size query parameters to an image URL.
 */
package prilatia.net.optixapp.utilities

import android.app.Activity
import android.widget.ImageView
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.utilities.svg.GlideApp

fun Activity.loadVenueLogoImage(imageView: ImageView?) {
    // A null view is ignored, so callers may pass an optional view straight through.
    if (imageView != null)
        PrilatiaApplication.instance(this).imageLoader.loadVenueLogo(imageView)
}

fun ImageView.loadCenterCrop(
    url: String,
    width: Int = -1,
    height: Int = -1,
    placeholderResId: Int = -1,
    errorResId: Int = -1
) {
    // The sized overload is used only when both sizes are given; for example width 200 with height
    // -1 falls back to the unsized call.
    if (width > -1 && height > -1)
        PrilatiaApplication.instance(context).imageLoader.loadCenterCrop(
            url, this, width, height, placeholderResId, errorResId
        )
    else
        PrilatiaApplication.instance(context).imageLoader.loadCenterCrop(url, this, placeholderResId, errorResId)
}

fun ImageView.loadUrlCenterCrop(
    url: String?,
    width: Int = -1,
    height: Int = -1,
    placeholderResId: Int = -1,
    errorResId: Int = -1
) {
    // Null, empty, the literal text "null" and any non-http(s) URL are skipped without touching
    // the view, so the view keeps whatever it already showed.
    if (!url.isNullOrEmpty() && "null" != url && (url.startsWith("http://") || url.startsWith("https://")))
        loadCenterCrop(url, width, height, placeholderResId, errorResId)
}

fun ImageView.loadUserAvatar(url: String?, sizeInPx: Int) {
    PrilatiaApplication.instance(context).imageLoader.loadUserAvatar(url, this, sizeInPx)
}

fun ImageView.loadAvatar(
    url: String?,
    sizeInPx: Int,
    id: Int,
    firstName: String?,
    lastName: String?,
    fallback: String = ""
) {
    PrilatiaApplication.instance(context).imageLoader.loadAvatar(url, this, sizeInPx, id, firstName, lastName, fallback)
}

fun ImageView.loadSquareAvatar(
    url: String?,
    sizeInPx: Int,
    id: Int,
    firstName: String?,
    lastName: String?,
    fallback: String = "",
    centerCrop: Boolean = false
) {
    PrilatiaApplication.instance(context).imageLoader.loadSquareAvatar(url, this, sizeInPx, id, firstName, lastName, fallback, centerCrop)
}

fun ImageView.loadImage(url: String, placeholderResId: Int = -1, errorResId: Int = -1) {
    PrilatiaApplication.instance(context).imageLoader.load(url, this, placeholderResId, errorResId)
}

fun String.setWidthToImageUrl(imageWidth: Int): String {
    // Adds "&w=" rather than "?w=", so the URL must already carry a query string; for example
    // "img?id=5" with width 300 becomes "img?id=5&w=300", while -1 returns it unchanged.
    return if (imageWidth != -1) "$this&w=$imageWidth" else this
}

fun String.setWidthAndHeightToImageUrl(imageWidth: Int, imageHeight: Int): String {
    // Only imageWidth decides whether both parameters are appended; for example width 300 and
    // height 200 add "&w=300&h=200".
    return if (imageWidth != -1) "$this&w=$imageWidth&h=$imageHeight" else this
}

fun ImageView.loadSVG(url: String){
    GlideApp.with(this.context)
        .load(url)
        .into(this)
}
