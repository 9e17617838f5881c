/*
 * Shows one product's details in a list and lets the user buy it, acting as the view for
 * ProductBuyActivityViewModel, which holds the purchase state and performs the purchase.
 * getStartingIntent packs the product and flow options. onCreate reads them, wires the toolbar,
 * buy button and list, then attaches the view model, which calls back through dataLoaded,
 * showRefreshing, showError and the loading-spinner methods. Taps in the list arrive through the
 * adapter listener methods, which open pickers whose answers return through onActivityResult,
 * onReturnText or the number filter callback and are written into view model fields. Scrolling
 * drives adjustLayout, which fades the toolbar between clear and solid. When the loading screen
 * finishes after a purchase, the activity moves to onboarding or shows a toast and closes.
 */
package prilatia.net.optixapp.features.products.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

import prilatia.net.optixapp.ProductSaleDraftQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.PaymentFlowActivity
import prilatia.net.optixapp.activities.shared.RadioSelectionActivity
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.Account
import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.bookings.activity.PlanSelectionActivity
import prilatia.net.optixapp.features.bookings.filter.NumberFilterFragment
import prilatia.net.optixapp.features.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.plans.plans.PlanAdditionalInfoActivity
import prilatia.net.optixapp.features.products.adapter.ProductBuyAdapter
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.fragments.dialogs.TextInputDialogFragment
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.ThreadingUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.DoneButtonLayout

/**
 * Payment, contract, quantity and notes live in the view model. This class keeps view references,
 * the product from the intent and the animation state that adjustLayout reuses between scroll
 * events.
 */
class ProductBuyActivity() : PaymentFlowActivity()
        , ProductBuyActivityLifecycle.View
        , ProductBuyAdapter.ProductBuyAdapterActionListener
        , TextInputDialogFragment.TextInputDialogInterface
        , NumberFilterFragment.NumberFilterFragmentListener {

    // Used as the context for every color lookup in adjustLayout.
    @Inject
    lateinit var app : PrilatiaApplication

    @Inject
    lateinit var productsRepository: ProductsRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var venueRepository: VenueRepository

    // Request codes passed to startActivityForResult; onActivityResult uses them to tell the
    // account picker's result from the member picker's.
    private val ACCOUNT_SELECTION_CODE = 2002
    private val USABLE_USER_SELECTION_CODE = 2003
    // dataLoaded replaces this adapter on a first load and reuses it with new items on an update.
    private var recyclerViewAdapter: ProductBuyAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null

    /** Animation variables */
    private var colorAnimation: ValueAnimator? = null
    // Each of these animators is paused before it is replaced, so a new scroll-triggered animation
    // does not compete with a stale one setting the same property.
    private var titleColorAnimation: ValueAnimator? = null
    private var titleCellAlphaAnimation: ValueAnimator? = null
    private var appBarElevationAnimation: ValueAnimator? = null
    private var backArrowColorAnimation: ValueAnimator? = null
    private var appBar : AppBarLayout? = null
    private var appToolbar : Toolbar? = null
    // Tracks the title color currently on the toolbar so that a new title animation can start from
    // it; the title animation listener keeps it in step.
    private var appTitleColor = 0
    // Destination color of the latest toolbar animation, starting at -1. adjustLayout starts new
    // animations only when the computed destination differs from this value, so repeated scroll
    // events toward the same color do not restart them.
    private var toolBarAnimatingToColor = -1
    // Elevation in pixels that the app bar is heading toward; the alpha listener compares it so
    // that an elevation animation starts only when the target changes.
    private var targetAppBarElevation = 0

    // Created in onCreate; onResume, onDestroy and every callback use it, so none of them may run
    // before onCreate.
    private lateinit var viewModel : ProductBuyActivityViewModel
    private lateinit var product: ProductItem
    private lateinit var buyButton: DoneButtonLayout
    // When true the buy button is hidden both here and in dataLoaded, so the screen shows details
    // only.
    private var productDetailOnly: Boolean = false

    companion object {
        const val EXTRA_PRODUCT_ITEM = "product_item"

        /**
         * Generate a starting Intent, embedding the input parameters this activity requires.
         * @return Intent
         */
        @JvmStatic
        fun getStartingIntent(context: Context, productItem: ProductItem, loadClassWhenFlowCompleted: String?, onboarding: OnBoardingAssets?, canSelectAccount: Boolean, productDetailOnly: Boolean): Intent {
            // These extra keys must match the ones read in onCreate and
            // loadingScreenAnimationCompleted. The onboarding extra is left out when null, and its
            // presence alone sends a finished purchase into the onboarding flow.
            val intent = Intent(context, ProductBuyActivity::class.java)
            intent.putExtra(EXTRA_PRODUCT_ITEM, productItem)
            intent.putExtra("load_class_when_flow_completed", loadClassWhenFlowCompleted)
            intent.putExtra("can_select_account", canSelectAccount)
            intent.putExtra("product_detail_only", productDetailOnly)
            if (onboarding != null) {
                intent.putExtra("on_boarding_assets", onboarding)
            }
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The class name and the cancel handler are assigned before super.onCreate runs;
        // cancelling the flow just closes this screen.
        val className: String = this.localClassName
        originalClassName = className
        setOnCancelFunction {
            this@ProductBuyActivity.finish()
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_buy)
        appComponent.inject(this)

        // The cast throws if the extra is missing or has another type, so this activity must be
        // started with an intent from getStartingIntent.
        product = intent.getParcelableExtra<Parcelable>(EXTRA_PRODUCT_ITEM) as ProductItem
        // Both flags default to true when absent, so an intent without them allows account
        // selection but hides the buy button.
        val accountSelectionEnabled = intent.getBooleanExtra("can_select_account", true)
        productDetailOnly = intent.getBooleanExtra("product_detail_only", true)
        appBar = findViewById(R.id.appBar)
        // The app bar and toolbar start transparent; adjustLayout later decides whether they turn
        // solid, on each scroll and after each activity result.
        appBar!!.setBackgroundColor(ContextCompat.getColor(this, R.color.clear))
        appToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(appToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        appToolbar!!.setBackgroundColor(ContextCompat.getColor(this, R.color.clear))
        appTitleColor = ContextCompat.getColor(this, R.color.clear)
        appToolbar!!.setTitleTextColor(appTitleColor)
        appToolbar!!.title = product.name

        buyButton = findViewById(R.id.product_confirmation_buy_button)

        buyButton.setPrimaryActionButtonText(getString(R.string.Products_buy_now))
        buyButton.setPrimaryButtonClickListener {
            confirmButtonPressed()
        }
        if (productDetailOnly) {
            buyButton.visibility = View.GONE
        }
        // Disabled until showRefreshing(false) or stopLoadingSpinner turns it back on.
        buyButton.enableButtons(false, true)

        recyclerView = findViewById(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView!!.layoutManager = layoutManager

        // The view model needs the injected repositories, so appComponent.inject must already have
        // run above.
        viewModel = ProductBuyActivityViewModel(this, product, productsRepository, userRepository, venueRepository, accountSelectionEnabled)
        val displayList : ArrayList<ProductBuyAdapter.CellItem> = viewModel.displayList
        // This adapter is not attached to the recycler view; dataLoaded attaches a fresh one on
        // the first load.
        recyclerViewAdapter = ProductBuyAdapter(this, displayList, this)

        swipeRefreshLayout = findViewById(R.id.swipeContainer)
        swipeRefreshLayout!!.setOnRefreshListener{
            viewModel.loadData()
        }
        // onDestroy undoes this link through onViewDetached.
        viewModel.onViewAttached(this)
        // Every scroll step recomputes the toolbar state. adjustLayout itself skips restarting
        // animations that already head to the same color.
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                adjustLayout()
            }
        })
        val params : LinearLayout.LayoutParams  = swipeRefreshLayout!!.layoutParams as LinearLayout.LayoutParams
        // Products without a header image, except passes with a background color, get a fixed
        // solid toolbar, so the list is pushed below it by one action bar height; for example, a
        // 56dp bar at 3x density gives a 168px top margin.
        if (product.imageUrl == null && (product.type != ProductType.PASS || product.backgroundColor == null)) {
            val tv = TypedValue()
            val actionBarHeight = if (theme.resolveAttribute(R.attr.actionBarSize, tv, true)) TypedValue.complexToDimension(tv.data, resources.displayMetrics) else 0f
            params.topMargin = actionBarHeight.toInt()
            swipeRefreshLayout!!.setLayoutParams(params)
        }
    }

    override fun onResume() {
        super.onResume()
        // When the plan_version feature is 1, the screen depends on a selected contract; otherwise
        // it depends on a selected payment. Data reloads on resume only while that selection is
        // still missing, so returning from a picker keeps the user's choice.
        if (FeaturesVersion.with(this).getFeatureVersion("features_version.plan_version") == "1") {
            if (viewModel.selectedContract == null) {
                viewModel.loadData()
            }
        } else {
            if (viewModel.selectedPayment === null) {
                viewModel.loadData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the link made by onViewAttached in onCreate.
        viewModel.onViewDetached()
    }

    // Each branch copies a picker's answer into the view model. adjustLayout then re-evaluates the
    // toolbar against the current scroll position before the parent class sees the result.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ACCOUNT_SELECTION_CODE && resultCode == Activity.RESULT_OK) {
            // The first contract whose account id equals the returned id becomes selected; when
            // none matches, the previous selection stays.
            var selectedAccountId = if (data != null) (data!!.getStringExtra("selected_account_id") ?: "") else ""
            for (contract in viewModel.accountContracts) {
                if (contract.getAccount().getAccountId() == selectedAccountId) {
                    viewModel.selectedContract = contract
                    break
                }
            }
        }
        else if (requestCode == USABLE_USER_SELECTION_CODE && resultCode == Activity.RESULT_OK) {
            // Position 0 is the Whole team entry added by openUsableUser, so member i sits at
            // position i + 1; for example, position 2 maps to getMembers()[1].
            var radioSelection = if (data == null) 0 else data!!.getIntExtra("EXTRA_RADIO_SELECTION_POSITION", 0) ?: 0

            // A position past the member count, or a missing contract or member list, clears the
            // usage user, which is the same outcome as choosing Whole team.
            if (viewModel.selectedContract != null && viewModel.selectedContract!!.getMembers() != null && radioSelection <= viewModel.selectedContract!!.getMembers()!!.size) {
                if (radioSelection == 0) {
                    viewModel.accessUsageUserId = null
                } else {
                    viewModel.accessUsageUserId = viewModel.selectedContract!!.getMembers()!![radioSelection - 1].userId
                }
            } else {
                viewModel.accessUsageUserId = null
            }
        }
        else if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            viewModel.buyProduct()
        } else if (requestCode == 2022 && resultCode == Activity.RESULT_OK) {
            val selectedAllowance = BookingPaymentMethod.of(PlanSelectionActivity.getSelectedPlan(data))
            for (contract in viewModel.accountContracts) {
                if (contract.getAccount().getAccountId() == selectedAllowance.plan?.accountId?.toString()) {
                    viewModel.userSelectedAllowance = selectedAllowance.plan
                    viewModel.selectedContract = contract
                }
            }
        }
        adjustLayout()
        super.onActivityResult(requestCode, resultCode, data)
    }

    // The buy button stays disabled while a refresh runs and is enabled again once it stops.
    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        swipeRefreshLayout!!.setRefreshing(refreshing)
        if (refreshing) {
            buyButton.enableButtons(false, true)
        } else {
            buyButton.enableButtons(true, true)
        }
    }

    // Hides the loading screen before the error dialog appears with its single Ok action.
    override fun showError(errorInfo: ErrorInfo) {
        hideLoadingScreen(false)
        //Initialising general error dialog.
        ErrorInfoDialogUtil(this@ProductBuyActivity, errorInfo, ErrorInfoDialogUtil.Ok(), null, null)
    }

    // A first load (updateMode false) attaches a new adapter, and later loads swap items into the
    // existing one and redraw the whole list. The cost line under the button appears only when
    // both the title and the value are non-null.
    override fun dataLoaded(items: ArrayList<ProductBuyAdapter.CellItem>, updateMode: Boolean, costTitle: String?, costValue: String?) {
        if (updateMode) {
            recyclerViewAdapter!!.setItems(items)
            recyclerViewAdapter!!.notifyDataSetChanged()
        } else {
            recyclerViewAdapter = ProductBuyAdapter(this, items, this)
            recyclerView!!.adapter = recyclerViewAdapter
        }
        if (productDetailOnly) {
            buyButton.visibility = View.GONE
        } else {
            buyButton.visibility = View.VISIBLE
        }
        if (costTitle != null && costValue != null) {
            buyButton.enableDescription(true)
            buyButton.setSpannableText(this, costTitle, false, costValue, true)
        } else {
            buyButton.enableDescription(false)
        }
    }

    // The quantity picker is capped at 1000 and opens at the current quantity; the chosen value
    // returns through numberFilterFragmentOnDoneButtonPressed.
    override fun openQuantity() {
        var title : String = getString(R.string.Products_sale_detail_quantity_title)
        var filterFragment: NumberFilterFragment = NumberFilterFragment.newInstance(title, 1000, viewModel.quantity, this)
        filterFragment.show(this.supportFragmentManager, "number_filter_dialog_fragment")
    }

    override fun numberFilterFragmentOnDoneButtonPressed(selectedValue: Int) {
        viewModel.quantity = selectedValue
    }

    // Builds the radio list for choosing who may use the product. Entry 0 is the whole team and
    // members follow in order, each labelled by full name, or by email when the name is null or
    // blank. The current choice is pre-selected; for example, if accessUsageUserId matches the
    // second member, position 2 is checked. The answer returns in onActivityResult under
    // USABLE_USER_SELECTION_CODE.
    override fun openUsableUser() {
        var selectionTitle : String = "Select team member"
        var optionsList = ArrayList<String>()
        var currentSelectionPosition = 0

        optionsList.add("Whole team")
        if (viewModel.selectedContract == null || viewModel.selectedContract!!.getMembers() == null) {
         //Do nothing
        } else {
            selectionTitle = viewModel.selectedContract!!.getAccount().getName()
            for (i in 0 until viewModel.selectedContract!!.getMembers()!!.size) {

                val member = viewModel.selectedContract!!.getMembers()!![i]
                val name = if (member.fullname == null || member.fullname!!.isBlank()) (member.email ?: "")!! else member.fullname!!
                optionsList.add(name!!)

                if (viewModel.accessUsageUserId != null && member.userId == viewModel.accessUsageUserId) {
                    currentSelectionPosition = i + 1
                }
            }
        }

        val intent = RadioSelectionActivity.getStartingIntent(this, selectionTitle, optionsList, currentSelectionPosition)
        startActivityForResult(intent, USABLE_USER_SELECTION_CODE)
    }

    override fun openNotes() {
        //Tracking opening product buy notes.
        val texts = HashMap<String, Any>()
        texts["productId"] = product.id
        AmplitudeAnalytics.trackEvent(this, LogEvents.PRODUCT_BUY_NOTES_TAPPED, texts)
        // An earlier dialog with the same tag is removed in the same transaction, so a repeat tap
        // replaces it rather than stacking a second one. The transaction goes on the back stack.
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("dialog")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        val title = getString(R.string.Products_add_a_note)

        // Dialog type 1 is what onReturnText checks to store the text as notes; the field opens
        // with the current notes.
        val dialogFragment = TextInputDialogFragment.newInstance(title, "", viewModel.notes, 1, InputType.TYPE_CLASS_TEXT, true, false, false)
        dialogFragment.show(ft, "dialog")
    }

    // The picker receives every contract and the current account id, or an empty string when no
    // contract is selected; its answer arrives under ACCOUNT_SELECTION_CODE.
    override fun openAccounts() {
        val intent = ProductBuyAccountSelectionActivity.getStartingIntent(this, viewModel.accountContracts,
                viewModel.selectedContract?.getAccount()?.getAccountId() ?: "");
        startActivityForResult(intent, ACCOUNT_SELECTION_CODE);
    }

    // Does nothing unless a payment is already selected. The options come from the draft's
    // available payments, each wrapped in an Allowance with its account, and the current payment
    // is passed as the preselected one.
    override fun openWallet() {
        //Initialising wallet.
        val paymentOptions : List<ProductSaleDraftQuery.Available_payment>? = viewModel.selectedPayment?.let {
            viewModel.draft?.available_payments
        }
        if (viewModel.selectedPayment != null)
        {
            val selectedAllowance = Allowance(viewModel.selectedPayment!!.account, viewModel.selectedPayment!!)
            val paymentOptionsList : ArrayList<Allowance> = ArrayList()
            paymentOptions?.forEach { option: ProductSaleDraftQuery.Available_payment ->
                paymentOptionsList.add(Allowance(option.paymentFragment.account, option.paymentFragment))
            }

            PlanSelectionActivity.start(this, 2022, selectedAllowance, paymentOptionsList)
        }
    }

    // Terms fall back to empty text when the product has none.
    override fun openTerms() {
        PlanAdditionalInfoActivity.start(this, getString(R.string.plan_detail_terms), product.terms ?: "")
    }

    // Only type 1, the notes dialog opened by openNotes, is handled; other dialog types are
    // ignored.
    override fun onReturnText(dialog: TextInputDialogFragment, dialogType: Int, text: String) {
        if (dialogType == 1) {
            viewModel.notes = text
        }
    }

    // Every tap is logged first. A selected payment with a non-zero total asks for confirmation
    // with the formatted cost before buying; with no payment or a zero total the purchase starts
    // at once.
    private fun confirmButtonPressed() {
        //Tracking purchase button click.
        val texts = HashMap<String, Any>()
        texts["productId"] = product.id
        AmplitudeAnalytics.trackEvent(this, LogEvents.PRODUCT_BUY_CONFIRM_TAPPED, texts)

        if (viewModel.selectedPayment != null && viewModel.selectedPayment!!.total != 0.0) {
            val cost =  AppUtil.formatCurrency(APIVenueService.venue?.currencySymbol, viewModel.selectedPayment!!.total.toFloat());
            // The wording depends on the paying account's type and on how many contracts exist. A
            // member account with exactly one contract gets the plain invoice text, and a member
            // account with any other count gets the personal text. A non-member account with
            // exactly two contracts gets the team's text, and any other count names the account.
            val message = (if (Account.AccountType.fromString(viewModel.selectedPayment!!.account.accountFragment.type) == Account.AccountType.MEMBER) {
                if (viewModel.accountContracts.size == 1) "This will cost %s and it will be added your invoice".format(cost) else "This will cost %s and it will be added your personal invoice".format(cost);
            } else { if (viewModel.accountContracts.size == 2) "This will cost %s and it will be added your team's invoice".format(cost) else "This will cost %s and it will be added to %s team invoice".format(cost, viewModel.selectedPayment!!.account.accountFragment.name); });

            // Buy logs the exact message shown and then purchases; Cancel and dismissing the
            // dialog do nothing.
            val builder = AlertDialog.Builder(this)
            builder.setMessage(message)
                    .setPositiveButton("Buy") { dialog, id ->
                        //Tracking purchase button click after a modal popped.
                        val texts = HashMap<String, Any>()
                        texts["message"] = message
                        AmplitudeAnalytics.trackEvent(this, LogEvents.PRODUCT_BUY_CONFIRMED_COST, texts)
                        viewModel.buyProduct() }
                    .setNegativeButton("Cancel") { dialog, id ->
                        // User cancelled the dialog
                    }.setOnCancelListener {}
            builder.create()
            builder.show()
        } else {
            viewModel.buyProduct()
        }
    }

    // Finds where the title cell sits relative to the top of the list. It moves the toolbar
    // between clear and solid white_smoke and fades the title cell the opposite way. With
    // purposefulResize the end state is applied at once; otherwise animations run.
    private fun adjustLayout(purposefulResize: Boolean = false) {
        val layoutManager = recyclerView!!.layoutManager
        val firstVisibleItemPosition: Int = if (layoutManager is LinearLayoutManager) layoutManager.findFirstVisibleItemPosition() else 0
        val tv = TypedValue()
        val actionBarHeight = if (theme.resolveAttribute(R.attr.actionBarSize, tv, true)) TypedValue.complexToDimension(tv.data, resources.displayMetrics) else 0f
        // For passes only the title text view inside the cell is tracked and faded. The view is
        // null when the title row is not laid out, which leaves its coordinates at 0 and its alpha
        // treated as 1.
        var view = recyclerView!!.findViewHolderForAdapterPosition(viewModel.titlePosition)?.itemView
        if (product.type == ProductType.PASS) {
            view = view?.findViewById<View>(R.id.titleTextView)
        }

        // Both positions are window coordinates, so their difference is the title's offset from
        // the top of the list; for example, a title at y 420 and a list at y 120 give 300.
        val viewCoordinates = IntArray(2)
        view?.getLocationInWindow(viewCoordinates)
        val coordinates = IntArray(2)
        recyclerView!!.getLocationInWindow(coordinates)

        //A pass with a background color keeps the animated toolbar; other products without an image get a static one.
        if ((product.type != ProductType.PASS || product.backgroundColor == null) && product.imageUrl == null) {
            // This branch returns before any animation, so these products keep a solid toolbar, a
            // hidden title cell and a 4dp elevation on every call.
            appToolbar!!.setBackgroundColor(ContextCompat.getColor(app, R.color.white_smoke))
            appToolbar!!.setTitleTextColor(ContextCompat.getColor(app, R.color.black))
            appTitleColor = ContextCompat.getColor(app, R.color.black)
            val upArrow: Drawable = resources.getDrawable(R.drawable.quantum_ic_arrow_back_grey600_24)
            upArrow.setColorFilter(
                ContextCompat.getColor(app, R.color.black_light_gray),
                    PorterDuff.Mode.SRC_ATOP
            )
            supportActionBar?.setHomeAsUpIndicator(upArrow)
            view?.alpha = 0f
            appBar!!.setElevation(AppUtil.dpToPixelFloat(4f))
            appBar!!.setTranslationZ(AppUtil.dpToPixelFloat(4f))
            return
        }

        // Starting values are read from what is on screen, so an interrupted animation continues
        // from its current state. Title alpha is kept as a percentage; for example, alpha 0.37
        // becomes 37.
        val currentAppBarColor = (appToolbar!!.background as? ColorDrawable)?.color ?: 0
        val currentAppBarTitleColor = appTitleColor
        val currentTitleAlpha : Float = view?.alpha ?: 1f
        val currentTitleCellAlpha : Int = (currentTitleAlpha * 100) .toInt();

        var destinationAppBarColor : Int
        var destinationAppBarTitleColor : Int
        var destinationTitleCellAlpha : Int

        // A pass whose title is still below the list top keeps a clear toolbar and a fully visible
        // title, however small the positive offset.
        if (product.type == ProductType.PASS && viewCoordinates[1] - coordinates[1] > 0) {
            destinationAppBarColor = ContextCompat.getColor(app, R.color.clear)
            destinationAppBarTitleColor = ContextCompat.getColor(app, R.color.clear)
            destinationTitleCellAlpha = 100
        } else if (firstVisibleItemPosition > viewModel.titlePosition || viewCoordinates[1] - coordinates[1] <= actionBarHeight) {
            destinationAppBarColor = ContextCompat.getColor(app, R.color.white_smoke)
            destinationAppBarTitleColor = ContextCompat.getColor(app, R.color.black)
            destinationTitleCellAlpha = 0
        } else {
            destinationAppBarColor = ContextCompat.getColor(app, R.color.clear)
            destinationAppBarTitleColor = ContextCompat.getColor(app, R.color.clear)
            destinationTitleCellAlpha = 100
        }

        // The immediate path ends any running animations before setting final values directly; the
        // title alpha is left untouched for passes.
        if (purposefulResize) {
            if (colorAnimation != null) {
                colorAnimation?.end()
                titleColorAnimation?.end()
                titleCellAlphaAnimation?.end()
                backArrowColorAnimation?.end()
            }
            appToolbar!!.setBackgroundColor(destinationAppBarColor)
            appToolbar!!.setTitleTextColor(destinationAppBarTitleColor)
            appTitleColor = destinationAppBarTitleColor

            if (product.type != ProductType.PASS) {
                view?.alpha = destinationTitleCellAlpha.toFloat() / 100
            }
        } else if (destinationAppBarColor != toolBarAnimatingToColor) {
            // Recording the destination first makes later scroll events that head to the same
            // color skip this block.
            toolBarAnimatingToColor = destinationAppBarColor
            colorAnimation?.pause()
            // Interpolates between the two ARGB colors over 500ms and writes each frame straight
            // to the toolbar background.
            colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), currentAppBarColor, destinationAppBarColor)
            colorAnimation?.duration = 500
            colorAnimation?.addUpdateListener { animator -> appToolbar!!.setBackgroundColor(animator.animatedValue as Int) }
            colorAnimation?.start()

            titleColorAnimation?.pause()
            titleColorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), currentAppBarTitleColor, destinationAppBarTitleColor)
            titleColorAnimation!!.duration = 500
            titleColorAnimation!!.addUpdateListener { animator ->
                val color = animator.animatedValue as Int
                appTitleColor = color
                appToolbar!!.setTitleTextColor(color)
            }
            titleColorAnimation!!.start()

            titleCellAlphaAnimation?.pause()
            // Fades the title between its current and target percentage over 420ms; for example,
            // from 100 to 0 when the toolbar turns solid.
            titleCellAlphaAnimation = ValueAnimator.ofObject(ArgbEvaluator(), currentTitleCellAlpha, destinationTitleCellAlpha)
            titleCellAlphaAnimation!!.duration = 420

            // When the title is to become visible, the app bar drops its shadow at once instead of
            // waiting for the listener.
            if (destinationTitleCellAlpha != 0) {
                targetAppBarElevation = 0;
                appBar!!.setElevation(0f)
                appBar!!.setTranslationZ(0f)
            }
            // On each frame the elevation target is 4dp while the title is below full opacity, and
            // 0 only at full opacity. The elevation animation restarts only when that target
            // changes, and a drop to 0 is applied without animation.
            titleCellAlphaAnimation!!.addUpdateListener { animation ->
                val num : Int = animation.animatedValue as Int
                val alpha = num.toFloat() / 100
                view?.alpha = alpha

                val currentElevation: Int = appBar!!.elevation.toInt()
                val targetElevation: Int = if (view?.alpha != 1f) AppUtil.dpToPixelFloat(4f).toInt() else 0

                if (currentElevation == targetElevation && targetElevation == targetAppBarElevation) {
                    appBarElevationAnimation?.pause()
                    return@addUpdateListener
                }
                appBarElevationAnimation?.pause()
                targetAppBarElevation = targetElevation
                if (targetElevation == 0) {
                    appBar!!.setElevation(0f)
                    appBar!!.setTranslationZ(0f)
                } else {
                    appBarElevationAnimation = ValueAnimator.ofObject(ArgbEvaluator(), currentElevation, targetElevation)
                    appBarElevationAnimation?.duration = 240
                    appBarElevationAnimation?.addUpdateListener { animation ->
                        val elevation: Int = animation.animatedValue as Int
                        appBar!!.setElevation(elevation.toFloat())
                        appBar!!.setTranslationZ(elevation.toFloat())
                    }
                    appBarElevationAnimation?.start()
                }
            }
            titleCellAlphaAnimation!!.start()
        }
    }

    // The buy button is disabled while the loading screen covers the view, and stopLoadingSpinner
    // enables it again.
    override fun showLoadingSpinner() {
        buyButton.enableButtons(false, true)
        showLoadingScreen(true)
    }

    override fun stopLoadingSpinner() {
        buyButton.enableButtons(true, true)
        hideLoadingScreen(false)
    }

    // Hides the loading screen after 500ms, passing true where the error and stop paths pass
    // false.
    override fun purchaseCompleted() {
        ThreadingUtils.postDelayed(Runnable {
            hideLoadingScreen(true)
        }, 500)
    }

    // Onboarding takes precedence: when onboarding assets are present, the next onboarding page
    // opens and nothing else happens. Otherwise a toast matching the product type is shown and
    // this screen finishes. Any class named in the load-class extra is then started with
    // plan_added set and FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing
    // instance in the task.
    override fun loadingScreenAnimationCompleted() {
        super.loadingScreenAnimationCompleted()

        val onboardingAssets: OnBoardingAssets? = if (intent.extras != null && intent.extras!!.containsKey("on_boarding_assets")) intent.extras!!.get("on_boarding_assets") as OnBoardingAssets? else null
        if (onboardingAssets != null) {
            OptixNavUtils.OnBoarding.nextOnBoardingPage(this, 3, onboardingAssets)
            return
        }

        if (viewModel.productType == ProductType.REGULAR) {
            Toast.makeText(this, "Product purchased. Check your purchase history on the menu screen." , Toast.LENGTH_SHORT).show()
        } else if (viewModel.productType == ProductType.PASS) {
            Toast.makeText(this, "Allowance purchased. Check your allowances on the menu screen." , Toast.LENGTH_SHORT).show()
        }

        finish()

        //Opening the follow-up activity if needed.
        if (intent.extras != null) {
            val classWhenFlowCompleted: String? = intent.extras!!.getString("load_class_when_flow_completed")
            if (classWhenFlowCompleted != null && !classWhenFlowCompleted.isBlank()) {
                // Class.forName throws if the name does not resolve, so callers must pass a fully
                // qualified class name.
                val clazz = Class.forName(classWhenFlowCompleted)
                val intent = Intent(this, clazz)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("plan_added", true)
                startActivity(intent)
            }
        }
    }
}
