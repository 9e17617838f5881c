package prilatia.net.optixapp.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText

/**
 * An EditText whose key listener also hears delete on an empty field from soft keyboards (which
 * send no key event for it): such a delete arrives as a KEYCODE_DEL event with device id -1.
 */
class ModifiedEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // With no connection from the super call there is nothing to wrap.
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        return object : InputConnectionWrapper(connection, true) {
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // Only a single backspace on an empty field becomes a key event. Every other
                // deletion passes through unchanged.
                if (text.isNullOrEmpty() && beforeLength == 1 && afterLength == 0) {
                    return sendKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, -1, 0))
                }
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }
}
