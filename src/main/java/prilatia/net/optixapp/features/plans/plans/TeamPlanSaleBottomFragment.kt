/*
 * Bottom sheet for team plan sales with a close button and a contact button. When the
 * contact-admin feature is enabled, the contact button opens a chat with the host of the selected
 * venue location; otherwise the button is hidden. A tap does nothing when no location is selected,
 * and shows a toast when the location has no host.
 */
package prilatia.net.optixapp.features.plans.plans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation
import prilatia.net.optixapp.widgets.ScrollableBottomFragment

class TeamPlanSaleBottomFragment : ScrollableBottomFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): TeamPlanSaleBottomFragment {
            return TeamPlanSaleBottomFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_team_plan_sale, container, false)
        val btnContactAdmin = view.findViewById<Button>(R.id.contactAdminButton)

        // The feature is checked once when the view is created, not on each tap.
        if (Features.with(context).hasFeature("feature.enable_contact_admin")) {
            btnContactAdmin.setOnClickListener {
                val selectedVenueLocation = VenueLocation.getSelectedVenueLocation(context)
                selectedVenueLocation?.let {
                    // Check if there is an admin set for this location
                    val venueHost = it.host ?: run {
                        Toast.makeText(context, getString(R.string.message_no_host), Toast.LENGTH_LONG).show()
                        // Leaves only the let block, so the click handling ends without opening a
                        // chat.
                        return@let
                    }
                    // The display name for the chat is built from the host's name and surname.
                    val name = AppUtil.formatUserName(venueHost.name, venueHost.surname)
                    OptixNavUtils.Connect.openChat(requireContext(), venueHost.userId, name, venueHost.roundImage, true)
                }
            }
        } else {
            btnContactAdmin.visibility = View.GONE
        }


        view.findViewById<Button>(R.id.closeButton).setOnClickListener {
            dismiss()
        }
        return view
    }
}
