/*
 * Asks the view model for the member's own payment methods and for the teams. When the teams
 * arrive, it asks again for each team's methods, and every result comes back through the show
 * methods. Each account becomes one inflated row with its default card, or a "none" text. Tapping
 * a row opens PaymentMethodsActivity for a result, and a return carrying refresh=true runs both
 * loads again. The view model is attached in onCreate before loading and detached in onDestroy.
 */
package prilatia.net.optixapp.features.payments.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.MainOptionItem.MainOptionItemType
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.features.payments.model.PaymentMethodInfo
import prilatia.net.optixapp.features.payments.model.TeamPaymentMethod
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

/**
 * The payment methods overview: a row for the member's own methods and one for each team the
 * member administers, each showing its default method; a row opens that account's methods
 * (PaymentMethodsActivity), and the overview reloads when they changed.
 */
class MainPaymentMethodsActivity : GenericActivity(), MainPaymentMethodsLifecycle.View {

    private lateinit var viewModel: MainPaymentMethodsLifecycle.ViewModel
    private lateinit var personalLayout: LinearLayout
    private lateinit var teamsLayout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so it is already in place while the base class sets itself
        // up.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_payment_methods)
        setupDefaultToolbar(R.string.PaymentMethods_title)
        personalLayout = findViewById(R.id.personalPaymentMethodsLayout)
        teamsLayout = findViewById(R.id.teamPaymentMethodsLayout)
        viewModel = MainPaymentMethodsViewModel(appComponent.paymentRepository(), appComponent.teamRepository())
        // Must come before load(), so the view model's callbacks have a view to reach.
        viewModel.onViewAttached(this)
        load()
    }

    override fun onDestroy() {
        viewModel.onViewDetached()
        super.onDestroy()
    }

    /**
     * Runs at start and again after a refresh request. Each show method clears its layout first,
     * so a reload replaces rows instead of adding to them.
     */
    private fun load() {
        viewModel.getUserPaymentMethods(APIAuthService.getMemberId(this))
        viewModel.getTeam()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return that sets refresh=true reloads. A cancelled result or missing
        // data leaves the rows as they are.
        if (requestCode == PAYMENT_METHODS_REQUEST && resultCode == Activity.RESULT_OK && data?.getBooleanExtra("refresh", false) == true) {
            load()
        }
    }

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        if (refreshing) showLoadingScreen(animation) else hideLoadingScreen(animation)
    }

    /**
     * An empty team list skips the second request and goes straight to showTeamPaymentMethods,
     * which hides the teams title.
     */
    override fun showTeam(teams: List<Organization>) {
        if (teams.isEmpty()) {
            showTeamPaymentMethods(emptyList())
        } else {
            viewModel.getTeamPaymentMethods(teams)
        }
    }

    override fun showUserPaymentMethods(info: PaymentMethodInfo) {
        personalLayout.removeAllViews()
        addRow(personalLayout, getString(R.string.PaymentMethods_personal_payment_method), info.cards) {
            PaymentMethodsActivity.getStartingIntent(this, null, APIAuthService.getMemberId(this), MainOptionItemType.Personal,
                PaymentMethodsViewModel.FROM_PAYMENT_METHOD, null)
        }
    }

    override fun showTeamPaymentMethods(teams: List<TeamPaymentMethod>) {
        teamsLayout.removeAllViews()
        findViewById<View>(R.id.teamPaymentMethodsTitle).visibility = if (teams.isEmpty()) View.GONE else View.VISIBLE
        teams.forEach { teamMethods ->
            val team = teamMethods.team
            // A team without a name gets an empty title.
            addRow(teamsLayout, team.name ?: "", teamMethods.cards) {
                PaymentMethodsActivity.getStartingIntent(this, team, team.organizationId, MainOptionItemType.AdminTeam,
                    PaymentMethodsViewModel.FROM_PAYMENT_METHOD, team.name)
            }
        }
    }

    /**
     * The intent is passed as a lambda, so it is only built when the row is tapped.
     */
    private fun addRow(layout: LinearLayout, title: String, cards: List<PaymentMethod>, intent: () -> Intent) {
        val row = layoutInflater.inflate(R.layout.list_item_w_title_subtitle, layout, false)
        row.findViewById<TextView>(R.id.titleTextView).text = title
        // Takes the card flagged as default, else the first card; with no cards the subtitle falls
        // back to the "none" string. Example: cards [A, B(default)] show B; [A, B] with no flag
        // show A.
        val default = cards.firstOrNull { it.defaultCard } ?: cards.firstOrNull()
        row.findViewById<TextView>(R.id.subtitleTextView).text =
            default?.let { "${it.typeName} •••• ${it.last4}" } ?: getString(R.string.PaymentMethods_none)
        // Started under PAYMENT_METHODS_REQUEST so onActivityResult can tell this return apart
        // from others.
        row.setOnClickListener { startActivityForResult(intent(), PAYMENT_METHODS_REQUEST) }
        layout.addView(row)
    }

    override fun showError(errorInfo: ErrorInfo) {
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok())
    }

    companion object {
        private const val PAYMENT_METHODS_REQUEST = 3301

        @JvmStatic
        fun getStartingIntent(context: Context): Intent = Intent(context, MainPaymentMethodsActivity::class.java)
    }
}
