/*
 * Draws a grey ring, a progress arc over it and centred text, all sized from the view's current
 * size on each draw. Each setter stores its value and invalidates, so the next onDraw uses it.
 */
package prilatia.net.optixapp.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring filled to [setProgress] percent in the primary colour, with a short text in the middle.
 */
class CircularRoundedProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND; color = Color.LTGRAY }
    /**
     * Copies the ring's stroke style and round caps, and differs only in colour.
     */
    private val progressPaint = Paint(ring).apply { color = Color.BLACK }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; color = Color.BLACK }
    private var text = ""
    private var progress = 0

    fun setPrimaryProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    fun setText(text: String) {
        this.text = text
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is a tenth of the shorter side, and the arc box is inset by one full stroke.
        val stroke = minOf(width, height) / 10f
        ring.strokeWidth = stroke
        progressPaint.strokeWidth = stroke
        val box = RectF(stroke, stroke, width - stroke, height - stroke)
        canvas.drawArc(box, 0f, 360f, false, ring)
        // Starts at the top (-90 degrees) and sweeps clockwise. Progress is clamped to 0..100, so
        // 25 sweeps 90 degrees and 150 sweeps a full circle.
        canvas.drawArc(box, -90f, 360f * progress.coerceIn(0, 100) / 100, false, progressPaint)
        textPaint.textSize = height / 3f
        // Shifting the baseline by half of ascent plus descent centres the glyphs vertically.
        canvas.drawText(text, width / 2f, height / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
    }
}
