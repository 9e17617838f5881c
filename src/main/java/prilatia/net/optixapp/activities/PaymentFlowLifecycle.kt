package prilatia.net.optixapp.activities

import prilatia.net.optixapp.dataModels.AccountContract
import prilatia.net.optixapp.utilities.Lifecycle

/**
 * The payment flow screens and their view model: the accounts the member may pay from arrive on
 * the event bus and are offered to the screen.
 */
interface PaymentFlowLifecycle {

    interface View : Lifecycle.View {
        /**
         * An ArrayList because it is handed on as is to AccountListBottomFragment.newInstance.
         */
        fun showAccountList(accountList: ArrayList<AccountContract>)
    }

    interface ViewModel : Lifecycle.ViewModel
}
