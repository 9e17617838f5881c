/*
 * Reloads the member's teams on each onResume, right after attaching the view model, and detaches
 * it in onPause. The view model reports through showOrganizations, showRefreshing and showError.
 * Both the row subtitle and the tap target depend on the team's admin field. The string "1" marks
 * an admin row and sends the tap to TeamOverviewDetailActivity. Any other value, null included,
 * opens the team's profile page. Each tap and the create button log an analytics event before
 * navigating.
 */
package prilatia.net.optixapp.features.teams.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.TitleSubtitleAdapter
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

/**
 * The signed-in member's teams. A team the member administers opens its admin detail, any other
 * its profile; "Create team" starts a new one. The list is loaded again each time the screen
 * comes back.
 */
class TeamOverviewActivity : GenericActivity(), TeamOverviewLifecycle.View {

    private lateinit var viewModel: TeamOverviewViewModel
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        setupDefaultToolbar(R.string.TeamOverview_title)
        viewModel = TeamOverviewViewModel(PrilatiaApplication.instance(this), getAppComponent().teamRepository())
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        findViewById<Button>(R.id.actionButton).apply {
            visibility = View.VISIBLE
            setText(R.string.TeamOverview_create_team)
            setOnClickListener {
                // The event is logged before the create screen starts.
                AmplitudeAnalytics.trackEvent(this@TeamOverviewActivity, LogEvents.TEAMS_OVERVIEW_CREATE_TEAM_CLICKED)
                startActivity(Intent(this@TeamOverviewActivity, TeamCreateDetailActivity::class.java))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onViewAttached(this)
        // Loading here rather than in onCreate refreshes the list after returning from creating,
        // editing or deleting a team.
        viewModel.getUserOrganizations()
    }

    override fun onPause() {
        viewModel.onViewDetached()
        super.onPause()
    }

    override fun showOrganizations(organizations: ArrayList<Organization>) {
        recyclerView.adapter = TitleSubtitleAdapter(organizations.map {
            // Kotlin's == is null-safe here, so a team with no admin value gets no subtitle.
            it.name to if (it.admin == "1") getString(R.string.TeamOverview_admin) else null
        }) { position -> openTeam(organizations[position]) }
    }

    private fun openTeam(team: Organization) {
        if (team.admin == "1") {
            AmplitudeAnalytics.trackEvent(this, LogEvents.TEAMS_OVERVIEW_ADMIN_TEAM_CLICKED)
            startActivity(TeamOverviewDetailActivity.getStartingIntent(this, team))
        } else {
            AmplitudeAnalytics.trackEvent(this, LogEvents.TEAMS_OVERVIEW_USER_TEAM_CLICKED)
            OptixNavUtils.Organizations.showTeamProfilePage(this, team.organizationId)
        }
    }

    override fun showRefreshing(refreshing: Boolean, instant: Boolean) {
        // Both showing and hiding pass the instant flag on.
        if (refreshing) showLoadingScreen(instant) else hideLoadingScreen(instant)
    }

    override fun showError(errorInfo: ErrorInfo) {
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok())
    }

    companion object {
        @JvmStatic
        fun getStartingIntent(context: Context): Intent = Intent(context, TeamOverviewActivity::class.java)
    }
}
