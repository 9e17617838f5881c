/*
 * Holds the profile screen state for one user. It starts from a User passed in the Intent and adds
 * the fetched profile and the member's organizations. loadProfileInfo chains the profile request
 * into a member request and stores the profile before the member call, so getUserName and
 * getProfileImage switch to profile data from then on. Subscriptions are collected in a
 * CompositeDisposable that is cleared on detach along with the view reference. Construction throws
 * when the Intent lacks a "User" extra.
 */
package prilatia.net.optixapp.features.profile

import android.app.Activity
import android.content.Intent

import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.GetUserProfileQuery
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.utilities.rx.RxUtils

class UserProfileViewViewModel(
    intent: Intent?,
    private val userRepository: UserRepository,
    private val venueRepository: VenueRepository
) :
    UserProfileViewLifeCycle.ViewModel {

    private var view: UserProfileViewLifeCycle.View? = null

    private val disposable = CompositeDisposable()

    /**
     * Set in init or by replacePreloadedUser; init throws rather than leave it unset.
     */
    private lateinit var preloadedUser: User
    private var userProfile: GetUserProfileQuery.UserProfile? = null
    private var teams: List<Organization>? = null

    init {
        // Load preloaded user
        preloadedUser = intent?.getParcelableExtra("User") ?: throw IllegalArgumentException("Must include user")
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as UserProfileViewLifeCycle.View
    }

    override fun onViewDetached() {
        RxUtils.clear(disposable)
        view = null
    }

    override fun getUserId() = preloadedUser.userId
    override fun replacePreloadedUser(user: User) {
        preloadedUser = user
    }

    override fun getUserName(): String {
        // Until a profile has loaded, the name comes from the preloaded user.
        return if (userProfile == null) {
            preloadedUser.fullName
        } else {
            AppUtil.formatUserName(userProfile!!.name, userProfile!!.surname)
        }
    }

    override fun getLoggedInUser(): User {
        // blockingFirst blocks the calling thread until the repository emits. If the emitted
        // value's get() returns null, the view is asked to finish and a placeholder User(-1) is
        // returned.
        return userRepository.user.blockingFirst().get() ?: let {
            view?.finishWithError("No user found. Please log in again.")
            User(-1)
        }
    }

    override fun getProfileImage(): String {
        // Picks the first non-blank image, from xlarge_2x down to thumb. For example, a blank
        // xlarge_2x and an xlarge of "a" give "a". A fragment with all sizes blank gives "". A
        // missing profile, image or fragment falls back to preloadedUser.imageLgPath.
        return userProfile?.image?.imageSetFragment?.let {

            when {
                !it.xlarge_2x.isNullOrBlank() -> {
                    it.xlarge_2x
                }
                !it.xlarge.isNullOrBlank() -> {
                    it.xlarge
                }
                !it.large_2x.isNullOrBlank() -> {
                    it.large_2x
                }
                !it.large.isNullOrBlank() -> {
                    it.large
                }
                !it.thumb_2x.isNullOrBlank() -> {
                    it.thumb_2x
                }
                !it.thumb.isNullOrBlank() -> {
                    it.thumb
                }
                else -> {
                    ""
                }
            }

        } ?: preloadedUser.imageLgPath
    }

    override fun loadProfileInfo() {
        // Refreshing is switched on here and off in both outcomes; the second argument is true
        // only on the error path.
        view?.showRefreshing(true, false)
        disposable.add(
            withDefaultThreading(
                userRepository.getUserProfile(preloadedUser.userId)
                    .flatMap {
                        userProfile = it
                        // A null or non-numeric member_id becomes 0 before the member request.
                        userRepository.getMember(it.member_id?.toIntOrNull() ?: 0, true).firstOrError()
                    }
            )
                .subscribe(
                    { member ->
                        teams = member.organizationArrayList
                        view?.showRefreshing(false, false)
                        view?.updateUserDetailListView(userProfile, teams)
                    },
                    {
                        // A failure in either the profile or the member request ends the screen
                        // with the error message, or "" when there is none.
                        view?.showRefreshing(false, true)
                        view?.finishWithError(it.localizedMessage ?: "")
                    }
                )
        )
    }

    /**
     * Opens direct message page with default convo starting of reporting user.
     */
    override fun reportUser(context: Activity) {
        // Does nothing until loadProfileInfo has stored a profile.
        if (userProfile == null) return

        // Report user
        disposable.add(
            withDefaultThreading(venueRepository.selectedVenueLocation())
                .subscribe(
                    {
                        // The message names the reported user from the loaded profile, while the
                        // chat opens with the selected venue location's host.
                        val defaultMessage =
                            "I would like to report a member:\n - Name: ${AppUtil.formatUserName(
                                userProfile?.name ?: "",
                                userProfile?.surname ?: ""
                            )}\n - Reasons: "

                        OptixNavUtils.Connect.openChat(
                            context,
                            it.host.userId,
                            AppUtil.formatUserName(it.host.name, it.host.surname),
                            it.host.roundImage,
                            true,
                            defaultMessage
                        )
                    },
                    {
                        // A failure to get the venue location stops refreshing and shows the
                        // parsed error instead of opening the chat.
                        view?.showRefreshing(false, false)
                        view?.showError(ErrorHandling.parseError(it))
                    }
                )
        )
    }
}
