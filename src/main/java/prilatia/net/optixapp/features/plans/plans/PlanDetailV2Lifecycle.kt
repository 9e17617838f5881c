/*
 * Defines the contract between the plan detail screen and its view model. The view model loads the
 * account, venue locations and plan price, and reports progress, errors, host details and the
 * payment confirmation back through View callbacks. It also exposes the plan and flags read from
 * the launch extras, and the account contract chosen by loadAccount.
 */
package prilatia.net.optixapp.features.plans.plans

import prilatia.net.optixapp.dataModels.AccountContract
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

interface PlanDetailV2Lifecycle {

  interface View : Lifecycle.View {
    fun showRefreshing(isRefreshing: Boolean, showLoading: Boolean)

    fun openUsableUser()

    fun showErrorLoadAccount(errorInfo: ErrorInfo)

    fun showErrorGetVenueLocations(errorInfo: ErrorInfo)

    fun showErrorGetPlanPrice(errorInfo: ErrorInfo)

    fun buildHostDetailLayout(venueLocation: VenueLocation, host: VenueLocation.Host)

    fun showPlanPaymentConfirmation(memberPlan: MemberPlanV2)
  }

  interface ViewModel : Lifecycle.ViewModel {

    val memberPlan: MemberPlanV2

    val onBoarding: Boolean

    val buyPlan: Boolean

    var selectedContract: AccountContract?

    fun loadAccount()

    fun getVenueLocations()

    fun getPlanPrice(memberPlan: MemberPlanV2)

  }
}
