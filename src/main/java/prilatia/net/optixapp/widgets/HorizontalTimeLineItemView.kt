/*
 * Draws one cell of a horizontal time line: a box sized from the height of the booked-background
 * bitmap, with a hatched fill when occupied, an inner highlight when selected, a tick at its left
 * edge and a border. Callers set the public flags and may call setWidthMultiplier before the view
 * is measured and drawn, and onDraw reads the flags on every pass. Layers are painted in a fixed
 * order (fill, tick, selection, border), so the border always ends up on top.
 */
package prilatia.net.optixapp.widgets

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.AppUtil

class HorizontalTimeLineItemView : View {

    /**
     * Cell box covering the top heightLineLength of the view; it is rebuilt whenever the width
     * changes so the fills and the border stay aligned.
     */
    private lateinit var rect: RectF
    /**
     * Height of the booked bitmap in pixels, the unit every other size derives from; for a 10 px
     * bitmap the cell is 30 by 30 and the view is 54 tall.
     */
    private var lineLength: Float = 0f
    private var widthLineLength: Float = 0f
    private var heightLineLength: Float = 0f
    private var maxHeightLength: Float = 0f

    private lateinit var strokePaint: Paint
    private lateinit var lightStrokePaint: Paint
    private lateinit var fillPaint: Paint
    private lateinit var borderPaint: Paint
    private lateinit var selectedPaint: Paint

    /**
     * Corner radius for the border and the occupied fill; the selection uses the smaller
     * innerRadius so it fits inside the rounded border.
     */
    private val outerRadius = AppUtil.dpToPixelFloat(6f)
    private val innerRadius = AppUtil.dpToPixelFloat(4f)

    /**
     * Indicates set of occupied cells by somebody else
     */
    var occupied = false
    /**
     * Indicates set of selected cells by current user
     */
    var selectedTime = false
    /**
     * Indicates that cell is a start of the series of cells
     */
    var first = true
    /**
     * Indicates that cell is a end of the series of cells
     */
    var last = true

    /**
     * Indicates that cell is a start/end of the series of selected cells
     */
    var selectedStartRounded = false
    /**
     * Passed to cornersPath in place of first and last when the selection is drawn, so selection
     * rounding is independent of the cell's own ends.
     */
    var selectedEndRounded = false

    /**
     * When start is true the left side of the border is drawn, and if first is also false a
     * full-height tick is drawn; middle gives a shorter light tick when that full tick is not
     * drawn.
     */
    var start = true
    var middle = true

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Initialize paints
     *
     * @param context
     */
    private fun init(context: Context) {
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        borderPaint.color = ContextCompat.getColor(context, R.color.image_frame_border)
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = AppUtil.dpToPixelFloat(1f)

        lightStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        lightStrokePaint.color = ContextCompat.getColor(context, R.color.light_gray_alpha_half)
        lightStrokePaint.style = Paint.Style.STROKE
        lightStrokePaint.strokeWidth = AppUtil.dpToPixelFloat(1f)

        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        strokePaint.color = ContextCompat.getColor(context, R.color.light_gray)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = AppUtil.dpToPixelFloat(1f)

        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ass_bg_booked)
        val shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)

        // Only the bitmap's height is used for sizing; the same bitmap is tiled as the occupied
        // pattern.
        lineLength = bitmap.height.toFloat()
        widthLineLength = lineLength * 3f
        heightLineLength = lineLength * 3f
        maxHeightLength = heightLineLength * 1.8f

        fillPaint = Paint()
        fillPaint.style = Paint.Style.FILL
        fillPaint.shader = shader

        selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        selectedPaint.color = ContextCompat.getColor(context, R.color.scheduler_area_selected)
        selectedPaint.style = Paint.Style.FILL

        rect = RectF(0f, 0f, widthLineLength, heightLineLength)
    }

    /**
     * Stretches the cell to multiplier bitmap heights, e.g. 2 × 10 px = 20 px, and rebuilds rect
     * to match; onMeasure reports this new width.
     */
    fun setWidthMultiplier(multiplier: Int){
        widthLineLength = lineLength * multiplier
        rect = RectF(0f, 0f, widthLineLength, heightLineLength)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (occupied) {
            // The path is reused across draws, so it is cleared before this frame's shape is
            // added.
            occupiedPath.reset()
            occupiedPath.addRoundRect(rect, cornersPath(first, last, outerRadius), Path.Direction.CW)
            canvas.drawPath(occupiedPath, fillPaint)
        }

        // Both ticks run below the cell box into the extra measured height; the light one stops
        // 7dp short.
        if (start && !first) {
            canvas.drawLine(0f, 0f, 0f, maxHeightLength, strokePaint)
        } else if (middle) {
            canvas.drawLine(0f, 0f, 0f, maxHeightLength - AppUtil.dpToPixelFloat(7f), lightStrokePaint)
        }

        if (selectedTime) {
            // The selection is inset by half the border stroke so it doesn't paint over the
            // border; its corners follow the selected rounding flags.
            val innerRect = getInnerRect(first, last)

            selectedPath.reset()
            selectedPath.addRoundRect(innerRect, cornersPath(selectedStartRounded, selectedEndRounded, innerRadius), Path.Direction.CW)
            canvas.drawPath(selectedPath, selectedPaint)
        }

        // Only one side is ever rounded: when start is true the last flag is not checked, so a
        // cell that is both first and last draws only its left corners.
        if (start) {
            if (first) {
                canvas.drawLine(outerRadius, 0f,
                        widthLineLength, 0f, borderPaint)
                canvas.drawLine(outerRadius, heightLineLength,
                        widthLineLength, heightLineLength, borderPaint)

                // The arc from 270° sweeping -90° traces the top-left corner and the later one
                // from 180° sweeping -90° the bottom-left; straight edges start at outerRadius to
                // meet them.
                canvas.drawArc(0f, 0f,
                        outerRadius * 2, outerRadius * 2, 270f, -90f, false, borderPaint)
                canvas.drawLine(0f, outerRadius, 0f,
                        heightLineLength - outerRadius, borderPaint)
                canvas.drawArc(0f, heightLineLength - outerRadius * 2,
                        outerRadius * 2, heightLineLength, 180f, -90f, false, borderPaint)
            } else {
                canvas.drawLine(0f, 0f, widthLineLength, 0f, borderPaint)
                canvas.drawLine(0f, heightLineLength, widthLineLength, heightLineLength, borderPaint)
            }
        } else if (last) {
            canvas.drawLine(0f, 0f, widthLineLength - outerRadius, 0f, borderPaint)
            canvas.drawLine(0f, heightLineLength, widthLineLength - outerRadius, heightLineLength, borderPaint)

            // Top-right corner arc from 270° to 360°, mirrored below by the bottom-right arc
            // starting at 0°.
            canvas.drawArc(widthLineLength - (outerRadius * 2), 0f,
                    widthLineLength, outerRadius * 2, 270f, 90f, false, borderPaint)
            canvas.drawLine(widthLineLength, outerRadius,
                    widthLineLength, heightLineLength - outerRadius, borderPaint)
            canvas.drawArc(widthLineLength - (outerRadius * 2),
                    heightLineLength - (outerRadius * 2),
                    widthLineLength, heightLineLength, 0f, 90f, false, borderPaint)
        } else {
            canvas.drawLine(0f, 0f, widthLineLength, 0f, borderPaint)
            canvas.drawLine(0f, heightLineLength, widthLineLength, heightLineLength, borderPaint)
        }
    }

    /**
     * The measure specs are overridden: width is the current cell width and height is
     * maxHeightLength, 1.8× the cell height, leaving room below the box for the ticks.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthLineLength.toInt(), maxHeightLength.toInt())
    }

    /**
     * Builds the x/y radius pairs that addRoundRect expects in the order top-left, top-right,
     * bottom-right, bottom-left; first rounds indices 0, 1, 6, 7 and last rounds 2 to 5, e.g.
     * first alone with radius 6 gives [6,6,0,0,0,0,6,6].
     */
    private fun cornersPath(first: Boolean, last: Boolean, radius: Float): FloatArray {
        val cornersPath = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

        if (first) {
            cornersPath[0] = radius
            cornersPath[1] = radius
            cornersPath[6] = radius
            cornersPath[7] = radius
        }

        if (last) {
            cornersPath[2] = radius
            cornersPath[3] = radius
            cornersPath[4] = radius
            cornersPath[5] = radius
        }

        return cornersPath
    }

    val selectedPath = Path()
    val occupiedPath = Path()

    /**
     * Always insets 0.5dp at top and bottom, where the 1dp border is always drawn; the left and
     * right sides are inset only when their flag is set.
     */
    private fun getInnerRect(insetLeft: Boolean, insetRight: Boolean): RectF {
        val offset = AppUtil.dpToPixelFloat(0.5f)

        if (insetLeft) {
            if (insetRight) {

                return RectF(offset, offset,
                        widthLineLength - offset, heightLineLength - offset)
            } else {
                return RectF(offset, offset,
                        widthLineLength, heightLineLength - offset)
            }
        } else {
            if (insetRight) {
                return RectF(0f, offset,
                        widthLineLength - offset, heightLineLength - offset)
            } else {
                return RectF(0f, offset,
                        widthLineLength, heightLineLength - offset)
            }
        }
    }
}
