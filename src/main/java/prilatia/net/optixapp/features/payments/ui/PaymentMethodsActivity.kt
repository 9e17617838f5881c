/*
 * Lists payment methods for the team or account named by the launch extras, and adds a footer with
 * auto-pay, tax number and billing address rows. The activity builds a PaymentMethodsViewModel
 * from injected repositories, attaches itself as its view and asks it to load methods. Results
 * come back through callbacks such as getCardsSuccess, removeCardSuccess and setDefaultCardFailed,
 * which rebuild the list or roll back the UI. Bottom sheets, text dialogs and address search
 * report through onReturnButton, onReturnText and onActivityResult. On back or home, a refresh
 * flag and the team are returned to the caller as the result.
 */
package prilatia.net.optixapp.features.payments.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView

import java.util.ArrayList

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.MainOptionItem.MainOptionItemType
import prilatia.net.optixapp.adapters.PaymentMethodsAdapter
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.teamRepository.TeamRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.features.Specialities
import prilatia.net.optixapp.features.payments.model.PayoutGateway
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.features.teams.ui.TeamAddUserActivity
import prilatia.net.optixapp.fragments.EditBottomSheetFragment
import prilatia.net.optixapp.fragments.dialogs.TextInputDialogFragment
import prilatia.net.optixapp.services.ActiveOnBoardingCheckService
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.DoneButtonLayout

/**
 * The view attaches itself to the view model in onCreate, onResume and onActivityResult and
 * detaches in onPause, so the view model has a view to call back while the activity is active.
 */
class PaymentMethodsActivity
    : GenericActivity(), PaymentMethodsLifecycle.View, EditBottomSheetFragment.BottomSheetDialogFragmentInterface,
    TextInputDialogFragment.TextInputDialogInterface {

    // These lateinit repositories are filled by the inject call in onCreate and must be set before
    // the view model is built from them.
    @Inject lateinit var teamRepository: TeamRepository
    @Inject lateinit var paymentRepository: PaymentRepository
    @Inject lateinit var venueRepository: VenueRepository
    private lateinit var viewModel: PaymentMethodsViewModel

    private lateinit var paymentMethodsListView: ListView
    private lateinit var footerView: View

    private lateinit var adapter: PaymentMethodsAdapter

    // This list is replaced on every getCardsSuccess, and the click handlers index into it with an
    // offset of 2. With 3 cards, list positions 2 to 4 are cards and position 5 asks for payout
    // methods. While it is still empty, position 2 asks for payout methods.
    private var paymentMethods = ArrayList<PaymentMethod>()
    private lateinit var toggleSwitch: Switch

    // Starts false and only ever becomes true, through refreshPreviousPage. It is returned as the
    // "refresh" extra so the calling screen knows something changed.
    private var refresh = false

    // Set when address search is launched and cleared when its result returns, so repeated taps on
    // the street row open only one search.
    private var searchAddressOpen: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set ahead of super.onCreate, so it is already in place when the base class's onCreate
        // runs.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)

        // Must come before the view model is built, because the lateinit repositories are read
        // there.
        PrilatiaApplication.appComponent(this).inject(this)
        setContentView(R.layout.activity_payment_methods)

        val application = PrilatiaApplication.instance(this)
        viewModel = PaymentMethodsViewModel(application, paymentRepository, teamRepository, venueRepository)
        // The view model gets the launch intent, whose extras are written by getStartingIntent
        // below (team, id, type, from, name).
        viewModel.initState(intent)
        viewModel.onViewAttached(this)

        setupDefaultToolbar(R.string.PaymentMethods_title)
        paymentMethodsListView = findViewById(R.id.paymentsListView)

        // Mode 0 edits cards through a bottom sheet. Mode 1 only selects a card and shows a next
        // button. Any other value adds no item click handling.
        if (viewModel.fromActivity == 0) {
            paymentMethodsListView.setOnItemClickListener { _, _, position, _ ->
                if (position >= 2 && position <= paymentMethods.size + 1) {//click on a payment!
                    // Rows start after the list's header rows, so payment row n sits at list
                    // position n + 2.
                    val paymentMethod = paymentMethods[position - 2]
                    val imageName = paymentMethod.paymentMethodType.imageResourceId
                    EditBottomSheetFragment.newInstance(
                        paymentMethod.typeName,
                        paymentMethod.last4,
                        imageName,
                        paymentMethod.defaultCard,
                        paymentMethod.isVerified
                    ).apply { show(supportFragmentManager, tag) }
                    // The bottom sheet's answer arrives later in onReturnButton, which acts on
                    // this focused method. removeCardSuccess reads it too.
                    viewModel.focusedPaymentMethod = paymentMethod
                } else if (position == paymentMethods.size + 2) {
                    viewModel.getPayoutMethods()
                }
            }
        } else if (viewModel.fromActivity == 1) {
            findViewById<View>(R.id.payment_method_detail).visibility = View.VISIBLE
            paymentMethodsListView.setOnItemClickListener { _, _, position, _ ->
                if (position >= 2 && position <= paymentMethods.size + 1) {//click on a payment
                    // A tap here only moves the adapter's selection. For example, position 3
                    // selects the second card.
                    adapter.selectedPaymentMethodIndex = position - 2
                } else if (position == paymentMethods.size + 2) {
                    viewModel.getPayoutMethods()
                }
            }
            findViewById<DoneButtonLayout>(R.id.payment_method_next_button).apply {
                visibility = View.VISIBLE
                setPrimaryButtonClickListener {
                    pushAddUserActivity()
                }
            }
        }
        // The result arrives through getCardsSuccess, which rebuilds the adapter and sets the
        // auto-pay switch.
        viewModel.getPaymentMethods()

        val li = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The footer is inflated without a parent and then added to the list, so it scrolls below
        // the payment rows.
        footerView = li.inflate(R.layout.payment_footer_view, null, false)
        paymentMethodsListView.addFooterView(footerView)

        buildInvoicingLayout()
        buildAddressLayout()

        // autoPayEnabled is true when the "require_auto_payments" speciality is off. When it is
        // true and a team exists, no branch below matches, so every footer row stays visible.
        val autoPayEnabled = !Specialities.with(this).isSpecialityEnabled("require_auto_payments")
        if (!autoPayEnabled && viewModel.team != null) {
            // Show only taxNumber
            footerView.findViewById<View>(R.id.auto_pay_layout).visibility = View.GONE
            footerView.findViewById<View>(R.id.auto_pay_subtitleTextView).visibility = View.GONE
        } else if (!autoPayEnabled && viewModel.team == null) {
            // Show nothing
            footerView.visibility = View.GONE
        } else if (autoPayEnabled && viewModel.team == null) {
            // Show only autopay
            footerView.findViewById<View>(R.id.tax_number_layout).visibility = View.GONE
            footerView.findViewById<View>(R.id.address_layout).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onViewAttached(this)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onViewDetached()
    }

    // Builds the invoicing section. The tax row shows the team's tax number, or a placeholder when
    // it is null. Tapping the row opens a text dialog prefilled with the current number. Without a
    // team, the tax row is hidden.
    private fun buildInvoicingLayout() {
        val invoicingTitle = footerView.findViewById<View>(R.id.invoicing_title)
        invoicingTitle.findViewById<View>(R.id.sectionTopPadding).visibility = View.VISIBLE
        invoicingTitle.findViewById<TextView>(R.id.titleTextView).setText(R.string.PaymentMethods_invoicing)
        val taxLayout = footerView.findViewById<ViewGroup>(R.id.tax_number_layout)
        if (viewModel.team != null) {
            taxLayout.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.PaymentMethods_invoicing_tax_number)
            val taxSubtitle = taxLayout.findViewById<TextView>(R.id.subtitleTextView)
            if (AppUtil.isNull(viewModel.team?.taxNumber)) {
                taxSubtitle.text = getString(R.string.PaymentMethods_invoicing_tax_number_subtitle)
            } else {
                taxSubtitle.text = viewModel.team?.taxNumber
            }
            taxLayout.setOnClickListener {
                var subtitleText = "${taxSubtitle.text}"
                // The placeholder is turned into an empty string, so the dialog never opens with
                // the hint text as its value.
                if (subtitleText == getString(R.string.PaymentMethods_invoicing_tax_number_subtitle)) {
                    subtitleText = ""
                }
                createTextInputDialog("Change your tax number", "Please enter a new tax number", subtitleText,
                    TAX_NUMBER_DIALOG_FRAGMENT)
            }
        } else {
            taxLayout.visibility = View.GONE
        }
        // toggleSwitch is first assigned here. getCardsSuccess and setAutoPaymentFailed use it
        // later.
        toggleSwitch = footerView.findViewById(R.id.toggle_switch)
        toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setAutoPayment(isChecked)
        }
    }

    // Builds the address section the same way: a street row that opens address search, and a unit
    // row that opens a text dialog. Each row shows the team value or a placeholder. Without a
    // team, the whole address layout is hidden.
    private fun buildAddressLayout() {
        val addressTitle = footerView.findViewById<ViewGroup>(R.id.address_title)
        addressTitle.findViewById<View>(R.id.sectionTopPadding).visibility = View.VISIBLE
        addressTitle.findViewById<TextView>(R.id.titleTextView).setText(R.string.PaymentMethods_address_title)
        val addressLayout = footerView.findViewById<ViewGroup>(R.id.address_layout)

        if (viewModel.team != null) {
            val addressStreetLayout = footerView.findViewById<ViewGroup>(R.id.address_street_layout)
            addressStreetLayout.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.PaymentMethods_address_street)
            val addressStreetSubtitle = addressStreetLayout.findViewById<TextView>(R.id.subtitleTextView)
            if (AppUtil.isNull(viewModel.team?.address)) {
                addressStreetSubtitle.text = getString(R.string.PaymentMethods_address_street_subtitle)
            } else {
                addressStreetSubtitle.text = viewModel.team?.address
            }
            addressStreetLayout.setOnClickListener {
                if (!searchAddressOpen) {
                    searchAddressOpen = true
                    var subtitleText = "${addressStreetSubtitle.text}"
                    if (subtitleText == getString(R.string.PaymentMethods_address_street_subtitle)) {
                        subtitleText = ""
                    }
                    // Launched with AddressSearchActivity.ADDRESS_SEARCH_ACTIVITY as the request
                    // code. The chosen address comes back in onActivityResult.
                    OptixNavUtils.Payments.showAddressSearch(this, AddressSearchActivity.ADDRESS_SEARCH_ACTIVITY, subtitleText)
                }
            }
            val addressUnitLayout = footerView.findViewById<ViewGroup>(R.id.address_unit_layout)
            addressUnitLayout.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.PaymentMethods_address_unit)
            val addressUnitSubtitle = addressUnitLayout.findViewById<TextView>(R.id.subtitleTextView)
            if (AppUtil.isNull(viewModel.team?.address2)) {
                addressUnitSubtitle.text = getString(R.string.PaymentMethods_address_unit_subtitle)
            } else {
                addressUnitSubtitle.text = viewModel.team?.address2
            }
            addressUnitLayout.setOnClickListener {
                var subtitleText = "${addressUnitSubtitle.text}"
                if (subtitleText == getString(R.string.PaymentMethods_address_unit_subtitle)) {
                    subtitleText = ""
                }
                createTextInputDialog(
                    "Change your unit number", "Please enter a new unit number", subtitleText,
                    UNIT_NUMBER_DIALOG_FRAGMENT
                )
            }
        } else {
            addressLayout.visibility = View.GONE
        }
    }

    //add user
    private fun pushAddUserActivity() {
        // Nothing starts when there is no team. The new screen gets the current user and team, a
        // null third argument and the create type.
        viewModel.team?.also { team ->
            startActivity(
                TeamAddUserActivity.getStartingIntent(
                    this,
                    viewModel.user,
                    team,
                    null,
                    TeamAddUserActivity.TYPE_CREATE
                )
            )
        }
    }

    // Only ever sets the flag to true, so after one change the caller is always told to refresh.
    private fun refreshPreviousPage() {
        if (!refresh) {
            refresh = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // onActivityResult runs before onResume, so the view is attached again here before any
        // view model call that may call back.
        viewModel.onViewAttached(this)

        // A result for request code 9 reloads the payment methods and marks the caller for
        // refresh, whatever the result code.
        if (requestCode == 9) {
            viewModel.getPaymentMethods()
            refreshPreviousPage()
        } else if (requestCode == AddressSearchActivity.ADDRESS_SEARCH_ACTIVITY) {

            if (resultCode == Activity.RESULT_OK) {
                // The search screen returns an android.location.Address under the "address" extra.
                // The first address line is shown, and the whole address is sent to the view
                // model.
                val address: Address? = data?.getParcelableExtra("address")
                address?.let {
                    val addressLayout = footerView.findViewById<ViewGroup>(R.id.address_layout)
                    val addressTitle = addressLayout.findViewById<TextView>(R.id.subtitleTextView)
                    addressTitle.text = address.getAddressLine(0)
                    viewModel.updateTeamAddress(address)
                }
            }
            // Cleared even on cancel, so the street row can be tapped again.
            searchAddressOpen = false
        }
    }

    // Returns RESULT_OK with the refresh flag and the team, when there is one, and then finishes.
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("refresh", refresh)
        viewModel.team?.apply {
            intent.putExtra("team", this)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // The home button sets the same result as back, but it leaves finishing to the superclass
    // handling.
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> {
                val intent = Intent()
                intent.putExtra("refresh", refresh)
                viewModel.team?.apply {
                    intent.putExtra("team", this)
                }
                setResult(Activity.RESULT_OK, intent)
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    //Callbacks
    override fun getCardsSuccess(cards: List<PaymentMethod>, autoPayEnabled: Boolean) {
        // Builds a new adapter each time: an edit-type adapter for mode 0, a confirm-type adapter
        // for mode 1. The adapter is also given a separate copy of the cards.
        paymentMethods = ArrayList(cards)

        if (viewModel.fromActivity == 0) {
            adapter = PaymentMethodsAdapter(this, paymentMethods, viewModel.name, PaymentMethodsAdapter.AdapterType.EditType)
        } else if (viewModel.fromActivity == 1) {
            adapter =
                PaymentMethodsAdapter(this, paymentMethods, viewModel.name, PaymentMethodsAdapter.AdapterType.ConfirmType)
        }
        paymentMethodsListView.adapter = adapter
        adapter.setPaymentMethods(ArrayList(cards))
        // Records the adapter's current selection as the point that setDefaultCardFailed rolls
        // back to.
        viewModel.prevSelectedIndex = adapter.selectedPaymentMethodIndex
        // The listener is taken off while the loaded value is set, so it is not sent back.
        toggleSwitch.setOnCheckedChangeListener(null)
        toggleSwitch.isChecked = autoPayEnabled
        toggleSwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.setAutoPayment(isChecked) }
    }

    // Opens the payment-type chooser with this gateway's payout methods. For admin teams, the id
    // goes in the second id slot and -1 in the first. Otherwise the order is reversed. The venue
    // id falls back to -1.
    override fun addCardPressed(payoutGateway: PayoutGateway) {//New payment method button
        if (viewModel.type == MainOptionItemType.AdminTeam) {
            PaymentSelectionBottomSheetFragment.openPaymentSelectionBottomSheetFragment(
                this, "Choose a payment method", payoutGateway.payoutMethods, -1, viewModel.id,
                APIVenueService.venue?.venueId ?: -1
            )
        } else {
            PaymentSelectionBottomSheetFragment.openPaymentSelectionBottomSheetFragment(
                this, "Choose a payment method", payoutGateway.payoutMethods, viewModel.id,
                -1, APIVenueService.venue?.venueId ?: -1
            )
        }
    }

    // Makes the new selection the rollback point, marks the caller for refresh and reloads the
    // list.
    override fun setDefaultCardSuccess() {
        viewModel.prevSelectedIndex = adapter.selectedPaymentMethodIndex
        refreshPreviousPage()
        viewModel.getPaymentMethods()
    }

    override fun setDefaultCardFailed() {
        // Only an earlier index above 0 is restored. An index of 0 or less leaves the adapter's
        // selection as it is.
        if (viewModel.prevSelectedIndex > 0) {
            adapter.selectedPaymentMethodIndex = viewModel.prevSelectedIndex
        }
    }

    override fun setAutoPaymentFailed(autoPayValueSent: Boolean) {
        // Sets the switch to the opposite of the value that was sent, so it shows the setting that
        // is still in effect.
        toggleSwitch.isChecked = !autoPayValueSent
    }

    // Does nothing if no card is focused. Otherwise it removes the card from the adapter. If cards
    // remain and the removed card was the default, the last remaining card is focused and made the
    // default. For example, after removing the default from 3 cards, the card at index 1 becomes
    // the default. Otherwise it hides loading, reloads and clears the focus. In both cases the
    // onboarding check runs and the caller is marked for refresh.
    override fun removeCardSuccess() {
        val focusedPaymentMethod = viewModel.focusedPaymentMethod ?: return

        adapter.removePaymentMethod(focusedPaymentMethod)
        if ((adapter.numberOfPaymentOptions > 0) && focusedPaymentMethod.defaultCard) {
            // The removed card was the default one, so make the last remaining card the default
            viewModel.focusedPaymentMethod = adapter.getPaymentOptionAtIndex(adapter.numberOfPaymentOptions - 1)
            viewModel.setPaymentDefaultButtonClicked()
        } else {
            hideLoadingScreen(false)
            viewModel.getPaymentMethods()
            viewModel.focusedPaymentMethod = null
        }
        ActiveOnBoardingCheckService.start(this)
        refreshPreviousPage()
    }

    //payment row bottom sheet
    override
    // Handles the card bottom sheet. Set-default runs only while a card is focused. Delete goes
    // straight to the view model. Validate opens the payment web view for "verify_bank_account",
    // with the id placed by type as in addCardPressed and the focused payment id, or -1 when
    // nothing is focused.
    fun onReturnButton(dialog: EditBottomSheetFragment, buttonClicked: EditBottomSheetFragment.ButtonClicked) {
        if (buttonClicked == EditBottomSheetFragment.ButtonClicked.SetDefaultButton) {//Set as Default
            if (viewModel.focusedPaymentMethod != null)
                viewModel.setPaymentDefaultButtonClicked()

        } else if (buttonClicked == EditBottomSheetFragment.ButtonClicked.DeleteButton) {//Remove this card
            viewModel.removePaymentButtonClicked()
        } else if (buttonClicked == EditBottomSheetFragment.ButtonClicked.ValidateButton) {
            val focusedMethod = viewModel.focusedPaymentMethod
            if (viewModel.type == MainOptionItemType.AdminTeam) {
                OptixNavUtils.Payments.showSpreedlyWebview(
                    this, -1, viewModel.id,
                    venueRepository.venueId, "verify_bank_account", focusedMethod?.paymentId ?: -1
                )
            } else {
                OptixNavUtils.Payments.showSpreedlyWebview(
                    this, viewModel.id, -1,
                    venueRepository.venueId, "verify_bank_account", focusedMethod?.paymentId ?: -1
                )
            }
        }
    }

    // Removes any fragment already tagged "dialog" in the same transaction, so only one input
    // dialog exists. The dialog is put on the back stack. fragmentId comes back as dialogType in
    // onReturnText.
    private fun createTextInputDialog(title: String, subtitle: String, optionSubtitle: String, fragmentId: Int) {
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("dialog")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        TextInputDialogFragment.newInstance(title, subtitle, optionSubtitle, fragmentId, 1, true)
            .show(ft, "dialog")
    }

    override
    // The new value is shown in the row at once, before the view model sends the update. Dialog
    // types not listed here are ignored.
    fun onReturnText(dialog: TextInputDialogFragment, dialogType: Int, text: String) {
        when (dialogType) {
            UNIT_NUMBER_DIALOG_FRAGMENT -> {
                val unitLayout = footerView.findViewById<ViewGroup>(R.id.address_unit_layout)
                unitLayout.findViewById<TextView>(R.id.subtitleTextView).text = text
                viewModel.updateTeamUnitNumber(text)
            }
            TAX_NUMBER_DIALOG_FRAGMENT -> {
                val taxNumberLayout = footerView.findViewById<ViewGroup>(R.id.tax_number_layout)
                taxNumberLayout.findViewById<TextView>(R.id.subtitleTextView).text = text
                viewModel.updateTeamTaxNumber(text)
            }
        }
    }

    // Maps the view model's loading state onto the base class's loading screen, and passes the
    // animation choice through.
    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        if (refreshing) {
            showLoadingScreen(animation)
        } else {
            hideLoadingScreen(animation)
        }
    }

    // Shows the error in a dialog with a single OK action.
    override fun showError(errorInfo: ErrorInfo) {
        ErrorInfoDialogUtil(
            this, errorInfo, ErrorInfoDialogUtil.Ok(), null, null
        )
    }

    companion object {

        /**
         * These values go into each text dialog as its fragment id and come back as dialogType, so
         * they must stay distinct.
         */
        const val TAX_NUMBER_DIALOG_FRAGMENT = 0
        const val UNIT_NUMBER_DIALOG_FRAGMENT = 1

        /**
         * Writes only the extras that are set: a null team, type or name and an id or from of -1
         * are left out. For example, getStartingIntent(ctx, null, 5, null, 1, null) carries only
         * "id"=5 and "from"=1.
         */
        fun getStartingIntent(context: Context, team: Organization?,
                              id: Int, type: MainOptionItemType?, from: Int, name: String?): Intent {
            return Intent(context, PaymentMethodsActivity::class.java).apply {
                team?.also { putExtra("team", it) }
                if (id != -1) putExtra("id", id)
                if (type != null) putExtra("type", type)
                if (from != -1) putExtra("from", from)
                if (name != null) putExtra("name", name)
            }
        }
    }
}
