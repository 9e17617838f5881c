/*
 * Renders a version 2 plan from the fragment arguments and drives the subscribe flow through
 * PlanDetailV2ViewModel. onCreateView injects dependencies, builds the view model from the
 * arguments, fills the fixed fields, attaches itself and requests the venue locations, whose host
 * arrives later in buildHostDetailLayout. Subscribe only calls loadAccount, and the rest of the
 * flow comes back through view callbacks. openUsableUser either opens a member picker or prices
 * the plan at once. onActivityResult prices the plan after a member is picked, and
 * showPlanPaymentConfirmation opens the confirmation screen. Each step has its own error callback,
 * and all of them open the same dialog.
 */
package prilatia.net.optixapp.features.plans.plans

import prilatia.net.optixapp.features.onboarding.onBoardingPayment.PlanV2PaymentConfirmationActivity
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.shared.RadioSelectionActivity
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.Account
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.fragments.GenericFragment
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * The page of PlanDetailV2Activity: a plan's name, price, trial, description and what it
 * includes, and the host of the selected location to contact. For a plan on sale, Subscribe takes
 * the account chosen for it (for a team, also the member who uses it), prices the signup, and then
 * subscribes at once or opens the payment confirmation when there is something to pay.
 */
class PlanDetailV2Fragment : GenericFragment(), PlanDetailV2Lifecycle.View {

    @Inject lateinit var app: PrilatiaApplication
    @Inject lateinit var venueRepository: VenueRepository
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var plansRepository: PlansRepository

    private lateinit var viewModel: PlanDetailV2Lifecycle.ViewModel
    private lateinit var hostTextView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come first, because the view model takes the injected repositories as
        // constructor arguments.
        PrilatiaApplication.appComponent(this).inject(this)
        // A new view model is built on every view creation, so its state does not survive the view
        // being recreated.
        viewModel = PlanDetailV2ViewModel(app, arguments, venueRepository, userRepository, plansRepository)
        val view = inflater.inflate(R.layout.fragment_plan_v2_detail, container, false)
        val plan = viewModel.memberPlan
        // The price is converted to Float for formatCurrency; a missing venue currency leaves the
        // symbol empty.
        val price = AppUtil.formatCurrency(APIVenueService.venue?.currencySymbol ?: "", plan.price.toFloat())
        view.findTextView(R.id.nameTextView).text = plan.name
        view.findTextView(R.id.priceTextView).text = "$price ${plan.frequencyTermsLong()}"
        val trialTextView = view.findTextView(R.id.trialTextView)
        trialTextView.text = "${plan.free_trial_days} days free"
        // free_trial_days may be null. The text is set anyway, but it is shown only for a positive
        // count, so "null days free" never appears on screen.
        trialTextView.visibility = if ((plan.free_trial_days ?: 0) > 0) View.VISIBLE else View.GONE
        view.findTextView(R.id.descriptionTextView).text = plan.description
        val usageLayout: LinearLayout = view.findViewById(R.id.usageLayout)
        // One plain TextView is added per access, in list order, into a layout that was just
        // inflated and so starts empty.
        for (access in plan.accesses) {
            usageLayout.addView(TextView(inflater.context).apply { text = access.description })
        }
        // Kept as a field because the host detail arrives later through buildHostDetailLayout.
        hostTextView = view.findTextView(R.id.hostTextView)
        val subscribeButton: Button = view.findViewById(R.id.subscribeButton)
        subscribeButton.visibility = if (viewModel.buyPlan) View.VISIBLE else View.GONE
        subscribeButton.setOnClickListener { viewModel.loadAccount() }

        // Attach comes before the first request, so the results of that request have a view to go
        // to.
        viewModel.onViewAttached(this)
        viewModel.getVenueLocations()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the view model together with the view; the next onCreateView builds a new one.
        viewModel.onViewDetached()
    }

    override fun showRefreshing(isRefreshing: Boolean, showLoading: Boolean) {
        // Does nothing when the fragment is detached or its host is not a GenericActivity.
        val activity = activity as? GenericActivity ?: return
        if (isRefreshing) activity.showLoadingScreen(showLoading) else activity.hideLoadingScreen(showLoading)
    }

    /**
     * A team's plan is used by one of its members, picked here; any other plan is priced at once.
     */
    override fun openUsableUser() {
        // Clears the loading screen before moving on to the picker or to pricing.
        showRefreshing(false, false)
        val contract = viewModel.selectedContract
        val members = contract?.members
        // Only a team account with at least one member gets the picker. A team with no members is
        // priced with no user selected.
        if (contract != null && contract.account.type == Account.AccountType.TEAM && !members.isNullOrEmpty()) {
            // Each row shows the full name, or the email when the name is blank, or an empty
            // string when both are missing. Rows keep the members' order, so the picked position
            // maps back by index.
            val names = ArrayList(members.map { if (it.fullname.isNullOrBlank()) it.email ?: "" else it.fullname })
            startActivityForResult(RadioSelectionActivity.getStartingIntent(requireContext(), contract.account.name, names, 0), USABLE_USER_SELECTION_CODE)
        } else {
            viewModel.getPlanPrice(viewModel.memberPlan)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == USABLE_USER_SELECTION_CODE && resultCode == Activity.RESULT_OK) {
            // A missing result or a missing extra falls back to position 0, the first member.
            val position = data?.getIntExtra(RadioSelectionActivity.EXTRA_RADIO_SELECTION_POSITION, 0) ?: 0
            // getOrNull covers a position past the end of the members list; in that case
            // selectedUserId becomes an empty string.
            viewModel.memberPlan.selectedUserId = viewModel.selectedContract?.members?.getOrNull(position)?.userId ?: ""
            viewModel.getPlanPrice(viewModel.memberPlan)
        }
    }

    /**
     * The three error callbacks differ only in which step failed, and all of them show the same
     * dialog.
     */
    override fun showErrorLoadAccount(errorInfo: ErrorInfo) = showError(errorInfo)

    override fun showErrorGetVenueLocations(errorInfo: ErrorInfo) = showError(errorInfo)

    override fun showErrorGetPlanPrice(errorInfo: ErrorInfo) = showError(errorInfo)

    private fun showError(errorInfo: ErrorInfo) {
        // Returns without a dialog when the fragment is detached or its host is not a
        // GenericActivity.
        val activity = activity as? GenericActivity ?: return
        ErrorInfoDialogUtil(activity, errorInfo, ErrorInfoDialogUtil.Ok())
    }

    override fun buildHostDetailLayout(venueLocation: VenueLocation, host: VenueLocation.Host) {
        // The name is built once and used for both the label and the chat title.
        val name = "${host.name} ${host.surname}"
        hostTextView.text = "Questions? Contact $name"
        hostTextView.visibility = View.VISIBLE
        hostTextView.setOnClickListener { OptixNavUtils.Connect.openChat(requireContext(), host.userId, name, host.roundImage, true) }
    }

    /**
     * The payment confirmation of the plan's first invoices.
     */
    override fun showPlanPaymentConfirmation(memberPlan: MemberPlanV2) {
        // Forwards the load_class_when_flow_completed argument unchanged; it is null when the
        // caller gave none.
        startActivity(PlanV2PaymentConfirmationActivity.getStartingIntent(requireContext(), memberPlan,
                arguments?.getString("load_class_when_flow_completed")))
    }

    companion object {
        /**
         * The request code for the member picker; onActivityResult handles only results with this
         * code.
         */
        private const val USABLE_USER_SELECTION_CODE = 2003

        /**
         * These keys must match the ones the view model reads from the arguments and the one
         * showPlanPaymentConfirmation reads.
         */
        fun instance(memberPlan: MemberPlanV2, onBoarding: Boolean, buyPlan: Boolean, loadClassWhenFlowCompleted: String?) =
            PlanDetailV2Fragment().apply {
                arguments = Bundle().apply {
                    putParcelable("memberPlan", memberPlan)
                    putBoolean("onBoarding", onBoarding)
                    putBoolean("buyPlan", buyPlan)
                    putString("load_class_when_flow_completed", loadClassWhenFlowCompleted)
                }
            }
    }
}
