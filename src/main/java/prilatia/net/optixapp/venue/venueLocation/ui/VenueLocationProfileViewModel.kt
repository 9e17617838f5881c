/*
 * Loads one venue location for a profile screen, then loads its host's user detail, and passes
 * each result to whichever view is attached. The location id is read once, at construction, from
 * the starting intent, and a missing intent or extra throws right away. getVenueLocation leads
 * into getVenueAdminDetail, and both subscriptions go into one CompositeDisposable. onViewDetached
 * clears that disposable and sets the view to null, so view calls that come later do nothing. The
 * loading state is turned on before the first request and turned off only when the host step ends
 * or the location request fails.
 */
package prilatia.net.optixapp.venue.venueLocation.ui

import android.content.Intent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

class VenueLocationProfileViewModel(
  private val app: PrilatiaApplication,
  val intent: Intent?,
  val venueRepository: VenueRepository,
  val userRepository: UserRepository
) :
VenueLocationProfileLifecycle.ViewModel {

  private var view: VenueLocationProfileLifecycle.View? = null
  private val disposable = CompositeDisposable()
  private val locationId: Int

  init {
    // the location id comes from the starting intent; fail fast when it is missing
    val extras = intent?.extras
    // If the key is present but its value is not an Int, getInt returns the -1 default.
    locationId = when {
      intent == null -> throw KotlinNullPointerException("Intent is not present")
      extras == null || !extras.containsKey("venue_location_id") ->
        throw KotlinNullPointerException("VenueLocation is not present")
      else -> extras.getInt("venue_location_id", -1)
    }

  }

  override fun onViewAttached(callback: Lifecycle.View) {
    // This is an unchecked cast, so a callback of any other View type throws ClassCastException.
    view = callback as VenueLocationProfileLifecycle.View
  }

  override fun onViewDetached() {
    view = null
    disposable.clear() //clear subscriptions previously made to avoid leaks
  }

  override fun getVenueLocation() {

    view?.showRefreshing(refreshing = true, animate = false) //loading state on


    disposable.add(
      venueRepository.getVenueLocationFromServer(locationId)
        .subscribe(
          {
            // The conversion runs before buildInitialLayout, so the view gets the location after
            // its address has been converted.
            it.convertAddressToCoordinates(app)
            view?.buildInitialLayout(it)
            // The loading state stays on here; getVenueAdminDetail turns it off on every path.
            getVenueAdminDetail(it)
          }, {
            view?.showRefreshing(refreshing = false, animate = false)
            view?.showError(ErrorHandling.parseError(it))
          }
        )
    )

  }

  private fun getVenueAdminDetail(venueLocation: VenueLocation) {

    // A null host becomes -1, which is the "no host" marker checked below.
    val userId = venueLocation.host?.userId ?: -1

    // With no host there is no user request, and the host section is built with a null user.
    if (userId == -1) {
      view?.buildHostDetailLayout(venueLocation, null)
      view?.showRefreshing(refreshing = false, animate = false)
      return
    }

    disposable.add(
      userRepository.getUserDetail(userId)
        .subscribe(
          {
            // The error branch also builds the host section, with a null user, so the section
            // appears whether or not the user request succeeds.
            view?.buildHostDetailLayout(venueLocation, it)
            // loading state off
            view?.showRefreshing(refreshing = false, animate = false)
          }, {
            //show the host detail layout without user details
            view?.buildHostDetailLayout(venueLocation, null)
            // loading state off
            view?.showRefreshing(refreshing = false, animate = false)
          }
        )
    )
  }


}
