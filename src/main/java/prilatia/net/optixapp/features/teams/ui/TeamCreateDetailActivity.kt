/*
 * Trims the typed name. When the result is non-empty it hands the name to the view model and asks
 * it to create the team; an empty name only marks the field. The view model answers through the
 * view interface: showRefreshing around the request and showError on failure. teamAdded comes once
 * the team exists; it reads the created team back from the view model, opens the payment-method
 * screen with it, and closes this step. The view model stays attached from onCreate to onDestroy.
 */
package prilatia.net.optixapp.features.teams.ui

import prilatia.net.optixapp.adapters.MainOptionItem
import prilatia.net.optixapp.features.payments.ui.PaymentMethodsActivity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

/**
 * Creating a team, first step: its name. Once the server made the team, its payment method is
 * asked for (PaymentMethodsActivity, opened "from" team creation), which goes on to the team's
 * people.
 */
class TeamCreateDetailActivity : GenericActivity(), TeamCreateDetailLifecycle.View {

    private lateinit var viewModel: TeamCreateDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_create_detail)
        setupDefaultToolbar(R.string.TeamOverview_create_team)
        viewModel = TeamCreateDetailViewModel(PrilatiaApplication.instance(this), getAppComponent().teamRepository())
        viewModel.onViewAttached(this)
        val nameEditText = findViewById<EditText>(R.id.teamNameEditText)
        findViewById<View>(R.id.saveButton).setOnClickListener {
            val name = nameEditText.text.toString().trim()
            // Because of the trim above, a name made only of spaces counts as empty.
            if (name.isEmpty()) {
                nameEditText.error = getString(R.string.empty_warning)
            } else {
                // The name is stored in the view model before createTeam is called.
                viewModel.setTeamName(name)
                viewModel.createTeam()
            }
        }
    }

    override fun onDestroy() {
        viewModel.onViewDetached()
        super.onDestroy()
    }

    override fun teamAdded() {
        val team = viewModel.getTeam()
        // The team is passed both whole and by its id and name. FROM_CREATE_TEAM tells the payment
        // screen that team creation opened it.
        startActivity(PaymentMethodsActivity.getStartingIntent(this, team, team.organizationId,
            MainOptionItem.MainOptionItemType.AdminTeam, FROM_CREATE_TEAM, team.name))
        // Finishing takes this step off the back stack, so Back from the payment screen does not
        // return to the name form.
        finish()
    }

    override fun showRefreshing(refreshing: Boolean, instant: Boolean) {
        if (refreshing) showLoadingScreen(instant) else hideLoadingScreen(instant)
    }

    override fun showError(errorInfo: ErrorInfo) {
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok())
    }

    companion object {
        /**
         * PaymentMethodsViewModel.FROM_CREATE_TEAM.
         */
        private const val FROM_CREATE_TEAM = 1
    }
}
