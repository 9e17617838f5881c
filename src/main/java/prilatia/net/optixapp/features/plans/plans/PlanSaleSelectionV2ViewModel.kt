/*
 * Holds the state behind the plan sale selection screen. initState fills the plan and allowance
 * lists from onboarding assets passed in the Intent or Bundle, and takes the selection id and type
 * left in PaymentFlowActivity's static fields. Once a view is attached, the list getters either
 * show the held lists or fetch them from the repositories with Rx, then push the refresh state,
 * results or parsed errors to the view. Detaching drops the view and disposes pending
 * subscriptions, so their results never reach a view. A plan chosen by position is kept so callers
 * can read it back.
 */
package prilatia.net.optixapp.features.plans.plans

import android.content.Intent
import android.os.Bundle

import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.activities.PaymentFlowActivity
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.dataModels.filterByLocation
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.features.products.model.filterByLocation
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * Business logic for the plan sale selection screen.
 */
class PlanSaleSelectionV2ViewModel(
        val plansRepository: PlansRepository,
        val productsRepository: ProductsRepository
) : PlanSaleSelectionV2Lifecycle.ViewModel{

    private var view: PlanSaleSelectionV2Lifecycle.View? = null
    private var planArrayList : ArrayList<MemberPlanV2> = arrayListOf()
    private var allowanceArrayList : ArrayList<ProductItem> = arrayListOf()
    private val disposable = CompositeDisposable()
    private var selectedPlan : MemberPlanV2? = null
    private var onBoardingAssets : OnBoardingAssets? = null
    /**
     * Selection id and type copied from PaymentFlowActivity in initState; both are passed to the
     * repository queries in getPublicPlanAndAllowanceList.
     */
    private var selectedId = ""
    private var selectedType = ""


    /**
     * Intent variant: takes plans and allowances as they are, while the Bundle variant filters
     * both by the user's home location.
     */
    override fun initState(intent: Intent) {
        val extras = intent.extras
        if (extras !=null && extras.containsKey("on_boarding_assets")) {
            onBoardingAssets = extras["on_boarding_assets"] as OnBoardingAssets
        }
        if (onBoardingAssets != null) {
            planArrayList = onBoardingAssets?.publicPlansV2 ?: arrayListOf()
        }
        if (onBoardingAssets != null) {
            allowanceArrayList = onBoardingAssets?.allowances ?: arrayListOf()
        }
        // The static values are read once and then reset to empty, so a later initState call reads
        // empty id and type.
        selectedId = PaymentFlowActivity.selectedId
        selectedType = PaymentFlowActivity.selectedType
        PaymentFlowActivity.selectedId = ""
        PaymentFlowActivity.selectedType = ""
    }

    override fun initState(intent: Bundle?) {
        if (intent !=null && intent.containsKey("on_boarding_assets")) {
            onBoardingAssets = intent["on_boarding_assets"] as OnBoardingAssets
        }
        if (onBoardingAssets != null) {
            // With no user detail or no home location id, the filter receives an empty string.
            planArrayList = onBoardingAssets?.publicPlansV2?.filterByLocation(onBoardingAssets?.userDetail?.homeLocationId ?: "") ?: arrayListOf()
        }
        if (onBoardingAssets != null) {
            allowanceArrayList = onBoardingAssets?.allowances?.filterByLocation(onBoardingAssets?.userDetail?.homeLocationId ?: "") ?: arrayListOf()
        }
        selectedId = PaymentFlowActivity.selectedId
        selectedType = PaymentFlowActivity.selectedType
        PaymentFlowActivity.selectedId = ""
        PaymentFlowActivity.selectedType = ""
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as PlanSaleSelectionV2Lifecycle.View
    }

    override fun onViewDetached() {
        view = null
        // clear() disposes in-flight requests but keeps the container usable, so requests made
        // after a later attach can still be added.
        disposable.clear()
    }

    override fun getOnBoardingAssets(): OnBoardingAssets? {
        return onBoardingAssets
    }

    override fun getPublicPlanList() {
        // A non-empty list skips the network, so an empty list taken from the assets still
        // triggers a fetch.
        if(planArrayList.size > 0 ) {
            view?.showPlanList(planArrayList)
        } else {
            view?.showRefreshing(true, false)
            disposable.add(plansRepository.getVenuePlans(onBoardingAssets != null).withDefaultThreading()
                    .subscribe({
                        // Keeps a copy so later calls show it without fetching again.
                        planArrayList = ArrayList(it)
                        view?.showRefreshing(false, false)
                        view?.showPlanList(it)
                    }, {
                        handleErrors(it)
                    })
            )
        }
    }

    /**
     * Getting List of Plans as well as Allowances
     * */
    override fun getPublicPlanAndAllowanceList() {
        // With onboarding assets present, the lists from initState are shown as they are, even
        // when empty; both lists are fetched only when there are no assets.
        if(onBoardingAssets != null) {
            view?.showAllowancePlanList(allowanceArrayList, planArrayList)
        }else {
            view?.showRefreshing(true, false)
            // Plans are fetched first; flatMap stores them and then chains the pass product query
            // (page size 100, page 1), so the subscriber runs only after both have arrived.
            var storeList = plansRepository.getVenuePlans(onBoardingAssets != null, selectedId, selectedType)
                .flatMap { list ->
                    planArrayList = ArrayList(list)
                    productsRepository.getProducts(null, "", ProductType.PASS.toString(), 100, 1,
                        (onBoardingAssets == null || onBoardingAssets?.memberStatus == Member.MemberStatus.ACTIVE_MEMBER),
                        selectedId, selectedType
                    ).toFlowable()
                }
            disposable.add(storeList.withDefaultThreading()
                .subscribe({
                    // Converts each non-null product fragment into a ProductItem; null entries are
                    // skipped.
                    val list = arrayListOf<ProductItem>()
                    for (data in it.data.filterNotNull()) {
                        list.add(ProductItem.fromQueryProductFragment(data.productFragment))
                    }
                    allowanceArrayList = list
                    view?.showRefreshing(false, false)
                    view?.showAllowancePlanList(allowanceArrayList, planArrayList)
                }, {
                    handleErrors(it)
                })
            )
        }
    }

    override fun setSelectedPlan(position : Int){
        // Position must be a valid index into planArrayList, otherwise this throws
        // IndexOutOfBoundsException.
        selectedPlan = planArrayList[position]
    }

    override fun getSelectedPlan(): MemberPlanV2? {
        return selectedPlan
    }

    /**
     * Shared error path: stops the refresh indicator before showing the parsed error message.
     */
    private fun handleErrors(t : Throwable){
        view?.showRefreshing(false, false)
        view?.showError(ErrorHandling.parseError(t))
    }
}
