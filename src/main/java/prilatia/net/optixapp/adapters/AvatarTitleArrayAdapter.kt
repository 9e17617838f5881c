/*
 * Abstract ArrayAdapter that shows each item as a row with a title and an avatar, leaving
 * subclasses to supply each item's id, title and image URL. getView inflates a row or reuses one,
 * sets the title, and then either loads the image from the URL when it passes isHttpUrl or draws a
 * bitmap from the title's first character. Items are kept in this class's own list instead of
 * ArrayAdapter's storage, so getCount and getItem are overridden to read from it.
 */
package prilatia.net.optixapp.adapters

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.InitialAvatarImage
import prilatia.net.optixapp.utilities.isHttpUrl

/**
 * The layout given by layoutResID must contain views with ids titleTextView and avatarImageView,
 * or getView throws.
 */
abstract class AvatarTitleArrayAdapter<T>(context: Context, private val layoutResID: Int, data: List<T>) : ArrayAdapter<T>(context, layoutResID) {
    private val items : List<T> = data
    abstract fun getId(obj : T?): Int
    abstract fun getTitle(obj : T?): String
    abstract fun getImageUrl(obj : T?): String

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): T? {
        return items[position]
    }

    private fun getAvatarAcronym(obj: T?) : String {
        // Takes the first character of the title, so "Studio" gives "S"; an empty title gives an
        // empty string instead of failing in substring.
        return if (getTitle(obj).isEmpty()) "" else getTitle(obj).substring(0,1)
    }

    private fun generateBitmapFromText(obj: T?) : Bitmap {
        // A new bitmap is built on every bind of a row without an http URL, since nothing here
        // caches it; the size is 36dp converted to pixels.
        return InitialAvatarImage.getBitmapFromInitial(context, getId(obj), getAvatarAcronym(obj), AppUtil.dpToPixel(36f), 20)
    }

    override fun getView(position : Int, convertView : View?, parent : ViewGroup) : View {
        // A recycled row is reused as is, and a new one is inflated into parent's layout params
        // without attaching it.
        var finalConvertView = convertView ?: LayoutInflater.from(context).inflate(layoutResID, parent, false)
        val obj = getItem(position)
        val titleTextView = finalConvertView.findViewById(R.id.titleTextView) as TextView? ?: throw IllegalArgumentException("Title TextView not found in $layoutResID layout.")
        val avatarImageView = finalConvertView.findViewById(R.id.avatarImageView) as ImageView? ?: throw IllegalArgumentException("Avatar ImageView not found in $layoutResID layout.")

        titleTextView.text = getTitle(obj)

        // set image or avatar text
        if (getImageUrl(obj).isHttpUrl()) {
            AppUtil.loadImage(context, avatarImageView, getImageUrl(obj), 0, null)
        } else {
            avatarImageView.setImageBitmap(generateBitmapFromText(obj))
        }
        return finalConvertView
    }
}
