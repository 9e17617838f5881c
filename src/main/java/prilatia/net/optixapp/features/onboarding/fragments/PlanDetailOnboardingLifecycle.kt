/*
 * Defines the contract for the plan-detail onboarding screen. The view model exposes a member plan
 * and two flags, and fetches the venue on request. The view builds its host layout from that venue
 * and shows refresh state or errors.
 */
package prilatia.net.optixapp.features.onboarding.fragments

import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.utilities.Lifecycle

interface PlanDetailOnboardingLifecycle {

    interface View : Lifecycle.View {
        fun buildHostDetailLayout(venue: Venue)
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun showError(code: Int, message: String, detail: String)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun getVenueLocations()
        val memberPlan: MemberPlan
        val onBoarding: Boolean
        val buyPlan: Boolean

    }

}
