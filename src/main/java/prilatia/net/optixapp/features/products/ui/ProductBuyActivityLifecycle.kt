/*
 * Defines the contract between the product purchase screen and its view model. The view receives
 * refresh and spinner toggles, errors, the built cell list and a purchase-completed signal. The
 * view model loads data, exposes the draft and the lists behind the screen, holds the buyer's
 * choices as mutable properties, and runs the purchase through buyProduct.
 */
package prilatia.net.optixapp.features.products.ui

import prilatia.net.optixapp.ProductSaleDraftQuery
import prilatia.net.optixapp.dataModels.AccountContract
import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.features.products.adapter.ProductBuyAdapter
import prilatia.net.optixapp.fragment.PaymentFragment
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

interface ProductBuyActivityLifecycle{
    interface View : Lifecycle.View {
        fun showRefreshing (refreshing: Boolean, animation: Boolean)
        fun showLoadingSpinner()
        fun stopLoadingSpinner()
        fun showError(errorInfo : ErrorInfo)
        /**
         * Besides the cells, the view gets an update flag and a cost title and value, either of
         * which may be null.
         */
        fun dataLoaded(items : ArrayList<ProductBuyAdapter.CellItem>, updateMode: Boolean, costTitle: String?, costValue: String?)
        fun purchaseCompleted()
    }

    interface ViewModel : Lifecycle.ViewModel {

        fun loadData()
        val productType: ProductType?
        val quantityPosition: Int
        /**
         * Index of the title cell in displayList, used to position the list relative to the
         * title.
         */
        val titlePosition: Int
        val displayList: ArrayList<ProductBuyAdapter.CellItem>

        val draft: ProductSaleDraftQuery.ProductSaleDraft?

        var accessUsageUserId: String?

        val accountContracts: ArrayList<AccountContract>

        /**
         * These mutable properties are the buyer's choices, so the view can write them back before
         * buyProduct is called.
         */
        var selectedContract: AccountContract?

        var selectedPayment: PaymentFragment?

        var quantity: Int

        var notes: String

        fun buyProduct()

        var userSelectedAllowance: Allowance?
    }
}
