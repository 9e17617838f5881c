/*
 * Backs a profile screen by loading the signed-in user's detail, custom property groups and member
 * record, and handing the combined ProfileInfo to an attached view. Every load or update shows the
 * refreshing indicator, runs an Rx chain through withDefaultThreading and adds its subscription to
 * one shared CompositeDisposable. Each chain then reports either the result or a parsed, logged
 * error to the view. Updates set hasChanged and either patch profileInfo in place or reload
 * everything through getProfileInfo. Results reach the view only while it is attached, and
 * detaching clears the pending subscriptions.
 */
package prilatia.net.optixapp.features.profile

import android.graphics.Bitmap

import androidx.fragment.app.DialogFragment

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.dataModels.Property
import prilatia.net.optixapp.dataModels.PropertyGroup
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.utilities.rx.RxUtils

/**
 * memberId is used for getMember and updateUserAccount, while user.memberId is used for property
 * groups and custom properties, so the two ids are passed separately.
 */
class MyProfileViewModel(
        private val app: PrilatiaApplication,
        private val memberId: Int,
        private val isPublic: Boolean,
        private val userRepository: UserRepository,
        private val venueRepository: VenueRepository)
    : MyProfileLifeCycle.ViewModel {

    /**
     * Set once in init and replaced only after updateUserInfo re-reads the repository user.
     */
    override var user: User
        private set
    /**
     * Turns true after any successful update and is never reset here.
     */
    override var hasChanged: Boolean = false
        private set

    /**
     * Null until getProfileInfo's zip first succeeds, so the update callbacks' ?. patches do
     * nothing before a first load.
     */
    var profileInfo: ProfileInfo? = null
    private var view: MyProfileLifeCycle.View? = null
    /**
     * Shared by every request so that onViewDetached can clear them all at once.
     */
    private val disposable = CompositeDisposable()


    init {
        // Blocks the constructing thread until the repository's user stream emits its first item.
        val userOptional = userRepository.user.blockingFirst()
        val currentUser = userOptional.get()
        // An empty optional falls back to User(-1) so that user is always initialised.
        if (currentUser == null){
            view?.finishWithError("No user found. Please log in again.")
            user = User(-1)
        }else
            user = currentUser
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        // A callback that is not a MyProfileLifeCycle.View makes this cast throw
        // ClassCastException.
        this.view = callback as MyProfileLifeCycle.View?
    }

    override fun onViewDetached() {
        // Once view is null, any callback that still runs hits view?. and does nothing.
        RxUtils.clear(disposable)
        this.view = null
    }

    override fun getProfileInfo() {
        view?.showRefreshing(true, false)

        // zipWith waits for both the detail and the property groups and pairs them into a
        // ProfileInfo. flatMap then fetches the member record, whose home location and
        // organizations are copied into userDetail.
        val source = userRepository.getUserDetail(user.userId)
                .zipWith(userRepository.getCustomPropertyGroups(
                        venueRepository.venueId,
                        PropertyGroup.REFERENCE_TYPE_MEMBER,
                        user.memberId, isPublic,
                        null),
                        object : BiFunction<UserDetail, List<PropertyGroup>, ProfileInfo> {
                            override fun apply(userDetail: UserDetail, customPropertyGroups: List<PropertyGroup>): ProfileInfo {
                                return ProfileInfo(customPropertyGroups, userDetail)
                            }
                        }).flatMap {
                    // Stored as a side effect before the member request, so the success callback
                    // can patch it and the !! below holds.
                    profileInfo = it
                    userRepository.getMember(memberId, true)
                }

        disposable.addAll(
                withDefaultThreading(source)
                        .subscribe({
                            view?.showRefreshing(false, false)
                            // The member's numeric home location is stored as text, e.g. 12
                            // becomes "12".
                            profileInfo?.userDetail?.homeLocationId = it.homeLocationId.toString()
                            profileInfo?.userDetail?.teams = it.organizationArrayList

                            view?.updateUserDetailListView(profileInfo!!)

                        },{
                            view?.showRefreshing(false, false)
                            val errorMsg = ErrorHandling.parseErrorAndLog(app, LogEvents.MY_PROFILE_LOAD_FAILED, it)
                            view?.showError(errorMsg)

                        })
        )
    }

    override fun updateUserInfo(firstname: String,
                                lastname: String,
                                city: String,
                                phone: String,
                                company: String,
                                title: String) {

        // Each field is trimmed first. The chain then saves the info, re-reads the repository
        // user, fetches its detail and finally fetches the member record.
        AmplitudeAnalytics.trackEvent(app, LogEvents.MY_PROFILE_UPDATE_USER_INFO)

        view?.showRefreshing(true, false)

        val source: Flowable<Member> = userRepository.updateUserInfo(firstname.trim(), lastname.trim(), city.trim(), phone.trim(), company.trim(), title.trim())
                .flatMap { userRepository.user }
                .flatMap { optionalUser: Optional<User> ->
                    user = optionalUser.getOrThrow()
                    // user is replaced before this call, so the detail fetched is for the
                    // refreshed userId.
                    userRepository.getUserDetail(user.userId)
                }
                .flatMap { userDetail ->
                    profileInfo?.userDetail = userDetail
                    // The new detail is already in profileInfo, so the member fetch only adds home
                    // location and teams.
                    userRepository.getMember(memberId, true)
                }


        disposable.addAll(
                withDefaultThreading(source)
                        .subscribe({
                            hasChanged = true

                            profileInfo?.userDetail?.homeLocationId = it.homeLocationId.toString()
                            profileInfo?.userDetail?.teams = it.organizationArrayList

                            // The view is notified only if a profile has already been loaded.
                            profileInfo?.let { info -> view?.updatedUserInfo(info) }

                            view?.showRefreshing(false, false)
                        },{
                            view?.showRefreshing(false, false)
                            view?.showError(ErrorHandling.parseErrorAndLog(app, LogEvents.MY_PROFILE_UPDATE_FAILED, it))
                        })
        )
    }

    override fun updateExtendedUserProfile(userDetail: UserDetail) {

        AmplitudeAnalytics.trackEvent(app, LogEvents.MY_PROFILE_UPDATE_EXTENDED_USER_PROFILE)

        view?.showRefreshing(true, false)

        // Fetches the detail again from the server instead of trusting the passed object.
        val source: Flowable<Member> = userRepository.updateExtendedUserProfile(userDetail)
                .flatMap { userRepository.getUserDetail(user.userId) }
                .flatMap { userDetailNew ->
                    profileInfo?.userDetail = userDetailNew

                    userRepository.getMember(memberId, true)
                }

        disposable.addAll(
                withDefaultThreading(source)
                        .subscribe({
                            hasChanged = true
                            profileInfo?.userDetail?.homeLocationId = it.homeLocationId.toString()
                            profileInfo?.userDetail?.teams = it.organizationArrayList

                            profileInfo?.let { info -> view?.updatedUserInfo(info) }
                            view?.showRefreshing(false, false)
                        },{

                            view?.showRefreshing(false, false)
                            view?.showError(ErrorHandling.parseErrorAndLog(app, LogEvents.MY_PROFILE_UPDATE_FAILED, it))

                        })
        )
    }

    override fun updateHomeLocation(dialog: DialogFragment?, userDetail: UserDetail, homeLocationId: Int) {

        AmplitudeAnalytics.trackEvent(app, LogEvents.MY_PROFILE_UPDATE_HOME_LOCATION)

        view?.showRefreshing(true, false)

        disposable.addAll(
                withDefaultThreading(userRepository.updateUserAccount(memberId, homeLocationId))
                .subscribe(
                {
                    // Mutates the caller's UserDetail directly before the full reload below.
                    userDetail.homeLocationId = homeLocationId.toString()

                    view?.dismissDialog(dialog)

                    hasChanged = true

                    // The spinner is left on here, because getProfileInfo turns it on again and
                    // clears it when its own load ends.
                    getProfileInfo()
                },
                {
                    view?.showRefreshing(false, false)
                    view?.showError(ErrorHandling.parseErrorAndLog(app, LogEvents.MY_PROFILE_UPDATE_FAILED, it))
                })
        )
    }

    override fun setProfilePic(bitmap: Bitmap) {

        AmplitudeAnalytics.trackEvent(app, LogEvents.MY_PROFILE_UPDATE_PIC)

        view?.showRefreshing(true, false)

        disposable.addAll(
                withDefaultThreading(userRepository.setProfilePic(bitmap))
                    .subscribe(
                {
                    // No reload follows, so profileInfo is unchanged after a picture upload.
                    hasChanged = true
                    view?.showRefreshing(false, false)
                },
                {
                    view?.showRefreshing(false, false)
                    val errorMsg = ErrorHandling.parseErrorAndLog(app, LogEvents.MY_PROFILE_UPDATE_PIC_FAILED, it)
                    view?.showError(errorMsg)
                }))
    }


    override fun setCustomProperty(dialog: DialogFragment?, property: Property, value: String) {
        // Wraps the single trimmed value so both overloads share one request path.
        val valuesList: ArrayList<String> = ArrayList()
        valuesList.add(value.trim())

        setCustomProperty(dialog, property, valuesList)
    }

    override fun setCustomProperty(dialog: DialogFragment?, property: Property, valuesList: ArrayList<String>) {

        // An empty list returns silently, with no tracking, spinner or request.
        if (valuesList.isEmpty()) return

        AmplitudeAnalytics.trackEvent(app, LogEvents.MY_PROFILE_UPDATE_CUSTOM_PROPERTY)

        view?.showRefreshing(true, false)

        // Trims in place, which changes the caller's list, and the trimmed values are then what
        // getOptionIds resolves.
        for (element in valuesList.indices)
            valuesList[element] = valuesList[element].trim()

        disposable.addAll(
                withDefaultThreading(userRepository.setCustomProperty(property.propertyId, user.memberId, property.getOptionIds(valuesList), valuesList))
                .subscribe(
                {

                    view?.dismissDialog(dialog)
                    hasChanged = true
                    // A full reload follows, so the spinner stays on until getProfileInfo
                    // finishes.
                    getProfileInfo()

                },
                {
                    view?.showRefreshing(false, false)
                    view?.showError(ErrorHandling.parseErrorAndLog(app, LogEvents.MY_PROFILE_UPDATE_FAILED, it))

                }))
    }

    /**
     * Both fields are mutable because the subscribers above replace and patch them after
     * construction.
     */
    class ProfileInfo(var customPropertyGroups: List<PropertyGroup>, var userDetail: UserDetail)

}
