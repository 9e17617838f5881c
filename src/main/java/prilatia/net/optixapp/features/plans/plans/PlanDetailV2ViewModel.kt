/*
 * Drives the plan detail screen: init reads the plan and flags from the launch Bundle, the
 * attached view receives results, and every request's subscription goes into one
 * CompositeDisposable. Each callback reaches the view through a nullable reference, so results
 * arriving after onViewDetached are dropped, and detaching also clears pending requests.
 * getPlanPrice first requests a signup draft; if it has no invoices, subscribeToPlanV2 signs up at
 * once, otherwise the view is asked to confirm payment.
 */
package prilatia.net.optixapp.features.plans.plans

import android.os.Bundle

import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.AccountContract
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.dataModels.createPlanInput
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

class PlanDetailV2ViewModel(val app: PrilatiaApplication,
                            val intent: Bundle?,
                            val venueRepository: VenueRepository,
                            val userRepository: UserRepository,
                            val plansRepository: PlansRepository
) : PlanDetailV2Lifecycle.ViewModel {
  private var view: PlanDetailV2Lifecycle.View? = null

  override var selectedContract: AccountContract? = null

  override fun onViewAttached(callback: Lifecycle.View) {
    // Throws ClassCastException if the attached view does not implement
    // PlanDetailV2Lifecycle.View.
    this.view = callback as PlanDetailV2Lifecycle.View
  }

  override fun onViewDetached() {
    this.view = null
    // clear disposes the current subscriptions but keeps the container usable for requests made
    // after the next attach.
    disposable.clear()
  }

  override fun getVenueLocations() {
    view?.showRefreshing(true, false)
    disposable.add(venueRepository.getLocations(false)
        .subscribe(
            {
              view?.showRefreshing(false, false)
              // Each location whose id equals the selected locationId is passed on; with no
              // selected location, none is.
              for (location in it) {
                if (locationId == null) continue
                if (location.locationId != locationId) continue
                getVenueAdminDetail(location)
              }
            },
            {
              view?.showRefreshing(false, false)
              view?.showErrorGetVenueLocations(ErrorHandling.parseError(it))
            }
        )
    )
  }

  private fun getVenueAdminDetail(location: VenueLocation) {
    location.host?.let { view?.buildHostDetailLayout(location, it) }
  }

  /**
   * API Request for getting the account information of the user
   */
  override fun loadAccount() {
    view?.showRefreshing(true, false)
    disposable.addAll(
        userRepository.getAccountContracts()
            .withDefaultThreading()
            .subscribe ({ contracts ->
              for (contract in contracts) {
                // With no selectedAccountId, each contract overwrites the last, so for contracts
                // [A, B] B ends selected. Otherwise the last contract with a matching account id
                // wins, and with no match selectedContract keeps its earlier value.
                if (memberPlan.selectedAccountId.isEmpty()) {
                  selectedContract = contract
                  continue
                }
                if (memberPlan.selectedAccountId == contract.account.accountId) {
                  selectedContract = contract
                }
              }

              view?.openUsableUser()
            }, {
              view?.showRefreshing(false, false)
              view?.showErrorLoadAccount(ErrorHandling.parseError(it))
            })
    )
  }

  override fun getPlanPrice(memberPlan: MemberPlanV2) {
    view?.showRefreshing(true, true)

    disposable.add(plansRepository.userSignupDraft(memberPlan.createPlanInput(app), null)
        .withDefaultThreading()
        .subscribe({
          // With no view attached, neither the signup nor the confirmation runs, though the
          // success event is still tracked.
          if (view != null) {
            // No invoice to pay: subscribe straight away
            if (it.invoices.isEmpty()) {
              // Refreshing stays on here until subscribeToPlanV2 reports back.
              subscribeToPlanV2(memberPlan)
            } else {
              view!!.showRefreshing(false, false)
              view?.showPlanPaymentConfirmation(memberPlan)
            }
          }

          AmplitudeAnalytics.trackEvent(app, LogEvents.PLAN_PAYMENT_CONFIRMATION_GET_PAYMENT_SUCCESS)
        }, {
          view?.showRefreshing(false, false)
          view?.showErrorGetPlanPrice(ErrorHandling.parseError(it))
        }))
  }

  private fun subscribeToPlanV2(memberPlan: MemberPlanV2) {
    disposable.add(plansRepository.userSignup(memberPlan.createPlanInput(app), null)
        .withDefaultThreading()
        .subscribe({

          view?.showRefreshing(false, true)

          AmplitudeAnalytics.trackEvent(app, LogEvents.PLAN_PAYMENT_CONFIRMATION_SUBSCRIBE_SUCCESS)
        }, {
          view?.showRefreshing(false, false)
          // A failed signup is reported through the same error callback as a failed price request.
          view?.showErrorGetPlanPrice(ErrorHandling.parseError(it))
        })
    )
  }

  override val memberPlan: MemberPlanV2
  override var onBoarding: Boolean = false
    private set
  override var buyPlan: Boolean = false
    private set

  private val disposable = CompositeDisposable()

  /**
   * blockingFirst blocks the constructing thread until the repository emits; this initializer runs
   * before init, in declaration order.
   */
  private val locationId = venueRepository.selectedLocationId.blockingFirst()

  init {
    // A missing Bundle or memberPlan throws from the constructor; absent flags stay false.
    if (intent == null) throw Throwable("Intent is not present")
    if (!intent.containsKey("memberPlan")) throw KotlinNullPointerException("memberPlan is not present")
    memberPlan = intent.getParcelable("memberPlan") ?: throw KotlinNullPointerException("memberPlan is not present")
    if (intent.containsKey("onBoarding")) onBoarding = intent.getBoolean("onBoarding", false)
    if (intent.containsKey("buyPlan")) buyPlan = intent.getBoolean("buyPlan", false)
  }
}
