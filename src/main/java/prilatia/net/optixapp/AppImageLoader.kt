/*
 * Routes every image load through Glide.with(imageView), so each load follows that view's
 * lifecycle and replaces any earlier request on the same view. The venue logo comes from a local
 * URI held by VenueManager. Generic pictures share one request builder with optional placeholder
 * and error drawables. Avatars are either fetched from an http URL or drawn locally as an initials
 * bitmap. The avatar methods clear the view before setting initials, so a pending network result
 * cannot later overwrite them.
 */
package prilatia.net.optixapp

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.utilities.InitialAvatarImage
import prilatia.net.optixapp.utilities.isHttpUrl
import prilatia.net.optixapp.venue.VenueManager

/**
 * Loads images into views with Glide: the stored venue logo, plain and centre-cropped pictures, and
 * member avatars, which fall back to a picture of the member's initials when there is no photo.
 * A placeholder or error resource of -1 (or 0) means none.
 */
class AppImageLoader(private val venueManager: VenueManager) {

    /**
     * Reads the URI on every call, so a logo saved after an earlier call is picked up the next
     * time.
     */
    fun loadVenueLogo(imageView: ImageView) {
        // The logo file is saved by VenueLogoDownloader; until then the view keeps what it shows.
        val uri = venueManager.venueLogoImageDirectoryUri
        if (uri != Uri.EMPTY) {
            Glide.with(imageView).load(uri).into(imageView)
        }
    }

    /**
     * override asks Glide for an image of exactly width by height pixels, then centerCrop fills
     * that size. For example, at 200x100 a square photo is scaled to 200x200 and cut down to its
     * middle 100 rows.
     */
    fun loadCenterCrop(url: String, imageView: ImageView, width: Int, height: Int, placeholderResId: Int, errorResId: Int) {
        request(imageView, url, placeholderResId, errorResId)
            .override(width, height)
            .centerCrop()
            .into(imageView)
    }

    /**
     * The same crop without a fixed size, so Glide takes the target size from the view's measured
     * size.
     */
    fun loadCenterCrop(url: String, imageView: ImageView, placeholderResId: Int, errorResId: Int) {
        request(imageView, url, placeholderResId, errorResId)
            .centerCrop()
            .into(imageView)
    }

    /**
     * Adds no transformation. Glide then picks the fit from the view's scaleType.
     */
    fun load(url: String, imageView: ImageView, placeholderResId: Int, errorResId: Int) {
        request(imageView, url, placeholderResId, errorResId)
            .into(imageView)
    }

    /**
     * isHttpUrl is called on a nullable String. Null and non-http values both take the else branch
     * and leave the view empty, without drawing initials.
     */
    fun loadUserAvatar(url: String?, imageView: ImageView, sizeInPx: Int) {
        if (url.isHttpUrl()) {
            Glide.with(imageView).load(url).override(sizeInPx, sizeInPx).circleCrop().into(imageView)
        } else {
            Glide.with(imageView).clear(imageView)
        }
    }

    /**
     * Uses the same network path as loadUserAvatar. Without a usable URL, it draws an initials
     * bitmap sizeInPx square instead.
     */
    fun loadAvatar(url: String?, imageView: ImageView, sizeInPx: Int, id: Int, firstName: String?, lastName: String?, fallback: String) {
        if (url.isHttpUrl()) {
            Glide.with(imageView).load(url).override(sizeInPx, sizeInPx).circleCrop().into(imageView)
        } else {
            Glide.with(imageView).clear(imageView)
            imageView.setImageBitmap(initials(imageView, sizeInPx, id, firstName, lastName, fallback))
        }
    }

    fun loadSquareAvatar(url: String?, imageView: ImageView, sizeInPx: Int, id: Int, firstName: String?, lastName: String?, fallback: String, centerCrop: Boolean) {
        if (url.isHttpUrl()) {
            // The corner radius is an eighth of the size, but at least 1 px. For example, 96 px
            // gives 12, and anything below 16 px gives 1.
            val corner = RoundedCorners((sizeInPx / 8).coerceAtLeast(1))
            val builder = Glide.with(imageView).load(url).override(sizeInPx, sizeInPx)
            // CenterCrop comes before the corners in transform(), so the corners are cut on the
            // cropped square rather than on the uncropped image.
            if (centerCrop) builder.transform(CenterCrop(), corner).into(imageView)
            else builder.transform(corner).into(imageView)
        } else {
            Glide.with(imageView).clear(imageView)
            imageView.setImageBitmap(initials(imageView, sizeInPx, id, firstName, lastName, fallback))
        }
    }

    /**
     * The initials text comes from User.getInitial, which is given fallback for the case of
     * missing names. id goes to InitialAvatarImage alongside the text.
     */
    private fun initials(imageView: ImageView, sizeInPx: Int, id: Int, firstName: String?, lastName: String?, fallback: String) =
        InitialAvatarImage.getBitmapFromInitial(imageView.context, id, User.getInitial(firstName, lastName, fallback), sizeInPx, 20)

    /**
     * Only positive resource ids are applied, so both -1 and 0 skip that option. The builder is
     * returned without a target, so callers add sizing or cropping and then call into().
     */
    private fun request(imageView: ImageView, url: String, placeholderResId: Int, errorResId: Int): RequestBuilder<Drawable> {
        var builder = Glide.with(imageView).load(url)
        if (placeholderResId > 0) builder = builder.placeholder(placeholderResId)
        if (errorResId > 0) builder = builder.error(errorResId)
        return builder
    }
}
