package prilatia.net.optixapp.features.profile

import android.graphics.Bitmap
import androidx.fragment.app.DialogFragment
import prilatia.net.optixapp.dataModels.Property
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * The contract between the screens that edit the signed-in member's own profile (the public
 * profile and the private details) and MyProfileViewModel.
 */
interface MyProfileLifeCycle {
    interface View : Lifecycle.View {
        /**
         * MyProfileActivity shows the message as a toast and closes.
         */
        fun finishWithError(error: String)
        fun showRefreshing(refreshing: Boolean, instant: Boolean)
        fun showError(errorInfo: ErrorInfo)
        fun updateUserDetailListView(profileInfo: MyProfileViewModel.ProfileInfo)
        /**
         * After a change was saved, with the profile as the server has it now.
         */
        fun updatedUserInfo(profileInfo: MyProfileViewModel.ProfileInfo)
        /**
         * dialog may be null; the view dismisses it when it is not.
         */
        fun dismissDialog(dialog: DialogFragment?)
    }

    interface ViewModel : Lifecycle.ViewModel {
        val user: User
        /**
         * True once any change was saved.
         */
        val hasChanged: Boolean
        fun getProfileInfo()
        /**
         * Every field is sent, so callers pass the current values of fields they do not edit, with
         * an empty string when unset.
         */
        fun updateUserInfo(firstname: String, lastname: String, city: String, phone: String, company: String, title: String)
        fun updateExtendedUserProfile(userDetail: UserDetail)
        fun updateHomeLocation(dialog: DialogFragment?, userDetail: UserDetail, homeLocationId: Int)
        /**
         * MyProfileActivity passes the bitmap it already shows.
         */
        fun setProfilePic(bitmap: Bitmap)
        fun setCustomProperty(dialog: DialogFragment?, property: Property, value: String)
        /**
         * Overload for properties that take several values at once.
         */
        fun setCustomProperty(dialog: DialogFragment?, property: Property, valuesList: ArrayList<String>)
    }
}
