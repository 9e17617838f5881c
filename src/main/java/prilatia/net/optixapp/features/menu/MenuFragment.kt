/*
 * Builds its ListView in code instead of inflating a layout, and fills it from the rows list. A
 * row's position picks both its label and its action, so the order of rows is the order shown.
 * Each action receives the host activity cast to GenericActivity. A screen event is logged every
 * time the view is created.
 */
package prilatia.net.optixapp.features.menu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.features.plans.passes.MyPassesActivity
import prilatia.net.optixapp.features.products.ui.ProductsMyPurchasesActivity
import prilatia.net.optixapp.features.profile.MyPrivateDetailActivity
import prilatia.net.optixapp.features.resourceAssignments.ui.ResourceAssignmentsActivity
import prilatia.net.optixapp.fragments.MainNavigationFragment
import prilatia.net.optixapp.notifications.GenericPushMessage
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents

/**
 * The menu tab, the last of home: a plain list of the member's own screens, each row opening its
 * screen, and log out.
 */
class MenuFragment : MainNavigationFragment() {

    /** The rows: each one's title and what a tap on it does from home. */
    private val rows: List<Pair<Int, (GenericActivity) -> Unit>> = listOf(
        R.string.menu_my_profile to { OptixNavUtils.Connect.showMemberProfile(it, APIAuthService.getAuthenticatedUser(it)) },
        R.string.menu_private_details to { it.startActivity(Intent(it, MyPrivateDetailActivity::class.java)) },
        R.string.drawer_item_my_bookings to { OptixNavUtils.Bookings.showMyBookings(it) },
        R.string.Plan_toolbar to { OptixNavUtils.Organizations.showPlans(it) },
        R.string.my_passes_title to { it.startActivity(MyPassesActivity.getStartingIntent(it)) },
        R.string.Products_my_purchases_title to { it.startActivity(Intent(it, ProductsMyPurchasesActivity::class.java)) },
        R.string.homepage_marketplace to { OptixNavUtils.Products.openProductsHome(it, null) },
        R.string.menu_resource_assignments to { it.startActivity(Intent(it, ResourceAssignmentsActivity::class.java)) },
        R.string.PaymentMethods_title to { GenericPushMessage.openSharedDeepLinks("user/payment-methods", it) },
        R.string.drawer_item_invoices to { OptixNavUtils.Payments.showInvoices(it) },
        R.string.TeamOverview_title to { GenericPushMessage.openSharedDeepLinks("teams", it) },
        R.string.generic_settings to { GenericPushMessage.openSharedDeepLinks("user/edit", it) },
        R.string.ReportIssue_title to { GenericPushMessage.openSharedDeepLinks("issues/create", it) },
        R.string.menu_log_out to { it.logout() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Logged on every onCreateView, so again each time the fragment's view is recreated, not
        // only the first time.
        AmplitudeAnalytics.trackEvent(requireContext(), LogEvents.MENU_SCREEN)
        return ListView(requireContext()).apply {
            // Labels are resolved from their string ids when the view is created.
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, rows.map { getString(it.first) })
            // The cast happens at tap time: if the host is not a GenericActivity, the tap throws
            // ClassCastException.
            setOnItemClickListener { _, _, position, _ -> rows[position].second(requireActivity() as GenericActivity) }
        }
    }

    /**
     * This id and the page title below are what the MainNavigationFragment base reads for this
     * tab.
     */
    override fun getNavigationId(): Int = R.id.navigation_menu_fragment
    override fun getPageTitleResId(): Int = R.string.main_navigation_item_menu_title
}
