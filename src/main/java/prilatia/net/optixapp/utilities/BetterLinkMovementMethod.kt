package prilatia.net.optixapp.utilities

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.MotionEvent
import android.widget.TextView

/**
 * A LinkMovementMethod whose link taps can be handled by the app (e.g. opened in a custom tab)
 * and whose taps beside the links reach a listener too, where a plain LinkMovementMethod would
 * swallow them.
 */
class BetterLinkMovementMethod private constructor() : LinkMovementMethod() {

    fun interface OnLinkClickListener {
        /**
         * Returns true when the tap was handled; otherwise the link opens as usual.
         */
        fun onClick(textView: TextView, url: String): Boolean
    }

    fun interface OnNonLinkClickListener {
        fun onClick(textView: TextView): Boolean
    }

    private var onLinkClickListener: OnLinkClickListener? = null
    private var onNonLinkClickListener: OnNonLinkClickListener? = null
    private var pressedSpan: ClickableSpan? = null

    fun setOnLinkClickListener(listener: OnLinkClickListener?): BetterLinkMovementMethod {
        onLinkClickListener = listener
        return this
    }

    fun setOnNonLinkClickListener(listener: OnNonLinkClickListener?): BetterLinkMovementMethod {
        onNonLinkClickListener = listener
        return this
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The span under the finger is kept so that only a release over the same span
                // counts as a link tap. Dragging off a link opens nothing.
                pressedSpan = findSpan(widget, buffer, event)
                return true
            }
            MotionEvent.ACTION_UP -> {
                val span = findSpan(widget, buffer, event)
                val pressed = pressedSpan
                pressedSpan = null
                // Identity, not equality: the release must land on the very span that was pressed.
                // Spans that are not URLs, and URL taps the listener returns false for, run their
                // own onClick.
                if (span != null && span === pressed) {
                    val handled = span is URLSpan && onLinkClickListener?.onClick(widget, span.url) == true
                    if (!handled) {
                        span.onClick(widget)
                    }
                } else if (span == null && pressed == null) {
                    onNonLinkClickListener?.onClick(widget)
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                pressedSpan = null
                // A cancelled gesture forgets the pressed span, so a later release cannot complete
                // it.
                return false
            }
        }
        return true
    }

    private fun findSpan(widget: TextView, buffer: Spannable, event: MotionEvent): ClickableSpan? {
        val layout = widget.layout ?: return null
        // Touch coordinates are moved into the layout's frame: padding is taken off and scroll is
        // added.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val line = layout.getLineForVertical(y)
        // Beyond a line's ends, getOffsetForHorizontal snaps to the line's first or last
        // character. This check keeps a tap in the empty space beside a short line from hitting a
        // link at its end.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null
        }
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        return buffer.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
    }

    companion object {

        /**
         * Finds the links of [linkifyMask] (e.g. Linkify.WEB_URLS) in the text and lets them be
         * tapped; the returned instance takes the listeners.
         */
        @JvmStatic
        fun linkify(linkifyMask: Int, textView: TextView): BetterLinkMovementMethod {
            val movementMethod = BetterLinkMovementMethod()
            // The returned instance has no listeners yet; until they are set, links open as usual
            // and taps beside them do nothing.
            Linkify.addLinks(textView, linkifyMask)
            textView.movementMethod = movementMethod
            return movementMethod
        }
    }
}
