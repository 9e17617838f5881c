/*
 * Loads an account's invoices page by page for an attached view, and sends the first page to
 * showInvoice and later pages to showExtraInvoice. The view is set on attach and cleared on
 * detach, and pending subscriptions are cleared at the same time, so results that arrive after
 * detach reach no view. Each page is queried with one shared upper time bound, and only a page-1
 * request resets it.
 */
package prilatia.net.optixapp.features.invoicing

import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.Date

import org.apache.commons.lang3.time.DateUtils

import prilatia.net.optixapp.AccountInvoicesQuery
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.RxUtils

class InvoiceListViewModel(private val app: PrilatiaApplication,
                           private val userRepository: UserRepository,
                           private val paymentRepository: PaymentRepository) : InvoiceListLifecycle.ViewModel {
  private var view: InvoiceListLifecycle.View? = null
  private val disposable = CompositeDisposable()
  /**
   * Upper time bound for the query; it starts 40 days after construction.
   */
  private var timestampTo : Date = DateUtils.addDays(Date(), 40)

  override fun onViewAttached(callback: Lifecycle.View) {
    this.view = callback as InvoiceListLifecycle.View
  }

  override fun onViewDetached() {
    RxUtils.clear(disposable)
    this.view = null
  }

  override fun loadInvoices(paidInvoices: Boolean, page: Int) {
    // Blocks until the user stream emits, and loads nothing when the current user value is null.
    userRepository.user.blockingFirst().get() ?: return

    // Only page 1 moves the bound to 40 days from now, so later pages reuse the first page's bound
    // and stay in the same window even as time passes.
    if (page == 1) this.timestampTo = DateUtils.addDays(Date(), 40)

    disposable.addAll(
      paymentRepository.getAccountInvoices(paidInvoices, this.timestampTo, page).subscribe(
        { response ->
          val dataList: ArrayList<AccountInvoicesQuery.Data1> = ArrayList()
          // A null response, null data and null entries are skipped, so the view can still receive
          // an empty list.
          response?.data?.filterNotNull()?.let { dataList.addAll(it) }
          if (page == 1) {
            view?.showInvoice(dataList)
          } else {
            view?.showExtraInvoice(dataList)
          }
        }, { error -> view?.showError(ErrorHandling.parseErrorAndLog(app, LogEvents.INVOICES_LIST_LOAD_INVOICES_FAILED, error, null)) }
      ))

  }
}
