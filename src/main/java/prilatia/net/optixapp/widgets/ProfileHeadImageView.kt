/*
 * Draws an image cropped into a circle and overlays a small colored presence dot on its
 * upper-right edge. On the first draw of a bitmap-backed drawable, onDraw builds a circular copy
 * with roundedBitmap and caches it in resultDrawable; each setImage override clears that cache so
 * the next draw rebuilds it. The dot color lives in currentColor, which the public presence
 * setters change either directly or through animatePresenceColor, and each change ends in
 * postInvalidate. A ring around the dot is erased first, so the dot sits in a gap cut into the
 * picture.
 */
package prilatia.net.optixapp.widgets

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.AppUtil

class ProfileHeadImageView : AppCompatImageView {

    /**
     * Filled from color resources in init; until then all four are 0.
     */
    private var UNKNOWN_STATE_COLOR = 0
    private var OUT_OF_VENUE_COLOR = 0
    private var IN_VENUE_COLOR = 0
    private var IN_LOCATION_COLOR = 0
    private var inVenue: Boolean = false
    private var resultDrawable: Drawable? = null

    /**
     * Takes the value UNKNOWN_STATE_COLOR has at construction, which is still 0 because init runs
     * afterwards, so the dot stays transparent until a presence setter runs.
     */
    private var currentColor: Int = UNKNOWN_STATE_COLOR
    /**
     * Scales the dot radius; animatePresenceColor moves it 1 → 1.4 → 1 for a short pulse.
     */
    private var dotSizeMultiplier = 1f

    /**
     * Degrees, turning clockwise on screen because y grows downward, so 315 places the dot at the
     * upper right.
     */
    private val DOT_ANGLE = 315
    /**
     * Radius of the erased ring, larger than dotSize so a transparent gap surrounds the dot.
     */
    private val chopSize = AppUtil.dpToPixelFloat(6f)
    private val dotSize = AppUtil.dpToPixel(4.5f)

    lateinit var paint: Paint
    private val clearDuffMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private val srcDuffMode = PorterDuffXfermode(PorterDuff.Mode.SRC)

    var drawPresenceState = true

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    private fun init(context: Context) {
        setWillNotDraw(false)
        // A separate hardware layer gives the view its own buffer, so the CLEAR circle in onDraw
        // erases only this view's pixels.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        UNKNOWN_STATE_COLOR = ContextCompat.getColor(context, R.color.presence_unknown)
        OUT_OF_VENUE_COLOR = ContextCompat.getColor(context, R.color.timeline_gray)
        IN_VENUE_COLOR = ContextCompat.getColor(context, R.color.princeton_orange)
        IN_LOCATION_COLOR = ContextCompat.getColor(context, R.color.checkin_green)

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
    }

    override fun onDraw(canvas: Canvas) {
        val dr = drawable ?: return
        // The shorter side is used so the circle and dot fit a non-square view.
        val viewWidth = minOf(width, height).toFloat()

        // Centers the drawable, by its minimum size, within the square of side viewWidth.
        val mleft = viewWidth / 2 - dr.minimumWidth / 2
        val mtop = viewWidth / 2 - dr.minimumHeight / 2

        var bm: Bitmap?
        if (dr is BitmapDrawable) {
            // The cache is empty after construction and after any setImage call; the copy is made
            // mutable in ARGB_8888 before roundedBitmap works on it.
            if (resultDrawable == null) {
                bm = dr.bitmap.copy(Bitmap.Config.ARGB_8888, true)
                // The bitmap's own width becomes the output side, so the rounded image keeps the
                // source width, not the view size.
                val cacheImage = roundedBitmap(bm!!, bm.width)
                bm.recycle()
                canvas.drawBitmap(cacheImage, mleft, mtop, null)
                resultDrawable = BitmapDrawable(resources, cacheImage)
            } else {
                bm = (resultDrawable as BitmapDrawable).bitmap
                canvas.drawBitmap(bm, mleft, mtop, null)
            }
        } else {
            // Non-bitmap drawables are drawn by ImageView as usual, without rounding.
            super.onDraw(canvas)
        }

        if (!drawPresenceState) {
            return
        }

        // Example: viewWidth 100 gives center 50, and cos and sin of 315° are about 0.707 and
        // -0.707, so dx 35 and dy -35 put the dot at (85, 15) on the circle's edge.
        val rad = DOT_ANGLE * (PI / 180)
        val center = viewWidth / 2

        val dx = (center * cos(rad)).toInt()
        val dy = (center * sin(rad)).toInt()

        // Clear a ring around the presence dot before drawing it
        paint.color = Color.BLACK
        paint.xfermode = clearDuffMode
        canvas.drawCircle(center + dx, center + dy, chopSize, paint)

        paint.color = currentColor
        // SRC writes the current color, alpha included, into the cleared pixels instead of
        // blending it with them.
        paint.xfermode = srcDuffMode
        canvas.drawCircle(center + dx, center + dy, (dotSize * dotSizeMultiplier), paint)

        // In the unknown state, a smaller transparent circle is written over the dot with SRC,
        // leaving a 1.5dp ring instead of a filled dot.
        if (currentColor == ContextCompat.getColor(context, R.color.presence_unknown)) {
            paint.color = Color.TRANSPARENT
            paint.xfermode = srcDuffMode

            canvas.drawCircle(center + dx, center + dy, (dotSize * dotSizeMultiplier) - AppUtil.dpToPixel(1.5f), paint)
        }
    }

    override fun setImageBitmap(bm: Bitmap?) {
        // Dropping the cache makes the next onDraw rebuild the rounded bitmap from the new image.
        resultDrawable = null
        super.setImageBitmap(bm)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        resultDrawable = null
        super.setImageDrawable(drawable)
    }

    override fun setImageResource(resId: Int) {
        resultDrawable = null
        super.setImageResource(resId)
    }

    /**
     * Returns a square bitmap of side radius holding bmp cropped to a circle, and recycles bmp or
     * its scaled copy. Scaling makes the shorter side equal radius: a 300x200 bitmap with radius
     * 300 gives factor 0.667 and becomes 450x300, and then its top-left 300x300 area is drawn.
     */
    private fun roundedBitmap(bmp: Bitmap, radius: Int): Bitmap {
        var bitmap = bmp
        if (bitmap.width != radius || bitmap.height != radius) {
            val small = Math.min(bitmap.width, bitmap.height)
            val factor = small / radius.toFloat()
            bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width / factor).toInt(), (bitmap.height / factor).toInt(), false)
        }
        val output = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val color = Color.parseColor("#BAB399")
        val paint = Paint()
        val rect = Rect(0, 0, radius, radius)

        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        paint.isDither = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color
        // This opaque circle serves as a mask; only its alpha matters for the result.
        canvas.drawCircle(radius / 2 + 0.7f, radius / 2 + 0.7f,
                radius / 2 + 0.1f, paint)

        // SRC_IN keeps bitmap pixels only where the circle was drawn, so everything outside it
        // becomes transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        bitmap.recycle()
        return output
    }

    /**
     * Sets the dot without animation.
     */
    fun setUnknownPresenceState() {
        currentColor = UNKNOWN_STATE_COLOR
        postInvalidate()
    }

    fun setInVenue(inVenue: Boolean, animate: Boolean = true) {
        this.inVenue = inVenue
        val newColor = if (inVenue) IN_VENUE_COLOR else OUT_OF_VENUE_COLOR
        if (animate) {
            animatePresenceColor(newColor)
        } else {
            currentColor = newColor
            postInvalidate()
        }
    }

    fun setInLocation(inLocation: Boolean, animate: Boolean = true) {
        // Being in a location implies being in the venue, so inVenue is set true for either value.
        inVenue = true
        val newColor = if (inLocation) IN_LOCATION_COLOR else IN_VENUE_COLOR
        if (animate) {
            animatePresenceColor(newColor)
        } else {
            currentColor = newColor
            postInvalidate()
        }
    }

    private fun animatePresenceColor(endColor: Int) {
        val anim = ValueAnimator.ofObject(ArgbEvaluator(), currentColor, endColor)
        anim.duration = 250
        anim.interpolator = FastOutSlowInInterpolator()
        // This listener only stores the color; the size animator's listener calls postInvalidate
        // for both, since they have the same 250ms duration and start together.
        anim.addUpdateListener { animation -> currentColor = animation.animatedValue as Int }

        val anim2 = ValueAnimator.ofFloat(1f, 1.4f, 1f)
        anim2.duration = 250
        anim2.interpolator = FastOutSlowInInterpolator()
        anim2.addUpdateListener { animation ->
            dotSizeMultiplier = animation.animatedValue as Float
            postInvalidate()
        }

        val animSet = AnimatorSet()
        animSet.play(anim).with(anim2)
        animSet.start()
    }
}
