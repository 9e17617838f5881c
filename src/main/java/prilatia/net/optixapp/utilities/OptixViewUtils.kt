package prilatia.net.optixapp.utilities

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat

object OptixViewUtils {

    /**
     * A TextWatcher that does nothing, to override only the callbacks that are needed.
     */
    open class TextWatcherAdapter : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Removes the underline that the search field draws under its text.
     */
    @JvmStatic
    fun removeHorizontalLineFromSearchView(searchView: SearchView?) {
        // Colour 0 is fully transparent, which hides the line without changing the layout; a null
        // view or a missing view id is skipped.
        searchView?.findViewById<View>(androidx.appcompat.R.id.search_plate)?.setBackgroundColor(0)
        searchView?.findViewById<View>(androidx.appcompat.R.id.submit_area)?.setBackgroundColor(0)
    }

    /**
     * Tints [drawable] itself (mutated, so other users of the same resource keep their colour).
     */
    @JvmStatic
    fun tintDrawable(drawable: Drawable?, @ColorInt color: Int) {
        // SRC_IN keeps the drawable's shape (its alpha) and replaces every colour in it with the
        // given colour.
        drawable?.mutate()?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Tints the compound drawables (start, top, end, bottom) of [textView].
     */
    @JvmStatic
    fun tintTextViewDrawables(textView: TextView, @ColorInt color: Int) {
        // Both arrays are walked so that drawables set through either the relative or the absolute
        // setter get tinted; one found in both gets the same filter twice, which changes nothing.
        for (drawable in textView.compoundDrawablesRelative) {
            tintDrawable(drawable, color)
        }
        for (drawable in textView.compoundDrawables) {
            tintDrawable(drawable, color)
        }
    }

    /**
     * Sets the compound drawables of [textView], tinted with [colorResId] unless it is 0, with
     * [paddingInPx] between them and the text.
     */
    @JvmStatic
    fun addTextViewDrawable(
        textView: TextView,
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?,
        @ColorRes colorResId: Int,
        paddingInPx: Int
    ) {
        // A colour resource of 0 leaves the drawables as they are; a null side is skipped by
        // tintDrawable and stays empty.
        if (colorResId != 0) {
            val color = ContextCompat.getColor(textView.context, colorResId)
            listOf(left, top, right, bottom).forEach { tintDrawable(it, color) }
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
        textView.compoundDrawablePadding = paddingInPx
    }

    @JvmStatic
    fun closeKeyboard(activity: Activity?, view: View) {
        val imm = (activity ?: view.context).getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
