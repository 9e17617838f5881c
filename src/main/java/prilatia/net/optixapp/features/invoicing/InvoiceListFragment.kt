/*
 * Shows the account's invoices as a paged list, filtered to paid or unpaid, with pull-to-refresh
 * and endless scrolling. onCreate injects dependencies, builds the view model, attaches this
 * fragment as its view and reads the filter mode from the arguments. onCreateView wires up the
 * list and starts the first load. The view model answers through showInvoice for page 1,
 * showExtraInvoice for later pages and showError on failure. currentPage and loading are shared by
 * the scroll listener and these callbacks, so scrolling only asks for a page when no request is
 * outstanding.
 */
package prilatia.net.optixapp.features.invoicing

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import prilatia.net.optixapp.AccountInvoicesQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.features.feed.ui.EndlessRecyclerViewScrollListener
import prilatia.net.optixapp.fragments.FullsizeMessageFragment
import prilatia.net.optixapp.fragments.GenericFragment
import prilatia.net.optixapp.type.InvoiceStatus
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.WarningMessageLayout

class InvoiceListFragment : GenericFragment(), InvoiceListLifecycle.View {

    // View
    lateinit var viewModel: InvoiceListLifecycle.ViewModel
    /**
     * Unpaid is kept when there are no arguments. In All mode loadInvoice requests nothing, while
     * onLoadMore treats every mode except Paid as unpaid.
     */
    var mode: InvoiceFilterMode = InvoiceFilterMode.Unpaid

    /**
     * This is the next page the scroll listener asks for. showInvoice sets it to 2, and each
     * showExtraInvoice adds one, so after page 1 and two extra pages it is 4.
     */
    var currentPage = 1
    /**
     * Set to true when onLoadMore sends a request. Cleared by showInvoice, showExtraInvoice or
     * showError.
     */
    var loading : Boolean = false

    private lateinit var recyclerView: RecyclerView
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var fullsizeMessage: FullsizeMessageFragment? = null

    // Dependency injection
    @Inject
    lateinit var app: PrilatiaApplication
    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var paymentRepository: PaymentRepository

    /**
     * Lazy because it reads recyclerView's layout manager, which exists only once onCreateView has
     * set recyclerView. Touching it earlier would fail on the uninitialized lateinit.
     */
    private val endlessScrollListener: EndlessRecyclerViewScrollListener by lazy {
        object :
            EndlessRecyclerViewScrollListener(recyclerView.layoutManager as LinearLayoutManager) {

            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Skips paging while a pull-to-refresh runs or a page request is still out, so the
                // same page is not fetched twice; loading is cleared when a page or an error comes.
                if((swipeRefreshLayout == null || !swipeRefreshLayout!!.isRefreshing) && loading == false) {
                    // The request uses currentPage, not the listener's page argument.
                    if (mode == InvoiceFilterMode.Paid) {
                        viewModel.loadInvoices(true, currentPage)
                    } else {
                        viewModel.loadInvoices(false, currentPage)
                    }
                    loading = true
                }
            }
        }
    }

    companion object {
        /**
         * Argument key under which the caller stores a serializable InvoiceFilterMode.
         */
        const val INVOICE_TYPE = "invoice_type"

        /**
         * No arguments are set here, so a fragment made this way stays in Unpaid mode.
         */
        fun newInstance(): InvoiceListFragment {
            val fragment = InvoiceListFragment()
            return fragment
        }
    }

    enum class InvoiceFilterMode {
        Unpaid,
        Paid,
        All
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because the next line passes the injected app and
        // repositories to the view model.
        PrilatiaApplication.appComponent(this).inject(this)

        viewModel = InvoiceListViewModel(app, userRepository, paymentRepository)
        viewModel.onViewAttached(this)

        arguments?.let {
            // When arguments are present, they are expected to hold a mode under INVOICE_TYPE,
            // which replaces the Unpaid default.
            mode = it.getSerializable(INVOICE_TYPE) as InvoiceFilterMode
        }

    }

    override fun onCreateView( inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_invoice_list, container, false)

        recyclerView = fragmentView.findViewById<RecyclerView>(R.id.invoiceListView).apply {
            layoutManager = LinearLayoutManager(activity)
        }
        // The scroll listener reads recyclerView, so it is added once recyclerView is set.
        recyclerView.addOnScrollListener(endlessScrollListener)

        swipeRefreshLayout = (fragmentView.findViewById<View>(R.id.invoiceSwipeRefresh) as SwipeRefreshLayout).apply {
            setOnRefreshListener {
                loadInvoice()
            }
        }

        // The spinner is shown before the first load, and while it runs onLoadMore sends no page
        // request.
        showRefresh(true)

        fullsizeMessage =
            childFragmentManager.findFragmentById(R.id.fullsize_message_fragment) as? FullsizeMessageFragment
        // Hidden until showInvoice finds out whether the result is empty.
        fullsizeMessage?.view?.visibility = View.GONE


        loadInvoice()

        return fragmentView
    }




    override fun onDestroyView() {
        // Undoes the onViewAttached call made in onCreate before the view is torn down.
        viewModel.onViewDetached()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this result code from a started activity triggers a reload. Any other result leaves
        // the list as it is.
        if (resultCode == 1051) {
            reloadInvoices()
        }
    }

    private fun showRefresh(show: Boolean) {
        swipeRefreshLayout?.isRefreshing = show
    }

    fun reloadInvoices() {
        showRefresh(true)
        loadInvoice()
    }

    private fun loadInvoice() {
        // Always requests page 1. The analytics event is logged only while a context is attached.
        if (mode == InvoiceFilterMode.Unpaid) {
            context?.let {
                AmplitudeAnalytics.trackEvent(it, LogEvents.INVOICES_LIST_LOAD_UNPAID_INVOICES)
            }
            viewModel.loadInvoices(isPaid = false, 1)
        } else if (mode == InvoiceFilterMode.Paid) {
            context?.let {
                AmplitudeAnalytics.trackEvent(it, LogEvents.INVOICES_LIST_LOAD_PAID_INVOICES)
            }
            viewModel.loadInvoices(isPaid = true, 1)
        }
    }

    override fun showInvoice(invoices: List<AccountInvoicesQuery.Data1>) {
        showRefresh(false)
        loading = false

        // A missing context or an empty result shows the full-size message. In All mode it becomes
        // visible without a type being set.
        if (context == null || invoices.isEmpty()) {
            if (mode == InvoiceFilterMode.Unpaid) {
                fullsizeMessage?.setType(WarningMessageLayout.MessageType.NO_UNPAID_INVOICES)
            } else if (mode == InvoiceFilterMode.Paid) {
                fullsizeMessage?.setType(WarningMessageLayout.MessageType.NO_PAID_INVOICES)
            }

            fullsizeMessage?.view?.visibility = View.VISIBLE
        } else {
            fullsizeMessage?.view?.visibility = View.GONE
        }

        // A new adapter replaces the old one on every page-1 result, so older pages are dropped.
        recyclerView.adapter = InvoicesAdapter(context!!, ArrayList(invoices)).apply {
            this.itemClickListener = object: InvoicesAdapter.InvoiceItemClickListener{
                override fun onInvoiceClicked(invoice: AccountInvoicesQuery.Data1) {
                    // A pending invoice opens by team when team_id is a non-empty string,
                    // otherwise by member when member_id is positive; if neither holds, nothing
                    // opens. The third argument is 2 for team, 1 for member and 0 for a
                    // non-pending invoice opened by its id. Ids that do not parse as Int are sent
                    // as 0.
                    if (invoice.status == InvoiceStatus.PENDING) {
                        val invoicing_timestamp = invoice.expected_invoicing_timestamp ?: 0
                        val teamId = (invoice.team?.team_id?.length ?: 0)
                        if (teamId > 0) {
                            val intentTeam = InvoiceDetailActivity.getStartingIntent(requireContext(), invoice.team?.team_id?.toIntOrNull() ?: 0, 2, invoicing_timestamp)
                            startActivityForResult(intentTeam, 0)
                        } else {
                            val memberId = invoice.member?.memberFragment?.member_id ?: 0
                            if (memberId > 0) {
                                val intentMember = InvoiceDetailActivity.getStartingIntent(requireContext(), invoice.member?.memberFragment?.member_id ?: 0, 1, invoicing_timestamp)
                                startActivityForResult(intentMember, 0)
                            }
                        }
                    } else {
                        val intent = InvoiceDetailActivity.getStartingIntent(requireContext(), invoice.invoice_id.toIntOrNull() ?: 0, 0, 0)
                        startActivityForResult(intent, 0)
                    }
                }
            }
        }

        // Page 1 is now shown, so the next scroll asks for page 2, and resetState makes the
        // listener start over for the new list.
        currentPage = 2
        endlessScrollListener.resetState()

        (recyclerView.adapter as InvoicesAdapter).notifyDataSetChanged()
    }

    override fun showExtraInvoice(invoices: List<AccountInvoicesQuery.Data1>) {
        // Requires the adapter set by showInvoice, since the casts below fail without it. The new
        // invoices are appended and converted before notifyDataSetChanged redraws the list.
        currentPage ++
        loading = false
        (recyclerView.adapter as InvoicesAdapter).invoicesList.addAll(invoices)
        (recyclerView.adapter as InvoicesAdapter).convertInvoiceListToInvoiceItem()
        (recyclerView.adapter as InvoicesAdapter).notifyDataSetChanged()
    }

    override fun showError(errorInfo: ErrorInfo) {
        showRefresh(false)
        // The failed page may be asked for again by scrolling.
        loading = false
        // The listener is reset so that scrolling can send the failed request again.
        endlessScrollListener.resetState()
        val activity = activity as? GenericActivity
        if (activity != null) {
            // Retry reloads from page 1 with the spinner shown. Outside a GenericActivity, only a
            // short toast with the message appears.
            ErrorInfoDialogUtil(activity, errorInfo, ErrorInfoDialogUtil.Ok(), null, actionIfRetry = {reloadInvoices()})
        } else {
            Toast.makeText(context, errorInfo.message, Toast.LENGTH_SHORT).show()
        }
    }
}
