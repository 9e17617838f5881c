/*
 * The view shows loading, shows errors and moves on to the next onboarding page. The view model
 * supplies the custom property groups, the user details (which may be null) and the onboarding
 * page data and assets. It saves profile fields and custom property values one property per call,
 * so a page with several values makes a series of calls.
 */
package prilatia.net.optixapp.features.onboarding.fragments

import prilatia.net.optixapp.adapters.PropertyItem
import prilatia.net.optixapp.dataModels.ProfileOptions
import prilatia.net.optixapp.dataModels.Property
import prilatia.net.optixapp.dataModels.PropertyGroup
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.onboarding.model.OnBoardingPageData
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between an onboarding profile page (profile fields and custom properties) and its view
 * model.
 */
interface UserDetailsOnboardingLifeCycle {

    interface View : Lifecycle.View {
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun nextFragment()
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun getCustomPropertyGroups(): ArrayList<PropertyGroup>
        /**
         * Nullable, so the page must cope with having no user details yet.
         */
        fun getUserDetails(): UserDetail?
        fun getOnBoardingPageData(): OnBoardingPageData
        fun getOnBoardingAssets(): OnBoardingAssets
        fun saveProfileProperty(property: PropertyItem, type: ProfileOptions.Companion.ProfileItemType)

        /**
         * Saves one property; [firstItem] starts the spinner and [lastItem] moves on once saved.
         */
        fun saveCustomProperties(property: Property, value: String, firstItem: Boolean, lastItem: Boolean)
        /**
         * Overload for a property holding several values; it takes the same firstItem and lastItem
         * flags as the single-value version.
         */
        fun saveCustomProperties(property: Property, valuesList: ArrayList<String>, firstItem: Boolean, lastItem: Boolean)
        fun updateExtendedUserProfile(userDetail: UserDetail)
        fun subscribeOnDataChanges()
    }
}
