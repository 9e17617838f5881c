/*
 * Shows the user's allowance wallets in a list, or an empty-state panel when there are none, and
 * offers a way to get more allowance. onCreate injects dependencies, builds the view model from
 * the launching intent and the repositories, and sets up the list and toolbar. The view model is
 * attached in onResume and detached in onPause, so it drives updateDisplay, showRefreshing and
 * showError while the screen is in the foreground. The empty-state button and the list's sale item
 * both log the same analytics event and start PlanAccountListService.
 */
package prilatia.net.optixapp.features.plans.allowance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import prilatia.net.optixapp.AccountWalletsQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.PaymentFlowActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.fragment.ProductPassesCollectionFragment
import prilatia.net.optixapp.fragments.EmptyStateFragment
import prilatia.net.optixapp.services.PlanAccountListService
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.SpaceItemDecoration

class AllowanceWalletsActivity : PaymentFlowActivity(), AllowanceWalletsLifecycle.View {

    @Inject lateinit var app: PrilatiaApplication
    @Inject lateinit var venueRepository: VenueRepository
    @Inject lateinit var plansRepository: PlansRepository
    private lateinit var viewModel: AllowanceWalletsLifecycle.ViewModel

    var user: User? = null

    private lateinit var allowanceListView: RecyclerView
    private lateinit var messageFragmentLayout: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_allowance_wallets)
        // Injection must come before the view model is built on the next statement, because that
        // constructor takes the injected repositories; reading a lateinit field before injection
        // throws UninitializedPropertyAccessException.
        PrilatiaApplication.appComponent(this).inject(this)

        viewModel = AllowanceWalletsViewModel(intent, venueRepository, plansRepository)

        user = APIAuthService.getAuthenticatedUser(this)

        allowanceListView = this.findViewById(R.id.plans_list_view)
        allowanceListView.layoutManager = LinearLayoutManager(this)
        // Puts a 24dp gap, converted to pixels for this device, between wallet rows.
        allowanceListView
                .addItemDecoration(SpaceItemDecoration(AppUtil.dpToPixel(24f)))

        messageFragmentLayout = findViewById(R.id.fullsize_message_fragment)

        setupDefaultToolbar(getString(R.string.AllowanceWallets_toolbar))

        AmplitudeAnalytics.trackEvent(this, LogEvents.ALLOWANCE_WALLETS_SCREEN)
    }

    override fun onResume() {
        super.onResume()
        // Attaching on every resume lets the view model push fresh state each time the screen
        // returns; detaching in onPause pairs with this.
        viewModel.onViewAttached(this)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onViewDetached()
    }

    // functions from AllowanceWalletsLifecycle.View
    override fun updateDisplay(allowanceWallets: List<AccountWalletsQuery.AccountWallet>,
                               passesCollection: ProductPassesCollectionFragment?,
                               havePlanTemplates: Boolean) {
        // This flag only gates the empty-state button; the non-empty branch below does not check
        // it.
        val hasPlansFeature = Features.with(this).hasFeature("feature.plans")

        // If there's at-least one Plan Template, then we know there are Plans, so show Get Allowance
        // button. Otherwise, check if there's any Passes the user can purchase
        val showGetAllowance = hasPlansFeature &&
                ((passesCollection?.product_count ?: 0) > 0 || havePlanTemplates)

        if (allowanceWallets.isEmpty()) {
            // An empty label is passed when there is nothing to sell, and no click listener is set
            // below.
            val btnText = if (showGetAllowance) "Get allowance" else ""
            val emptyStateFragment = EmptyStateFragment
                    .newInstance("No allowance",
                            "Allowance can be used to book Resources, create Check-ins, and purchase Products.",
                            R.drawable.allowance_empty,
                            btnText)
            val ft = this.supportFragmentManager.beginTransaction()
            ft.replace(R.id.fullsize_message_fragment, emptyStateFragment)
            // If the commit throws IllegalStateException, as the fragment manager does once the
            // activity state is saved, the exception is ignored and the visibility changes below
            // still run.
            try {
                ft.commit()
            } catch (e: IllegalStateException) {
            }
            // The listener is set on the fragment after the commit is requested, and only when the
            // button has a label.
            if (showGetAllowance) {
                emptyStateFragment.setEmptyStateButtonClickListener(object: EmptyStateFragment.EmptyStateButtonClickListener {
                    override fun buttonClicked() {
                        AmplitudeAnalytics.trackEvent(this@AllowanceWalletsActivity,
                                LogEvents.ALLOWANCE_WALLETS_GET_ALLOWANCE_TAPPED)
                        PlanAccountListService.run(app)
                    }
                })
            }

            // Exactly one of the message area and the list is visible after either branch.
            messageFragmentLayout.visibility = View.VISIBLE
            allowanceListView.visibility = View.GONE
        } else {
            messageFragmentLayout.visibility = View.GONE
            allowanceListView.visibility = View.VISIBLE

            // Unlike showGetAllowance, this ignores the plans feature flag, so the sale section
            // can appear even when the feature is off.
            val showGetAllowanceSellsSection = (passesCollection?.product_count ?: 0) > 0 ||
                    havePlanTemplates
            // A new adapter is built on each update and replaces the previous one, so no adapter
            // state carries over.
            val adapter = AllowanceWalletsAdapter(this, allowanceWallets, showGetAllowanceSellsSection)
            adapter.itemClickListener = object : AllowanceWalletsAdapter.AllowanceItemClickListener {
                override fun onSaleClicked() {
                    AmplitudeAnalytics.trackEvent(this@AllowanceWalletsActivity,
                            LogEvents.ALLOWANCE_WALLETS_GET_ALLOWANCE_TAPPED)
                    PlanAccountListService.run(app)
                }
            }
            allowanceListView.adapter = adapter
        }
    }

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        if (refreshing) {
            // The animation flag is passed through unchanged to the loading-screen helpers.
            showLoadingScreen(animation)
        } else {
            hideLoadingScreen(animation)
        }
    }

    override fun showError(errorInfo: ErrorInfo) {
        // The failure is logged to analytics before the dialog is built, with the same error info
        // passed to both.
        AmplitudeAnalytics.trackError(this, LogEvents.ALLOWANCE_WALLETS_LOAD_FAILED,
                errorInfo)
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok())
    }

    companion object {
        fun getStartingIntent(context: Context): Intent {
            // The intent carries no extras.
            return Intent(context, AllowanceWalletsActivity::class.java)
        }
    }
}
