/*
 * Fades the whole layout between full and 30% opacity and back, every 700 ms each way, for as long
 * as it stays attached. Calling startRefreshing while the fade is already running does nothing,
 * and detaching the view cancels it.
 */
package prilatia.net.optixapp.widgets.pulseLoader

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A placeholder of text still loading: its content pulses (fades in and out) once refreshing.
 */
class PulseLoaderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val pulse = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f).apply {
        duration = 700
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }

    fun startRefreshing() {
        if (!pulse.isStarted) pulse.start()
    }

    override fun onDetachedFromWindow() {
        pulse.cancel()
        super.onDetachedFromWindow()
    }
}
