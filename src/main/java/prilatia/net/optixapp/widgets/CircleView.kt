package prilatia.net.optixapp.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

/**
 * A filled circle in [paint], as large as the view (a status dot or a badge).
 */
class CircleView(context: Context, private val paint: Paint) : View(context) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The diameter is the shorter side, centred. For example, a 40x30 view gets radius 15 at
        // (20, 15).
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, paint)
    }
}
