package prilatia.net.optixapp.features.products.ui

import prilatia.net.optixapp.ProductSaleDraftQuery
import prilatia.net.optixapp.dataModels.AccountContract
import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.features.products.adapter.ProductBuyAdapter
import prilatia.net.optixapp.fragment.PaymentFragment
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the product purchase screen and its view model. The view only renders and
 * reports progress; the view model owns the selection and purchase state.
 */
interface ProductBuyActivityLifecycle{
    interface View : Lifecycle.View {
        fun showRefreshing (refreshing: Boolean, animation: Boolean)
        fun showLoadingSpinner()
        fun stopLoadingSpinner()
        fun showError(errorInfo : ErrorInfo)
        /**
         * The cost title and value are delivered with the list, so the summary row always matches
         * the cells shown.
         */
        fun dataLoaded(items : ArrayList<ProductBuyAdapter.CellItem>, updateMode: Boolean, costTitle: String, costValue: String)
        fun purchaseCompleted()
    }

    interface ViewModel : Lifecycle.ViewModel {

        fun loadData()
        fun getProductType(): ProductType?
        fun getQuantityPosition(): Int
        /**
         * Index of the title cell in getDisplayList(), used to position the list relative to the
         * title.
         */
        fun getTitlePosition(): Int
        fun getDisplayList(): ArrayList<ProductBuyAdapter.CellItem>

        fun getDraft(): ProductSaleDraftQuery.ProductSaleDraft?

        fun getAccessUsageUserId(): String?

        fun setAccessUsageUserId(accessUsageUserId: String?)

        fun getAccountContracts(): ArrayList<AccountContract>

        /**
         * Null means no account contract has been chosen yet.
         */
        fun getSelectedContract(): AccountContract?

        fun setSelectedContract(account: AccountContract?)

        fun getSelectedPayment(): PaymentFragment?

        fun setSelectedPayment(payment: PaymentFragment?)

        fun getQuantity(): Int
        fun setQuantity(quantity: Int)

        fun getNotes(): String

        fun setNotes(notes: String)

        /**
         * Completion is reported through View.purchaseCompleted() and failures through
         * showError().
         */
        fun buyProduct()

        fun getUserSelectedAllowance(): Allowance?
        fun setUserSelectedAllowance(allowance: Allowance?)
    }
}
