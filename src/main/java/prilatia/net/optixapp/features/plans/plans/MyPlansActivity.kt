/*
 * Lists the signed-in member's plan subscriptions and offers buying a personal or team plan.
 * onCreate injects the repositories, builds a MyPlansViewModel from them, attaches this activity
 * as its view and asks for the plans. The view model answers through showMemberPlans,
 * showRefreshing and showError. showMemberPlans either shows an empty-state fragment or fills the
 * RecyclerView, and both paths can open planSalePicker only when selling plans is enabled.
 */
package prilatia.net.optixapp.features.plans.plans

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.MemberPlansAdapter
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.teamRepository.TeamRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.fragments.EmptyStateFragment
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.SpaceItemDecoration

class MyPlansActivity : GenericActivity(), MyPlansLifecycle.View {

    /**
     * Filled by the inject call in onCreate; reading any of these before that call throws.
     */
    @Inject lateinit var venueRepository: VenueRepository
    @Inject lateinit var plansRepository: PlansRepository
    @Inject lateinit var teamRepository:  TeamRepository

    var user : User? = null
    private lateinit var plansListView : RecyclerView
    private lateinit var messageFragmentLayout : RelativeLayout
    private lateinit var viewModel: MyPlansLifecycle.ViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan)
        // Injection has to run before the view model is built, which reads all three repositories.
        PrilatiaApplication.appComponent(this).inject(this)

        val application = PrilatiaApplication.instance(this)
        viewModel = MyPlansViewModel(application, venueRepository, plansRepository, teamRepository)
        // The view is attached before refreshPlansList runs, so the view model has a target for
        // its callbacks.
        viewModel.onViewAttached(this)

        user = APIAuthService.getAuthenticatedUser(this)

        plansListView = findViewById(R.id.plans_list_view)
        plansListView.layoutManager = LinearLayoutManager(this)
        // Converts 24dp to pixels for the spacing between list items.
        val itemDecoration = AppUtil.dpToPixel(24f)
        plansListView.addItemDecoration(SpaceItemDecoration(itemDecoration))

        messageFragmentLayout = findViewById(R.id.fullsize_message_fragment)

        setupDefaultToolbar(getString(R.string.Plan_toolbar))
        AmplitudeAnalytics.trackEvent(this, LogEvents.PLANS_SCREEN)
        refreshPlansList()
    }

    private fun refreshPlansList() {
        viewModel.getMemberPlans()
    }

    override fun showMemberPlans(planMap: HashMap<String, List<MemberPlan>>, publicPlanExists: Boolean, adminTeamList: List<Organization>) {
        val context = this
        // Selling is offered only when the feature flag is on and a public plan exists. For
        // example, flag on but publicPlanExists false gives false, so there is no sale button or
        // sale click.
        var plansEnabled = Features.with(this).hasFeature("feature.plan_subscription")

        if (plansEnabled && !publicPlanExists) {
            plansEnabled = false
        }

        if (planMap.isEmpty()) {
            // show empty state
            val title = "You don’t have any plan subscriptions"
            val message = "Plans can give you access and/or discounts to bookings and check-ins."
            val imageId = R.drawable.plans_placeholder
            // An empty label means the empty state shows no button, and in that case no click
            // listener is set below.
            val planSaleButtonText = if (plansEnabled) "Select a plan" else ""
            val fragment = EmptyStateFragment.newInstance(title, message, imageId, planSaleButtonText)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fullsize_message_fragment, fragment)

            // Commit the transaction.
            try {
                transaction.commit()
            }  catch (e: IllegalStateException) {
            }

            // The listener is set on the same fragment instance that was committed above.
            if (plansEnabled) {
                fragment.setEmptyStateButtonClickListener(object: EmptyStateFragment.EmptyStateButtonClickListener {
                    override fun buttonClicked() {
                        planSalePicker()
                    }

                })
            }

            // Only one of the two containers is visible at a time.
            messageFragmentLayout.visibility = View.VISIBLE
            plansListView.visibility = View.GONE
        } else {
            messageFragmentLayout.visibility = View.GONE
            plansListView.visibility = View.VISIBLE
            // Each call builds a new adapter from the whole map, replacing the previous list
            // contents.
            val adapter = MemberPlansAdapter(context, planMap, plansEnabled, adminTeamList)
            adapter.itemClickListener = object: MemberPlansAdapter.PlanItemClickListener {
                override fun onPlanClicked(memberPlan: MemberPlan) {
                    val params = HashMap<String, String>()
                    // The plan id is sent to analytics as a string parameter.
                    params["planId"] = memberPlan.planId.toString()
                    AmplitudeAnalytics.trackEvent(this@MyPlansActivity, LogEvents.PLANS_PLAN_CLICKED, params)
                    PlanDetailV1Activity.start(this@MyPlansActivity, memberPlan, false, false)
                }

                override fun onSaleClicked() {
                    planSalePicker()
                }
            }
            plansListView.adapter = adapter
        }
    }

    /**
     * Item index 0 opens personal plan selection and index 1 opens the team plan sheet.
     */
    fun planSalePicker() {
        val types = arrayOf("Personal", "Team")
        val adb = AlertDialog.Builder(this)
        adb.setTitle("Select a type of plan")
        adb.setItems(types) { dialog, which ->
            if (which == 0) {
                //Personal
                AmplitudeAnalytics.trackEvent(this, LogEvents.PLANS_ADD_PERSONAL_PLAN_TAPPED)
                PlanSaleSelectionV1Activity.start(this, null)
            } else if (which == 1) {
                //Team
                AmplitudeAnalytics.trackEvent(this, LogEvents.PLANS_ADD_TEAM_PLAN_TAPPED)
                val fragment = TeamPlanSaleBottomFragment.newInstance()
                // The tag lookup keeps a second team sheet from being shown while one with that
                // tag is already in the fragment manager.
                if (supportFragmentManager.findFragmentByTag("team_plan_sale_fragment") == null) {
                    fragment.show(supportFragmentManager, "team_plan_sale_fragment")
                }
            }
        }

        adb.show()
    }

    /**
     * The animation flag is passed through unchanged to both the show and hide calls.
     */
    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        if (refreshing) {
            showLoadingScreen(animation)
        } else {
            hideLoadingScreen(animation)
        }
    }

    /**
     * The error dialog gets a callback that requests the plans again through the view model.
     */
    override fun showError(errorInfo: ErrorInfo) {
        ErrorInfoDialogUtil(this, errorInfo,
                ErrorInfoDialogUtil.Ok(), null,
                {
                    viewModel.getMemberPlans()
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads only for request code 5761 with RESULT_OK; any other result leaves it
        // as it is.
        if (requestCode == 5761) {
            if (resultCode == Activity.RESULT_OK) {
                refreshPlansList()
            }
        }
    }

    companion object {
        /**
         * The returned intent carries no extras.
         */
        fun getStartingIntent(context: Context): Intent {
            return Intent(context, MyPlansActivity::class.java)
        }
    }
}
