/*
 * Shows the final confirmation step of a plan purchase and submits the subscription. onCreate
 * injects the repositories, builds the view model from them, attaches this screen as its view,
 * seeds it from the launch intent and asks for venue data. buildInitialLayout fills the
 * description, a placeholder summary row, the chosen payment method and the done button, then
 * requests the plan price. updatePaymentListLayout replaces that placeholder with invoice rows and
 * totals. The done button and both retry paths go through confirmPayment to
 * viewModel.subscribeToPlan, and the end of the loading animation moves on through nextOnBoarding.
 */
package prilatia.net.optixapp.features.onboarding.onBoardingPayment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import java.util.Calendar
import javax.inject.Inject
import kotlin.jvm.JvmStatic
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.Invoice
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.type.TaxMode
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.DoneButtonLayout

/**
 * Acts as the View half of PlanPaymentConfirmationLifecycle; every screen update arrives through
 * the overridden View methods below.
 */
class PlanPaymentConfirmationActivity : GenericActivity(), PlanPaymentConfirmationLifecycle.View {

    @Inject
    lateinit var paymentRepository: PaymentRepository

    @Inject
    lateinit var plansRepository: PlansRepository

    @Inject
    lateinit var productsRepository: ProductsRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var venueRepository: VenueRepository

    /**
     * Built by hand in onCreate rather than injected, so any use of it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: PlanPaymentConfirmationLifecycle.ViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_payment_confirmation)

        // Must run before the view model is built, because the constructor reads the lateinit
        // repositories and would throw if they were still unset.
        appComponent.inject(this)

        setAllowTermsAndConditionsCheck(false)

        val application = PrilatiaApplication.instance(this)
        viewModel = PlanPaymentConfirmationViewModel(application, venueRepository, userRepository, paymentRepository
                , plansRepository, productsRepository)
        // The view is attached before initState reads the intent and before getVenueData runs;
        // onResume attaches it again and onPause detaches it.
        viewModel.onViewAttached(this)
        viewModel.initState(intent)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The non-null assertion holds because setSupportActionBar was called on the line before.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar.setTitle(R.string.OnBoardingPlanPaymentConfirmation_toolbar)

        viewModel.getVenueData()
    }

    override fun buildInitialLayout(memberId: Int, plan: MemberPlan, paymentMethod: PaymentMethod?) {
        val effectiveDate = AppUtil.getCalendarInstance(this, plan.effectiveDate, 0)
        val expiryDate = AppUtil.getCalendarInstance(this, plan.expiryDate, 0)

        val descriptionTextView = findViewById<TextView>(R.id.descriptionTextView)
        val venue = viewModel.getVenue()
        // A billingDate of -1 means the venue has no billing day, and the description is hidden; a
        // missing venue hides it too.
        if (venue != null && venue.billingDate != -1) {
            // One-off is checked first, so a plan flagged both one-off and yearly shows the
            // one-off text; only the monthly text carries the venue's billing day, passed through
            // AppUtil.ordinal.
            if (plan.isOneOffPlan) {
                descriptionTextView
                        .text = getString(R.string.plan_payment_confirmation_one_off_plan)
            } else if (plan.isYearlyPlan) {
                descriptionTextView
                        .text = getString(R.string.plan_payment_confirmation_yearly_plan)
            } else {
                descriptionTextView
                        .text = String.format(getString(R.string.plan_payment_confirmation_monthly_plan),
                        AppUtil.ordinal(venue.billingDate))
            }
        } else {
            descriptionTextView.visibility = View.GONE
        }

        buildPaymentListLayout(memberId, plan, effectiveDate, expiryDate)
        buildPaymentMethodLayout(paymentMethod)

        val doneButton = findViewById<DoneButtonLayout>(R.id.doneButton)
        doneButton.showBlackLine(false)

        // Exact float comparison: only a price of exactly 0f counts as free.
        val isFree = plan.price == 0f

        val isBankAccount = paymentMethod != null
                && paymentMethod.paymentType == PaymentMethod.PaymentType.BANK_ACCOUNT

        // Set payment action
        if (isFree || isBankAccount) {
            // Free plans and bank-account payments get the second label; card payments and a
            // missing payment method on a paid plan get the first.
            doneButton.setPrimaryActionButtonText(getString(R.string.ScheduleConfirmation_next_button2))
        } else {
            doneButton.setPrimaryActionButtonText(getString(R.string.ScheduleConfirmation_next_button))
        }
        // The listener captures the memberId and plan from this call, so later taps subscribe to
        // this plan.
        doneButton.setPrimaryButtonClickListener { confirmPayment(memberId, plan) }
    }

    /**
     * Adds a row showing only the plan name, hides the footer text and amount fields, then asks
     * the view model for the priced invoice that updatePaymentListLayout will draw.
     */
    private fun buildPaymentListLayout(memberId: Int, plan: MemberPlan, effectiveDate: Calendar, expiryDate: Calendar) {
        val titleLayout = findViewById<LinearLayout>(R.id.payment_list_title)
        (titleLayout.findViewById<TextView>(R.id.titleTextView))
                .text = getString(R.string.OnBoardingPlanPaymentConfirmation_summary_title)
        (findViewById<LinearLayout>(R.id.payment_list))
                .addView(createPaymentItemView(R.drawable.ic_plan, plan.planName, "", ""))

        val layout = findViewById<LinearLayout>(R.id.plan_payment_total)
        layout.findViewById<View>(R.id.footerTextAreaLayout).visibility = View.GONE
        layout.findViewById<View>(R.id.amountTextView).visibility = View.GONE
        layout.findViewById<View>(R.id.amountTitleTextView).visibility = View.GONE

        val effectiveDateString = AppUtil.dateStringYYYYMMDD(this!!, (effectiveDate.timeInMillis / 1000).toInt())
        // An expiry is sent only when it is strictly later than the effective date; equal or
        // earlier dates send null, which is treated as open-ended.
        val expiryDateString = if (plan.expiryDate > plan.effectiveDate) AppUtil.dateStringYYYYMMDD(this!!, (expiryDate.timeInMillis / 1000).toInt()) else null
        viewModel.getPlanPrice(memberId, plan.planId, effectiveDateString, expiryDateString)
    }

    override fun updatePaymentListLayout(plan: MemberPlan, invoice: Invoice) {
        val paymentDetailsLayout = findViewById<LinearLayout>(R.id.payment_list)
        // Clearing first removes the placeholder row that buildPaymentListLayout added, so calling
        // this again redraws instead of stacking rows.
        paymentDetailsLayout.removeAllViews()

        val title = plan.planName
        val subtitle = invoice.description
        val amount = AppUtil.formatCurrencyTwoDecimal(invoice.currencySymbol, invoice.subtotal)
        paymentDetailsLayout.addView(createPaymentItemView(R.drawable.ic_plan, title, subtitle, amount))

        // Setup-fee and deposit rows appear only for positive amounts and use icon 0, which leaves
        // them without an icon background.
        if (invoice.setupFee > 0f) {
            val setupFeeTitle = "Setup fee"
            val setupFeeSubtitle = "non-refundable"
            val setupFee = AppUtil.formatCurrencyTwoDecimal(invoice.currencySymbol, invoice.setupFee)
            paymentDetailsLayout.addView(createPaymentItemView(0, setupFeeTitle, setupFeeSubtitle, setupFee))
        }

        if (invoice.deposit > 0f) {
            val depositTitle = "Deposit"
            val depositSubtitle = "refundable at admin's discretion"
            val deposit = AppUtil.formatCurrencyTwoDecimal(invoice.currencySymbol, invoice.deposit)
            paymentDetailsLayout.addView(createPaymentItemView(0, depositTitle, depositSubtitle, deposit))
        }

        // Bind invoice footer amount
        val invoiceFooterLayout = findViewById<LinearLayout>(R.id.plan_payment_total)
        // Appends one tax row to taxTitleLayout on every call; that container is not cleared here.
        buildTaxLayout(invoice)

        // Only the first tax summary entry is used. Example, exclusive tax: subtotal 100, setup
        // fee 20, deposit 0, tax 10 gives a subtotal of 120 and a total of 130.
        if (invoice.taxSummary.isNotEmpty()) {
            val taxSummary = invoice.taxSummary[0]
            if (taxSummary.taxMode == TaxMode.INCLUSIVE) {
                // Inclusive mode takes the total from invoice.total, because the tax is already in
                // it; it adds the fee and deposit but no separate tax.
                invoiceFooterLayout.findViewById<TextView>(R.id.subtotalTextView).text = AppUtil.formatCurrencyTwoDecimal(invoice.currencySymbol, invoice.subtotal + invoice.setupFee + invoice.deposit)
                invoiceFooterLayout.findViewById<TextView>(R.id.totalTextView).text = AppUtil.formatCurrencyTwoDecimal(invoice.currencySymbol, invoice.total + invoice.setupFee + invoice.deposit)
            } else {
                invoiceFooterLayout.findViewById<TextView>(R.id.subtotalTextView).text = AppUtil.formatCurrencyTwoDecimal(invoice.currencySymbol, invoice.subtotal + invoice.setupFee + invoice.deposit)
                invoiceFooterLayout.findViewById<TextView>(R.id.totalTextView).text = AppUtil.formatCurrencyTwoDecimal(invoice.currencySymbol, invoice.subtotal + invoice.setupFee + invoice.deposit + taxSummary.totalTax.toFloat())
            }
        } else {
            // Without a tax summary the subtotal and total are the same sum.
            invoiceFooterLayout.findViewById<TextView>(R.id.subtotalTextView).text = AppUtil.formatCurrencyTwoDecimal(invoice.currencySymbol, invoice.subtotal + invoice.setupFee + invoice.deposit)
            invoiceFooterLayout.findViewById<TextView>(R.id.totalTextView).text = AppUtil.formatCurrencyTwoDecimal(invoice.currencySymbol, invoice.subtotal + invoice.setupFee + invoice.deposit)
        }

    }

    /**
     * Inflated without attaching, so the layout params come from taxLayout, and added at the end
     * once its texts and visibility are set.
     */
    private fun buildTaxLayout(invoice: Invoice) {
        val taxLayout = findViewById<LinearLayout>(R.id.taxTitleLayout)
        val inflater = LayoutInflater.from(this)

        val taxRowLayout = inflater.inflate(R.layout.invoice_tax_row, taxLayout, false) as LinearLayout
        val taxTitleTextView = taxRowLayout.findViewById<TextView>(R.id.taxTitleTextView)
        val taxTextView = taxRowLayout.findViewById<TextView>(R.id.taxTextView)

        if (invoice.taxSummary.isNotEmpty()) {
            val taxSummary = invoice.taxSummary[0]
            // Trailing zeros are stripped from the rate, and the label names the taxable amount
            // from the summary's totalAmount.
            val taxRateString = AppUtil.removeAllTrailingZeros(taxSummary.taxRate.toString())
            val taxPurchaseString = AppUtil.formatCurrency(invoice.currencySymbol, taxSummary.totalAmount.toFloat())

            if (taxSummary.taxMode == TaxMode.INCLUSIVE) {
                taxTitleTextView.text = "Includes tax (${taxRateString}% on $taxPurchaseString)"
            } else {
                taxTitleTextView.text = "Tax (${taxRateString}% on $taxPurchaseString)"
            }

            taxTextView.text = AppUtil.formatCurrencyTwoDecimal(invoice.currencySymbol, taxSummary.totalTax.toFloat())
        } else {
            // Falls back to the venue's membership tax mode from the static APIVenueService.venue.
            // INCLUSIVE and any other non-NONE mode show a zero tax line; NONE leaves the row
            // visible with the inflated layout's own text; a null mode hides the row.
            if (APIVenueService.venue?.membership?.taxMode != null) {
                if (APIVenueService.venue!!.membership.taxMode == TaxMode.INCLUSIVE) {
                    taxTitleTextView.text = "Includes tax"
                    taxTextView.text = AppUtil.formatCurrencyTwoDecimal(invoice.currencySymbol, 0f)
                } else if (APIVenueService.venue!!.membership.taxMode != TaxMode.NONE) {
                    taxTitleTextView.text = "Tax"
                    taxTextView.text = AppUtil.formatCurrencyTwoDecimal(invoice.currencySymbol, 0f)
                }
            } else {
                taxRowLayout.visibility = View.GONE
            }
        }

        taxLayout.addView(taxRowLayout)
    }

    private fun buildPaymentMethodLayout(paymentMethod: PaymentMethod?) {
        val paymentLayout = findViewById<LinearLayout>(R.id.selected_payment_method)
        // With no payment method the whole section is hidden; otherwise it shows the type icon,
        // name and last four digits.
        if (paymentMethod == null) {
            paymentLayout.visibility = View.GONE
        } else {
            (paymentLayout.findViewById<ImageView>(R.id.paymentImageView))
                    .setImageResource(paymentMethod.paymentMethodType.imageResourceId)
            (paymentLayout.findViewById<TextView>(R.id.paymentNameTextView)).text = paymentMethod.typeName
            (paymentLayout.findViewById<TextView>(R.id.paymentIdTextView)).text = paymentMethod.last4
            paymentLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Inflates with a null parent, so the root's layout params from XML are dropped and the
     * parent's defaults apply on addView. An icon of 0 clears the background image.
     */
    private fun createPaymentItemView(icon: Int, title: String?, subtitle: String?,
                                      amount: String?): View {
        val view = layoutInflater
                .inflate(R.layout.list_item_w_icon_title_subtitle_amount, null)
        (view.findViewById<ImageView>(R.id.iconImageView)).setBackgroundResource(icon)
        (view.findViewById<TextView>(R.id.titleTextView)).text = title
        (view.findViewById<TextView>(R.id.subtitleTextView)).text = subtitle
        (view.findViewById<TextView>(R.id.amountTextView)).text = amount
        return view
    }

    /**
     * Recomputes the dates from the plan, in the same way as buildPaymentListLayout, so each retry
     * sends the same effective and expiry strings; isToday tells the view model whether the plan
     * starts today.
     */
    private fun confirmPayment(memberId: Int, plan: MemberPlan) {
        val effectiveDate = AppUtil.getCalendarInstance(this, plan.effectiveDate, 0)
        val expiryDate = AppUtil.getCalendarInstance(this, plan.expiryDate, 0)

        val isToday = AppUtil.isToday(applicationContext, (effectiveDate.timeInMillis / 1000).toInt())
        val effectiveDateString = AppUtil.dateStringYYYYMMDD(applicationContext, (effectiveDate.timeInMillis / 1000).toInt())
        val expiryDateString = if (plan.expiryDate > plan.effectiveDate) AppUtil.dateStringYYYYMMDD(applicationContext, (expiryDate.timeInMillis / 1000).toInt()) else null
        viewModel.subscribeToPlan(memberId, plan.planId, effectiveDateString, expiryDateString, isToday)
    }

    /**
     * The toolbar's up arrow acts like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Paired with onViewDetached in onPause, so view callbacks reach this screen only while it is
     * in the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onViewAttached(this)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onViewDetached()
    }

    /**
     * Maps the view model's refreshing flag onto the loading screen, and the animation flag passes
     * straight through.
     */
    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        if (refreshing) {
            showLoadingScreen(animation)
        } else {
            hideLoadingScreen(animation)
        }
    }

    override fun showError(errorInfo: ErrorInfo) {
        // A general error closes this screen once the dialog is acknowledged.
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.OkWithAction { close() }, null, null)
    }

    override fun showPaymentError(errorInfo: ErrorInfo) {
        // The last lambda is the dialog's extra action and retries the subscription. The member id
        // falls back to -1 when no user is signed in, and a null selected plan throws.
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok(), null) {
            val memberId = APIAuthService.getAuthenticatedUser(this)?.memberId ?: -1
            val selectedPlan = viewModel.getSelectedPlan()

            confirmPayment(memberId, selectedPlan!!)
        }
    }

    /**
     * Without onboarding assets the flow goes to the plans screen; with them it moves to
     * onboarding page 3.
     */
    override fun nextOnBoarding() {
        val onBoardingAssets = viewModel.getOnBoardingAssets()
        if (onBoardingAssets == null) {
            OptixNavUtils.Organizations.showPlans(this)
        } else {
            OptixNavUtils.OnBoarding.nextOnBoardingPage(this, 3, onBoardingAssets)
        }
    }

    fun close() {
        finish()
    }

    /**
     * Any completed loading animation leads straight to the next step, so this path runs after
     * loading finishes, not only after success.
     */
    override fun loadingScreenAnimationCompleted() {
        super.loadingScreenAnimationCompleted(true)
        nextOnBoarding()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Android delivers onActivityResult before onResume, so the view is attached again here
        // before confirmPayment can trigger callbacks.
        viewModel.onViewAttached(this)

        super.onActivityResult(requestCode, resultCode, data)
        // Retry the subscription once payment authorisation has returned successfully
        if (requestCode == 9) {
            // Only a successful result for request code 9 retries; cancellations and other request
            // codes are ignored here.
            if (resultCode == Activity.RESULT_OK) {
                val memberId = APIAuthService.getAuthenticatedUser(this)?.memberId ?: -1
                val selectedPlan = viewModel.getSelectedPlan()

                confirmPayment(memberId, selectedPlan!!)
            }
        }
    }

    companion object {

        /**
         * Intent extra keys, each written by one of the getStartingIntent overloads below.
         */
        const val SELECTED_PLAN = "selected_plan"
        const val ON_BOARDING_ASSETS = "on_boarding_assets"

        /**
         * Puts only the selected plan extra, and leaves it out for a null plan; the onboarding
         * assets extra is never set by this overload.
         */
        @JvmStatic
        fun getStartingIntent(context: Context, memberPlan: MemberPlan?): Intent {
            val intent = Intent(context, PlanPaymentConfirmationActivity::class.java)
            if (memberPlan != null) {
                intent.putExtra(SELECTED_PLAN, memberPlan)
            }
            return intent
        }

        @JvmStatic
        fun getStartingIntent(context: Context, onBoardingAssets: OnBoardingAssets?): Intent {
            val intent = Intent(context, PlanPaymentConfirmationActivity::class.java)
            if (onBoardingAssets != null) {
                intent.putExtra(ON_BOARDING_ASSETS, onBoardingAssets)
            }
            return intent
        }

    }

}
