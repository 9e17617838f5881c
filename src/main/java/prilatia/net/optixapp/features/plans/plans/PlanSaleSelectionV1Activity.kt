/*
 * Shows the plans a member can buy and passes back the plan the user finally confirms. onCreate
 * injects the repositories, builds the view model, attaches itself as the view, loads state from
 * the launching intent and asks for the plan list. The view model then calls back into
 * showPlanList, showRefreshing or showError. Tapping a plan logs an analytics event and opens the
 * plan detail screen. When a result with request code 5761 comes back OK with a "plan" extra, this
 * screen returns that plan as its own result and finishes. The view is attached in onResume and
 * detached in onPause, so callbacks are dropped while paused.
 */
package prilatia.net.optixapp.features.plans.plans

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.dpToPx
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.SpaceItemDecoration

class PlanSaleSelectionV1Activity : GenericActivity(), PlanSaleSelectionV1Lifecycle.View {

    /**
     * Filled by the injection call in onCreate and handed to the view model's constructor.
     */
    @Inject
    lateinit var plansRepository: PlansRepository

    @Inject
    lateinit var venueRepository: VenueRepository

    lateinit var viewModel: PlanSaleSelectionV1Lifecycle.ViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_sale_selection)
        // Must run before the view model is built, because reading either lateinit repository
        // before injection throws UninitializedPropertyAccessException.
        this.appComponent.inject(this)
        viewModel = PlanSaleSelectionV1ViewModel(venueRepository, plansRepository)
        // Attaching before initState and getPublicPlanList lets plans from onboarding assets reach
        // showPlanList straight away, since that path calls the view synchronously.
        viewModel.onViewAttached(this)
        viewModel.initState(intent)
        viewModel.getPublicPlanList()
        setupDefaultToolbar(getString(R.string.OnBoardingOverview_plan_title))
    }
    lateinit var layoutManager: LinearLayoutManager



    /**
     * A new adapter is built for each list the view model delivers.
     */
    override fun showPlanList(planArrayList: ArrayList<MemberPlan>) {
        var adapter = PlanListAdapter(this, planArrayList)
        adapter.itemClickListener = object : PlanListAdapter.PlanItemClickListener {
            override fun onPlanClicked(memberPlan: MemberPlan) {
                AmplitudeAnalytics.trackEvent(
                    this@PlanSaleSelectionV1Activity,
                    LogEvents.PLAN_SALE_SELECTION_PLAN_SELECTED,
                    hashMapOf(Pair("planId", memberPlan.planId.toString()))
                )
                // The third argument is true only when the screen was started with onboarding
                // assets.
                PlanDetailV1Activity.start(
                    this@PlanSaleSelectionV1Activity,
                    memberPlan,
                    viewModel.onBoardingAssets != null,
                    true
                )
            }
        }
        // Inside apply, layoutManager and this.adapter set the RecyclerView's own properties,
        // while the bare adapter on the right-hand side names the local variable.
        findViewById<RecyclerView>(R.id.plans_list_view).apply {
            // use a linear layout manager
            layoutManager = LinearLayoutManager(this@PlanSaleSelectionV1Activity)

            // specify an adapter
            this.adapter = adapter
            // 32 dp is converted to pixels for the first argument, and the second is 0.
            val itemDecoration = SpaceItemDecoration(dpToPx(32f), 0)
            this.addItemDecoration(itemDecoration)
            // The list does not take part in nested scrolling with its parent.
            this.isNestedScrollingEnabled = false
        }

    }

    /**
     * onResume only re-attaches the view and does not request the plans again.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onViewAttached(this)
    }

    /**
     * Detaching also clears the view model's pending subscriptions, so a load still in flight is
     * dropped.
     */
    override fun onPause() {
        super.onPause()
        viewModel.onViewDetached()

    }

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        if (refreshing) {
            showLoadingScreen(animation)
        } else {
            hideLoadingScreen(animation)
        }
    }

    /**
     * The failure is logged before the dialog is shown, and the dialog's OK action closes this
     * screen.
     */
    override fun showError(errorInfo: ErrorInfo) {
        AmplitudeAnalytics.trackError(this@PlanSaleSelectionV1Activity, LogEvents.PLAN_SALE_SELECTION_GET_PLANS_FAILED, errorInfo)
        val action = ErrorInfoDialogUtil.OkWithAction { close() }
        ErrorInfoDialogUtil(
            this,
            errorInfo,
            action,
            null,
            null
        )

    }

    fun close() {
        finish()
    }

    /**
     * Any other request code, or a result that is not OK, leaves this screen open with no result
     * set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5761 && resultCode == Activity.RESULT_OK) {
            var plan: MemberPlan? = null
            data?.extras?.let {
                plan = it.getParcelable("plan")
            }
            // If the returned extras hold no "plan", nothing happens and the screen stays open.
            plan?.let {
                val data = Intent()
                data.putExtra("plan", it)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    class PlanListAdapter(
        val context: Context,
        val planList: List<MemberPlan>
    ) : RecyclerView.Adapter<PlanListAdapter.PlanItemHolder>() {

        /**
         * Stays null until showPlanList sets it, and taps do nothing while it is null.
         */
        var itemClickListener: PlanItemClickListener? = null

        private val inflater = LayoutInflater.from(context)

        /**
         * Passes an empty payload list, and the three-argument version ignores payloads, so every
         * bind rebuilds the whole row.
         */
        override fun onBindViewHolder(holder: PlanItemHolder, position: Int) {
            onBindViewHolder(holder, position, ArrayList())
        }

        override fun onBindViewHolder(
            holder: PlanItemHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            val plan = planList[position]
            // Falls back to no symbol when no venue is cached in APIVenueService.
            val currencySymbol = APIVenueService.venue?.currencySymbol ?: ""

            holder.planNameTextView.text = plan.planName
            // Holders are recycled, so the text is cleared here so that a row does not keep the
            // "/period" suffix from a plan bound earlier.
            holder.priceDurationTextView.text = ""
            holder.priceDurationTextView.visibility = View.VISIBLE
            val priceText = AppUtil.formatCurrency(currencySymbol, plan.price)
            // For example, a monthly plan with a positive price gets the formatted price plus "/"
            // and its short period, while a plan with price 0 goes to the else branch.
            if (plan.price > 0) {
                when {
                    plan.isYearlyPlan || plan.isMonthlyPlan -> {
                        holder.priceTextView.text = priceText
                        holder.priceDurationTextView.text =
                            "/" + plan.timePeriodShort()
                    }
                    else -> {
                        holder.priceTextView.text = priceText
                    }
                }
            } else {
                // With the "feature.payment" feature the label reads "Free"; without it the plan's
                // per-period text is shown instead.
                if (Features.with(context).hasFeature("feature.payment")) {
                    holder.priceTextView.text = "Free"
                } else {
                    holder.priceTextView.text = plan.timePeriodPer()
                }
                // The duration is hidden for free plans (and shown again on every bind above).
                holder.priceDurationTextView.visibility = View.GONE
            }
            holder.aboutTextView.text = plan.description

            // A listener is set again on every bind so that the button reports the plan of the
            // row's current position.
            holder.actionButton.setOnClickListener {
                itemClickListener?.onPlanClicked(plan)
            }
        }

        override fun getItemCount(): Int {
            return planList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanItemHolder {
            val view = inflater.inflate(R.layout.plan_sale_list_item, parent, false)
            return PlanItemHolder(view)
        }


        /**
         * Has no members and only serves as a common supertype for the click listener.
         */
        interface PlanActionListener

        interface PlanItemClickListener : PlanActionListener {
            fun onPlanClicked(memberPlan: MemberPlan)
        }

        /**
         * Each view is looked up once per holder, not on every bind.
         */
        class PlanItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val planNameTextView: TextView = itemView.findViewById(R.id.nameTextView)
            val priceTextView: TextView = itemView.findViewById(R.id.priceTextView)
            val priceDurationTextView: TextView = itemView.findViewById(R.id.priceDurationTextView)
            val aboutTextView: TextView = itemView.findViewById(R.id.aboutTextView)
            val actionButton: Button = itemView.findViewById(R.id.actionButton)
        }
    }

    companion object {
        /**
         * Builds the same intent as start, but lets the caller choose how to launch it; start uses
         * startActivity, so no result comes back to its caller.
         */
        @JvmStatic
        fun getStartingIntent(
            context: Context,
            onBoardingAssets: OnBoardingAssets?
        ): Intent {
            val intent = Intent(context, PlanSaleSelectionV1Activity::class.java)
            // The extra is added only when assets are given, and initState checks for the key
            // before reading it.
            onBoardingAssets?.let { intent.putExtra("on_boarding_assets", it) }
            return intent
        }

        fun start(activity: Activity, onBoardingAssets: OnBoardingAssets?) {
            val intent = Intent(activity, PlanSaleSelectionV1Activity::class.java)
            onBoardingAssets?.let { intent.putExtra("on_boarding_assets", it) }
            activity.startActivity(intent)
        }
    }
}
