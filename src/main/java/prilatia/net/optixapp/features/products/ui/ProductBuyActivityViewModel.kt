/*
 * Drives the product purchase screen. It loads the user's account contracts, picks a default
 * account, requests a sale draft for the product, and turns the draft's payment options into rows
 * and price strings for the attached view. The flow runs loadData, then buyProductDraft, then
 * dataFetched. Changing quantity, account or usage user through the property setters clears the
 * draft and re-runs the last two steps, while notes only rebuilds the rows. buyProduct submits the
 * purchase with the same venue, account, user and quantity. All Rx subscriptions share one
 * CompositeDisposable that is cleared when the view detaches, and the plan_version feature flag
 * switches between the plan flow and the older pass or wallet flow.
 */
package prilatia.net.optixapp.features.products.ui

import android.content.Context

import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.ProductSaleDraftQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.Account
import prilatia.net.optixapp.dataModels.AccountContract
import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.dataModels.TeamFragmentUser
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.products.adapter.ProductBuyAdapter
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.fragment.PaymentFragment
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.type.TaxMode
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * Holds the purchase state across view attachments: the backing fields below survive
 * onViewDetached, so a reattached view sees the same quantity, notes, account and usage user.
 * Outside the plan flow, canSelectAccount decides whether a team account is chosen by default and
 * whether the account row is shown for passes.
 */
class ProductBuyActivityViewModel(private val context: Context,
                                  private val product: ProductItem,
                                  private val productsRepository: ProductsRepository,
                                  private val userRepository: UserRepository,
                                  private val venueRepository: VenueRepository,
                                  private val canSelectAccount: Boolean
) : ProductBuyActivityLifecycle.ViewModel {

    /**
     * Nullable so that callbacks arriving after onViewDetached go through the ?. calls to nothing
     * instead of reaching a detached view.
     */
    private var view: ProductBuyActivityLifecycle.View? = null
    /**
     * Every request is added here. clear() in onViewDetached disposes them but leaves the
     * container usable for the next loadData.
     */
    private val disposable = CompositeDisposable()
    /**
     * Backing field for quantity. It starts at 1, and the setter keeps it within 1..1000.
     */
    private var _quantity = 1
    private var _notes = ""
    private var _selectedContract: AccountContract? = null
    /**
     * Id of the team member the pass is for; null means the whole team. It is reset whenever a
     * different contract is selected.
     */
    private var _accessUsageUserId: String? = null
    /**
     * Set in loadData when the personal account is defaulted. For passes outside the plan flow, it
     * suppresses the account and Usable by rows.
     */
    private var hideAccountSelection = false

    /**
     * Last row list handed to the view together with a draft. Before any draft arrives, it holds
     * only the header rows added by onViewAttached.
     */
    override var displayList = ArrayList<ProductBuyAdapter.CellItem>()
        private set
    /**
     * Contracts from the repository, reduced to admin accounts when the product is a pass.
     */
    override var accountContracts = arrayListOf<AccountContract>()
        private set
    /**
     * Current sale draft. Null means prices are stale, and dataFetched then keeps the refresh
     * indicator on instead of publishing rows.
     */
    override var draft: ProductSaleDraftQuery.ProductSaleDraft? = null
    /**
     * Index of the title row: 1 when a regular product has an image row above it, otherwise 0.
     */
    override var titlePosition = 0
        private set
    override val quantityPosition = 0
    /**
     * Payment option from the draft that the prices and the wallet row are based on. It is chosen
     * inside dataFetched.
     */
    override var selectedPayment: PaymentFragment? = null
    override val productType: ProductType
        get() = product.type
    /**
     * Set by the view. Outside the plan flow, for non-pass products, it picks the payment whose
     * account and access count match.
     */
    override var userSelectedAllowance: Allowance? = null

    /**
     * Shows the header rows right away, before any request returns. The cast throws if the
     * callback is not a ProductBuyActivityLifecycle.View.
     */
    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as ProductBuyActivityLifecycle.View
        if (displayList.size==0) { // Display the heading section now instead of waiting for load data
            // The size check stops a second attach from appending the header again. Once a draft
            // is loaded, the stored list is non-empty.
            populateHeader(displayList)
            // Passes a null title and price, so no total is shown until a draft arrives.
            view?.dataLoaded(displayList, true, null, null)

        }
    }

    override fun onViewDetached() {
        // Cancels in-flight requests so that none of their callbacks run after detaching. The
        // purchase state fields are kept.
        disposable.clear()
        view = null
    }

    override fun loadData() {
        // Turns on the refresh indicator and fetches contracts. The draft request starts only
        // after a default contract is chosen below.
        view?.showRefreshing(true, false)
        disposable.addAll(
                userRepository.getAccountContracts().withDefaultThreading().subscribe({
                    // For passes, only keep the accounts the user is an admin of
                    var allAccount : ArrayList<AccountContract> = it
                    if (product.type == ProductType.PASS){
                        allAccount = ArrayList(allAccount.filter { account -> account.isAdmin})
                    }
                    // Later steps, including the canUseTeamAccount check in dataFetched, see only
                    // this possibly filtered list.
                    accountContracts = allAccount

                    // With no contracts, the current selection is left as is (initially null), and
                    // buyProductDraft then reports that there is no account.
                    if (accountContracts.size > 0){
                        // flow modified for plan
                        if (FeaturesVersion.with(context).getFeatureVersion("features_version.plan_version") == "1") {
                            // flow modified for plan, default to the first team account if there is one
                            _selectedContract = accountContracts.get(0)
                            // The first TEAM contract wins; if there is none, the first contract
                            // stays selected. For example, [MEMBER A, TEAM B, TEAM C] selects B.
                            for (contract in accountContracts) {
                                if (contract.account.type == Account.AccountType.TEAM){
                                    _selectedContract = contract
                                    break
                                }
                            }

                        }else{
                            // Outside the plan flow, the same team-first default applies only when
                            // the caller allows account selection.
                            if(canSelectAccount){
                                _selectedContract = accountContracts.get(0)
                                for (contract in accountContracts) {
                                    if (contract.account.type == Account.AccountType.TEAM){
                                        _selectedContract = contract
                                        break
                                    }
                                }
                            }else{
                                // An account may have been pre-selected
                                if (product.selectedAccountId.isEmpty()) {
                                    // If not, default to the personal account and hide the account selection
                                    hideAccountSelection = true
                                    // Picks the first MEMBER contract. If there is none, the
                                    // selection stays as it was.
                                    for (contract in accountContracts) {
                                        if (contract.account.type == Account.AccountType.MEMBER){
                                            _selectedContract = contract
                                            break
                                        }
                                    }
                                } else {
                                    // Matches the pre-selected id exactly. An id that is not in
                                    // the list leaves the selection unchanged.
                                    for (contract in accountContracts) {
                                        if (contract.account.accountId == product.selectedAccountId) {
                                            _selectedContract = contract
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Assigning the backing field above skips the selectedContract setter, so the
                    // draft request is started here exactly once.
                    buyProductDraft()


                },{
                    view?.showRefreshing(false, false)
                    view?.showError(ErrorHandling.parseErrorAndLog(context, LogEvents.PRODUCT_BUY_ACCOUNT_NOT_AVAILABLE, it))
                }))

    }

    /**
     * Requests a sale draft for the current venue, product, account, usage user and quantity,
     * stores it, and rebuilds the rows with updateMode false. blockingFirst waits on the calling
     * thread until the location stream emits.
     */
    private fun buyProductDraft(){
        val venueId = venueRepository.selectedLocationId.blockingFirst()
        val eventMap = HashMap<String, Any>()
        eventMap["productId"] = product.id
        eventMap["selectedLocationId"] = venueId.toString()
        // toString on a null id records the text null rather than omitting the key.
        eventMap["accessUsageUserId"] = accessUsageUserId.toString()
        eventMap["quantity"] = quantity.toString()
        AmplitudeAnalytics.trackEvent(context, LogEvents.PRODUCT_BUY_BUY_PRODUCT_DRAFT, eventMap)
        // Analytics fires before the draft request, so an event is logged even if the request then
        // fails. With no contract (no MEMBER account, or selectedAccountId matching none) there is
        // no account to buy for.
        val contract = selectedContract ?: run {
            // Turns off the refresh indicator that loadData or a setter turned on, since no
            // request will finish it.
            view?.showRefreshing(false, false)
            view?.showError(ErrorInfo(ErrorOrigin.CUSTOM, "No account", "There is no account to buy this for."))
            return
        }
        // Earlier draft requests stay subscribed, so each response that arrives sets draft and
        // rebuilds the rows.
        disposable.addAll(productsRepository.buyProductDraft(venueId,
            product.id,
            contract.account.accountId,
            accessUsageUserId,
            quantity)
            .withDefaultThreading()
            .subscribe({
                draft = it
                // updateMode false marks the rebuild after a fresh draft, whereas the setters call
                // dataFetched with the default true.
                dataFetched(false)
            }, {
                view?.showRefreshing(false, false)
                view?.showError(ErrorHandling.parseErrorAndLog(context, LogEvents.PRODUCT_BUY_BUY_PRODUCT_DRAFT_FAILED, it))
                view?.stopLoadingSpinner()
            }))
    }

    /**
     * Submits the purchase. It needs a selected contract and uses the payment chosen in
     * dataFetched only to compute saveCard.
     */
    override fun buyProduct(){

        if (selectedContract == null){
            // Reports the error without the logging variant, and no request is sent.
            view?.showError(ErrorHandling.parseError(IllegalStateException("No account specified")))
        }else{

            view?.showLoadingSpinner()

            val venueId = venueRepository.selectedLocationId.blockingFirst()
            // Only true when the selected payment has accesses
            val saveCard = this.selectedPayment != null && this.selectedPayment?.accesses?.size != 0

            val eventMap = HashMap<String, Any>()
            eventMap["productId"] = product.id
            eventMap["selectedLocationId"] = venueId.toString()
            // The !! relies on the null check at the top of this method.
            eventMap["accountId"] = selectedContract!!.account.accountId
            eventMap["accessUsageUserId"] = accessUsageUserId.toString()
            eventMap["quantity"] = quantity.toString()
            eventMap["notes"] = notes
            AmplitudeAnalytics.trackEvent(context, LogEvents.PRODUCT_BUY_BUY_PRODUCT, eventMap)

            // Sends the same account, usage user, quantity and notes that were recorded in the
            // analytics event above.
            disposable.addAll(productsRepository.buyProduct(venueId,
                product.id,
                selectedContract!!.account.accountId,
                accessUsageUserId,
                quantity,
                notes,
                saveCard)
                .withDefaultThreading()
                .subscribe({
                    // The loading spinner is stopped here only on failure. On success, completion
                    // is left to the view.
                    view?.purchaseCompleted()
                }, {
                    view?.showError(ErrorHandling.parseErrorAndLog(context, LogEvents.PRODUCT_BUY_BUY_PRODUCT_FAILED, it))
                    view?.stopLoadingSpinner()
                }))

        }
    }

    /**
     * Changing notes only rebuilds the rows with the current draft. No new draft is requested.
     */
    override var notes: String
        get() = _notes
        set(value) {
            _notes = value
            dataFetched()
        }

    /**
     * Clamps the value into 1..1000 (for example, 0 becomes 1 and 1500 becomes 1000), then clears
     * the draft and requests a new one for that amount.
     */
    override var quantity: Int
        get() = _quantity
        set(value) {
            var numberToSet = value
            if (numberToSet < 1) {
                numberToSet = 1
            }else if (numberToSet > 1000) {
                numberToSet = 1000
            }
            _quantity = numberToSet
            draft = null //Forces a reload of the whole screen
            view?.showRefreshing(true, true)
            dataFetched()
            buyProductDraft()
        }
    /**
     * Setting a contract, even the current one, clears the draft and requests a new one. Only a
     * different contract, compared with equals, also clears the usage user.
     */
    override var selectedContract: AccountContract?
        get() = _selectedContract
        set(value) {
            // If account changed, remove "Usable by"
            if (value != _selectedContract){
                _accessUsageUserId = null
            }
            _selectedContract = value
            draft = null //Forces a reload of the whole screen
            view?.showRefreshing(true, true)
            dataFetched()
            buyProductDraft()
        }

    /**
     * Any value, including null, clears the draft and requests a new one for that user.
     */
    override var accessUsageUserId: String?
        get() = _accessUsageUserId
        set(value) {
            _accessUsageUserId = value
            // reset the buy view to refresh with new value
            view?.showRefreshing(true, true)
            draft = null
            dataFetched()
            buyProductDraft()
        }

    /**
     * Appends the product's header rows to the given list and sets titlePosition. Product types
     * other than REGULAR and PASS add nothing and leave titlePosition unchanged.
     */
    private fun populateHeader(displayList: ArrayList<ProductBuyAdapter.CellItem>){
        //Add header items if product
        if (product.type == ProductType.REGULAR) {
            // A null or blank URL adds no image row, so the title sits at index 0.
            if(product.imageUrl != null && !product.imageUrl!!.isBlank()){
                displayList.add(ProductBuyAdapter.CellProductImageItem(product.imageUrl!!))
                titlePosition = 1
            }else{
                titlePosition = 0
            }

            displayList.add(ProductBuyAdapter.CellProductTitleItem(product.name))

            displayList.add(ProductBuyAdapter.CellProductDescriptionItem(product.description))
        }else if (product.type == ProductType.PASS) {
            titlePosition = 0

            // For passes, the image row itself carries the name and cost, and the title stays at
            // index 0.
            displayList.add(ProductBuyAdapter.CellAllowanceImageItem(product.imageUrl, product.backgroundColor, product.name, product.cost))

            // Null and 0 days both use the allowance_never_expire text and 1 uses the singular
            // text. Any other count, such as 30, is passed into the plural text.
            val expireString: String = if (product.allowanceExpireDays == null || product.allowanceExpireDays == 0) {
                context.getString(R.string.allowance_never_expire)
            } else if (product.allowanceExpireDays == 1) {
                context.getString(R.string.allowance_expire_after_1day)
            } else {
                context.getString(R.string.allowance_expire_after_nday, product.allowanceExpireDays)
            }

            // Only the descriptions of the product's accesses are shown.
            val accesses = ArrayList<String>()
            product.accesses.forEach {
                accesses.add(it.description)
            }

            displayList.add(ProductBuyAdapter.CellAllowanceDetailItem(product.description, accesses, expireString))

        }
    }

    /**
     * Chooses selectedPayment (and a contract, if none is set) from the draft, then builds the
     * full row list and price strings. Rows are published only when a draft is present, and
     * updateMode is passed to dataLoaded unchanged.
     */
    private fun dataFetched(updateMode: Boolean = true){

        // True when a TEAM contract exists that is either admin or is used for a non-pass product.
        // It selects between the personal and the plain wording in the account and wallet rows.
        var canUseTeamAccount = false
        accountContracts.forEach {
            if (it.account.type == Account.AccountType.TEAM){
                if (it.isAdmin || product.type != ProductType.PASS) {
                    canUseTeamAccount = true
                }
            }
        }

        // Modify state values
        if (FeaturesVersion.with(context).getFeatureVersion("features_version.plan_version") == "1") {
            // flow modified for plan

            if (_selectedContract != null){
                // With a null draft, the loop runs over an empty list, so the earlier
                // selectedPayment is kept.
                for (payment in draft?.available_payments ?: emptyList()) {
                    /**
                     * Find matching selectedAccount payment method
                     */
                    if (selectedContract?.account?.accountId == (payment.paymentFragment.account.accountFragment.account_id)){
                        // Takes the first payment whose account id equals the selected contract's
                        // id. With no match, the earlier selection stays.
                        selectedPayment = payment.paymentFragment
                        break
                    }
                }
            }else{
                // No contract yet: the first available payment is taken, and the contract is
                // inferred from its account. forEach has no break, so the last matching contract
                // wins, and a null draft sets selectedPayment to null.
                selectedPayment = draft?.available_payments?.firstOrNull()?.paymentFragment
                accountContracts.forEach {
                    /**
                     * Find matching selectedAccount payment method
                     */
                    if (it.account.accountId == (selectedPayment?.account?.accountFragment?.account_id)){
                        _selectedContract = it
                    }
                }
            }

        }else{

            // Outside the plan flow, passes use the same account matching as the plan branch
            // above.
            if (this.product.type == ProductType.PASS) {
                if (_selectedContract != null){
                    for (payment in draft?.available_payments ?: emptyList()) {
                        /**
                         * Find matching selectedAccount payment method
                         */
                        if (selectedContract?.account?.accountId == (payment.paymentFragment.account.accountFragment.account_id)){
                            selectedPayment = payment.paymentFragment
                            break
                        }
                    }
                }else{
                    selectedPayment = draft?.available_payments?.firstOrNull()?.paymentFragment
                    accountContracts.forEach {
                        /**
                         * Find matching selectedAccount payment method
                         */
                        if (it.account.accountId == (selectedPayment?.account?.accountFragment?.account_id)){
                            _selectedContract = it
                        }
                    }
                }
            }else{
                /**
                 * Pick the payment matching the account and the access count of the user selected allowance.
                 */
                if (userSelectedAllowance != null){
                    // Both the account id and the number of accesses must match. For example, an
                    // allowance for account 7 with 2 accesses skips an account-7 payment with 3.
                    // With no match, selectedPayment keeps its earlier value.
                    for (payment in draft?.available_payments ?: emptyList()) {
                        /**
                         * Find matching selectedAccount payment method
                         */
                        if (userSelectedAllowance?.accountId?.toString() == (payment.paymentFragment.account.accountFragment.account_id)){
                            if (userSelectedAllowance?.accessSize == payment.paymentFragment.accesses.size){
                                selectedPayment = payment.paymentFragment
                                break
                            }

                        }
                    }
                }else{
                    // As in the branches above, falls back to the first payment and infers the
                    // contract from its account.
                    selectedPayment = draft?.available_payments?.firstOrNull()?.paymentFragment
                    accountContracts.forEach {
                        /**
                         * Find matching selectedAccount payment method
                         */
                        if (it.account.accountId == (selectedPayment?.account?.accountFragment?.account_id)){
                            _selectedContract = it
                        }
                    }
                }
            }

        }

        //Setup Recycler view list
        val displayList = ArrayList<ProductBuyAdapter.CellItem>()

        //Add header items if product
        populateHeader(displayList)

        //Add notes
        if (product.type == ProductType.REGULAR) {
            // The notes row exists only for regular products and shows the current notes.
            displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_NOTES, "Add a note",  notes))
        }

        // plan version - account section
        if (FeaturesVersion.with(context).getFeatureVersion("features_version.plan_version") == "1") {
            /**
             * Get Account
             */
            if (selectedContract?.account?.type == Account.AccountType.TEAM){
                // A team account names the team in the invoice text. Otherwise, the text depends
                // on whether a team account could have been used.
                var accountStr = context.getString(R.string.planSelection_add_to_team_name_invoice,
                    selectedContract?.account?.name)
                displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_ACCOUNT, "Account", accountStr))
            }else{
                if (canUseTeamAccount){
                    val mes = context.getString(R.string.planSelection_add_to_personal_invoice)
                    displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_ACCOUNT, "Account", mes))
                }else{
                    val mes = context.getString(R.string.planSelection_add_to_invoice)
                    displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_ACCOUNT, "Account", mes))
                }

            }
        }else{
            if (this.product.type == ProductType.PASS) {

                // Add the account to display list
                if (accountContracts.size > 1 && !hideAccountSelection) {
                    // This section runs only with more than one contract and when loadData did not
                    // default to the personal account. The name is empty if no contract is
                    // selected.
                    var accountName = selectedContract?.account?.name ?: ""
                    if (canSelectAccount){
                        // When canSelectAccount is false, the account row is omitted, but the
                        // Usable by row below can still appear.
                        displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_ACCOUNT, "Account", accountName))
                    }

                    // Add which user to use pass
                    if (selectedContract != null) {
                        if (selectedContract!!.account.type == Account.AccountType.TEAM) {
                            // A null usage user means the pass is for the whole team.
                            if (_accessUsageUserId == null) {
                                displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_USABLE_USER, "Usable by", "Whole team"))
                            } else {
                                var member: TeamFragmentUser? = null;
                                // Looks up the stored user id among the contract's members. A null
                                // members list counts as no match.
                                if (selectedContract!!.members != null) {
                                    for (m in selectedContract!!.members!!) {
                                        if (m.userId == _accessUsageUserId!!.toString()) {
                                            member = m
                                            break;
                                        }
                                    }
                                }

                                if (member == null) {
                                    // No member has that id. Assigning through the setter rather
                                    // than the field also clears the draft and starts a new draft
                                    // request, and its nested dataFetched runs before this list is
                                    // finished.
                                    accessUsageUserId = null
                                    displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_USABLE_USER, "Usable by", "Whole team"))
                                } else {
                                    // formatUserName receives the member's name and surname.
                                    displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_USABLE_USER, "Usable by", AppUtil.formatUserName(member.name, member.surname)))
                                }
                            }
                        }
                    }
                }
            }else{
                /**
                 * Get Wallet
                 */
                if (selectedPayment?.accesses?.size == 0 ){
                    // A payment with no accesses goes on an invoice. A TEAM payment account,
                    // compared case-insensitively with the enum name, names the selected
                    // contract's team.
                    if (selectedPayment?.account?.accountFragment?.type.equals(Account.AccountType.TEAM.name, true)){
                        var accountStr = context.getString(R.string.planSelection_add_to_team_name_invoice,
                            selectedContract?.account?.name)
                        displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_WALLET, "Payment", accountStr))
                    }else{
                        if (canUseTeamAccount){
                            val mes = context.getString(R.string.planSelection_add_to_personal_invoice)
                            displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_WALLET, "Payment", mes))
                        }else{
                            val mes = context.getString(R.string.planSelection_add_to_invoice)
                            displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_WALLET, "Payment", mes))
                        }
                    }
                }else{
                    // Payments with accesses, or with an unknown access list, use the pay-with
                    // wording instead of the invoice wording.
                    if (selectedPayment?.account?.accountFragment?.type.equals(Account.AccountType.TEAM.name, true)){
                        val mes = context.getString(R.string.planSelection_plan_pay_with_team_title_v2,
                            selectedContract?.account?.name)
                        displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_WALLET, "Payment", mes))
                    }else{
                        if (canUseTeamAccount){
                            val mes = context.getString(R.string.planSelection_plan_pay_with_personal_title_v2)
                            displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_WALLET, "Payment", mes))
                        }else{
                            val mes = context.getString(R.string.planSelection_plan_pay_title_v2)
                            displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_WALLET, "Payment", mes))
                        }
                    }
                }
            }
        }

        /**
         * Rows shown for every product
         */

        displayList.add(ProductBuyAdapter.CellGridLineItem())
        // The row shows the clamped quantity. quantityPosition stays 0 wherever this row lands in
        // the list.
        displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_QUANTITY, "Quantity", quantity.toString()))

        // The terms row and its separator appear only when terms are non-null and non-empty.
        if (product.terms != null && product.terms!!.isNotEmpty()) {
            displayList.add(ProductBuyAdapter.CellGridLineItem())
            displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_TERMS, "View terms", ""))
        }

        // Without a draft, the rows built above are dropped and the refresh indicator stays on.
        // The setters rely on this to show a loading state.
        if (draft == null) {
            view?.showRefreshing(true, true)
        }else{
            // The stored list is replaced, not appended to, so header rows do not repeat.
            this.displayList = displayList

            // Remove refreshing view
            view?.showRefreshing(false, false)

            // Get prices
            val totalFloat: Float = selectedPayment?.total?.toFloat() ?: 0f
            var allowanceFloat: Float = selectedPayment?.allowance_used?.toFloat() ?: 0f
            val allowanceCurrencySymbol: String = selectedPayment?.allowance_unit?.priceUnitFragment?.currency_symbol ?: ""
            var allowanceUnitStr: String
            // Only exactly 1 uses the singular unit name; 0.5 or 2 use the plural.
            if (allowanceFloat == 1f){
                allowanceUnitStr = selectedPayment?.allowance_unit?.priceUnitFragment?.name ?: ""
            }else{
                allowanceUnitStr = selectedPayment?.allowance_unit?.priceUnitFragment?.name_plural ?: ""
            }
            val taxFloat: Float = selectedPayment?.tax?.toFloat() ?: 0f
            val inclusiveTaxFloat: Float = selectedPayment?.included_tax?.toFloat() ?: 0f
            val inclusiveTaxRate: String = selectedPayment?.inclusive_tax_rate?.toString() ?: "0"
            val taxRate: String = selectedPayment?.tax_rate?.toString() ?: "0"

            // Falls back to $ when no venue is loaded. priceStr below passes the venue symbol
            // directly, without this fallback.
            val currentCurencySymbol: String = APIVenueService.venue?.currencySymbol ?: "$"

            // A nonzero total means money is charged. If allowance was also used, the label is the
            // overuse text.
            if (totalFloat != 0f) {
                val totalStr = if (allowanceFloat > 0f) {
                    context.getString(R.string.Products_overuse_cost) + " "
                } else {
                    context.getString(R.string.Products_total_cost) + " "
                }

                val priceStr = AppUtil.formatCurrencyTwoDecimal(APIVenueService.venue?.currencySymbol, totalFloat)
                /**
                 * Add subTotal & total
                 */
                if (taxFloat != 0f){
                    // Exclusive tax: a total of 110 with tax 10 shows a subtotal of 100 and tax of
                    // 10, and the tax title gets the rate and the 100 subtotal.
                    val totalFloatWithoutTax = totalFloat - taxFloat
                    val subTotalStr = AppUtil.formatCurrency(currentCurencySymbol, totalFloatWithoutTax)
                    val taxTitle = String.format(context.getString(R.string.planSelection_tax), AppUtil.removeAllTrailingZeros(taxRate), subTotalStr)
                    displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_SUB_TOTAL, "Subtotal", AppUtil.formatCurrencyTwoDecimal(currentCurencySymbol, totalFloatWithoutTax)))
                    displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_TAX, taxTitle, AppUtil.formatCurrencyTwoDecimal(currentCurencySymbol, taxFloat)))

                }else if (inclusiveTaxFloat != 0f){
                    // Inclusive tax: a total of 110 with included tax 10 shows 110 as the subtotal
                    // and 10 as the tax, while the title is built with 100.
                    val subTotalStr = AppUtil.formatCurrency(currentCurencySymbol, totalFloat - inclusiveTaxFloat)
                    val inclusiveTaxTitle = String.format(context.getString(R.string.planSelection_inclusive_tax), AppUtil.removeAllTrailingZeros(inclusiveTaxRate), subTotalStr)
                    displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_SUB_TOTAL, "Subtotal", AppUtil.formatCurrencyTwoDecimal(currentCurencySymbol, totalFloat)))
                    displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_TAX, inclusiveTaxTitle, AppUtil.formatCurrencyTwoDecimal(currentCurencySymbol, inclusiveTaxFloat)))

                }else{
                    /**
                     * No tax returned, fall back to the venue setting
                     */
                    if (APIVenueService.venue?.membership?.taxMode != null){
                        // The draft reported no tax, so the venue's tax mode decides the rows: a
                        // subtotal equal to the total, plus a zero tax row unless the mode is
                        // NONE.
                        displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_SUB_TOTAL, "Subtotal", AppUtil.formatCurrencyTwoDecimal(currentCurencySymbol, totalFloat)))
                        if (APIVenueService.venue!!.membership.taxMode == TaxMode.INCLUSIVE){
                            displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_TAX, "Includes tax", AppUtil.formatCurrencyTwoDecimal(currentCurencySymbol, 0f)))
                        }else if (APIVenueService.venue!!.membership.taxMode != TaxMode.NONE){
                            displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_TAX, "Tax", AppUtil.formatCurrencyTwoDecimal(currentCurencySymbol, 0f)))
                        }
                    }
                }

                // The stored displayList is the same object, assigned before the price rows were
                // added, so it also holds them.
                view?.dataLoaded(displayList, updateMode, totalStr, priceStr)

            }else if (allowanceFloat != 0f){
                // Paid entirely from allowance. The label depends on the plan flag.
                val totalStr = if (FeaturesVersion.with(context).getFeatureVersion("features_version.plan_version") != "1") {
                    context.getString(R.string.Products_allowance_cost) + " "
                } else {
                    context.getString(R.string.Products_plan_cost) + " "
                }
                // A currency symbol means the allowance is priced in money. It gets the same
                // subtotal and tax rows as a cash total, formatted with the allowance's symbol.
                val priceStr = if (allowanceCurrencySymbol.isNotEmpty()){
                    val prices = AppUtil.formatCurrencyTwoDecimal(allowanceCurrencySymbol, allowanceFloat)
                    /**
                     * Add subTotal & total
                     */
                    if (taxFloat != 0f){
                        // For example, an allowance of 50 with tax 5 shows a subtotal of 45 and
                        // tax of 5.
                        val subtotalFloatWithoutTax = allowanceFloat - taxFloat
                        val subTotalStr = AppUtil.formatCurrency(currentCurencySymbol, subtotalFloatWithoutTax)
                        val taxTitle = String.format(context.getString(R.string.planSelection_tax), AppUtil.removeAllTrailingZeros(taxRate), subTotalStr)
                        displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_SUB_TOTAL, "Subtotal", AppUtil.formatCurrencyTwoDecimal(allowanceCurrencySymbol, subtotalFloatWithoutTax)))
                        displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_TAX, taxTitle, AppUtil.formatCurrencyTwoDecimal(allowanceCurrencySymbol, taxFloat)))

                    }else if (inclusiveTaxFloat != 0f){
                        val subTotalStr = AppUtil.formatCurrency(currentCurencySymbol, allowanceFloat - inclusiveTaxFloat)
                        val inclusiveTaxTitle = String.format(context.getString(R.string.planSelection_inclusive_tax), AppUtil.removeAllTrailingZeros(inclusiveTaxRate), subTotalStr)
                        displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_SUB_TOTAL, "Subtotal", AppUtil.formatCurrencyTwoDecimal(allowanceCurrencySymbol, allowanceFloat)))
                        displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_TAX, inclusiveTaxTitle, AppUtil.formatCurrencyTwoDecimal(allowanceCurrencySymbol, inclusiveTaxFloat)))

                    }else{
                        /**
                         * No tax returned, fall back to the venue setting
                         */
                        if (APIVenueService.venue?.membership?.taxMode != null){
                            displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_SUB_TOTAL, "Subtotal", AppUtil.formatCurrencyTwoDecimal(allowanceCurrencySymbol, allowanceFloat)))
                            if (APIVenueService.venue!!.membership.taxMode == TaxMode.INCLUSIVE){
                                // Unlike the subtotal row, these zero tax rows use the venue
                                // symbol, not the allowance symbol.
                                displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_TAX, "Includes tax", AppUtil.formatCurrencyTwoDecimal(currentCurencySymbol, 0f)))
                            }else if (APIVenueService.venue!!.membership.taxMode != TaxMode.NONE){
                                displayList.add(ProductBuyAdapter.CellTitleDetailItem(ProductBuyAdapter.ProductBuyAdapterItemType.CELL_TAX, "Tax", AppUtil.formatCurrencyTwoDecimal(currentCurencySymbol, 0f)))
                            }
                        }
                    }

                    prices
                }else {
                    // Without a symbol, the allowance is shown as its number followed by the unit
                    // name, and no subtotal or tax rows are added.
                    AppUtil.removeAllTrailingZeros("$allowanceFloat") + " " + allowanceUnitStr
                }
                view?.dataLoaded(displayList, updateMode, totalStr, priceStr)
            }else{
                // Send null if free
                view?.dataLoaded(displayList, updateMode, null, null)
            }


        }



    }

}
