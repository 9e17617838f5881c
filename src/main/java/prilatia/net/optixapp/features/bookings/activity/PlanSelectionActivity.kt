/*
 * Shows the plans handed over by the launching screen and returns the one the user taps as this
 * activity's result. The feature version "features_version.plan_version" decides the list adapter:
 * "1" uses PlansAdapter and any other value uses WalletAdapter. The same check is repeated
 * wherever an adapter is touched, because only one of the two is ever created. At the end of
 * onCreate the view model is attached and calls back into showMemberPlans, showRefreshing or
 * showError, and it is detached in onDestroy. The rows always come from the intent; the view model
 * only supplies a team count.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.AdapterView
import android.widget.ListView
import javax.inject.Inject
import kotlin.jvm.JvmStatic
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.PlansAdapter
import prilatia.net.optixapp.adapters.WalletAdapter
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.dataModels.Invoice
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

class PlanSelectionActivity : GenericActivity(), PlanSelectionLifecycle.View {

    companion object {
        const val PLAN_SELECTION = "plan_selection"
        const val PLAN_SELECTION_RESULT_CODE = 2022

        @JvmStatic
        fun start(activity: Activity, requestCode: Int, preselectedPlan: Allowance?, planList: ArrayList<Allowance>?) {
            val intent = Intent(activity, PlanSelectionActivity::class.java)
            intent.putExtra("selectedPlan", preselectedPlan)
            intent.putExtra("planList", planList)
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun getSelectedPlan(resultIntent: Intent?): Allowance? =
            resultIntent?.getParcelableExtra(PLAN_SELECTION)
    }

    @Inject
    lateinit var app: PrilatiaApplication
    @Inject
    lateinit var userRepository: UserRepository

    private lateinit var plansAdapter: PlansAdapter
    private lateinit var walletAdapter: WalletAdapter
    /**
     * Starts empty and is replaced in onCreate. It is never null, so showMemberPlans can pass it
     * on as it is.
     */
    private var givenPlanList = ArrayList<Allowance>()

    private lateinit var viewModel: PlanSelectionLifecycle.ViewModel
    private var selectedPlan: Allowance? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag already holds while the base class's onCreate
        // runs.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_selection)
        getAppComponent().inject(this)
        selectedPlan = intent?.getParcelableExtra("selectedPlan")
        givenPlanList = intent?.getParcelableArrayListExtra("planList") ?: ArrayList()

        // Only the adapter picked here is initialized. Reading the other lateinit adapter would
        // throw, so every later use repeats this same check. The flag must therefore return the
        // same value for the whole life of the activity.
        if (FeaturesVersion.with(this).getFeatureVersion("features_version.plan_version") == "1") {
            plansAdapter = PlansAdapter(this, selectedPlan)
        } else {
            walletAdapter = WalletAdapter(this, selectedPlan)
        }

        setupDefaultToolbar(R.string.activityPlanSelection_title)
        viewModel = PlanSelectionViewModel(app, userRepository)

        val listView: ListView = this.findViewById(R.id.selectionListView)
        if (FeaturesVersion.with(this).getFeatureVersion("features_version.plan_version") == "1")
            listView.adapter = plansAdapter
        else listView.adapter = walletAdapter
        listView.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            onItemCellClicked(i)
        }
        // Attached last because, with version "1", the view model calls showMemberPlans(0) at
        // once. That call needs the adapter to be set up already.
        viewModel.onViewAttached(this)
        AmplitudeAnalytics.trackEvent(this, LogEvents.PLAN_SELECTION_LOAD_PLANS)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching clears the view model's subscriptions and drops its reference, so a request
        // that finishes late cannot call back into a destroyed activity.
        viewModel.onViewDetached()
    }

    /**
     * teamSize is the number of TEAM accounts, or 0 with version "1". Only WalletAdapter receives
     * it. The preselected plan is passed again so it stays marked after the list is refreshed.
     */
    override fun showMemberPlans(teamSize: Int) {
        AmplitudeAnalytics.trackEvent(this, LogEvents.PLAN_SELECTION_LOAD_PLANS_SUCCESS)
        if (FeaturesVersion.with(this).getFeatureVersion("features_version.plan_version") == "1")
            plansAdapter.updatePlanList(givenPlanList, selectedPlan)
        else
            walletAdapter.updatePlanList(givenPlanList, selectedPlan, teamSize)
    }

    override fun showRefreshing(refreshing: Boolean, instant: Boolean) {
        if (refreshing) {
            showLoadingScreen(instant)
        } else {
            hideLoadingScreen(instant)
        }
    }

    /**
     * The dialog's only button finishes the activity without setting a result, so the caller
     * receives RESULT_CANCELED and getSelectedPlan returns null.
     */
    override fun showError(errorInfo: ErrorInfo) {
        hideLoadingScreen(false)
        AmplitudeAnalytics.trackError(this, LogEvents.PLAN_SELECTION_LOAD_PLAN_FAILED, errorInfo)
        ErrorInfoDialogUtil(
            this,
            errorInfo,
            null,
            ErrorInfoDialogUtil.Button(getString(R.string.apiError_Cancel)) { finish() },
            null
        )
    }

    /**
     * A tap on a non-selectable row does nothing. Otherwise the tapped plan is stored and
     * highlighted and returned with RESULT_OK, and the screen closes. Row types other than 2 and 5
     * return the plan without an "invoice_type" extra.
     */
    private fun onItemCellClicked(position: Int) {
        if (FeaturesVersion.with(this).getFeatureVersion("features_version.plan_version") == "1") {
            val planItem = plansAdapter.getItem(position)
            if (!planItem.selectable) return

            // The cast assumes every selectable row holds an Allowance. Any other content would
            // throw ClassCastException here.
            val item = planItem.content as Allowance
            selectedPlan = item
            plansAdapter.setSelectedPlan(item)

            val data = Intent()
            data.putExtra(PLAN_SELECTION, selectedPlan)

            // 2: member invoice, 5: organization invoice
            when (planItem.type) {
                2 -> {
                    data.putExtra(PLAN_SELECTION, selectedPlan)
                    data.putExtra("invoice_type", Invoice.Type.INVOICE_TYPE_MEMBER.stringValue)
                }
                5 -> {
                    data.putExtra(PLAN_SELECTION, selectedPlan)
                    data.putExtra("invoice_type", Invoice.Type.INVOICE_TYPE_ORGANIZATION.stringValue)
                }
            }

            setResult(Activity.RESULT_OK, data)
            finish()
        } else {
            val planItem = walletAdapter.getItem(position)
            if (!planItem.selectable) return

            val item = planItem.content as Allowance
            selectedPlan = item
            walletAdapter.setSelectedPlan(item)

            val data = Intent()
            data.putExtra(PLAN_SELECTION, selectedPlan)

            // 2: member invoice, 5: organization invoice
            when (planItem.type) {
                2 -> {
                    data.putExtra(PLAN_SELECTION, selectedPlan)
                    data.putExtra("invoice_type", Invoice.Type.INVOICE_TYPE_MEMBER.stringValue)
                }
                5 -> {
                    data.putExtra(PLAN_SELECTION, selectedPlan)
                    data.putExtra("invoice_type", Invoice.Type.INVOICE_TYPE_ORGANIZATION.stringValue)
                }
            }

            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
