/*
 * Extends AppBarLayout so that, after inflation, it finds its toolbar and the venue-name label,
 * hides the label (alpha 0, shifted down by LABEL_MAX_Y_OFFSET) and keeps an animator for it. It
 * keeps toolbarHeight, first from the theme's action bar height and then from the toolbar's
 * measured height after each layout pass.
 */
package prilatia.net.optixapp.features.feed.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewPropertyAnimator
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.getActionBarHeight

class FeedAppBarLayout : AppBarLayout {

    ///////////////////////////////////////////
    // region Constructors
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        toolbarHeight = context.getActionBarHeight()
    }

    // endregion
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    // region Properties
    private lateinit var toolbar: Toolbar

    private lateinit var labelAnimator: ViewPropertyAnimator
    private lateinit var labelTextView: TextView

    /**
     * Property initializers run before the constructor bodies, so init overwrites this zero.
     */
    private var toolbarHeight = 0

    // endregion
    ///////////////////////////////////////////

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflation fails fast if the layout lacks either child; both ids are required inside this
        // layout.
        labelTextView = findViewById(R.id.venueNameToolbarTextView)
                ?: throw IllegalStateException("No textview inside AppbarLayout")
        toolbar = findViewById(R.id.toolbar)
                ?: throw IllegalArgumentException("No toolbar inside AppBarLayout")

        labelTextView.alpha = 0f
        labelTextView.translationY = LABEL_MAX_Y_OFFSET
        // The animator is taken once here and starts from the hidden state set above.
        labelAnimator = labelTextView.animate()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The measured height replaces the theme value, since the toolbar may differ from the
        // default action bar height.
        toolbarHeight = toolbar.height
    }


    // region Companion
    companion object {
        /**
         * Pixels the label sits below its resting place while hidden.
         */
        private const val LABEL_MAX_Y_OFFSET = 20f
    }
    // endregion Companion
}
