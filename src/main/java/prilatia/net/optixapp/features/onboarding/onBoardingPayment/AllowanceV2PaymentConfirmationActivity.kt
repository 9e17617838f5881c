/*
 * Shows a confirmation screen for a chosen allowance and its invoices, then subscribes the user to
 * the plan and moves on. onCreate injects the repositories, builds the view model, attaches this
 * activity as its view, hands it the launching intent and finally calls getVenueData.
 * buildInitialLayout and updatePaymentListLayout are never called inside this class, so they
 * arrive through the attached view model. The done button leads to subscribeToPlan, and when the
 * loading animation ends nextOnBoarding picks the next screen based on whether onboarding assets
 * exist.
 */
package prilatia.net.optixapp.features.onboarding.onBoardingPayment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import javax.inject.Inject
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
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.loadImage
import prilatia.net.optixapp.widgets.DoneButtonLayout

class AllowanceV2PaymentConfirmationActivity : GenericActivity(), AllowanceV2PaymentConfirmationLifecycle.View {

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var venueRepository: VenueRepository

    @Inject
    lateinit var paymentRepository: PaymentRepository

    @Inject
    lateinit var plansRepository: PlansRepository

    @Inject
    lateinit var productsRepository: ProductsRepository

    private lateinit var viewModel: AllowanceV2PaymentConfirmationLifecycle.ViewModel

    private lateinit var recyclerView: androidx.recyclerview.widget.RecyclerView


    companion object {
        const val ON_BOARDING_ASSETS = "on_boarding_assets"

        @JvmStatic
        fun getStartingIntent(context: Context?, onBoardingAssets: OnBoardingAssets?): Intent {
            val intent = Intent(context, AllowanceV2PaymentConfirmationActivity::class.java)
            // The extra is only added when assets are given, so a null argument leaves the intent
            // without ON_BOARDING_ASSETS.
            onBoardingAssets?.let {
                intent.putExtra(ON_BOARDING_ASSETS, it)
            }
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_payment_confirmation_v2)
        // Injection must come before the view model is built on the next lines, because the
        // lateinit repositories throw if read before they are set.
        getAppComponent().inject(this)

        setAllowTermsAndConditionsCheck(false)

        viewModel = AllowanceV2PaymentConfirmationViewModel(PrilatiaApplication.instance(this), venueRepository, userRepository, paymentRepository, plansRepository, productsRepository)
        viewModel.onViewAttached(this)
        viewModel.initState(intent)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar
        // The `!!` relies on setSupportActionBar above having installed the toolbar as the action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar.setTitle(R.string.OnBoardingPlanPaymentConfirmation_toolbar)

        // Venue data is requested last, after the view is attached, the intent state is loaded and
        // the toolbar is ready.
        viewModel.getVenueData()
    }

    override fun buildInitialLayout(allowance: ProductItem) {

        // The recyclerView is assigned only here, so updatePaymentListLayout throws if it runs
        // before this method.
        recyclerView = findViewById(R.id.recyclerView)

        //get layout manager
        val manager = LinearLayoutManager(this)
        manager.orientation = androidx.recyclerview.widget.RecyclerView.VERTICAL
        recyclerView.layoutManager = manager
    }

    override fun updatePaymentListLayout(allowance: ProductItem, invoices: List<UserSignupDraftQuery.Invoice>) {

        //adapter
        val planPaymentAdapter = PaymentConfirmationAdapter(this, null, allowance, invoices,
                viewModel.onBoardingAssets != null)
        // A new adapter replaces the old one on every call, and its last flag is true only in the
        // onboarding case.
        recyclerView.adapter = planPaymentAdapter

        val descriptionTextView = findViewById<TextView>(R.id.descriptionTextView)
        // Outside onboarding the title and image are hidden, while inside onboarding they are
        // shown with the venue logo, or an empty URL when there is no venue.
        if (viewModel.onBoardingAssets == null) {
            findViewById<TextView>(R.id.titleTextView).visibility = View.GONE
            findViewById<ImageView>(R.id.imageView).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.titleTextView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.titleTextView).text = "You're all set!"
            findViewById<ImageView>(R.id.imageView).loadImage(APIVenueService.venue?.logoImageUrl
                    ?: "")
            descriptionTextView.textSize = 14f
            descriptionTextView.setPadding(AppUtil.dpToPixel(16f), 0, AppUtil.dpToPixel(16f), AppUtil.dpToPixel(12f))

            // The description is hidden only in the onboarding case with no invoices, and nothing
            // here sets it back to visible.
            if (invoices.isEmpty()) {
                descriptionTextView.visibility = View.GONE
            }
        }
        descriptionTextView.text = getString(R.string.OnBoardingPlanPaymentConfirmation_pass_summary)

        //payment method
        val paymentMethod = viewModel.getPaymentMethod()
        val doneButton = findViewById<DoneButtonLayout>(R.id.doneButton)
        val selectedPaymentMethod = findViewById<LinearLayout>(R.id.selected_payment_method)
        // The payment method row needs both at least one invoice and a known payment method,
        // otherwise it is hidden.
        if (invoices.isNotEmpty() && paymentMethod != null) {
            selectedPaymentMethod.findViewById<ImageView>(R.id.paymentImageView).setImageResource(paymentMethod.paymentMethodType.imageResourceId)
            selectedPaymentMethod.findViewById<TextView>(R.id.paymentNameTextView).text = paymentMethod.typeName
            selectedPaymentMethod.findViewById<TextView>(R.id.paymentIdTextView).text = paymentMethod.last4
            selectedPaymentMethod.visibility = View.VISIBLE
        } else {
            selectedPaymentMethod.visibility = View.GONE
        }

        //continue button
        doneButton.showBlackLine(false)

        // The float cost is compared exactly. For example, a cost of 0f gives next_button2, a cost
        // of 25f paid by card gives next_button, and a bank account gives next_button2 at any
        // cost.
        if ((allowance.cost == 0f) || (paymentMethod != null && paymentMethod.paymentType == PaymentMethod.PaymentType.BANK_ACCOUNT)) {
            doneButton.setPrimaryActionButtonText(getString(R.string.ScheduleConfirmation_next_button2))
        } else {
            doneButton.setPrimaryActionButtonText(getString(R.string.ScheduleConfirmation_next_button))
        }
        // Each call replaces the previous click listener, so repeated layout updates do not stack
        // subscriptions.
        doneButton.setPrimaryButtonClickListener {
            confirmPayment()
        }
    }

    private fun confirmPayment() {
        viewModel.subscribeToPlan()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow acts the same as the back button.
        return if (id == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is detached only after the superclass has finished its own teardown.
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
        // Confirming this dialog closes the whole activity.
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.OkWithAction { close() })
    }

    override fun showPaymentError(errorInfo: ErrorInfo) {
        // The lambda passed last calls confirmPayment again, which repeats the subscription.
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok(), null, { confirmPayment() })
    }

    override fun nextOnBoarding() {
        if (viewModel.onBoardingAssets == null) {
            // The extra, when present, must be a fully qualified class name, because Class.forName
            // below throws if the name cannot be resolved.
            val activityClass = intent.extras?.getString("load_class_when_flow_completed")

            // A null or blank class name falls back to the plans screen.
            if (activityClass.isNullOrBlank()) {
                OptixNavUtils.Organizations.showPlans(this)
            } else {
                val loadClassWhenFlowCompleted = Intent(this, Class.forName(activityClass))
                // CLEAR_TOP reuses an existing instance of the target activity and finishes those
                // stacked above it, and the target receives plan_added set to true.
                loadClassWhenFlowCompleted.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                loadClassWhenFlowCompleted.putExtra("plan_added", true)
                startActivity(loadClassWhenFlowCompleted)
            }

        } else {
            // In onboarding, 3 and the assets are passed along to choose the following page.
            OptixNavUtils.OnBoarding.nextOnBoardingPage(this, 3, viewModel.onBoardingAssets)
        }
    }

    fun close() {
        finish()
    }

    override fun loadingScreenAnimationCompleted() {
        // The super overload is called with true before navigating onward.
        super.loadingScreenAnimationCompleted(true)
        nextOnBoarding()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 9 with RESULT_OK continues the payment, and all other results are
        // ignored.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            viewModel.payAfterAddingPayment()
        }
    }
}
