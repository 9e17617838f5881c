package prilatia.net.optixapp.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import kotlin.math.abs

/**
 * Draws the avatar of someone without a photo: their initials in white on a round patch whose
 * colour follows their id, so the same person always gets the same colour.
 */
object InitialAvatarImage {

    private val COLORS = intArrayOf(
        Color.parseColor("#EF5350"),
        Color.parseColor("#AB47BC"),
        Color.parseColor("#5C6BC0"),
        Color.parseColor("#29B6F6"),
        Color.parseColor("#26A69A"),
        Color.parseColor("#9CCC65"),
        Color.parseColor("#FFA726"),
        Color.parseColor("#8D6E63")
    )

    /**
     * A [sizeInPx] square bitmap with [initial] drawn at [textSizeSp].
     */
    @JvmStatic
    fun getBitmapFromInitial(context: Context, id: Int, initial: String?, sizeInPx: Int, textSizeSp: Int): Bitmap {
        val size = sizeInPx.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val background = Paint(Paint.ANTI_ALIAS_FLAG)
        background.color = COLORS[abs(id % COLORS.size)]
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, background)

        val text = (initial ?: "").uppercase()
        if (text.isNotEmpty()) {
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            textPaint.color = Color.WHITE
            textPaint.typeface = Typeface.DEFAULT_BOLD
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, textSizeSp.toFloat(), context.resources.displayMetrics)
            val y = size / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
            canvas.drawText(text, size / 2f, y, textPaint)
        }
        return bitmap
    }
}
