/*
 * Lists plans, or plans together with purchasable allowances, for the user to pick from, and sends
 * each pick to a detail or purchase screen. onCreate builds the view model from the injected
 * repositories, attaches this activity as its view and asks for one of the two lists, chosen by
 * the show-passes extra. The lists arrive through showPlanList or showAllowancePlanList, which
 * turn them into cells for OnboardingAllowancePlanAdapter. Chip taps from the chips bar fragment
 * filter that adapter, and a plan confirmed on the detail screen comes back through
 * onActivityResult and is passed on as this activity's own result.
 */
package prilatia.net.optixapp.features.plans.plans

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.features.onboarding.adapter.OnboardingAllowancePlanAdapter
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.features.products.ui.ProductBuyActivity
import prilatia.net.optixapp.fragments.horizontalChipsBar.HorizontalChipsBarFragment
import prilatia.net.optixapp.utilities.dpToPx
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.SpaceItemDecoration

class PlanSaleSelectionV2Activity : GenericActivity(), PlanSaleSelectionV2Lifecycle.View, HorizontalChipsBarFragment.HorizontalChipsBarFragmentListener {

    @Inject
    lateinit var plansRepository: PlansRepository
    @Inject
    lateinit var productsRepository: ProductsRepository
    /**
     * Built by hand in onCreate from the injected repositories, not injected itself.
     */
    lateinit var viewModel: PlanSaleSelectionV2Lifecycle.ViewModel
    lateinit var recyclerView: RecyclerView
    lateinit var layoutManager: LinearLayoutManager
    private lateinit var horizontalChipsBarFragment: HorizontalChipsBarFragment
    /**
     * Chip data whose indexes match the positions reported to horizontalChipsBarValueChanged;
     * filled only when both plans and allowances are present.
     */
    private val sectionChips = ArrayList<HorizontalChipsBarFragment.ChipItemData>()
    /**
     * Both containers come from chip_container, inflated with no parent; only the background one
     * is used, handed to the adapter in showAllowancePlanList.
     */
    private lateinit var horizontalChipsBarContainer : RelativeLayout
    private lateinit var horizontalChipsBarBgContainer : RelativeLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_sale_selection_v2)
        // Must run before the view model is built, since reading an uninjected lateinit repository
        // throws.
        appComponent.inject(this)

        viewModel = PlanSaleSelectionV2ViewModel(plansRepository,productsRepository)
        // Attaching before initState and the load call gives the view model a view before any
        // request starts.
        viewModel.onViewAttached(this)
        viewModel.initState(intent)

        // A missing extras bundle or key yields false, so the plan-only mode is the default.
        val showPasses = intent.extras?.getBoolean(PARAM_SHOW_PASSES,false) ?: false
        if(showPasses){
            viewModel.getPublicPlanAndAllowanceList()
            setupDefaultToolbar("Get allowance")
        }else{
            viewModel.getPublicPlanList()
            setupDefaultToolbar("Select a plan")
        }

        recyclerView = findViewById(R.id.plans_list_view)

        val chipsView = LayoutInflater.from(this).inflate(R.layout.chip_container,
                null, false)
        horizontalChipsBarContainer = chipsView.findViewById(R.id.horizontalChipsBarContainer)
        horizontalChipsBarBgContainer = chipsView.findViewById(R.id.horizontalChipsBarBgContainer)
        // The layout must host a HorizontalChipsBarFragment under this id, or the cast throws.
        horizontalChipsBarFragment = supportFragmentManager.findFragmentById(R.id.horizontalChipsBarFragment) as HorizontalChipsBarFragment
        horizontalChipsBarFragment.setListener(this)

    }

    /**
     * Plan-only mode: one CellPlanItem per plan, with no titles or chips, and no background
     * container for the adapter; an empty list gives an empty adapter.
     */
    override fun showPlanList(plans: List<MemberPlanV2>) {
        val allowanceList = ArrayList<OnboardingAllowancePlanAdapter.CellItem>()



        if(plans.isNotEmpty()){
            for(plan in plans){
                allowanceList.add(OnboardingAllowancePlanAdapter.CellPlanItem(plan))
            }

        }


        // A new adapter replaces any earlier one on each call; item clicks route to
        // allowanceClicked and planClicked.
        val adapter = OnboardingAllowancePlanAdapter(this,allowanceList,null,
                object :OnboardingAllowancePlanAdapter.AllowancePlanAdapterActionListener{
                    override fun onAllowanceClicked(allowance: ProductItem) {
                        allowanceClicked(allowance)
                    }
                    override fun onPlanClicked(plan: MemberPlanV2) {
                        planClicked(plan)
                    }
                })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // 32 dp is converted to pixels for the spacing decoration.
        val space = dpToPx(32f)
        recyclerView.addItemDecoration(SpaceItemDecoration(space,0))
        // Stops the list from passing its scrolling on to an enclosing scrolling parent.
        recyclerView.isNestedScrollingEnabled = false
    }
    private fun allowanceClicked(allowance: ProductItem) {

        // getStartingIntent stores the account id only when it is non-empty, so a missing extra
        // becomes the empty string here.
        allowance.selectedAccountId = intent?.extras?.getString(PARAM_SELECTED_ACCOUNT_ID,"") ?: ""
        val className = intent?.extras?.getString(PARAM_CLASS_NAME)
        // The allowance is bought with account selection turned off, using the account id set
        // above.
        startActivity(ProductBuyActivity.getStartingIntent(this,allowance,className,viewModel.getOnBoardingAssets(),canSelectAccount = false,false))
    }

    /**
     * Logs the chosen plan template id, then opens the plan detail screen and waits for its
     * result.
     */
    private fun planClicked(plan: MemberPlanV2) {
        val params: MutableMap<String, Any> = HashMap()
        params["planId"] = plan.plan_template_id
        AmplitudeAnalytics.trackEvent(this, LogEvents.PLAN_SALE_SELECTION_PLAN_SELECTED, params)

        plan.selectedAccountId = intent?.extras?.getString(PARAM_SELECTED_ACCOUNT_ID,"") ?: ""
        val className = intent?.extras?.getString(PARAM_CLASS_NAME)
        // The third argument is true only when the view model holds onboarding assets.
        startActivityForResult(PlanDetailV2Activity.getStartingIntent(this,plan,viewModel.getOnBoardingAssets() != null,
                true,className),REQUEST_CODE_PLAN_SELECTED)

    }

    companion object {
        private const val PARAM_SHOW_PASSES = "showPasses"
        private const val PARAM_SELECTED_ACCOUNT_ID = "selectedAccountId"
        private const val PARAM_CLASS_NAME = "load_class_when_flow_completed"
        /**
         * Matched in onActivityResult to recognise the plan detail screen's reply.
         */
        private const val REQUEST_CODE_PLAN_SELECTED = 5761
        @JvmStatic
        fun getStartingIntent(context: Context, onBoardingAssets: OnBoardingAssets?, selectedAccountId: String?,showPasses:Boolean,loadClassWhenFlowCompleted:String?): Intent {
            val intent = Intent(context, PlanSaleSelectionV2Activity::class.java)
            if (onBoardingAssets != null) {
                intent.putExtra("on_boarding_assets", onBoardingAssets)
            }
            if (!selectedAccountId.isNullOrEmpty()) {
                intent.putExtra(PARAM_SELECTED_ACCOUNT_ID, selectedAccountId)
            }
            intent.putExtra(PARAM_SHOW_PASSES,showPasses)
            intent.putExtra(PARAM_CLASS_NAME,loadClassWhenFlowCompleted)
            return intent
        }
    }

    override fun onResume() {
        super.onResume()
        // Attaching again on every resume pairs with the detach in onPause; on the first start
        // this repeats the attach done in onCreate.
        viewModel.onViewAttached(this)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onViewDetached()
    }

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        // The animation flag is passed through to both the show and the hide call.
        if (refreshing) {
            showLoadingScreen(animation)
        } else {
            hideLoadingScreen(animation)
        }
    }


    override fun showError(errorInfo: ErrorInfo) {
        // The failure is tracked before the dialog appears; confirming the dialog closes this
        // screen.
        AmplitudeAnalytics.trackError(this, LogEvents.PLAN_SALE_SELECTION_GET_PLANS_FAILED, errorInfo)

        val errorHandler = ErrorInfoDialogUtil.OkWithAction({ close() })
        ErrorInfoDialogUtil(this, errorInfo, errorHandler, null, null)
    }

    fun close() {
            finish()
    }

    /**
     * Cell order: a description and the chips cell when both lists are non-empty, otherwise a
     * single title; then the plan section, then the allowance section. With 3 plans and 2
     * allowances that gives description, chips, plan title, 3 plans, allowance title, 2
     * allowances, 9 cells; with both lists empty the adapter gets no cells.
     */
    override fun showAllowancePlanList(allowances:List<ProductItem>,plans:List<MemberPlanV2>) {
        // Clearing keeps repeated calls from piling up chips; if a later call lacks one of the
        // lists, the chips stay empty and chip taps are ignored.
        sectionChips.clear()
        val allowanceList = ArrayList<OnboardingAllowancePlanAdapter.CellItem>()


        if(allowances.isNotEmpty() && plans.isNotEmpty()){
            // All starts selected, matching the unfiltered list shown first.
            sectionChips.add(HorizontalChipsBarFragment.ChipItemData("All","All",true))
            sectionChips.add(HorizontalChipsBarFragment.ChipItemData("Plans","Plans",false))
            sectionChips.add(HorizontalChipsBarFragment.ChipItemData("Passes","Passes",false))
            horizontalChipsBarFragment.setData(sectionChips)
            allowanceList.add(OnboardingAllowancePlanAdapter.CellCollectionDescriptionItem(getString(R.string.OnBoardingAllowancePlan_subTitle)))

            allowanceList.add(OnboardingAllowancePlanAdapter.CellChipsItem())
        }else if(allowances.isNotEmpty()){
            allowanceList.add(OnboardingAllowancePlanAdapter.CellCollectionTitleItem(getString(R.string.OnBoardingAllowancePlan_title_only_allowance)))
        }else if(plans.isNotEmpty()){
            allowanceList.add(OnboardingAllowancePlanAdapter.CellCollectionTitleItem(getString(R.string.OnBoardingAllowancePlan_title_only_plan)))
        }
        if(plans.isNotEmpty()){
            allowanceList.add(OnboardingAllowancePlanAdapter.CellSectionPlanTitleItem(getString(R.string.OnBoardingAllowancePlan_plan_title)))

            for(plan in plans){
                allowanceList.add(OnboardingAllowancePlanAdapter.CellPlanItem(plan))
            }

        }
        if(allowances.isNotEmpty()){
            allowanceList.add(OnboardingAllowancePlanAdapter.CellSectionAllowanceTitleItem(getString(R.string.OnBoardingAllowancePlan_allowance_title)))
            for(allowance in allowances){
                allowanceList.add(OnboardingAllowancePlanAdapter.CellAllowanceItem(allowance))
            }
        }


        val adapter = OnboardingAllowancePlanAdapter(this,allowanceList,horizontalChipsBarBgContainer,
                object :OnboardingAllowancePlanAdapter.AllowancePlanAdapterActionListener{
                    override fun onAllowanceClicked(allowance: ProductItem) {
                        allowanceClicked(allowance)
                    }
                    override fun onPlanClicked(plan: MemberPlanV2) {
                        planClicked(plan)
                    }
                })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        val space = dpToPx(32f)
        recyclerView.addItemDecoration(SpaceItemDecoration(space,0))
        recyclerView.isNestedScrollingEnabled = false
    }

    override fun horizontalChipsBarValueChanged(position: Int, selected: Boolean) {
        // Positions beyond the current chips, for example after they were cleared, are ignored.
        if(position < sectionChips.size){
            horizontalChipsBarFragment.setSelected(true,position,scrollToMiddle = true,animate = true)
            // Assumes showAllowancePlanList has already set this adapter; the cast throws if the
            // adapter is null or of another type.
            val adapter = recyclerView.adapter as OnboardingAllowancePlanAdapter
            // Filters by the chip id, which is one of All, Plans or Passes.
            adapter.filter(sectionChips[position].id)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful reply from the plan detail screen is handled; other request codes or a
        // cancel leave this screen as it is.
        if(requestCode == REQUEST_CODE_PLAN_SELECTED && resultCode == Activity.RESULT_OK){
            // Read back under the "plan" key as a MemberPlan; if it is null this screen stays
            // open.
            val plan = data?.extras?.getParcelable<MemberPlan?>("plan")
            if(plan != null){
                val returnIntent = Intent()
                returnIntent.putExtra("plan",plan)
                // Passes the plan up to whoever started this screen, then closes it so the caller
                // receives it.
                setResult(Activity.RESULT_OK,returnIntent)
                finish()
            }

        }
    }


}
