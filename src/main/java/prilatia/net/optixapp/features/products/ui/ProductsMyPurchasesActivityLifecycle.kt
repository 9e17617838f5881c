/*
 * Declares both sides of the member's purchases screen. The view model loads and filters purchase
 * rows, looks up a sale by purchase number, and asks the view to navigate: to the products home,
 * or to a collection described field by field.
 */
package prilatia.net.optixapp.features.products.ui

import prilatia.net.optixapp.features.products.adapter.ProductsMyPurchasesAdapter
import prilatia.net.optixapp.features.products.model.ProductSale
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the member's purchases screen and its view model.
 */
interface ProductsMyPurchasesActivityLifecycle {
    interface View : Lifecycle.View {
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun showError(errorInfo: ErrorInfo)
        fun dataLoaded(items: ArrayList<ProductsMyPurchasesAdapter.Item>)
        fun showEmptyState(show: Boolean)
        fun openProductsHome()
        /**
         * The collection's id, type, name, detail and optional image are passed separately rather
         * than as one object.
         */
        fun openProductCollection(collectionId: String, collectionType: ProductType, collectionName: String, collectionDetail: String, collectionImageUrl: String?)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun loadData()
        /**
         * Filtering takes the raw text; how it matches is left to the view model.
         */
        fun filterItems(text: String)
        /**
         * Returns null when no sale has that purchase number.
         */
        fun getItemForPurchaseNumber(num: String): ProductSale?
        fun viewProductsButtonPressed()
    }
}
