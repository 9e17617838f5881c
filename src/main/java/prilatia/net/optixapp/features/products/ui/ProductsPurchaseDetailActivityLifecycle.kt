package prilatia.net.optixapp.features.products.ui

import prilatia.net.optixapp.features.products.adapter.ProductsPurchaseDetailAdapter
import prilatia.net.optixapp.utilities.Lifecycle

/**
 * Contract between the purchase detail screen and its view model, which builds the rows.
 */
interface ProductsPurchaseDetailActivityLifecycle {
    interface View : Lifecycle.View {
        /**
         * Called with every row to show.
         */
        fun dataLoaded(items: ArrayList<ProductsPurchaseDetailAdapter.CellItem>)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun getDisplayList(): ArrayList<ProductsPurchaseDetailAdapter.CellItem>
        /**
         * Position of the title row in getDisplayList().
         */
        fun getTitlePosition(): Int
        /**
         * Builds the rows; the view receives them through dataLoaded.
         */
        fun loadData()
    }
}
