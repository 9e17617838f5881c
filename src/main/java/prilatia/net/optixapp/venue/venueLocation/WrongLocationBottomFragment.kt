/*
 * Bottom sheet that offers to switch to the venue location passed in its arguments. Cancel saves a
 * check time through PersistenceUtil and closes the sheet. Done hands the location's venue and
 * location IDs to HomeActivity.
 */
package prilatia.net.optixapp.venue.venueLocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.airbnb.lottie.LottieAnimationView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation
import prilatia.net.optixapp.widgets.ScrollableBottomFragment

class WrongLocationBottomFragment : ScrollableBottomFragment() {
    private lateinit var cancelButton: Button
    private lateinit var doneButton: Button
    private lateinit var animatedImageView: LottieAnimationView

    private var venueLocation: VenueLocation? = null

    companion object {
        @JvmStatic
        fun newInstance(venueLocation: VenueLocation): WrongLocationBottomFragment {
            val args = Bundle()
            args.putParcelable("venue_location", venueLocation)

            val fragment = WrongLocationBottomFragment()
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.venueLocation = arguments?.getParcelable("venue_location")
        val view = inflater.inflate(R.layout.fragment_wrong_location, container, false)
        animatedImageView = view.findViewById(R.id.animatedImageView)
        // Plays the Lottie animation only up to its halfway point.
        animatedImageView.setMaxProgress(0.5f)
        cancelButton = view.findViewById(R.id.cancelButton)
        cancelButton.setOnClickListener {
            // Saves the time of this cancel before dismissing.
            PersistenceUtil.setWrongLocationSwitcherCheckTime(context)
            dismiss()
        }
        doneButton = view.findViewById(R.id.doneButton)
        doneButton.setOnClickListener {
            doneButtonPressed()
        }
        return view
    }

    private fun doneButtonPressed() {
        val activity = activity
        // Does nothing if the host is not HomeActivity or no location was passed, so the sheet
        // stays open.
        if (activity is HomeActivity && venueLocation != null) {
            dismiss()
            // Dismisses first, then asks the activity to switch, passing true as the third
            // argument.
            activity.switchVenueLocation(venueLocation!!.venueId, venueLocation!!.locationId, true)
        }
    }
}
