/*
 * Opened over the plan list by PlanOnboardingFragment through the container's showFragment. Its
 * view model is built from the application, the arguments made by instance and the venue
 * repository. The plan it exposes fills the title, price and description at once, and
 * getVenueLocations then fetches the venue and calls buildHostDetailLayout to show the host line.
 * Select passes the plan to the container's selectPlan, which stores it and moves to the next
 * page.
 */
package prilatia.net.optixapp.features.onboarding.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.widgets.DoneButtonLayout

/**
 * A plan (version 1) of the onboarding plan page: its name, price and description, and the venue
 * to ask about it; Select picks it.
 */
class PlanDetailOnboardingFragment : OnboardingNavigationFragment(), PlanDetailOnboardingLifecycle.View {

    private lateinit var viewModel: PlanDetailOnboardingLifecycle.ViewModel
    /**
     * Becomes visible only when buildHostDetailLayout fills it.
     */
    private lateinit var hostTextView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_plan_detail_onboarding, container, false)
        // A new view model is made for each view and detached in onDestroyView.
        viewModel = PlanDetailOnboardingViewModel(PrilatiaApplication.instance(requireContext()), arguments, containerActivity.venueRepository)
        val plan = viewModel.memberPlan
        view.findViewById<TextView>(R.id.titleTextView).text = plan.planName
        // The currency symbol comes from the venue held statically in APIVenueService and may be
        // null.
        view.findViewById<TextView>(R.id.priceTextView).text = AppUtil.formatCurrencyTwoDecimal(APIVenueService.venue?.currencySymbol, plan.price)
        view.findViewById<TextView>(R.id.descriptionTextView).text = plan.description
        hostTextView = view.findViewById(R.id.hostTextView)
        val selectButton = view.findViewById<DoneButtonLayout>(R.id.selectButton)
        selectButton.setPrimaryActionButtonText(getString(R.string.PlanDetailOnboarding_select))
        selectButton.setPrimaryButtonClickListener { containerActivity.selectPlan(plan) }
        // Attached before getVenueLocations, so the venue result has a view to go to.
        viewModel.onViewAttached(this)
        viewModel.getVenueLocations()
        return view
    }

    override fun onDestroyView() {
        viewModel.onViewDetached()
        super.onDestroyView()
    }

    override fun buildHostDetailLayout(venue: Venue) {
        hostTextView.text = getString(R.string.PlanDetailOnboarding_host, venue.name)
        hostTextView.visibility = View.VISIBLE
    }

    /**
     * No loading state is shown while the host is looked up.
     */
    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {}

    override fun showError(code: Int, message: String, detail: String) {
        Dialogs.with(requireActivity()).alert(message, detail).withPositive(getString(android.R.string.ok)) { _, _ -> }.show()
    }

    companion object {
        fun instance(plan: MemberPlan): PlanDetailOnboardingFragment = PlanDetailOnboardingFragment().apply {
            arguments = Bundle().apply {
                // Arguments the view model reads: the plan under memberPlan, plus the onBoarding
                // and buyPlan flags.
                putParcelable("memberPlan", plan)
                putBoolean("onBoarding", true)
                putBoolean("buyPlan", false)
            }
        }
    }
}
