/*
 * A RecyclerView that, while overrideTouchEvents is true, takes every touch for itself so child
 * rows never receive it, and turns a single tap into performClick on the list as a whole. With the
 * flag false it behaves like a normal RecyclerView, scrolling included.
 */
package prilatia.net.optixapp.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class ClickableRecyclerView : RecyclerView {
  var overrideTouchEvents: Boolean = true

  private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean {
      performClick()
      return true
    }

    // Returning true here makes the detector report the down event as handled, so the view keeps
    // receiving the gesture and can see the tap-up.
    override fun onDown(e:MotionEvent): Boolean {
      return true
    }
  })

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
      super(context, attrs, defStyle)

  override fun onInterceptTouchEvent(e: MotionEvent) = if (overrideTouchEvents) true else super.onInterceptTouchEvent(e)

  override fun onTouchEvent(e: MotionEvent) =
      if (!overrideTouchEvents) super.onTouchEvent(e) else tapDetector.onTouchEvent(e)
}
