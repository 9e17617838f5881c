/*
 * Shows one version 1 plan taken from the intent and sets up the single action that fits it.
 * onCreate fills the texts, reveals the additional-costs link when a fee applies, and then chooses
 * between a Subscribe button and Accept/Decline buttons. Subscribe either returns the plan at once
 * or goes through the payment confirmation, whose OK result onActivityResult forwards with the
 * plan. Accept and Decline go through answer, which calls the repository and finishes with
 * RESULT_OK. Pending requests are disposed in onDestroy.
 */
package prilatia.net.optixapp.features.plans.plans

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.features.onboarding.onBoardingPayment.PlanPaymentConfirmationActivity
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

/**
 * A plan of version 1: its name, price, texts and additional costs. A plan on sale ([EXTRA_BUY])
 * is chosen here: during onboarding it goes back to the sale list, otherwise on to the payment
 * confirmation. A plan the venue offered the member or one of their teams and that waits for
 * acceptance (status pending) can be accepted or declined; the plans list reloads after either.
 */
class PlanDetailV1Activity : GenericActivity() {

    @Inject lateinit var plansRepository: PlansRepository

    private lateinit var plan: MemberPlan
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_detail_v1)
        // Injection runs before any click listener is set, so plansRepository is ready by the time
        // answer can run.
        PrilatiaApplication.appComponent(this).inject(this)
        // The extra is required and !! throws without it; start always puts a non-null plan.
        plan = intent.getParcelableExtra(EXTRA_PLAN)!!
        val onBoarding = intent.getBooleanExtra(EXTRA_ON_BOARDING, false)
        val buyPlan = intent.getBooleanExtra(EXTRA_BUY, false)
        setupDefaultToolbar(plan.planName ?: "")

        val currency = APIVenueService.venue?.currencySymbol ?: ""
        findViewById<TextView>(R.id.nameTextView).text = plan.planName
        // The period suffix is left out for one-off plans and for plans with no short period. For
        // example, a price of 50 with the period "mo" gives the formatted 50 followed by "/mo".
        findViewById<TextView>(R.id.priceTextView).text = if (plan.isOneOffPlan || plan.timePeriodShort().isEmpty())
            AppUtil.formatCurrency(currency, plan.price) else AppUtil.formatCurrency(currency, plan.price) + "/" + plan.timePeriodShort()
        findViewById<TextView>(R.id.aboutTextView).text = plan.description
        val additionalCost = findViewById<TextView>(R.id.additionalCostTextView)
        // When neither fee is positive, the link keeps the visibility set in the layout.
        if (plan.setupFee > 0 || plan.deposit > 0) {
            additionalCost.visibility = View.VISIBLE
            additionalCost.text = getString(R.string.plan_additional_costs)
            additionalCost.setOnClickListener {
                // The tag check stops repeated taps from stacking several bottom sheets.
                if (supportFragmentManager.findFragmentByTag(ADDITIONAL_COST_TAG) == null)
                    AdditionalCostBottomFragment.newInstance(plan.setupFee, plan.deposit).show(supportFragmentManager, ADDITIONAL_COST_TAG)
            }
        }

        val actionButton = findViewById<Button>(R.id.actionButton)
        val declineButton = findViewById<Button>(R.id.declineButton)
        // A plan on sale takes precedence: even a pending plan shows only Subscribe when buyPlan
        // is set. When neither branch applies, both buttons keep their layout visibility.
        if (buyPlan) {
            actionButton.visibility = View.VISIBLE
            actionButton.text = getString(R.string.plan_subscribe)
            actionButton.setOnClickListener {
                if (onBoarding) {
                    // During onboarding the chosen plan goes straight back to the caller and skips
                    // payment.
                    setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PLAN, plan))
                    finish()
                } else {
                    // Started with REQUEST_CODE so that onActivityResult can recognise the payment
                    // screen's result.
                    startActivityForResult(PlanPaymentConfirmationActivity.getStartingIntent(this, plan), REQUEST_CODE)
                }
            }
        } else if (plan.status == MemberPlan.MEMBERPLAN_PENDING) {
            findViewById<TextView>(R.id.statusTextView).text = getString(R.string.plan_requires_acceptance)
            actionButton.visibility = View.VISIBLE
            actionButton.text = getString(R.string.plan_accept)
            actionButton.setOnClickListener { answer(true) }
            declineButton.visibility = View.VISIBLE
            declineButton.setOnClickListener { answer(false) }
        }
    }

    /** Accepts or declines the pending plan: a team's plan (orgId set) for the team, else the member's own. */
    private fun answer(accept: Boolean) {
        // An orgId greater than -1 marks a team plan. Team plans are answered by opId, and
        // personal ones by mpId.
        val request: Single<Boolean> = if (plan.orgId > -1) {
            if (accept) plansRepository.acceptTeamPlan(plan.orgId, plan.opId) else plansRepository.declineTeamPlan(plan.orgId, plan.opId)
        } else {
            // With no authenticated user the member id falls back to -1 and the request is still
            // sent.
            val memberId = APIAuthService.getAuthenticatedUser(this)?.memberId ?: -1
            if (accept) plansRepository.acceptPlan(memberId, plan.mpId) else plansRepository.declinePlan(memberId, plan.mpId)
        }
        // The loading screen is shown before subscribing and hidden again on both outcomes.
        showLoadingScreen(false)
        disposable.add(request.subscribe({
            hideLoadingScreen(false)
            // Returns RESULT_OK with no data, unlike the subscribe paths, which attach the plan.
            setResult(Activity.RESULT_OK)
            finish()
        }, {
            hideLoadingScreen(false)
            // On failure the screen stays open, so the member can try again.
            ErrorInfoDialogUtil(this, ErrorHandling.parseError(it), ErrorInfoDialogUtil.Ok())
        }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful payment closes this screen; a cancelled one leaves the plan open.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Passes the plan on, so the caller gets the same result as on the onboarding path.
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PLAN, plan))
            finish()
        }
    }

    override fun onDestroy() {
        // Disposing here drops a pending accept or decline whose callbacks would otherwise finish
        // an activity that is already destroyed.
        disposable.clear()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_PLAN = "plan"
        const val EXTRA_ON_BOARDING = "on_boarding"
        const val EXTRA_BUY = "buy_plan"
        /** The request code the plans screens reload or pass the chosen plan on for. */
        const val REQUEST_CODE = 5761
        private const val ADDITIONAL_COST_TAG = "additional_cost_fragment"

        @JvmStatic
        fun start(activity: Activity, memberPlan: MemberPlan, onBoarding: Boolean, buyPlan: Boolean) {
            // Started for a result, so the caller receives RESULT_OK after a purchase or an
            // answer.
            activity.startActivityForResult(Intent(activity, PlanDetailV1Activity::class.java)
                .putExtra(EXTRA_PLAN, memberPlan)
                .putExtra(EXTRA_ON_BOARDING, onBoarding)
                .putExtra(EXTRA_BUY, buyPlan), REQUEST_CODE)
        }
    }
}
