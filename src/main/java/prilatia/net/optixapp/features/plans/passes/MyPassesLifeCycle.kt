/*
 * getData chooses active or expired passes and whether to fetch the passes collection too; results
 * go to updateDisplay, with showRefreshing and showError for loading and failures. goToBuyPass
 * gets a Context from the view.
 */
package prilatia.net.optixapp.features.plans.passes

import android.content.Context
import prilatia.net.optixapp.features.products.model.ProductSale
import prilatia.net.optixapp.fragment.ProductPassesCollectionFragment
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between a tab of the member's passes (active or expired) and its view model.
 */
interface MyPassesLifeCycle {
    interface View : Lifecycle.View {
        /**
         * passesCollection may be null.
         */
        fun updateDisplay(myPasses: List<ProductSale>, passesCollection: ProductPassesCollectionFragment?)
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun getData(activePasses: Boolean, getPassesCollection: Boolean)
        fun goToBuyPass(context: Context)
    }
}
