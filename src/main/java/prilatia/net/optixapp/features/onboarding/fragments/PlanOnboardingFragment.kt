/*
 * Picks one of two lists in the same layout by the PLAN_VERSION feature value. With "1", a
 * ListView is filled from a plans repository request. With any other value, a RecyclerView is
 * built from the plans V2 and passes already in the onboarding assets, with no request. In version
 * 1 a tap opens the detail screen on the back stack; otherwise a tap calls selectPlanV2 or
 * selectAllowance on the container, which store the pick and advance. The one request is held in a
 * CompositeDisposable cleared when the view is destroyed.
 */
package prilatia.net.optixapp.features.onboarding.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.dataModels.filterByLocation
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.onboarding.adapter.OnboardingAllowancePlanAdapter
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.features.products.model.filterByLocation
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * The onboarding plan page. With plan version 1 the venue's plans are listed and one opens its
 * detail (PlanDetailOnboardingFragment), where it is picked; otherwise the plans and passes on
 * offer at the member's home location are listed and the one tapped is picked.
 */
class PlanOnboardingFragment : OnboardingNavigationFragment() {

    /**
     * Holds the version 1 plans request; cleared in onDestroyView, so a late response does not
     * touch a destroyed view.
     */
    private val disposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_plan_onboarding, container, false)
        // Required; the container always puts the assets in each page's arguments.
        val assets = requireArguments().getParcelable<OnBoardingAssets>("on_boarding_assets")!!
        // A string comparison: any value other than "1" takes the offers path.
        if (FeaturesVersion.with(requireContext()).getFeatureVersion(FeaturesVersion.PLAN_VERSION) == "1") {
            showVenuePlans(view.findViewById(R.id.plansListView))
        } else {
            showOffers(view.findViewById(R.id.plansRecyclerView), assets)
        }
        return view
    }

    override fun onDestroyView() {
        disposable.clear()
        super.onDestroyView()
    }

    private fun showVenuePlans(list: ListView) {
        // Only the list in use is made visible; the other keeps the visibility it has in the
        // layout.
        list.visibility = View.VISIBLE
        disposable.add(containerActivity.plansRepository.getVenuePlans(containerActivity.venueRepository.venueId)
            .withDefaultThreading()
            .subscribe({ plans: List<MemberPlan> ->
                val symbol = APIVenueService.venue?.currencySymbol
                // Each row is the plan name and its formatted price. The rows follow the order of
                // plans, so a row's position is the plan's index.
                list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
                    plans.map { "${it.planName} · ${AppUtil.formatCurrencyTwoDecimal(symbol, it.price)}" })
                list.setOnItemClickListener { _, _, position, _ ->
                    containerActivity.showFragment(PlanDetailOnboardingFragment.instance(plans[position]))
                }
            }, { ErrorInfoDialogUtil(activity as GenericActivity, ErrorHandling.parseError(it), null, null, null) }))
    }

    private fun showOffers(list: RecyclerView, assets: OnBoardingAssets) {
        list.visibility = View.VISIBLE
        // Plans come first, then passes, both filtered by the member's home location id.
        val homeLocationId = assets.userDetail.homeLocationId ?: ""
        val items = ArrayList<OnboardingAllowancePlanAdapter.CellItem>()
        assets.publicPlansV2.filterByLocation(homeLocationId).forEach { items.add(OnboardingAllowancePlanAdapter.CellPlanItem(it)) }
        assets.allowances.filterByLocation(homeLocationId).forEach { items.add(OnboardingAllowancePlanAdapter.CellAllowanceItem(it)) }
        list.layoutManager = LinearLayoutManager(requireContext())
        // Taps go straight to the container, which stores the plan or pass and advances.
        list.adapter = OnboardingAllowancePlanAdapter(requireContext(), items, null, object : OnboardingAllowancePlanAdapter.AllowancePlanAdapterActionListener {
            override fun onPlanClicked(plan: MemberPlanV2) = containerActivity.selectPlanV2(plan)
            override fun onAllowanceClicked(allowance: ProductItem) = containerActivity.selectAllowance(allowance)
        })
    }
}
