/*
 * Inflates a title, a message and a button into a vertical layout, then fills the texts from a
 * MessageType's string resources. The one-argument setMessageType hides the button and clears its
 * listener. The three-argument form calls it first, then labels, shows and wires the button. So
 * switching back to a plain message leaves no earlier action behind.
 */
package prilatia.net.optixapp.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import prilatia.net.optixapp.R

/**
 * A message that fills an empty list: a title and a line of text chosen by [MessageType], and an
 * optional button.
 */
class WarningMessageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The empty states the screens show, each with its title and text.
     */
    enum class MessageType(@StringRes val title: Int, @StringRes val message: Int) {
        /**
         * Each constant pairs a title string resource with a message string resource, and setText
         * resolves them when the message is shown.
         */
        NO_TIME_SLOT(R.string.warningMessage_no_time_slot_title, R.string.warningMessage_no_time_slot_message),
        NO_ROOMS(R.string.warningMessage_no_rooms_title, R.string.warningMessage_no_rooms_message),
        NO_SPACES(R.string.warningMessage_no_spaces_title, R.string.warningMessage_no_spaces_message),
        /**
         * Shares the title of NO_SPACES but has its own message.
         */
        NO_SPACES_ADMIN(R.string.warningMessage_no_spaces_title, R.string.warningMessage_no_spaces_admin_message),
        NO_PLAN(R.string.warningMessage_no_plan_title, R.string.warningMessage_no_plan_message),
        NO_EXPIRED_PLAN(R.string.warningMessage_no_expired_plan_title, R.string.warningMessage_no_expired_plan_message),
        NO_MY_PASSES(R.string.warningMessage_no_passes_title, R.string.warningMessage_no_passes_message),
        NO_EXPIRED_MY_PASSES(R.string.warningMessage_no_expired_passes_title, R.string.warningMessage_no_expired_passes_message),
        NO_UNPAID_INVOICES(R.string.warningMessage_no_unpaid_invoices_title, R.string.warningMessage_no_unpaid_invoices_message),
        NO_PAID_INVOICES(R.string.warningMessage_no_paid_invoices_title, R.string.warningMessage_no_paid_invoices_message)
    }

    private val titleTextView: TextView
    private val messageTextView: TextView
    private val actionButton: Button

    init {
        orientation = VERTICAL
        // Attaches the inflated views to this layout, so the lookups below must come after this
        // call to find them.
        LayoutInflater.from(context).inflate(R.layout.layout_warning_message, this, true)
        titleTextView = findViewById(R.id.warningTitleTextView)
        messageTextView = findViewById(R.id.warningMessageTextView)
        actionButton = findViewById(R.id.warningActionButton)
    }

    fun setMessageType(type: MessageType) {
        titleTextView.setText(type.title)
        messageTextView.setText(type.message)
        actionButton.visibility = View.GONE
        // Clearing the listener means a hidden button holds no reference to an earlier action.
        actionButton.setOnClickListener(null)
    }

    /**
     * The message of [type] with a button labelled [buttonText] that runs [action].
     */
    fun setMessageType(type: MessageType, buttonText: String, action: () -> Unit) {
        // The reset must come first, because calling it after showing the button would hide the
        // button again.
        setMessageType(type)
        actionButton.text = buttonText
        actionButton.visibility = View.VISIBLE
        actionButton.setOnClickListener { action() }
    }
}
