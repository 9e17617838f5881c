/*
 * Declares only the screen side of the marketplace home; ProductsHomeActivityViewModel implements
 * Lifecycle.ViewModel directly.
 */
package prilatia.net.optixapp.features.products.ui

import prilatia.net.optixapp.features.products.adapter.ProductsHomeAdapter
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the marketplace home screen and its view model.
 */
interface ProductsHomeActivityLifecycle {
    interface View : Lifecycle.View {
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun showError(errorInfo: ErrorInfo)
        /**
         * ProductsHomeActivityViewModel passes true exactly when the loaded list is empty.
         */
        fun showEmptyState(show: Boolean)
        fun dataLoaded(items: ArrayList<ProductsHomeAdapter.Item>)
    }
}
