/*
 * getData is the view model's only request. Its results reach the view through updateDisplay, with
 * the wallets, a passes collection that may be null and whether plan templates exist. Loading and
 * failures go to showRefreshing and showError.
 */
package prilatia.net.optixapp.features.plans.allowance

import prilatia.net.optixapp.AccountWalletsQuery
import prilatia.net.optixapp.fragment.ProductPassesCollectionFragment
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the allowance wallets screen and its view model.
 */
interface AllowanceWalletsLifecycle {
    interface View : Lifecycle.View {
        fun updateDisplay(allowanceWallets: List<AccountWalletsQuery.AccountWallet>,
                          passesCollection: ProductPassesCollectionFragment?,
                          havePlanTemplates: Boolean)
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun getData()
    }
}
