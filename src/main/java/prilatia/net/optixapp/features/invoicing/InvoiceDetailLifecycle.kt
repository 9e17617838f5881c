package prilatia.net.optixapp.features.invoicing

import android.content.Intent
import prilatia.net.optixapp.fragment.InvoiceFragment
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * The invoice detail screen and its view model: one invoice (or the coming invoice of a member or
 * team) with emailing it and reporting an issue with it.
 */
interface InvoiceDetailLifecycle {

    interface View : Lifecycle.View {
        fun close()
        fun showRefreshing(refreshing: Boolean)
        fun showInvoice(detailInvoice: InvoiceFragment)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        /**
         * Reads which invoice to show from the intent. It must run before loadInvoice.
         */
        fun initState(intent: Intent)
        fun getInvoiceType(): Int
        fun loadInvoice()
        fun sendEmail(email: String)
        fun reportIssue(notes: String)
    }
}
