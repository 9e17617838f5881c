/*
 * Declares the contract for the team profile form: the view model reads the team from the
 * launching intent, saves all profile fields and specialties in one call and sets the logo, while
 * the view only shows progress and errors.
 */
package prilatia.net.optixapp.features.teams.ui

import android.content.Intent
import android.net.Uri
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * The form with a team's profile fields and logo, and its view model.
 */
interface TeamProfileFormLifecycle {
    interface View : Lifecycle.View {
        fun showRefreshing(refreshing: Boolean, instant: Boolean)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun initState(intent: Intent?)
        fun getTeam(): Organization?
        fun updateProfileDetail(specialties: List<String>, industry: String, website: String, twitter: String, about: String, headquarterCity: String)
        fun setTeamLogo(uri: Uri)
    }
}
