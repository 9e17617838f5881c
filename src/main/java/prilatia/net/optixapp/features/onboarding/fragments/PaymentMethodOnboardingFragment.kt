/*
 * Gets the venue's payout gateway from its view model through updatePaymentList. That view model
 * is built from the arguments and the container's payment and venue repositories, and also drives
 * showRefreshing, showError, showToast and close. With a single payment method its form opens at
 * once; otherwise each method gets a button that opens its form. The form is pushed with the
 * container's showFragment, so back returns to this page. close advances the container to the next
 * page.
 */
package prilatia.net.optixapp.features.onboarding.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.payments.model.PayoutGateway
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.utilities.trimUnderscore

/**
 * The onboarding payment page: the kinds of payment method the venue takes (card, bank
 * account); the one picked opens the billing service's form (SpreedlyWebViewOnboardingFragment)
 * for the member, or for the team that a team admin sets up.
 */
class PaymentMethodOnboardingFragment : OnboardingNavigationFragment(), PaymentMethodOnboardingLifeCycle.View {

    private lateinit var viewModel: PaymentMethodOnboardingLifeCycle.ViewModel
    private lateinit var methodsLayout: LinearLayout
    private lateinit var progressBar: ProgressBar
    /**
     * Set by the first openForm. The fragment instance outlives its view on the back stack, so
     * when back rebuilds the view the single method is listed as a button instead of reopening the
     * form.
     */
    private var formOpened = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_payment_method_onboarding, container, false)
        methodsLayout = view.findViewById(R.id.methodsLayout)
        progressBar = view.findViewById(R.id.progressBar)
        // A new view model is made and attached for each view, and detached again in
        // onDestroyView.
        viewModel = PaymentMethodOnboardingViewModel(arguments, containerActivity.paymentRepository, containerActivity.venueRepository)
        viewModel.onViewAttached(this)
        return view
    }

    override fun onDestroyView() {
        viewModel.onViewDetached()
        super.onDestroyView()
    }

    override fun updatePaymentList(payoutGateway: PayoutGateway) {
        // Cleared first, so a repeated update replaces the buttons instead of adding more.
        methodsLayout.removeAllViews()
        // With one kind only, its form opens at once (the first time: back from it shows the page).
        if (payoutGateway.payoutMethods.size == 1 && !formOpened) {
            openForm(payoutGateway, payoutGateway.payoutMethods[0])
            return
        }
        for (method in payoutGateway.payoutMethods) {
            val button = Button(requireContext())
            // The method name goes through trimUnderscore into the button label.
            button.text = getString(R.string.PaymentMethodOnboarding_add, method.trimUnderscore())
            button.setOnClickListener { openForm(payoutGateway, method) }
            methodsLayout.addView(button)
        }
    }

    private fun openForm(gateway: PayoutGateway, type: String) {
        formOpened = true
        val assets = viewModel.onBoardingAssets
        // The team is used only for team-admin onboarding. Then the form gets member id -1 and the
        // team's organization id, for example (-1, 42, …); otherwise it gets the member id and -1
        // for the organization.
        val team = assets.team.takeIf { assets.type == OnBoardingAssets.ON_BOARDING_TEAM_ADMIN }
        containerActivity.showFragment(SpreedlyWebViewOnboardingFragment.instance(if (team == null) assets.memberId else -1,
            team?.organizationId ?: -1, containerActivity.venueRepository.venueId, type, gateway.gatewayId, gateway.gatewayVersion))
    }

    override fun showRefreshing(refreshing: Boolean, instant: Boolean) {
        // Only the refreshing flag is used; instant does not change anything.
        progressBar.visibility = if (refreshing) View.VISIBLE else View.GONE
    }

    override fun showError(code: Int, message: String, detail: String) {
        // The positive button only closes the dialog.
        Dialogs.with(requireActivity()).alert(message, detail).withPositive(getString(android.R.string.ok)) { _, _ -> }.show()
    }

    override fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun close() {
        // The view model's close moves the container to the next page rather than back.
        containerActivity.nextFragment()
    }
}
