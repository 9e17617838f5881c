/*
 * Backs a team detail screen: it holds one team and its member list, asks the team and payment
 * repositories for cards, details and members, sends edits back to them, and pushes each result to
 * the attached view. A screen must supply the team through initState or setTeam and call
 * onViewAttached before any loader, because that call creates the subscription container every
 * request is added to. Each success and failure records an analytics event, and failures reach the
 * view through handleErrors. onViewDetached drops all pending subscriptions and the view
 * reference, so late results are not delivered.
 */
package prilatia.net.optixapp.features.teams.ui

import android.content.Intent
import android.net.Uri

import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.teamRepository.TeamRepository
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.payments.model.PaymentMethodInfo
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.services.ImageUploadService
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.PhotoUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

class TeamOverviewDetailViewModel(
    private val app: PrilatiaApplication,
    val teamRepository: TeamRepository, val paymentRepository: PaymentRepository
) : TeamOverviewDetailLifecycle.ViewModel {

    /**
     * Non-null only between onViewAttached and onViewDetached; every callback reaches the view
     * through a safe call.
     */
    private var view: TeamOverviewDetailLifecycle.View? = null
    /**
     * Stays null if the intent carries no team and setTeam is never called, in which case most
     * requests below return early.
     */
    private var team: Organization? = null
    /**
     * getMembers hands out this same list object, so getTeamMember refills it in place and any
     * holder of the reference sees the new members.
     */
    private val members = ArrayList<User>()
    /**
     * Accessing this before the first onViewAttached throws, because lateinit has no value until
     * then.
     */
    private lateinit var disposable: CompositeDisposable
    /**
     * Kept in a field so the upload callbacks can pass the chosen uri to
     * ImageUploadService.deleteImage. They read the field when they run, so a later setTeamLogo
     * call replaces the uri they see.
     */
    private var logoUri: Uri? = null

    /**
     * A null intent, missing extras or a missing "team" key leaves the current team untouched.
     */
    override fun initState(intent: Intent?) {
        if (intent == null) return

        val args = intent.extras ?: return
        if (args.containsKey("team")) {
            team = args.getParcelable("team")
        }
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws if the caller is not this screen's view type.
        this.view = callback as TeamOverviewDetailLifecycle.View
        disposable = CompositeDisposable()
    }

    override fun onViewDetached() {
        // Disposes every pending request so none of their callbacks run after detach.
        disposable.clear()
        view = null
    }

    override fun getTeam(): Organization? = team

    override fun setTeam(team: Organization) {
        this.team = team
    }

    override fun getMembers(): ArrayList<User> = members


    /**
     * Loads the team's payment cards and shows the one marked default; an empty card list clears
     * the shown payment method.
     */
    override fun getCardsForOrganization() {
        if (view == null || team == null) return

        view?.showRefreshing(true, refreshMain = false)
        disposable.add(paymentRepository.getCard(team!!.organizationId, -1)
            .subscribe({ customerCards: PaymentMethodInfo ->
                AmplitudeAnalytics.trackEvent(
                    app,
                    LogEvents.TEAM_OVERVIEW_DETAIL_SCREEN_GET_CARDS_SUCCESS
                )
                view?.showRefreshing(false, refreshMain = false)

                if (customerCards.cards.isEmpty()) {
                    view?.setPaymentMethod(null)
                } else {
                    // setPaymentMethod is called for each default card, so with two defaults the
                    // later one stays shown, and with no default the view is not updated at all.
                    customerCards.cards.forEachIndexed { index, _ ->
                        if (customerCards.cards[index].defaultCard) {
                            view?.setPaymentMethod(customerCards.cards[index])
                        }
                    }
                }

            }, { error ->
                val errorInfo = ErrorHandling.parseErrorAndLog(
                    app, LogEvents.TEAM_OVERVIEW_DETAIL_SCREEN_GET_CARDS_FAILED, error
                )
                handleErrors(errorInfo)

            }, {
                view?.showRefreshing(false, refreshMain = false)
            })
        )
    }

    /**
     * Only the first membership of the returned organization is passed to the view as privacy
     * details; a null or empty list changes nothing on screen.
     */
    override fun getTeamDetail() {
        if (view == null || team == null) return

        view?.showRefreshing(true, refreshMain = false)
        disposable.add(teamRepository.getTeamDetail(team!!.organizationId)
            .subscribe({ organization: Organization ->
                AmplitudeAnalytics.trackEvent(
                    app,
                    LogEvents.TEAM_OVERVIEW_DETAIL_SCREEN_GET_TEAM_DETAIL_SUCCESS
                )
                view?.showRefreshing(false, refreshMain = false)
                organization.memberShips?.firstOrNull()?.let {
                    view?.setPrivacyDetails(it)
                }
            },
                { error ->
                    val errorInfo = ErrorHandling.parseErrorAndLog(
                        app, LogEvents.TEAM_OVERVIEW_DETAIL_SCREEN_GET_TEAM_DETAIL_FAILED, error
                    )
                    handleErrors(errorInfo)
                })
        )
    }

    override fun getTeamMember() {
        if (view == null || team == null) return

        view?.showRefreshing(true, refreshMain = false)
        disposable.add(teamRepository.getTeamMember(team!!.organizationId)
            .subscribe({ users: List<User> ->
                AmplitudeAnalytics.trackEvent(
                    app,
                    LogEvents.TEAM_OVERVIEW_DETAIL_SCREEN_GET_TEAM_MEMBERS_SUCCESS
                )
                // Clearing and then adding replaces the contents without swapping the list object,
                // e.g. 3 old members and 5 returned leave exactly those 5.
                members.clear()
                members.addAll(users)
                // Keeps the cached team's count in step with the list, so 5 returned users set
                // memberSize to 5.
                team!!.memberSize = users.size
                view?.setUserList()
            },
                { error ->
                    val errorInfo = ErrorHandling.parseErrorAndLog(
                        app, LogEvents.TEAM_OVERVIEW_DETAIL_SCREEN_GET_TEAM_MEMBERS_FAILED, error
                    )
                    handleErrors(errorInfo)
                }, {
                    view?.showRefreshing(false, refreshMain = false)
                })
        )
    }

    /**
     * Sends the directory listing flag for the current team; success only hides the spinner and
     * does not refresh any view content.
     */
    override fun updateTeamMembership(listOnDirectory: Boolean) {
        view?.showRefreshing(true, refreshMain = false)

        disposable.add(teamRepository.updateTeamMembership(team!!.organizationId, listOnDirectory)
            .subscribe({
                AmplitudeAnalytics.trackEvent(
                    app,
                    LogEvents.TEAM_OVERVIEW_DETAIL_SCREEN_LIST_ON_DIRECTORY_SUCCESS
                )
                view?.showRefreshing(false, refreshMain = false)
            },
                { error ->
                    val errorInfo = ErrorHandling.parseErrorAndLog(
                        app,
                        LogEvents.TEAM_OVERVIEW_DETAIL_SCREEN_LIST_ON_DIRECTORY_FAILED,
                        error
                    )
                    handleErrors(errorInfo)
                })
        )
    }

    /**
     * On success the view is told the team is gone; it is the view's job to react, since no local
     * state is cleared here.
     */
    override fun deleteTeam() {
        if (view == null || team == null) return

        view?.showRefreshing(true, refreshMain = false)

        disposable.add(teamRepository.deleteTeam(team!!.organizationId)
            .subscribe({
                AmplitudeAnalytics.trackEvent(
                    app,
                    LogEvents.TEAM_OVERVIEW_DETAIL_SCREEN_DELETE_TEAM_SUCCESS
                )
                view?.teamDeleted()
            }, { error ->
                val errorInfo = ErrorHandling.parseErrorAndLog(
                    app, LogEvents.TEAM_OVERVIEW_DETAIL_SCREEN_DELETE_TEAM_FAILED, error
                )
                handleErrors(errorInfo)
            }, {
                view?.showRefreshing(false, refreshMain = false)
            })
        )
    }

    /**
     * Decodes the picked image, uploads it as the team logo and stores the returned value in
     * team.logo.
     */
    override fun setTeamLogo(uri: Uri) {
        if (view == null || team == null) return

        view?.showRefreshing(true, refreshMain = false)

        logoUri = uri
        try {
            // Scales the image down to fit within 1280 by 1280 before upload. If decoding yields
            // null, nothing is uploaded and the spinner is hidden.
            val bitmap = PhotoUtil.decodeSampledBitmapFromUri(app, uri, 1280, 1280)
            if (bitmap == null) {
                // The uri is handed to deleteImage on the null decode, success, error and thrown
                // exception paths alike.
                logoUri?.let { ImageUploadService.deleteImage(it) }
                view?.showRefreshing(false, refreshMain = false)
                return
            }
            disposable.add(teamRepository.setTeamLogo(team!!.organizationId, bitmap)
                .subscribe({
                    AmplitudeAnalytics.trackEvent(
                        app,
                        LogEvents.TEAM_OVERVIEW_DETAIL_SCREEN_SET_TEAM_LOGO_SUCCESS
                    )
                    logoUri?.let { ImageUploadService.deleteImage(it) }
                    // Only the cached team is updated here; the view is not asked to redraw.
                    team!!.logo = it
                }, { error ->
                    val errorInfo = ErrorHandling.parseErrorAndLog(
                        app, LogEvents.TEAM_OVERVIEW_DETAIL_SCREEN_SET_TEAM_LOGO_FAILED, error
                    )
                    logoUri?.let { ImageUploadService.deleteImage(it) }
                    handleErrors(errorInfo)
                }, {
                    view?.showRefreshing(false, refreshMain = false)
                })
            )
        } catch (exception: Exception) {
            // Catches failures thrown while decoding or starting the upload, which never reach the
            // Rx error callback.
            val errorInfo = ErrorHandling.parseErrorAndLog(
                app, LogEvents.TEAM_OVERVIEW_DETAIL_SCREEN_SET_TEAM_LOGO_FAILED, exception
            )
            logoUri?.let { ImageUploadService.deleteImage(it) }
            handleErrors(errorInfo)
        }
    }


    /**
     * Writes the edited text into one field of the cached team and sends the whole team to
     * updateTeam.
     */
    override fun updateProfileDetail(text: String, dialogType: Int) {
        if (view == null || team == null) return

        view?.showRefreshing(true, refreshMain = true)

        // dialogType selects which team field the edited text belongs to
        when (dialogType) {
            // A dialogType that matches none of these branches leaves the team unchanged, but it
            // is still sent to updateTeam.
            12 -> {
                team!!.headquarter = text
            }
            7 -> {
                team!!.name = text
            }
            11 -> {
                team!!.industry = text
            }
            10 -> {
                team!!.profile = text
            }
            8 -> {
                team!!.website = text
            }
            9 -> {
                team!!.twitter = text
            }
        }

        // The cached team is changed before the request, so a failed update leaves the new text in
        // memory without rolling it back.
        disposable.add(teamRepository.updateTeam(team!!)
            .subscribe({
                AmplitudeAnalytics.trackEvent(
                    app,
                    LogEvents.TEAM_OVERVIEW_DETAIL_SCREEN_UPDATE_TEAM_PROFILE_DETAIL_SUCCESS
                )
                view?.updateTeamDetails()
            }, { error ->
                val errorInfo = ErrorHandling.parseErrorAndLog(
                    app, LogEvents.TEAM_OVERVIEW_DETAIL_SCREEN_UPDATE_TEAM_PROFILE_DETAIL_FAILED, error
                )
                // Hides the main indicator; handleErrors then hides the other one, because it
                // always passes refreshMain = false.
                view?.showRefreshing(false, refreshMain = true)
                handleErrors(errorInfo)
            }, {
                view?.showRefreshing(false, refreshMain = true)
            })
        )
    }

    override fun updateSpecialty(specialtyList: ArrayList<String>) {
        if (view == null || team == null) return

        view?.showRefreshing(true, refreshMain = true)
        // As in updateProfileDetail, the list is stored on the team before the request and stays
        // there even if the update fails.
        team?.specialties = specialtyList

        disposable.add(teamRepository.updateTeam(team!!)
            .subscribe({
                AmplitudeAnalytics.trackEvent(
                    app,
                    LogEvents.TEAM_OVERVIEW_DETAIL_SCREEN_UPDATE_SPECIALTY_SUCCESS
                )
                // Passes the updated team so the view can rebuild its specialty layout from the
                // new list.
                view?.buildFieldFlexLayout(team)
            }, { error ->
                val errorInfo = ErrorHandling.parseErrorAndLog(
                    app, LogEvents.TEAM_OVERVIEW_DETAIL_SCREEN_UPDATE_SPECIALTY_FAILED, error
                )
                view?.showRefreshing(false, refreshMain = true)
                handleErrors(errorInfo)
            }, {
                view?.showRefreshing(false, refreshMain = true)
            })
        )
    }

    /**
     * Hides only the non-main indicator, so callers that showed the main one hide it themselves
     * first.
     */
    private fun handleErrors(errorInfo: ErrorInfo) {
        view?.showRefreshing(false, refreshMain = false)
        view?.showError(errorInfo)
    }
}
