/*
 * Supplies the list of public plans for sale to an attached view. initState reads onboarding
 * assets from an intent or a bundle, and when those assets hold public plans the list is used
 * without a network call. Otherwise getPublicPlanList combines the venue's plans with the member's
 * plans, keeps the filtered public ones and stores them. The view reference lives between
 * onViewAttached and onViewDetached, and detaching also clears the pending RxJava work.
 * setSelectedPlan reads from whichever list was stored last.
 */
package prilatia.net.optixapp.features.plans.plans

import android.content.Intent
import android.os.Bundle

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction

import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class PlanSaleSelectionV1ViewModel(
    val venueRepository: VenueRepository,
    val plansRepository: PlansRepository
) : PlanSaleSelectionV1Lifecycle.ViewModel {


    override var onBoardingAssets: OnBoardingAssets? = null
        private set
    override var selectedPlan: MemberPlan? = null
        private set
    private var view: PlanSaleSelectionV1Lifecycle.View? = null
    /**
     * An empty list means the plans are not loaded yet, which makes getPublicPlanList fetch them.
     */
    private var planArrayList: ArrayList<MemberPlan> = ArrayList()
    private val disposable = CompositeDisposable()
    override fun initState(intent: Intent) {
        intent.extras?.let { bundle ->
            if (bundle.containsKey("on_boarding_assets")) {
                // The cast throws if the stored value is null or is not OnBoardingAssets.
                onBoardingAssets = bundle.get("on_boarding_assets") as OnBoardingAssets
            }
        }
        onBoardingAssets?.let {
            // Null publicPlans become an empty list, so the fetch path is used later.
            planArrayList = it.publicPlans ?: ArrayList()
        }
    }

    /**
     * A null bundle, or one without the key, leaves the current state unchanged.
     */
    override fun initState(intent: Bundle?) {
        if (intent?.containsKey("on_boarding_assets") == true) {
            onBoardingAssets = intent.get("on_boarding_assets") as OnBoardingAssets
        }
        onBoardingAssets?.let {
            planArrayList = it.publicPlans ?: ArrayList()
        }

    }


    override fun onViewAttached(callback: Lifecycle.View) {
        // Throws ClassCastException if the callback is not this screen's View type.
        this.view = callback as PlanSaleSelectionV1Lifecycle.View
    }

    override fun onViewDetached() {
        this.view = null
        // clear disposes in-flight requests but leaves the CompositeDisposable usable for later
        // calls.
        disposable.clear()
    }

    override fun getPublicPlanList() {

        // For example, onboarding assets with three public plans are shown at once, with no
        // spinner and no request.
        if (planArrayList.size > 0) {
            view?.showPlanList(planArrayList)
            return
        }
        view?.showRefreshing(refreshing = true, animation = false)
        // zipWith waits for both sources, and an error from either one goes to handleErrors.
        disposable.add(
            plansRepository.getVenuePlans(venueRepository.venueId)
                .zipWith(
                    plansRepository.getMemberPlans(),
                    BiFunction<List<MemberPlan>, HashMap<String, List<MemberPlan>>, ArrayList<MemberPlan>>
                    { t1: List<MemberPlan>, t2: HashMap<String, List<MemberPlan>> ->
                        val modifiedList = ArrayList<MemberPlan>()

                        // keep public plans the member isn't already subscribed to personally
                        t1.forEach { plan ->
                            if (plan.privatePlan == 0) {
                                // For example, public plan 7 is dropped when any member plan list
                                // holds planId 7 with orgId -1, and kept when the only match has
                                // orgId 12.
                                var hasPlan = false
                                t2.forEach {
                                    val memberPlans = it.value

                                    memberPlans.forEach { memberPlan ->
                                        if (memberPlan.planId == plan.planId) {
                                            if (memberPlan.orgId == -1) {
                                                hasPlan = true
                                            }
                                        }
                                    }
                                }
                                if (!hasPlan) {
                                    modifiedList.add(plan)
                                }
                            }
                        }

                        // The filtered result is stored in planArrayList and passed to the view,
                        // so setSelectedPlan indexes this list.
                        modifiedList
                    }
                )
                .withDefaultThreading()
                .subscribe({

                    // Storing the result lets later calls to getPublicPlanList reuse it without
                    // fetching again.
                    planArrayList = it
                    view?.showRefreshing(refreshing = false, animation = false)
                    view?.showPlanList(it)

                }, {
                    handleErrors(it)
                }))

    }

    override fun setSelectedPlan(position: Int) {
        // Throws if position is outside planArrayList, which holds the onboarding or fetched plans.
        selectedPlan = planArrayList[position]
    }

    /**
     * The spinner is hidden before the error is shown, and if no view is attached both calls do
     * nothing.
     */
    private fun handleErrors(t: Throwable) {
        view?.showRefreshing(refreshing = false, animation = false)
        view?.showError(ErrorHandling.parseError(t))
    }
}
