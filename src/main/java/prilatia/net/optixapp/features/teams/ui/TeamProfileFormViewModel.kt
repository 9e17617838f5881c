/*
 * Edits the profile fields and logo of an Organization that arrives in the launching Intent's
 * "team" extra, sending each change through TeamRepository and reporting progress and errors to an
 * attached view. initState must run first to load the team, and onViewAttached must run before any
 * update because it creates the CompositeDisposable that holds the requests; onViewDetached clears
 * those requests and drops the view. Profile fields are written into the held team before the
 * request is sent, while the logo is assigned only after a successful upload. Once a logo change
 * gets past the view check, the picked image is passed to ImageUploadService.deleteImage on every
 * outcome.
 */
package prilatia.net.optixapp.features.teams.ui

import android.content.Intent
import android.net.Uri

import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.teamRepository.TeamRepository
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.services.ImageUploadService
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.PhotoUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class TeamProfileFormViewModel(private val app: PrilatiaApplication,
                               private val teamRepository: TeamRepository) : TeamProfileFormLifecycle.ViewModel {

    private var view: TeamProfileFormLifecycle.View? = null
    private var team: Organization? = null

    /**
     * Recreated on each attach; clear() on detach disposes in-flight requests so their callbacks
     * no longer run.
     */
    private lateinit var disposable: CompositeDisposable
    private var logoUri: Uri? = null

    override fun initState(intent: Intent?) {

        if (intent == null) {
            return
        }

        val extras = intent.extras ?: return

        // If the extra is missing, team stays null and getTeam returns null.
        if (extras.containsKey("team")) {
            team = extras.getParcelable("team")
        }
    }


    override fun onViewAttached(callback: Lifecycle.View) {
        this.view = callback as TeamProfileFormLifecycle.View
        disposable = CompositeDisposable()
    }

    override fun onViewDetached() {
        disposable.clear()
        this.view = null
    }

    override fun getTeam(): Organization? {
        return team
    }

    /**
     * Every string is trimmed before it is stored, but specialties are stored as given.
     */
    override fun updateProfileDetail(specialties: List<String>, industry: String, website: String, twitter: String, about: String, headquarterCity: String) {
        view?.showRefreshing(true, true)

        // These edits change the shared team object directly, so they stay in place even if the
        // update request fails.
        team!!.industry = industry.trim()
        team!!.profile = about.trim()
        team!!.website = website.trim()
        team!!.twitter = twitter.trim()
        team!!.specialties = specialties
        team!!.headquarter = headquarterCity.trim()

        disposable.add(teamRepository.updateTeam(team!!).withDefaultThreading().subscribe({

            AmplitudeAnalytics.trackEvent(app, LogEvents.TEAM_PROFILE_FORM_UPDATE_PROFILE_DETAIL_SUCCESS)

        }, { error ->
            view?.showError(ErrorHandling.parseErrorAndLog(app, LogEvents.TEAM_PROFILE_FORM_UPDATE_PROFILE_DETAIL_FAILED, error))

        }, {
            view?.showRefreshing(false, true)
        }))
    }

    override fun setTeamLogo(uri: Uri) {
        if (view == null) {
            return
        }
        view?.showRefreshing(true, true)
        // Kept in a field so that each exit path below deletes the same picked image.
        logoUri = uri

        try {

            // Decodes downsampled to a 1280x1280 bound; a null bitmap hides the spinner and uploads
            // nothing.
            val bm = PhotoUtil.decodeSampledBitmapFromUri(app, uri, 1280, 1280)
            if (bm == null) {
                logoUri?.let { ImageUploadService.deleteImage(it) }
                view?.showRefreshing(false, false)
                return
            }

            // Sends the loaded team's organizationId with the decoded bitmap; the emitted logo
            // value then replaces team.logo.
            disposable.add(teamRepository.setTeamLogo(team!!.organizationId, bm).withDefaultThreading().subscribe({ logo ->

                AmplitudeAnalytics.trackEvent(app, LogEvents.TEAM_PROFILE_FORM_SET_TEAM_LOGO_SUCCESS)

                logoUri?.let { ImageUploadService.deleteImage(it) }
                team!!.logo = logo

            }, { error ->

                // The error is logged even when no view is attached
                val info = ErrorHandling.parseErrorAndLog(app, LogEvents.TEAM_PROFILE_FORM_SET_TEAM_LOGO_FAILED, error)
                logoUri?.let { ImageUploadService.deleteImage(it) }
                view?.showError(info)

            }, {
                view?.showRefreshing(false, false)
            }))

        } catch (e: Exception) {

            // Catches exceptions from decoding or from starting the request, deletes the picked
            // image and reports an "Invalid image" error.
            logoUri?.let { ImageUploadService.deleteImage(it) }
            view?.showError(ErrorInfo(ErrorOrigin.CUSTOM, "Invalid image", e.message ?: "", e, "TeamProfileFormViewModel - setTeamLogo"))
        }
    }

}
