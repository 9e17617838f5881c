/*
 * Loads the venues and locations a user can choose from, and handles the choice. getVenueInfo
 * builds one NetworkItem per venue, either from the venue network or from the current venue's
 * locations, and pushes the list to the attached view. selectedVenueLocation confirms a location
 * in the current venue or runs switchVenue, which points the repository at the new venue, checks
 * the user's membership there and restores the old venue id on rejection or error. All
 * subscriptions share one CompositeDisposable, which is cleared on detach along with the view.
 */
package prilatia.net.optixapp.venue.venueLocation.ui

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.features.login.model.LoginUserStatus
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

class VenueLocationSelectionViewModel(
    private val app: PrilatiaApplication,
    val venueRepository: VenueRepository,
    val userRepository: UserRepository,
    val authManager: AuthManager
) : VenueLocationSelectionLifecycle.ViewModel {

    /**
     * Set by onViewAttached and nulled on detach; every callback goes through ?. so no call is
     * made while no view is attached.
     */
    private var view: VenueLocationSelectionLifecycle.View? = null
    private val disposable = CompositeDisposable()
    private var locationItems = ArrayList<NetworkItem>()

    override fun onViewAttached(callback: Lifecycle.View) {
        this.view = callback as VenueLocationSelectionLifecycle.View
    }


    /**
     * The main fetch for locations for network and non network
     */
    override fun getVenueInfo() {
        // The second argument is false on a plain load and true while switchVenue runs.
        view?.showRefreshing(true ,false)

        // The current venue decides the branch: network mode yields one item per network venue,
        // otherwise a single item for this venue.
        val flowable = venueRepository.getVenue(false).flatMap { venue ->
            if(venueRepository.isNetwork){
                getVenueNetwork()
            } else {
                getVenueLocation(venue)
            }
        }

        disposable.add(flowable.withDefaultThreading().subscribe({
            view?.showRefreshing(false,false)
            locationItems = it
            view?.showVenueLocationsList(it)

        },{ e ->
            handleErrors(e)
        }))
    }

    override fun onViewDetached() {
        view = null
        // clear() disposes in-flight requests but keeps the container usable, so a later attach
        // can subscribe again.
        disposable.clear()
    }

    override fun selectedVenueLocation(venueId: Int, locationId: Int){
        disposable.add(venueRepository.getVenue(false).subscribe ({ venue ->
            if (venue.venueId == venueId) {
                AmplitudeAnalytics.trackEvent(app, LogEvents.VENUE_LOCATION_SELECTION_SCREEN_SWITCH_LOCATION)
                view?.locationSelected(venueId, locationId)
            } else {
                AmplitudeAnalytics.trackEvent(app, LogEvents.VENUE_LOCATION_SELECTION_SCREEN_SWITCH_VENUE)
                switchVenue(venueId, locationId)
            }
        }, { e -> handleErrors(e) }))
    }

    private fun switchVenue(venueId : Int, locationId : Int) {
        val status = LoginUserStatus()
        // Kept so the repository can be pointed back if the user is not a valid member there or
        // any step fails.
        val previousVenueId = venueRepository.venueId

        // Assigned before the status and full venue requests are built, so they run after the id
        // has changed.
        venueRepository.venueId = venueId
        view?.showRefreshing(true, true)

        val flowable = userRepository.user.flatMap {
            userRepository.getUserStatusByEmail(status, it.get()?.email ?: "")
        }.flatMap {
            overrideMemberId(it)
            // A null userStatus leaves the new venue in place; only a status that exists and is
            // not a valid member restores the old id, and the full venue info request still
            // follows.
            if (it.userStatus != null && !it.userStatus!!.isValidOrganizationMember()){
                venueRepository.venueId = previousVenueId
            }
            venueRepository.getFullVenueInfo(true)
        }

        disposable.add(flowable.withDefaultThreading().subscribe({
            view?.showRefreshing(false, false)
            // False when the membership check restored the old venue, so the view then only leaves
            // the refreshing state.
            if (venueRepository.venueId == venueId) {
                view?.locationSelected(venueId, locationId)
            }
        }, { e ->
            venueRepository.venueId = previousVenueId
            // The id was restored just above, so the repository points back at the previous venue
            // before the error is shown.
            handleErrors(e)
        }))
    }

    /**
     * A venue is marked as selected when one of its locations is the currently selected location
     */
    private fun getVenueNetwork() : Flowable<ArrayList<NetworkItem>> {
        return venueRepository.getVenueNetwork().map {
            val networkItems = arrayListOf<NetworkItem>()
            // Entries whose venue is null are left out of the list.
            it.venueInfos.forEach { venueInfo ->
                venueInfo.venue?.let { venue ->
                    var isSelected = false
                    venueInfo.locations.forEach {
                        if(!isSelected) {
                            // Stops comparing after the first match. Example: selected location 7,
                            // so venue A with locations 3 and 7 is selected and venue B with only
                            // 5 is not; with no selected location the comparison uses -1.
                            isSelected = it.locationId == VenueLocation.getSelectedVenueLocation(app)?.locationId ?: -1
                        }
                    }
                    networkItems.add(NetworkItem(venue, venueInfo.locations, isSelected))
                }
            }
            return@map networkItems
        }.toFlowable()
    }

    private fun getVenueLocation(venue: Venue) : Flowable<ArrayList<NetworkItem>> {
        return venueRepository.getLocations(true).map {
            val networkItems = ArrayList<NetworkItem>()
            // A single venue is always marked selected and carries every location from
            // getLocations.
            networkItems.add(NetworkItem(venue, it, true))

            networkItems
        }
    }

    private fun handleErrors(t: Throwable) {
        view?.showRefreshing(false, false)
        view?.showError(ErrorHandling.parseError(t))
    }

    private fun overrideMemberId(loginUserStatus: LoginUserStatus?) {
        // A missing status or member id falls back to -1 and UNKNOWN_MEMBER.
        val currentMemberId = loginUserStatus?.userStatus?.memberId ?: -1
        val currentMemberStatus = loginUserStatus?.userStatus?.memberStatus() ?: Member.MemberStatus.UNKNOWN_MEMBER

        // Only replaces an existing member id. Example: stored 12 and status 40 sets 40; stored -1
        // or a missing status changes nothing.
        if (authManager.memberId() > -1 && currentMemberId > -1) {
            authManager.setMemberId(currentMemberId, currentMemberStatus)
        }
    }

    /**
     * isSelectedNetwork marks the venue holding the selected location in network mode and is
     * always true for a single venue.
     */
    class NetworkItem(val venue: Venue, var venueLocations: List<VenueLocation>, var isSelectedNetwork: Boolean)

}
