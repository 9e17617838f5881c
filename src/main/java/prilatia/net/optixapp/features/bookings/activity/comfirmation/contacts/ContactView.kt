/*
 * A text view that shows one ContactItem as a chip and restyles itself on every selection change.
 */
package prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.AppUtil

/**
 * A picked invitee as a chip with their name (or e-mail address); a selected chip (marked for
 * removal) is filled.
 */
class ContactView(context: Context, val contactItem: ContactItem) : AppCompatTextView(context) {

    init {
        val name = listOfNotNull(contactItem.firstname, contactItem.lastname).joinToString(" ").trim()
        // Shows the first and last name joined and trimmed, or the e-mail address when there is no
        // name.
        text = name.ifEmpty { contactItem.emailAddress }
        val padding = AppUtil.dpToPixel(8f)
        setPadding(padding, padding / 2, padding, padding / 2)
        // Runs the override once so the outlined background and black text are in place from the
        // start, not only after the first selection change.
        isSelected = false
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Background and text colour follow the flag together: white text on the filled chip,
        // black text on the outlined one.
        setBackgroundResource(if (selected) R.drawable.chip_selected_background else R.drawable.chip_outlined_background)
        setTextColor(ContextCompat.getColor(context, if (selected) R.color.white else R.color.black))
    }
}
