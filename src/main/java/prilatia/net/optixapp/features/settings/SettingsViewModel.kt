/*
 * Loads the signed-in user's notification switches, member flags and contact details from
 * UserRepository and hands them to the attached settings view. It also sends single changes back:
 * a member flag pair, one notification status or the phone number. The view is attached through
 * onViewAttached, and every call to it uses ?. so results that arrive after onViewDetached are
 * dropped. getSettingsInfo combines three repository streams into one SettingsInfo, caches it and
 * passes it to the view. updateMember reads the member id from that cache. Each failure goes
 * through handleErrors, which shows the parsed error and turns the refresh indicator off.
 */
package prilatia.net.optixapp.features.settings

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.dataModels.NotificationSettingItem
import prilatia.net.optixapp.dataModels.NotificationSettingItem.NotificationStatus
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.RxUtils
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class SettingsViewModel(private val app: PrilatiaApplication,
                        private val userRepository: UserRepository
) : SettingsLifecycle.ViewModel {

    /**
     * Set in onViewAttached and nulled in onViewDetached; null means no screen is listening.
     */
    private var view: SettingsLifecycle.View? = null
    /**
     * Holds the subscription of each load and update started here, so onViewDetached can clear
     * them all together.
     */
    private val disposable = CompositeDisposable()
    /**
     * Read once at construction by blocking on the first emission of the user stream; the code
     * treats a null result as no signed-in user, and getSettingsInfo and updateUserInfo return
     * early in that case.
     */
    private val user = userRepository.user.blockingFirst().get()

    /**
     * Last successfully loaded info; it stays null until getSettingsInfo succeeds, and
     * updateMember depends on it for the member id.
     */
    private var settingsInfo: SettingsInfo? = null

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws ClassCastException if the attached view does not implement
        // SettingsLifecycle.View.
        view = callback as SettingsLifecycle.View
    }

    override fun onViewDetached() {
        // Subscriptions are cleared before the view reference is dropped.
        RxUtils.clear(disposable)
        view = null
    }

    override fun getSettingsInfo(defaultTrue: Boolean) {
        // The initial load passes instant = true, while the update methods pass false.
        view?.showRefreshing(true, true)

        // With no user, no request is made.
        if (user == null) return

        // zip waits for one item from each of the member, notification-settings and user-detail
        // streams and combines them; an error from any of the three goes to the error callback
        // instead.
        disposable.add(Flowable.zip(
                userRepository.getMember(user.memberId,
                false),
                userRepository.getNotificationSettings(),
                userRepository.getUserDetail(user.userId),
                { member, settings, detail ->
                    val settingsInfo = SettingsInfo()

                    // getSettingById returns null for an id the server did not send, and the
                    // matching let block below is then skipped, so that switch keeps its default.
                    val bookingConfirmationSetting = settings.getSettingById(NotificationSettingItem.BOOKING_CONFIRMATION)
                    val bookingUpdatedSetting = settings.getSettingById(NotificationSettingItem.BOOKING_CHANGE)
                    val bookingCancellationSetting = settings.getSettingById(NotificationSettingItem.BOOKING_CANCELLATION)
                    val bookingCancellationPushSetting = settings.getSettingById(NotificationSettingItem.BOOKING_CANCELLATION_PUSH)
                    val postCommentedPushSetting = settings.getSettingById(NotificationSettingItem.POST_COMMENTED_PUSH)
                    val checkInReminderPushSetting = settings.getSettingById(NotificationSettingItem.CHECK_IN_REMINDER_PUSH)
                    val checkInConfirmationPushSetting = settings.getSettingById(NotificationSettingItem.CHECK_IN_CONFIRMATION_PUSH)
                    val bookingReminderPushSetting = settings.getSettingById(NotificationSettingItem.BOOKING_REMINDER_PUSH)
                    val bookingEndingPushSetting = settings.getSettingById(NotificationSettingItem.BOOKING_ENDING_PUSH)
                    val bookingFeedPostsPushSetting = settings.getSettingById(NotificationSettingItem.FEED_POST_PUSH)
                    val bookingInvitationPushSetting = settings.getSettingById(NotificationSettingItem.BOOKING_INVITATION_PUSH)

                    //Default assign
                    if (defaultTrue) {
                        settingsInfo.bookingConfirmationNotification = true
                        settingsInfo.bookingChangesNotification = true
                        settingsInfo.bookingCancellationNotification = true
                        settingsInfo.bookingCancellationPushNotification = true
                        settingsInfo.postCommentedPushNotification = true
                        settingsInfo.checkInReminderPushNotification = true
                        settingsInfo.checkInConfirmationPushNotification = true
                        settingsInfo.bookingReminderPushNotification = true
                        settingsInfo.bookingEndingPushNotification = true
                        settingsInfo.feedPostPushNotification = true
                        settingsInfo.bookingInvitationPushNotification = true
                    }

                    // Each block copies the server's hidden flag and maps status to a Boolean in
                    // which only NotificationStatus.ON counts as on.
                    bookingConfirmationSetting?.let {
                        settingsInfo.bookingConfirmationHidden = it.hidden
                        settingsInfo.bookingConfirmationNotification = it.status == NotificationStatus.ON
                    }

                    bookingUpdatedSetting?.let {
                        settingsInfo.bookingChangesHidden = it.hidden
                        settingsInfo.bookingChangesNotification = it.status == NotificationStatus.ON
                    }

                    bookingCancellationSetting?.let {
                        settingsInfo.bookingCancellationHidden = it.hidden
                        settingsInfo.bookingCancellationNotification = it.status == NotificationStatus.ON
                    }

                    bookingCancellationPushSetting?.let {
                        settingsInfo.bookingCancellationPushHidden = it.hidden
                        settingsInfo.bookingCancellationPushNotification = it.status == NotificationStatus.ON
                    }

                    postCommentedPushSetting?.let {
                        settingsInfo.postCommentedPushHidden = it.hidden
                        settingsInfo.postCommentedPushNotification = it.status == NotificationStatus.ON
                    }

                    checkInReminderPushSetting?.let {
                        settingsInfo.checkInReminderPushHidden = it.hidden
                        settingsInfo.checkInReminderPushNotification = it.status == NotificationStatus.ON
                    }

                    checkInConfirmationPushSetting?.let {
                        settingsInfo.checkInConfirmationPushHidden = it.hidden
                        settingsInfo.checkInConfirmationPushNotification = it.status == NotificationStatus.ON
                    }

                    bookingReminderPushSetting?.let {
                        // The hidden field here is named bookingReminderHidden, without Push, but
                        // it pairs with bookingReminderPushNotification.
                        settingsInfo.bookingReminderHidden = it.hidden
                        settingsInfo.bookingReminderPushNotification = it.status == NotificationStatus.ON
                    }

                    bookingEndingPushSetting?.let {
                        settingsInfo.bookingEndingPushHidden = it.hidden
                        settingsInfo.bookingEndingPushNotification = it.status == NotificationStatus.ON
                    }

                    bookingFeedPostsPushSetting?.let {
                        settingsInfo.feedPostPushHidden = it.hidden
                        settingsInfo.feedPostPushNotification = it.status == NotificationStatus.ON
                    }

                    bookingInvitationPushSetting?.let {
                        settingsInfo.bookingInvitationPushHidden = it.hidden
                        settingsInfo.bookingInvitationPushNotification = it.status == NotificationStatus.ON
                    }

                    // The member flags arrive as Ints, and only the value 1 counts as true; for
                    // example, 0 or 2 both give false.
                    settingsInfo.anonymousTracking = member.anonymousTracking == 1
                    settingsInfo.listOnDirectory = member.listOnDirectory == 1

                    settingsInfo.email = detail.email
                    settingsInfo.phone = detail.phone

                    // The member id comes from the user read at construction, not from the member
                    // response; updateMember later sends it back.
                    settingsInfo.memberId = user.memberId

                    return@zip settingsInfo
                })
                .subscribe( {
                    // The result is cached before the view is told, so an update started from the
                    // view can already use memberId.
                    this.settingsInfo = it
                    view?.showRefreshing(false, false)
                    view?.triggerSettingSwitches(it)
                }, {
                    handleErrors(it)
                }))
    }

    override fun updateMember(anonymousTracking: Int, listOnDirectory: Int) {
        // Updates show the refresh indicator with instant = false.
        view?.showRefreshing(true, false)

        // Until a load has succeeded, settingsInfo is null and no request is sent.
        settingsInfo?.let {
            // The Ints are passed through unchanged, with a fixed -1 as the second argument.
            disposable.add(
                    userRepository.updateMember(it.memberId, -1, anonymousTracking, listOnDirectory)
                        .subscribe({
                    // Sent only on success; the values are the Ints as strings, for example "1"
                    // and "0".
                    val dictionary = HashMap<String, String>()
                    dictionary["anonymousTracking"] = anonymousTracking.toString()
                    dictionary["listOnDirectory"] = listOnDirectory.toString()

                    AmplitudeAnalytics.trackEvent(app, LogEvents.SETTINGS_TOGGLE_UPDATE_SUCCESS, dictionary)

                    view?.showRefreshing(false, false)
                }, {
                    handleErrors(it)
                }))
        }
    }

    /**
     * Does not depend on user or settingsInfo, so it can run before any load has finished.
     */
    override fun updateNotificationSettings(notificationId: Int, status: NotificationStatus) {
        view?.showRefreshing(true, false)

        disposable.add(userRepository.updateNotificationSettings(notificationId, status)
            .withDefaultThreading().subscribe({
                val dictionary = HashMap<String, String>()
                dictionary["notificationId"] = notificationId.toString()
                // The status is logged through its toString form.
                dictionary["status"] = status.toString()

                AmplitudeAnalytics.trackEvent(app, LogEvents.SETTINGS_TOGGLE_UPDATE_SUCCESS, dictionary)

                view?.showRefreshing(false, false)
            }, {
                handleErrors(it)
            }))
    }

    /**
     * The cached user's first name, last name, city, company and title are sent again, and only
     * the phone number is replaced. These values come from the snapshot taken at construction. No
     * analytics event is sent for this update.
     */
    override fun updateUserInfo(phone: String) {
        if (user == null) return

        view?.showRefreshing(true, false)

        // addAll with a single disposable has the same effect as add.
        disposable.addAll(
                userRepository.updateUserInfo(user.firstname, user.lastname, user.city, phone, user.company, user.title)
                        .withDefaultThreading().subscribe({
                    view?.showRefreshing(false, false)
                }, {
                    handleErrors(it)
                })
        )
    }

    /**
     * Shared failure path for the load and all updates. Each failure is logged under
     * SETTINGS_TOGGLE_UPDATE_FAILED, even a failed load. The error is shown first, and then the
     * refresh indicator is stopped.
     */
    private fun handleErrors(t: Throwable) {
        view?.showError(ErrorHandling.parseErrorAndLog(app, LogEvents.SETTINGS_TOGGLE_UPDATE_FAILED, t, null))
        view?.showRefreshing(false, false)
    }

    /**
     * Mutable holder filled by getSettingsInfo. Each notification type has a Hidden flag and an
     * on/off Notification flag. Everything starts false, the strings start empty, and memberId
     * starts at -1.
     */
    class SettingsInfo {
        var bookingConfirmationHidden: Boolean = false
        var bookingConfirmationNotification: Boolean = false
        var bookingChangesHidden: Boolean = false
        var bookingChangesNotification: Boolean = false
        var bookingCancellationHidden: Boolean = false
        var bookingCancellationNotification: Boolean = false
        var bookingCancellationPushHidden: Boolean = false
        var bookingCancellationPushNotification: Boolean = false
        var checkInConfirmationPushHidden: Boolean = false
        var checkInConfirmationPushNotification: Boolean = false
        var bookingReminderHidden: Boolean = false
        var bookingReminderPushNotification: Boolean = false
        var bookingEndingPushHidden: Boolean = false
        var feedPostPushHidden: Boolean = false
        var bookingEndingPushNotification: Boolean = false
        var feedPostPushNotification: Boolean = false
        var postCommentedPushHidden: Boolean = false
        var postCommentedPushNotification: Boolean = false
        var checkInReminderPushHidden: Boolean = false
        var checkInReminderPushNotification: Boolean = false
        var anonymousTracking: Boolean = false
        var listOnDirectory: Boolean = false
        var email: String = ""
        var phone: String = ""
        /**
         * Stays -1 until getSettingsInfo copies in the user's member id.
         */
        var memberId: Int = -1
        var bookingInvitationPushNotification: Boolean = false
        var bookingInvitationPushHidden: Boolean = false
    }
}
