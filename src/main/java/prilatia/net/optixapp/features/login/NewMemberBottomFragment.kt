/*
 * Bottom sheet that shows the entered email and offers three ways out: register with it, switch to
 * the invited sheet, or dismiss to use a different address. The email travels through the
 * arguments set by newInstance and is read back in onCreateView. Both buttons call into the
 * hosting LoginEmailActivity before dismissing.
 */
package prilatia.net.optixapp.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.widgets.ScrollableBottomFragment

class NewMemberBottomFragment : ScrollableBottomFragment() {
    private var email: String = ""

    companion object {
        @JvmStatic
        fun newInstance(email: String) =
                NewMemberBottomFragment().apply {
                    // Storing the email in arguments rather than only in a field lets it survive
                    // fragment recreation, because the framework restores arguments.
                    arguments = Bundle().apply {
                        putString("email", email)
                    }
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        context?.let {
            // Tracked on every view creation, so a recreated sheet logs the event again.
            AmplitudeAnalytics.trackEvent(it, LogEvents.NEW_MEMBER_MODAL_REGISTERED)
        }
        val view = inflater.inflate(R.layout.fragment_new_login, container, false)
        // A missing arguments bundle or key gives an empty string, which is then formatted into
        // the text as is.
        email = arguments?.getString("email") ?: ""

        view.findTextView(R.id.detailTextView).text = String.format(getString(R.string.new_member_bottom_email_address), email)

        view.findViewById<Button>(R.id.registerButton).setOnClickListener {
            // The cast requires LoginEmailActivity as host; any other activity throws
            // ClassCastException.
            activity?.let { (it as LoginEmailActivity).loginFromNewMemberBottomFragment() }
            dismiss()
        }
        view.findViewById<Button>(R.id.invitedButton).setOnClickListener {
            // The host opens the invited sheet while this one dismisses itself.
            activity?.let { (it as LoginEmailActivity).openNewMemberInvitedBottomFragment() }
            dismiss()
        }

        view.findTextView(R.id.exitTextView).apply {
            text = getString(R.string.new_member_bottom_use_different_email_address)
            setOnClickListener { dismiss() }
        }

        return view
    }
}
