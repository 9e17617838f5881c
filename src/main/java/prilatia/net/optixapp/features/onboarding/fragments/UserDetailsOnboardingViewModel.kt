/*
 * Backs an onboarding page where the user fills in profile details and custom properties, with its
 * starting data read from two parcelables in the intent bundle. Saves go through the repositories
 * as Rx chains: each writes to the server, reads the stored values back into the in-memory
 * onboarding assets, and then tells the attached view to hide its spinner and move to the next
 * fragment. The view reference and the CompositeDisposable are the shared state. onViewAttached
 * must run first, or every view callback is silently skipped, and onViewDetached cancels pending
 * work.
 */
package prilatia.net.optixapp.features.onboarding.fragments

import android.os.Bundle

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.adapters.PropertyItem
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.ProfileOptions
import prilatia.net.optixapp.dataModels.Property
import prilatia.net.optixapp.dataModels.PropertyGroup
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.onboarding.model.OnBoardingPageData
import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.RxUtils
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class UserDetailsOnboardingViewModel(
    intent: Bundle?,
    private val userRepository: UserRepository,
    private val venueRepository: VenueRepository
) : UserDetailsOnboardingLifeCycle.ViewModel {

    /**
     * Null while detached; every UI call uses ?. so results that arrive after detach are dropped.
     */
    private var view: UserDetailsOnboardingLifeCycle.View? = null
    /**
     * Holds every subscription, including the nested one in updateExtendedUserProfile, so
     * detaching cancels all of them together.
     */
    private val disposable = CompositeDisposable()
    private val onBoardingAssets: OnBoardingAssets
    private var onBoardingPageData: OnBoardingPageData

    init {
        // Throws IllegalArgumentException when the bundle is null or a key is missing; the assets
        // are checked first, so a bundle missing both reports the asset error.
        onBoardingAssets = intent?.getParcelable<OnBoardingAssets>("on_boarding_assets")
            ?: throw IllegalArgumentException("No onboarding asset found")
        onBoardingPageData = intent?.getParcelable<OnBoardingPageData>("on_boarding_current_page_data")
            ?: throw IllegalArgumentException("No onboarding page data found")
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        // Unchecked cast: a view of another type throws ClassCastException here.
        view = callback as UserDetailsOnboardingLifeCycle.View
    }

    override fun onViewDetached() {
        // Subscriptions are released before the view is dropped, so no callback runs against a
        // half-detached state.
        RxUtils.clear(disposable)
        view = null
    }

    override fun getCustomPropertyGroups(): ArrayList<PropertyGroup> {
        // Public groups come before private ones; the list is new on each call but holds the same
        // group objects, so edits to their properties reach the assets.
        var customPropertyGroup = arrayListOf<PropertyGroup>()
        customPropertyGroup.addAll(this.onBoardingAssets.publicCustomPropertyGroups)
        customPropertyGroup.addAll(this.onBoardingAssets.privateCustomPropertyGroups)
        return customPropertyGroup
    }

    override fun getUserDetails(): UserDetail? {
        return this.onBoardingAssets.userDetail
    }

    override fun getOnBoardingPageData(): OnBoardingPageData {
        return this.onBoardingPageData
    }

    override fun getOnBoardingAssets(): OnBoardingAssets {
        return this.onBoardingAssets
    }

    override fun saveProfileProperty(property: PropertyItem, type: ProfileOptions.Companion.ProfileItemType) {
        // getUserDetails() may return null; the !! on the next line then throws
        // NullPointerException.
        ProfileOptions.storeValueToUserDetail(getUserDetails(), property, type)
        updateExtendedUserProfile(getUserDetails()!!)
    }

    override fun saveCustomProperties(property: Property, value: String, firstItem : Boolean, lastItem : Boolean) {
        // Wraps the single value in a one-element list so both overloads share one save path.
        saveCustomProperties(property, arrayListOf<String>(value), firstItem, lastItem)
    }

    override fun saveCustomProperties(property: Property, valuesList: ArrayList<String>, firstItem : Boolean, lastItem : Boolean) {
        // firstItem and lastItem bracket a batch, e.g. three saves flagged (true,false),
        // (false,false), (false,true): the first shows the spinner, only the last hides it and
        // advances.
        if (firstItem) {
            view?.showRefreshing(true, false)
        }

        // Sets the property, fetches the groups with flag true and copies them into the public
        // groups, then fetches with flag false and copies those into the private groups on the
        // main-thread stage.
        disposable.add(
            userRepository.setCustomProperty(property.propertyId, onBoardingAssets.memberId,
                property.getOptionIds(valuesList), valuesList)
                .flatMap { userRepository.getCustomPropertyGroups(venueRepository.venueId, "venues_members", onBoardingAssets.memberId, true, null) }
                .flatMap {
                    // Copy the saved values onto the matching public properties
                    for (group in onBoardingAssets.publicCustomPropertyGroups) {
                        // Matching is by propertyId across every server group; if two server
                        // properties share an id, the later one wins.
                        if (group.properties == null) continue
                        // This loop variable shadows the method parameter of the same name.
                        for (property in group.properties!!) {
                            for (serverGroup in it) {
                                if (serverGroup.properties == null) continue
                                for (serverProperty in serverGroup.properties!!) {
                                    if (serverProperty.propertyId == property.propertyId) {
                                        property.values = serverProperty.values
                                    }
                                }
                            }
                        }
                    }
                    // The returned Observable becomes the input of the subscribe stage below.
                    userRepository.getCustomPropertyGroups(venueRepository.venueId, "venues_members", onBoardingAssets.memberId, false, null)
                }
                .withDefaultThreading()
                .subscribe({
                    // Copy the saved values onto the matching private properties
                    for (group in onBoardingAssets.privateCustomPropertyGroups) {
                        if (group.properties == null) continue
                        for (property in group.properties!!) {
                            for (serverGroup in it) {
                                if (serverGroup.properties == null) continue
                                for (serverProperty in serverGroup.properties!!) {
                                    if (serverProperty.propertyId == property.propertyId) {
                                        property.values = serverProperty.values
                                    }
                                }
                            }
                        }
                    }

                    // Earlier items only update the data; a failure on any item still hides the
                    // spinner through handleErrors.
                    if (lastItem) {
                        view?.showRefreshing(false, false)
                        view?.nextFragment()
                    }
                }, {
                    // Converts the throwable to ErrorInfo for the view.
                    ErrorHandling.parseError(it).let {
                        handleErrors(it)
                    }
                })
        )
    }



    override fun updateExtendedUserProfile(userDetail: UserDetail) {
        view?.showRefreshing(true, false)

        // Updates the profile, reads the current user, then that user's detail; an exception from
        // getOrThrow() inside flatMap reaches the error callback.
        disposable.add(
            userRepository.updateExtendedUserProfile(userDetail)
                .flatMap { userRepository.user }
                .flatMap { userRepository.getUserDetail(it.getOrThrow().userId) }
                .withDefaultThreading()
                .subscribe({
                    // Stores the submitted userDetail; the fetched detail is not used.
                    onBoardingAssets.userDetail = userDetail
                    val homeLocation = userDetail.homeLocationId
                    // "12" gives 12 and updates the account; null, "abc" or "0" skips straight to
                    // the next fragment.
                    val locationId = homeLocation?.toIntOrNull()

                    if (locationId != null && locationId > 0) {
                        // Added to the same composite so detaching also cancels this nested call.
                        disposable.add(
                            userRepository.updateUserAccount(onBoardingAssets.memberId, locationId)
                                .withDefaultThreading().subscribe({
                                    // Advances before hiding the spinner, the reverse of the order
                                    // in saveCustomProperties.
                                    view?.nextFragment()
                                    view?.showRefreshing(false, false)
                                }, {
                                    ErrorHandling.parseError(it).let {
                                        handleErrors(it)
                                    }
                                })
                        )
                    } else {
                        view?.nextFragment()
                        view?.showRefreshing(false, false)
                    }
                }, {
                    ErrorHandling.parseError(it).let {
                        handleErrors(it)
                    }
                })

        )
    }

    private fun handleErrors(errorInfo: ErrorInfo) {
        // Hides the spinner first so the error is not shown under a loading state.
        view?.showRefreshing(false, false)
        view?.showError(errorInfo)
    }

    override fun subscribeOnDataChanges() {
        // Stays subscribed until detach; events other than ImageUploadedEvent are ignored, and
        // delivery is moved to the main thread because the handler touches the view.
        disposable.add(
            RxBus.instance().observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it is Events.ImageUploadedEvent) {
                        view?.showRefreshing(false, false)
                        view?.nextFragment()
                    }
                }
        )
    }
}
