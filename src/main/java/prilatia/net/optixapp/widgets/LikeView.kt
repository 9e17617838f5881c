/*
 * Shows a liked or unliked state by stacking two icons from an inflated layout and cross-fading
 * their alpha. `like` and `unlike` either set the alphas at once or run a pulse: the incoming icon
 * grows past full size and settles back, while the outgoing icon fades and shrinks. `setIconTheme`
 * swaps the drawable pair without touching which icon is visible.
 */
package prilatia.net.optixapp.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import prilatia.net.optixapp.R

class LikeView @JvmOverloads constructor(context: Context,
                                         attrs: AttributeSet?,
                                         defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Both icons are assigned during construction, so the public methods can use them afterwards.
     */
    private lateinit var likedIcon: ImageView
    private lateinit var unlikedIcon: ImageView

    init {
        init(context)
    }

    private fun init(context: Context) {
        // Inflating into `this` makes both icons children of the FrameLayout, drawn on top of each
        // other.
        View.inflate(context, R.layout.include_like_view, this)
        this.isClickable = true
        this.isFocusable = true
        this.likedIcon = findViewById(R.id.likedIcon)
        this.unlikedIcon = findViewById(R.id.unlikedIcon)
    }

    /**
     * Changes the design of the like view
     */
    fun setIconTheme(dark: Boolean) {
        // Only the drawables change here; the current alpha, and so the liked state, is kept.
        when(dark) {
            true -> {
                likedIcon.setImageResource(R.drawable.asset_fav_on)
                unlikedIcon.setImageResource(R.drawable.asset_fav_off)
            }
            false -> {
                likedIcon.setImageResource(R.drawable.ic_like_fill)
                unlikedIcon.setImageResource(R.drawable.ic_like)
            }
        }
    }

    fun like(animate: Boolean = false) {
        if(!animate){
            likedIcon.alpha = 1F
            unlikedIcon.alpha = 0F
            return
        }

        // The incoming icon waits 50 ms, grows to 1.2 over 200 ms, then its end action settles it
        // to 1.0 in 100 ms, ending about 350 ms after the call.
        likedIcon.pulseOverScale({
            likedIcon.pulseCalmDown({})
        })

        // This fade finishes within 100 ms, before the incoming icon's 50 ms delay has let it grow
        // much.
        unlikedIcon.pulseDissapear()
    }

    fun unlike(animate: Boolean = false) {
        if(!animate){
            likedIcon.alpha = 0F
            unlikedIcon.alpha = 1F
            return
        }

        unlikedIcon.pulseOverScale({
            unlikedIcon.pulseCalmDown({})
        })

        likedIcon.pulseDissapear()
    }

    private fun View.pulseOverScale(func: () -> Unit = {}) {
        animate().alpha(1F).scaleX(1.2f).scaleY(1.2f)
                .setDuration(200).setStartDelay(50)
                .setInterpolator(LinearInterpolator()).withEndAction {
                    func()
                }.start()
    }

    private fun View.pulseCalmDown(func: () -> Unit = {}) {
        animate().alpha(1F).scaleX(1.0f).scaleY(1.0f)
                .setDuration(100).setStartDelay(0)
                .setInterpolator(LinearInterpolator()).withEndAction {
                    func()
                }.start()
    }

    private fun View.pulseDissapear() {
        // The icon shrinks to 0.7 while fading, and its end action resets the scale so the next
        // pulse starts from 1.0.
        animate().alpha(0F).scaleX(0.7F).scaleY(0.7F)
                .setDuration(100).setStartDelay(0)
                .setInterpolator(LinearInterpolator()).withEndAction {
                    // restore the scale once the view is hidden
                    this.animate().scaleX(1.0f).scaleY(1.0f)
                }.start()
    }

}
