package prilatia.net.optixapp.utilities

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

/**
 * Builds simple alert dialogs, e.g.
 * Dialogs.with(activity).alert("Invalid link", "…").withPositive("OK") { _, _ -> … }.show()
 */
object Dialogs {

    @JvmStatic
    fun with(activity: Activity): Builder = Builder(activity)

    /**
     * Open so DialogCreator can extend it. Every call writes into one AlertDialog.Builder, so a
     * later title, message or button of the same kind replaces the earlier one.
     */
    open class Builder(private val activity: Activity) {

        private val builder = AlertDialog.Builder(activity)

        fun alert(title: String?, message: String?): Builder {
            builder.setTitle(title)
            builder.setMessage(message)
            return this
        }

        /**
         * A list to choose from; [listener] gets the index of the tapped item.
         */
        fun items(title: String?, items: Array<CharSequence>, listener: DialogInterface.OnClickListener): Builder {
            builder.setTitle(title)
            builder.setItems(items, listener)
            return this
        }

        fun withPositive(text: String, listener: DialogInterface.OnClickListener): Builder {
            builder.setPositiveButton(text, listener)
            return this
        }

        fun withCancel(text: String, listener: DialogInterface.OnClickListener): Builder {
            builder.setNegativeButton(text, listener)
            return this
        }

        /** A cancel button that reads Cancel. */
        fun withCancel(listener: DialogInterface.OnClickListener): Builder =
            withCancel(activity.getString(android.R.string.cancel), listener)

        // Negative and cancel are the same button: setting either replaces the text and listener
        // of the other.
        fun withNegative(text: String, listener: DialogInterface.OnClickListener): Builder = withCancel(text, listener)

        // The text is a fixed "OK", while withCancel without text takes the platform's Cancel
        // string.
        fun withOk(listener: DialogInterface.OnClickListener): Builder = withPositive("OK", listener)

        // Creates and shows the dialog in one step; each call makes a new dialog.
        fun show(): AlertDialog = builder.show()
    }

    /**
     * A builder made directly, as the onboarding screens do; its cancel button reads Cancel.
     */
    class DialogCreator(activity: Activity) : Builder(activity)
}
