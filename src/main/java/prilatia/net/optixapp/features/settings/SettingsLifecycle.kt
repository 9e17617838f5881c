package prilatia.net.optixapp.features.settings

import prilatia.net.optixapp.dataModels.NotificationSettingItem
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * This is the contract between the settings screen and its view model; the view model pushes state
 * and the view reports the user's toggles.
 */
interface SettingsLifecycle {
    interface View : Lifecycle.View {
        /**
         * The instant flag is passed true only for the first load and false for updates and when
         * loading finishes.
         */
        fun showRefreshing(refreshing: Boolean, instant: Boolean)
        fun triggerSettingSwitches(settingsInfo: SettingsViewModel.SettingsInfo)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        /*
        Default true - the notification switches are first set to true,
        then overwritten by any values the server returns.
         */
        fun getSettingsInfo(defaultTrue: Boolean = false)
        /**
         * These are 0/1 integers, mirroring how the member flags are read back.
         */
        fun updateMember(anonymousTracking: Int, listOnDirectory: Int)
        fun updateNotificationSettings(notificationId: Int, status: NotificationSettingItem.NotificationStatus)
        fun updateUserInfo(phone: String)
    }
}
