/*
 * Draws a red vertical marker ending in a dot, in a view 12dp wide whose height comes from the
 * same booked bitmap as the time-line cells.
 */
package prilatia.net.optixapp.widgets

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.AppUtil

class HorizontalTimeLineRedLineView : View {

    private lateinit var redStrokePaint: Paint
    private var strokeWidth: Float = 0f
    private var lineLength = 0f
    private var maxHeightLength = 0f

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        strokeWidth = AppUtil.dpToPixelFloat(1f)
        val red = ContextCompat.getColor(context, R.color.red_line)

        redStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        redStrokePaint.color = red
        redStrokePaint.style = Paint.Style.FILL_AND_STROKE
        redStrokePaint.strokeWidth = strokeWidth

        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ass_bg_booked)
        // The line length equals the item view's cell height (3 bitmap heights), and the view is
        // 1.5× that tall so the dot at the line's end fits; for a 10 px bitmap the line reaches 30
        // px and the view is 45 px.
        lineLength = bitmap.height.toFloat() * 3f
        maxHeightLength = lineLength * 1.5f
    }

    /**
     * Only defers to the superclass; all sizes come from init, not from the laid-out size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The line is centred in the 12dp width at x = 6dp and starts 0.5dp down from the top.
        canvas.drawLine(
                AppUtil.dpToPixelFloat(6f),
                AppUtil.dpToPixelFloat(0.5f),
                AppUtil.dpToPixelFloat(6f),
                lineLength,
                redStrokePaint
        )

        // A 3.5dp dot centred on the line's lower end, drawn with the same red paint.
        canvas.drawCircle(
                AppUtil.dpToPixelFloat(6f),
                lineLength,
                AppUtil.dpToPixelFloat(3.5f),
                redStrokePaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width is fixed at 12dp, twice the line's x, whatever the measure specs allow.
        setMeasuredDimension(AppUtil.dpToPixel(12f), maxHeightLength.toInt())
    }
}
