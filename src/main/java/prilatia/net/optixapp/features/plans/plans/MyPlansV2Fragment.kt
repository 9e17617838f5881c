/*
 * Shows the member's plans for one filter mode, active or expired, in a pull-to-refresh list, and
 * offers a way to buy a plan when the list is empty. onCreate injects dependencies, builds the
 * view model and reads the mode, and onCreateView builds the list and hides the full-size message.
 * Each onResume attaches to the view model and reloads, and each onPause detaches. The view model
 * answers through showRefreshing, showMemberPlans and showError. Taps open plan details or the
 * sale flow, which branches on the view model's hasAdminTeam from the latest load.
 */
package prilatia.net.optixapp.features.plans.plans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.MemberPlansV2Adapter
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.fragments.FullsizeMessageFragment
import prilatia.net.optixapp.fragments.GenericFragment
import prilatia.net.optixapp.services.PlanAccountListService
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.SpaceItemDecoration
import prilatia.net.optixapp.widgets.WarningMessageLayout

class MyPlansV2Fragment : GenericFragment(), MyPlansV2Lifecycle.View {
    /**
     * Used to start the plan account list service and to track load errors.
     */
    @Inject lateinit var app: PrilatiaApplication

    @Inject
    lateinit var plansRepository: PlansRepository

    @Inject
    lateinit var userRepository: UserRepository

    private lateinit var recyclerView: RecyclerView
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private lateinit var viewModel: MyPlansV2Lifecycle.ViewModel
    private var fullsizeMessage: FullsizeMessageFragment? = null
    /**
     * Stays Active unless the fragment's arguments carry a PLAN_TYPE value.
     */
    private var mode: PlanFilterMode = PlanFilterMode.Active
    var loading = false
    var currentPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run first, since the view model on the next line is built from the
        // injected repositories.
        PrilatiaApplication.appComponent(this).inject(this)
        viewModel = MyPlansV2ViewModel(plansRepository, userRepository)

        if (arguments != null) {
            // newInstance sets no arguments, so a fragment made by it keeps Active. When arguments
            // exist, the PLAN_TYPE value is cast directly to PlanFilterMode.
            mode = arguments!!.getSerializable(PLAN_TYPE) as PlanFilterMode
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_plan_list, container, false)
        recyclerView = view.findViewById(R.id.planListView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Adds 24 dp of spacing, converted to pixels, between list items.
        recyclerView.addItemDecoration(SpaceItemDecoration(AppUtil.dpToPixel(24f)))
        swipeRefreshLayout = view.findViewById<View>(R.id.planSwipeRefresh) as SwipeRefreshLayout
        swipeRefreshLayout?.setOnRefreshListener {
            loadPlans()
        }
        // Shows the spinner before the first load in onResume. The view model turns it off when
        // results or an error arrive.
        showRefreshing(true, false)

        fullsizeMessage =
                childFragmentManager.findFragmentById(R.id.fullsize_message_fragment) as? FullsizeMessageFragment
        // The message stays hidden until showMemberPlans has nothing to list.
        fullsizeMessage?.view?.isVisible = false

        return view
    }

    override fun onResume() {
        super.onResume()
        // Attaching before loadPlans lets callbacks reach this fragment. onPause detaches and
        // drops pending work, so every resume reloads from scratch.
        viewModel.onViewAttached(this)
        loadPlans()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onViewDetached()
    }

    /**
     * Only the refreshing flag is applied; the animation argument has no effect here.
     */
    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        swipeRefreshLayout?.isRefreshing = refreshing
    }

    /**
     * Runs on every resume and every swipe, so the tab analytics event is logged each time. In All
     * mode, or without a context, nothing is requested.
     */
    private fun loadPlans() {
        context?.let {
            when (mode) {
                PlanFilterMode.Active -> {
                    AmplitudeAnalytics.trackEvent(it, LogEvents.PLANS_ACTIVE_TAB_TAPPED)
                    viewModel.getMemberPlans(true)
                }
                PlanFilterMode.Expired -> {
                    AmplitudeAnalytics.trackEvent(it, LogEvents.PLANS_EXPIRED_TAB_TAPPED)
                    viewModel.getMemberPlans(false)
                }
                else -> {}
            }
        }
    }

    override fun showMemberPlans(planList: List<MemberPlanV2>, publicPlanExists: Boolean) {
        // Example: an empty list in Active mode shows the NO_PLAN message with a "Select a plan"
        // action that calls planSalePicker. In Expired mode it shows NO_EXPIRED_PLAN with no
        // action. A null context also takes the message branch.
        if (context != null && planList.isNotEmpty()) {
            fullsizeMessage?.view?.isVisible = false
        } else {
            when (mode) {
                PlanFilterMode.Active -> {
                    fullsizeMessage?.setType(
                        WarningMessageLayout.MessageType.NO_PLAN,
                        "Select a plan"
                    ) {
                        planSalePicker()
                    }
                }
                PlanFilterMode.Expired -> {
                    fullsizeMessage?.setType(WarningMessageLayout.MessageType.NO_EXPIRED_PLAN)
                }
                else -> {}
            }
            fullsizeMessage?.view?.isVisible = true
        }

        // Each call builds a new adapter over the whole list instead of updating the old one.
        // publicPlanExists is passed through for the adapter to use.
        val adapter = MemberPlansV2Adapter(context!!, planList, publicPlanExists).apply {
            itemClickListener = object : MemberPlansV2Adapter.PlanItemClickListener {
                override fun onPlanClicked(memberPlan: MemberPlanV2) {
                    activity?.let {
                        val intent = PlanDetailV2Activity.getStartingIntent(
                            it.baseContext,
                            memberPlan,
                            false,
                            false,
                            ""
                        )
                        // The activity starts this, not the fragment, so the result goes to the
                        // hosting activity.
                        it.startActivityForResult(
                            intent,
                            5761
                        )
                    }
                }

                override fun onSaleClicked() {
                    planSalePicker()
                }
            }
        }
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Admins of a TEAM account get the plan account list service; everyone else opens the sale
     * selection screen. hasAdminTeam is reset to false at the start of each load, so it reads
     * false until contracts arrive.
     */
    fun planSalePicker() {
        activity?.let { it ->
            if (viewModel.hasAdminTeam) {
                PlanAccountListService.run(app)
            } else {
                startActivity(
                    PlanSaleSelectionV2Activity.getStartingIntent(it, null, null, false, "")
                )
            }

        }
    }

    override fun showError(errorInfo: ErrorInfo) {
        // Tracks the failure first, then shows a dialog whose action retries, or a toast if the
        // host is not a GenericActivity.
        AmplitudeAnalytics.trackError(app, LogEvents.PLANS_LOAD_FAILED, errorInfo)
        if (activity is GenericActivity) {
            ErrorInfoDialogUtil(
                activity as GenericActivity,
                errorInfo,
                ErrorInfoDialogUtil.Ok(),
                null
            ) {
                // The retry asks the view model directly for the same mode, skipping loadPlans and
                // its tab analytics event.
                viewModel.getMemberPlans(mode == PlanFilterMode.Active)
            }
        } else {
            Toast.makeText(context!!, errorInfo.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * All has no branch in loadPlans or showMemberPlans, so it loads nothing.
     */
    enum class PlanFilterMode {
        Active, Expired, All
    }

    companion object {
        /**
         * Argument key read in onCreate; its value must be a PlanFilterMode.
         */
        const val PLAN_TYPE = "plan_type"

        fun newInstance(): MyPlansV2Fragment {
            return MyPlansV2Fragment()
        }
    }
}
