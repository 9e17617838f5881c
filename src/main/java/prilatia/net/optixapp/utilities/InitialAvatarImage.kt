package prilatia.net.optixapp.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import kotlin.math.abs
import prilatia.net.optixapp.dataModels.BookingInfo

/**
 * Draws the avatar of someone without a photo: their initials in white on a round patch whose
 * colour follows their id, so the same person always gets the same colour.
 */
object InitialAvatarImage {

    /**
     * There are eight colours, and an id maps to COLORS[abs(id % 8)]. So ids 3 and 11 share a
     * colour, and -3 gets the same one as 3.
     */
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
     * The people of [booking] in a row of initial avatars of [sizeDp], each one [overlapDp] over
     * the one before, with [startDp] and [endDp] of margin.
     */
    @JvmStatic
    fun getUserAvatarListLayout(context: Context, booking: BookingInfo, startDp: Float, sizeDp: Float, overlapDp: Float, endDp: Float): View {
        val row = LinearLayout(context)
        row.setPadding(AppUtil.dpToPixel(startDp), 0, AppUtil.dpToPixel(endDp), 0)
        val size = AppUtil.dpToPixel(sizeDp)
        booking.participants.forEachIndexed { index, person ->
            val avatar = ImageView(context)
            // take(1) of a null or empty name adds nothing. A participant without names gets a
            // plain coloured circle.
            val initials = (person.firstname?.take(1) ?: "") + (person.lastname?.take(1) ?: "")
            // The text size in sp is a third of the avatar's size in dp, truncated: 36 dp gives 12
            // sp.
            avatar.setImageBitmap(getBitmapFromInitial(context, person.userId, initials, size, (sizeDp / 3).toInt()))
            row.addView(avatar, LinearLayout.LayoutParams(size, size).apply {
                // Every avatar after the first gets a negative start margin, so it lies over the
                // one before. Later children are drawn on top.
                if (index > 0) marginStart = -AppUtil.dpToPixel(overlapDp)
            })
        }
        return row
    }

    /**
     * A [sizeInPx] square bitmap with [initial] drawn at [textSizeSp].
     */
    @JvmStatic
    fun getBitmapFromInitial(context: Context, id: Int, initial: String?, sizeInPx: Int, textSizeSp: Int): Bitmap {
        // createBitmap throws for a zero or negative size, so the bitmap is at least 1 pixel
        // square.
        val size = sizeInPx.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val background = Paint(Paint.ANTI_ALIAS_FLAG)
        background.color = COLORS[abs(id % COLORS.size)]
        // The circle fills the square bitmap; the corners stay transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, background)

        val text = (initial ?: "").uppercase()
        if (text.isNotEmpty()) {
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            textPaint.color = Color.WHITE
            textPaint.typeface = Typeface.DEFAULT_BOLD
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, textSizeSp.toFloat(), context.resources.displayMetrics)
            // Ascent is negative, so half of (descent + ascent) is the distance from the baseline
            // to the middle of the glyphs. Moving the baseline down by it centres the text
            // vertically.
            val y = size / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
            canvas.drawText(text, size / 2f, y, textPaint)
        }
        return bitmap
    }
}
