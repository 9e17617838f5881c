/*
 * Wraps each ContactItem in a ContactView with wrap-content FlexboxLayout params and a 4 dp margin
 * on every side. This keeps the chips apart, and each chip takes only its own width when the
 * flexbox wraps.
 */
package prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts

import android.content.Context
import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayout
import prilatia.net.optixapp.utilities.AppUtil

/**
 * Makes the chips of picked invitees, spaced for a FlexboxLayout.
 */
class ContactViewFactory(private val context: Context) {

    fun createView(contactItem: ContactItem): ContactView {
        val view = ContactView(context, contactItem)
        val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = AppUtil.dpToPixel(4f)
        params.setMargins(margin, margin, margin, margin)
        view.layoutParams = params
        return view
    }
}
