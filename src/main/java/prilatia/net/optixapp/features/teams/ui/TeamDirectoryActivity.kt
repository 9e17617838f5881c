/*
 * Builds the view model in onCreate but attaches it only between onResume and onPause, so its
 * callbacks reach the screen only while it is in front. The view model answers through
 * showRefreshing, showListOfTeamsList and showErrorMessage. Each list that arrives replaces the
 * adapter with one row per team, showing its name with its industry as subtitle. A tap opens that
 * team's profile by its organizationId.
 */
package prilatia.net.optixapp.features.teams.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.TitleSubtitleAdapter
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

/**
 * The venue's team directory: the teams listed in it, each opening its profile.
 */
class TeamDirectoryActivity : GenericActivity(), TeamDirectoryLifeCycle.View {

    private lateinit var viewModel: TeamDirectoryViewModel
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        setupDefaultToolbar(R.string.TeamDirectory_title)
        viewModel = TeamDirectoryViewModel(getAppComponent().teamRepository())
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onViewAttached(this)
    }

    override fun onPause() {
        viewModel.onViewDetached()
        super.onPause()
    }

    override fun showListOfTeamsList(teams: List<Organization>) {
        // The click closure captures this teams list, so tapped positions always match the list
        // the adapter was built from.
        recyclerView.adapter = TitleSubtitleAdapter(teams.map { it.name to it.industry }) { position ->
            OptixNavUtils.Organizations.showTeamProfilePage(this, teams[position].organizationId)
        }
    }

    override fun showRefreshing(refreshing: Boolean) {
        if (refreshing) showLoadingScreen(false) else hideLoadingScreen(false)
    }

    override fun showErrorMessage(throwable: Throwable) {
        // The loading screen is hidden before the dialog opens, so an error never leaves the
        // spinner showing.
        showRefreshing(false)
        ErrorInfoDialogUtil(this, ErrorHandling.parseError(throwable), ErrorInfoDialogUtil.Ok())
    }
}
