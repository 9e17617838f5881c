/*
 * Shows one list of passes, either active or expired, as the view side of a MyPassesLifeCycle view
 * model. onCreate reads the mode from the arguments, injects the two repositories and builds
 * MyPassesViewModel from them. onResume attaches this fragment to the view model and requests
 * data, and onPause detaches it. The view model reports back through updateDisplay, showRefreshing
 * and showError. Each updateDisplay call builds a fresh list adapter and shows or hides the
 * full-size empty-state message.
 */
package prilatia.net.optixapp.features.plans.passes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.products.model.ProductSale
import prilatia.net.optixapp.fragment.ProductPassesCollectionFragment
import prilatia.net.optixapp.fragments.FullsizeMessageFragment
import prilatia.net.optixapp.fragments.GenericFragment
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.SpaceItemDecoration
import prilatia.net.optixapp.widgets.WarningMessageLayout

class MyPassesFragment : GenericFragment(), MyPassesLifeCycle.View {

    /**
     * Decides which data is requested (Active sends true to getData, Expired sends false), which
     * analytics events are logged and which empty message appears.
     */
    enum class MyPassesMode {
        Active,
        Expired
    }

    @Inject
    lateinit var productsRepository: ProductsRepository

    @Inject
    lateinit var venueRepository: VenueRepository

    /**
     * Defaults to Active; newInstance puts each tab's mode in the arguments, so restored tabs keep it.
     */
    private var mode = MyPassesMode.Active

    private lateinit var viewModel: MyPassesLifeCycle.ViewModel
    private lateinit var recyclerView: RecyclerView
    /**
     * Nullable and used only through safe calls, so showRefreshing does nothing before
     * onCreateView has run.
     */
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Child fragment found by id in the inflated layout; if it is absent, every empty-state update
     * is silently skipped.
     */
    private var fullsizeMessage: FullsizeMessageFragment? = null

    var loading: Boolean = false
    var currentPage = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_passes_list, container, false)

        recyclerView = view.findViewById(R.id.listView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Adds a 24 dp gap between items, converted to pixels for the decoration.
        recyclerView.addItemDecoration(SpaceItemDecoration(AppUtil.dpToPixel(24f)))

        swipeRefreshLayout = view.findViewById<View>(R.id.swipeRefresh) as SwipeRefreshLayout
        // Pull-to-refresh asks for a full reload, while onResume passes false.
        swipeRefreshLayout?.setOnRefreshListener { loadData(true) }

        // The spinner turns on as soon as the view exists and stays on until showRefreshing(false)
        // arrives.
        showRefreshing(true, false)

        // Starts hidden; updateDisplay decides later whether it is shown.
        fullsizeMessage = childFragmentManager.findFragmentById(R.id.fullsize_message_fragment) as FullsizeMessageFragment?
        fullsizeMessage?.view?.visibility = View.GONE

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments?.getSerializable(MODE) as? MyPassesMode)?.let { mode = it }

        // Injection must come before the next line, which reads both lateinit repositories;
        // otherwise that read throws UninitializedPropertyAccessException.
        PrilatiaApplication.appComponent(this).inject(this)
        viewModel = MyPassesViewModel(productsRepository, venueRepository)
    }

    override fun onResume() {
        super.onResume()
        // Attached before loadData, so the view is in place when the request starts.
        viewModel.onViewAttached(this)
        // Runs on every resume, including a return from another screen, so the list is fetched
        // again each time.
        loadData(false)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onViewDetached()
    }

    /**
     * Maps the mode to getData's first argument and logs a per-mode load event. If the fragment
     * has no context, nothing is requested.
     */
    private fun loadData(fullReload: Boolean) {
        context?.let {
            when (mode) {
                MyPassesMode.Active -> {
                    AmplitudeAnalytics.trackEvent(it, LogEvents.MY_PASSES_LOAD_ACTIVE)
                    viewModel.getData(true, fullReload)
                }

                MyPassesMode.Expired -> {
                    AmplitudeAnalytics.trackEvent(it, LogEvents.MY_PASSES_LOAD_EXPIRED)
                    viewModel.getData(false, fullReload)
                }
            }
        }
    }

    /**
     * An empty list, or a missing context, shows the empty message for the mode. In Active mode
     * that message has a "Get a pass" action routed to goToBuyPass. The list adapter is rebuilt in
     * every case, even when it holds zero items.
     */
    override fun updateDisplay(myPasses: List<ProductSale>, passesCollection: ProductPassesCollectionFragment?) {
        if (context != null && myPasses.isNotEmpty()) {
            fullsizeMessage?.view?.visibility = View.GONE
        } else {
            when (mode) {
                MyPassesMode.Active -> {
                    fullsizeMessage?.setType(WarningMessageLayout.MessageType.NO_MY_PASSES, "Get a pass") {
                        viewModel.goToBuyPass(requireContext())
                    }
                }

                MyPassesMode.Expired -> {
                    fullsizeMessage?.setType(WarningMessageLayout.MessageType.NO_EXPIRED_MY_PASSES)
                }
            }

            fullsizeMessage?.view?.visibility = View.VISIBLE
        }

        // The third argument is true only in Active mode with a non-null collection whose
        // product_count is above zero. The fourth is true for Active. For example, Active with a
        // count of 3 gives (true, true), Active with a count of 0 gives (false, true), and Expired
        // gives (false, false).
        val passesAdapter = MyPassesAdapter(
                context!!,
                myPasses,
                mode == MyPassesMode.Active && passesCollection != null && passesCollection.product_count > 0,
                mode == MyPassesMode.Active
        )
        // The listener is set before the adapter goes on the RecyclerView, so taps work from the
        // first layout.
        passesAdapter.setItemClickListener(object : MyPassesAdapter.MyPassesItemClickListener {
            override fun buyPassPressed() {
                viewModel.goToBuyPass(requireContext())
            }

            // Logs the tap first, then opens the allowance wallets screen.
            override fun viewAllowancesPressed() {
                context!!.let {
                    AmplitudeAnalytics.trackEvent(it, LogEvents.MY_PASSES_SEE_ALLOWANCE_TAPPED)
                }
                OptixNavUtils.Organizations.showAllowanceWallets(context)
            }
        })
        recyclerView.adapter = passesAdapter
        passesAdapter.notifyDataSetChanged()
    }

    /**
     * Applies only the refreshing flag to the swipe layout.
     */
    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        swipeRefreshLayout?.isRefreshing = refreshing
    }

    /**
     * Logs a failure event for the current mode, then reports the error to the user.
     */
    override fun showError(errorInfo: ErrorInfo) {
        when (mode) {
            MyPassesMode.Active -> {
                AmplitudeAnalytics.trackError(context!!, LogEvents.MY_PASSES_LOAD_ACTIVE_FAILED, errorInfo)
            }

            MyPassesMode.Expired -> {
                AmplitudeAnalytics.trackError(context!!, LogEvents.MY_PASSES_LOAD_EXPIRED_FAILED, errorInfo)
            }
        }


        // MyPassesActivity extends GenericActivity, so under that host the dialog path is taken;
        // other hosts get a short toast with errorInfo.message.
        if (activity is GenericActivity) {
            ErrorInfoDialogUtil(activity as GenericActivity, errorInfo, ErrorInfoDialogUtil.Ok(), null, null)
        } else {
            Toast.makeText(context, errorInfo.message, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * Bundle key shared by newInstance, which writes the mode, and onCreate, which reads it
         * back.
         */
        private const val MODE = "mode"

        /**
         * The mode goes into the arguments rather than a field, so the framework restores it when
         * it recreates the fragment.
         */
        fun newInstance(mode: MyPassesMode): MyPassesFragment {
            return MyPassesFragment().apply {
                arguments = Bundle().apply { putSerializable(MODE, mode) }
            }
        }
    }
}
