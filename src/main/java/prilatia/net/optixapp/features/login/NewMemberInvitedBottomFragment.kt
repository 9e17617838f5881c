/*
 * Bottom sheet for the invited case that formats the entered email into two texts, one of them a
 * tappable register link that calls back into LoginEmailActivity. The exit button only dismisses.
 * As in NewMemberBottomFragment, the email arrives through the arguments set by newInstance.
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

class NewMemberInvitedBottomFragment : ScrollableBottomFragment() {
    private var email: String = ""

    companion object {
        @JvmStatic
        fun newInstance(email: String) =
                NewMemberInvitedBottomFragment().apply {
                    arguments = Bundle().apply {
                        putString("email", email)
                    }
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        context?.let {
            // Tracked on every view creation, so a recreated sheet logs again.
            AmplitudeAnalytics.trackEvent(it, LogEvents.NEW_MEMBER_MODAL_INVITED)
        }
        val view = inflater.inflate(R.layout.fragment_new_login_invited, container, false)
        // Falls back to an empty string when the arguments or the key are missing.
        email = arguments?.getString("email") ?: ""

        view.findTextView(R.id.detailTextView).text = String.format(getString(R.string.new_member_invited_different_email), email)

        view.findViewById<Button>(R.id.exitButton).setOnClickListener {
            dismiss()
        }
        view.findTextView(R.id.registerTextView).apply {
            text = String.format(getString(R.string.new_member_invited_register_email), email)
            setOnClickListener {
                // Uses the same register entry point as NewMemberBottomFragment, so both sheets
                // end in the same login path; the host must be LoginEmailActivity or the cast
                // throws.
                activity?.let { (it as LoginEmailActivity).loginFromNewMemberBottomFragment() }
                dismiss()
            }
        }

        return view
    }
}
