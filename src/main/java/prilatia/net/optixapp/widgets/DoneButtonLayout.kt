package prilatia.net.optixapp.widgets

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import prilatia.net.optixapp.R

/**
 * The bar at the bottom of a form: a thin line on top, an optional line of text (e.g. the total)
 * and a primary button, with an optional secondary button.
 */
class DoneButtonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val blackLine: View
    private val descriptionTextView: TextView
    private val primaryButton: Button
    private val secondaryButton: Button
    private val progressBar: View

    init {
        orientation = VERTICAL
        // With attachToRoot true, the inflated views become children of this layout, so the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_done_button, this, true)
        blackLine = findViewById(R.id.doneButtonBlackLine)
        descriptionTextView = findViewById(R.id.doneButtonDescriptionTextView)
        primaryButton = findViewById(R.id.doneButtonPrimaryButton)
        secondaryButton = findViewById(R.id.doneButtonSecondaryButton)
        progressBar = findViewById(R.id.doneButtonProgressBar)
    }

    fun showBlackLine(show: Boolean) {
        blackLine.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun enableDescription(enable: Boolean) {
        descriptionTextView.visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun setDescriptionText(text: String) {
        descriptionTextView.text = text
    }

    /**
     * The description as "[title][value]", each part bold or not.
     */
    fun setSpannableText(context: Context, title: String, titleBold: Boolean, value: String, valueBold: Boolean) {
        val text = SpannableStringBuilder()
        text.append(title)
        if (titleBold) {
            // This span covers only the title, 0 to its length.
            text.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // start is taken before the value is appended. For example, title "Total: " and value "$5"
        // bold 7..9.
        val start = text.length
        text.append(value)
        if (valueBold) {
            text.setSpan(StyleSpan(Typeface.BOLD), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        descriptionTextView.text = text
    }

    fun setPrimaryActionButtonText(text: String) {
        primaryButton.text = text
    }

    fun setPrimaryButtonClickListener(listener: View.OnClickListener) {
        primaryButton.setOnClickListener(listener)
    }

    /**
     * Shows the secondary button with [text].
     */
    fun setSecondaryActionButtonText(text: String) {
        secondaryButton.text = text
        // Only this call shows the secondary button. No method here hides it again.
        secondaryButton.visibility = View.VISIBLE
    }

    fun setSecondaryButtonClickListener(listener: View.OnClickListener) {
        secondaryButton.setOnClickListener(listener)
    }

    /**
     * Enables or disables both buttons; disabled ones are dimmed, fading when [animate].
     */
    fun enableButtons(enable: Boolean, animate: Boolean) {
        val alpha = if (enable) 1f else 0.5f
        for (button in listOf(primaryButton, secondaryButton)) {
            button.isEnabled = enable
            // isEnabled changes at once. Only the alpha fades, over 200 ms.
            if (animate) button.animate().alpha(alpha).setDuration(200).start() else button.alpha = alpha
        }
    }

    /**
     * While the button's action runs: the buttons are disabled and a progress shows in place of
     * the primary one.
     */
    fun showLoadingAnimation() {
        enableButtons(false, false)
        // INVISIBLE rather than GONE keeps the button's space in the layout while the progress
        // shows.
        primaryButton.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
    }

    fun hideLoadingAnimation() {
        progressBar.visibility = View.GONE
        primaryButton.visibility = View.VISIBLE
        // This enables both buttons, including one that was disabled before loading began.
        enableButtons(true, false)
    }
}
