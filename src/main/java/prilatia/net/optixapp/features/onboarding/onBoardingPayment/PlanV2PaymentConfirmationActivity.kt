/*
 * Runs the screen that confirms a member plan before subscribing to it. onCreate injects the
 * repositories, builds the view model, attaches itself as the view model's view, passes in the
 * launch intent and then asks for venue data. The view model answers through the View callbacks:
 * buildInitialLayout sets up the list, and updatePaymentListLayout fills in the invoices, summary
 * text, payment method row and primary button. Pressing the button asks the view model to
 * subscribe. When the loading screen's animation finishes, nextOnBoarding moves on either to the
 * next onboarding page or to a screen the caller chose.
 */
package prilatia.net.optixapp.features.onboarding.onBoardingPayment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.UserSignupDraftQuery
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.PaymentConfirmationAdapter
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.loadImage
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.DoneButtonLayout

class PlanV2PaymentConfirmationActivity : GenericActivity(), PlanV2PaymentConfirmationLifecycle.View {

    companion object {

        /**
         * Launch used inside onboarding; a null assets argument leaves the extra out, and the
         * screen then behaves as the non-onboarding variant wherever getOnBoardingAssets is
         * checked.
         */
        @JvmStatic
        fun getStartingIntent(context: Context?, onBoardingAssets: OnBoardingAssets?): Intent {
            val intent = Intent(context, PlanV2PaymentConfirmationActivity::class.java)
            if (onBoardingAssets != null) {
                intent.putExtra(ON_BOARDING_ASSETS, onBoardingAssets as Parcelable)
            }
            return intent
        }

        /**
         * Launch used outside onboarding; the class name is stored even when null, and
         * nextOnBoarding reads it back under the same literal key.
         */
        fun getStartingIntent(context: Context?, memberPlan: MemberPlanV2?,  loadClassWhenFlowCompleted: String?): Intent {
            val intent = Intent(context, PlanV2PaymentConfirmationActivity::class.java)
            if (memberPlan != null) {
                intent.putExtra(SELECTED_PLAN, memberPlan as Parcelable)
            }
            intent.putExtra("load_class_when_flow_completed", loadClassWhenFlowCompleted)
            return intent
        }

        /**
         * Extra keys shared by both starting intents.
         */
        const val SELECTED_PLAN = "selected_plan"
        const val ON_BOARDING_ASSETS = "on_boarding_assets"
    }

    @Inject lateinit var venueRepository: VenueRepository
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var paymentRepository: PaymentRepository
    @Inject lateinit var plansRepository: PlansRepository
    @Inject lateinit var productsRepository: ProductsRepository

    private lateinit var recyclerView: RecyclerView
    private lateinit var viewModel: PlanV2PaymentConfirmationLifecycle.ViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_payment_confirmation_v2)
        // Injection must come before the view model is built below, since it reads the lateinit
        // repositories; reversing the two throws UninitializedPropertyAccessException.
        getAppComponent().inject(this)

        setAllowTermsAndConditionsCheck(false)

        // The !! throws if the application instance is null.
        val app = PrilatiaApplication.instance(this)!!
        viewModel = PlanV2PaymentConfirmationViewModel(app, venueRepository, userRepository, paymentRepository, plansRepository, productsRepository)

        // Attaching first gives the view model a view to call back before initState and
        // getVenueData run.
        viewModel.onViewAttached(this)
        viewModel.initState(intent)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar.setTitle(R.string.OnBoardingPlanPaymentConfirmation_toolbar)

        // Runs last, after the toolbar exists; its results arrive through the View callbacks
        // rather than a return value.
        viewModel.getVenueData()


    }

    /**
     * Assigns the lateinit recyclerView, so this must run before updatePaymentListLayout touches
     * it.
     */
    override fun buildInitialLayout(plan: MemberPlanV2) {

        recyclerView = findViewById(R.id.recyclerView)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
    }

    override fun updatePaymentListLayout(plan: MemberPlanV2, invoices: List<UserSignupDraftQuery.Invoice>) {
        recyclerView.adapter = PaymentConfirmationAdapter(this, plan, null, invoices, viewModel.getOnBoardingAssets() != null)

        // After the loop, isToday is true if any invoice is due today, and nextDueDate holds the
        // timestamp of the last invoice in list order that is not due today. For example, with one
        // invoice due today and one due next month, isToday is true and nextDueDate is next
        // month's timestamp. With no invoices both keep their starting values.
        var isToday = false
        var nextDueDate = 0
        for (invoice in invoices) {
            if (AppUtil.isToday(this,invoice.invoice_due_timestamp)) {
                isToday = true
            } else {
                nextDueDate = invoice.invoice_due_timestamp
            }
        }

        // Payment Summary

        val venue = APIVenueService.venue
        // Falls back to "$" when there is no venue or the venue has no symbol.
        var currencySymbol = "$"
        if ((venue != null) && (venue.currencySymbol != null)) {
            currencySymbol = venue.currencySymbol
        }
        val amount = AppUtil.formatCurrency(currencySymbol, plan.price.toFloat())
        val memberPrice = "$amount ${plan.frequencyTermsLong()}"
        // If any invoice is due today, "today" is shown even when later invoices exist.
        val dueDate = if (isToday) { "today" } else { AppUtil.dateStringDDDDMMMMDD(this, nextDueDate)}
        val freeTrialDays = plan.free_trial_days
        // With null or 0 trial days this is empty. With 1 day it uses the singular sentence, and
        // with 7 it reads "You will get 7 days worth…".
        val freeTrialPart = if ((freeTrialDays ?: 0) > 0) { (if (freeTrialDays == 1) { "You will get ${plan.free_trial_days} day worth of the allowance included in your trial." }
            else { "You will get ${plan.free_trial_days} days worth of the allowance included in your trial." }) } else { "" }

        // Both branches format the same summary string. They differ only in whether the title and
        // logo are shown and in how the description is styled.
        val message = if (viewModel.getOnBoardingAssets() == null) {
            findViewById<View>(R.id.titleTextView).visibility = View.GONE
            findViewById<View>(R.id.imageView).visibility = View.GONE
            if (invoices.isEmpty()) {
                findViewById<View>(R.id.descriptionTextView).visibility = View.GONE
            }
            getString(R.string.OnBoardingPlanPaymentConfirmation_summary)
        } else {
            findViewById<View>(R.id.titleTextView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.titleTextView).text = "You're all set!"
            findViewById<ImageView>(R.id.imageView).loadImage(APIVenueService.venue?.logoImageUrl ?: "")
            findViewById<TextView>(R.id.descriptionTextView).textSize = 14f
            findViewById<TextView>(R.id.descriptionTextView).setPadding(AppUtil.dpToPixel(16f), 0, AppUtil.dpToPixel(16f), AppUtil.dpToPixel(12f))

            // With no invoices the summary has no due date to show, so the description is hidden
            // in both variants.
            if (invoices.isEmpty()) {
                findViewById<View>(R.id.descriptionTextView).visibility = View.GONE
            }
            getString(R.string.OnBoardingPlanPaymentConfirmation_summary)
        }
        // The summary string receives its arguments in this order: the price with frequency, the
        // due date, then the trial sentence.
        findViewById<TextView>(R.id.descriptionTextView).text = String.format(message, memberPrice, dueDate, freeTrialPart)

        // Payment Method

        val paymentMethod = viewModel.getPaymentMethod()

        // Payment button

        val doneButtonLayout = findViewById<DoneButtonLayout>(R.id.doneButton)
        // The trial path applies only when there are trial days and nothing is due today; it hides
        // the payment method row and relabels the button to start the trial. Otherwise the row is
        // shown. A nonzero price with no method or a non-bank method gets next_button, and a zero
        // price or a bank account gets next_button2. For example, price 20 with a card gives
        // next_button, and price 0 gives next_button2.
        if (((plan.free_trial_days ?: 0) > 0) && !isToday) {
            doneButtonLayout.showBlackLine(false)
            doneButtonLayout.enableDescription(true)
            doneButtonLayout.setDescriptionText(getString(R.string.ScheduleConfirmation_start_trial_description))
            doneButtonLayout.setPrimaryActionButtonText(getString(R.string.ScheduleConfirmation_start_trial))
            buildPaymentMethodLayout(null)
        } else {
            buildPaymentMethodLayout(paymentMethod)
            doneButtonLayout.showBlackLine(false)
            if ((plan.price.toFloat() != 0f) && ((paymentMethod == null) || (paymentMethod.paymentType != PaymentMethod.PaymentType.BANK_ACCOUNT))) {
                doneButtonLayout.setPrimaryActionButtonText(getString(R.string.ScheduleConfirmation_next_button))
            } else {
                doneButtonLayout.setPrimaryActionButtonText(getString(R.string.ScheduleConfirmation_next_button2))
            }
        }
        // The plan captured here is the one passed to subscribeToPlan on every click.
        doneButtonLayout.setPrimaryButtonClickListener { confirmPayment(plan) }
    }

    /**
     * A null method hides the row entirely instead of showing empty fields.
     */
    private fun buildPaymentMethodLayout(paymentMethod: PaymentMethod?) {
        val paymentMethodLayout = findViewById<LinearLayout>(R.id.selected_payment_method)

        if (paymentMethod == null) {
            paymentMethodLayout.visibility = View.GONE
        } else {
            paymentMethodLayout.findViewById<ImageView>(R.id.paymentImageView).setImageResource(paymentMethod.paymentMethodType.imageResourceId)
            paymentMethodLayout.findViewById<TextView>(R.id.paymentNameTextView).text = paymentMethod.typeName
            paymentMethodLayout.findViewById<TextView>(R.id.paymentIdTextView).text = paymentMethod.last4
            paymentMethodLayout.visibility = View.VISIBLE
        }
    }

    private fun confirmPayment(plan: MemberPlanV2) {
        viewModel.subscribeToPlan(plan)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onViewDetached()
    }

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        if (refreshing) {
            showLoadingScreen(animation)
        } else {
            hideLoadingScreen(animation)
        }
    }

    override fun showError(errorInfo: ErrorInfo) {
        // The dialog's action closes this screen.
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.OkWithAction({ close() }), null, null)
    }

    override fun showPaymentError(errorInfo: ErrorInfo) {
        // Retry resubscribes with the view model's selected plan; the !! throws if that plan is
        // null.
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok(), null) { confirmPayment(viewModel.getSelectedPlan()!!) }
    }

    /**
     * Without onboarding assets, this opens the caller-named class with CLEAR_TOP and plan_added
     * set to true, or the plans list if no name was given. With assets, it advances the onboarding
     * flow instead.
     */
    override fun nextOnBoarding() {
        if (viewModel.getOnBoardingAssets() == null) {
            var loadClassWhenFlowCompleted: String? = null
            if (intent.extras != null) {
                loadClassWhenFlowCompleted = intent.extras!!.getString("load_class_when_flow_completed")
            }
            if (!loadClassWhenFlowCompleted.isNullOrBlank()) {
                // Class.forName throws ClassNotFoundException if the stored name does not resolve.
                val intent = Intent(this, Class.forName(loadClassWhenFlowCompleted))
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("plan_added", true)
                startActivity(intent)
            } else {
                OptixNavUtils.Organizations.showPlans(this)
            }
        } else {
            OptixNavUtils.OnBoarding.nextOnBoardingPage(this, 3, viewModel.getOnBoardingAssets())
        }
    }

    fun close() {
        finish()
    }

    /**
     * Navigation waits for the loading animation to complete, so moving to the next screen is
     * driven from here.
     */
    override fun loadingScreenAnimationCompleted() {
        super.loadingScreenAnimationCompleted(true)
        nextOnBoarding()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Only request 9 with RESULT_OK resumes payment; other results are ignored.
        if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.payAfterAddingPayment()
            }
        }
    }
}
