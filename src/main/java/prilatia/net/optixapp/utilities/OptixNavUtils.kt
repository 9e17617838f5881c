package prilatia.net.optixapp.utilities

import prilatia.net.optixapp.features.invoicing.InvoiceDetailActivity
import prilatia.net.optixapp.features.invoicing.InvoiceListActivity
import prilatia.net.optixapp.features.payments.ui.AddressSearchActivity
import prilatia.net.optixapp.features.payments.ui.SpreedlyWebViewActivity
import prilatia.net.optixapp.features.plans.allowance.AllowanceWalletsActivity
import prilatia.net.optixapp.features.plans.plans.MyPlansActivity
import prilatia.net.optixapp.features.plans.plans.MyPlansV2Activity
import prilatia.net.optixapp.features.products.ui.ProductsCollectionActivity
import prilatia.net.optixapp.features.products.ui.ProductsHomeActivity
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.activities.shared.CustomExtensionActivity
import prilatia.net.optixapp.activities.termsAndStatuses.MobileAppCheckMessageActivity
import prilatia.net.optixapp.activities.termsAndStatuses.TermsUpdateActivity
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.MobileAppCheckInfo
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.bookings.activity.BookingDetailActivity
import prilatia.net.optixapp.features.bookings.activity.BookingEditActivity
import prilatia.net.optixapp.features.bookings.activity.BookingInviteesActivity
import prilatia.net.optixapp.features.bookings.activity.BookingSchedulerActivity
import prilatia.net.optixapp.features.bookings.activity.MyBookingsActivity
import prilatia.net.optixapp.features.bookings.activity.ResourceDetailsActivity
import prilatia.net.optixapp.features.connect.chat.ChatActivity
import prilatia.net.optixapp.features.connect.data.Conversation
import prilatia.net.optixapp.features.connect.directory.Member
import prilatia.net.optixapp.features.login.UserVenueListActivity
import prilatia.net.optixapp.features.login.VenueSelectorOnboardingActivity
import prilatia.net.optixapp.features.onboarding.OnboardingContainerActivity
import prilatia.net.optixapp.features.onboarding.OnboardingLocationActivity
import prilatia.net.optixapp.features.onboarding.OnboardingNotificationActivity
import prilatia.net.optixapp.features.onboarding.OnboardingSectionsOverviewActivity
import prilatia.net.optixapp.features.onboarding.OnboardingWelcomeActivity
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.onboarding.model.OnBoardingPageData
import prilatia.net.optixapp.features.onboarding.onBoardingPayment.AllowanceV2PaymentConfirmationActivity
import prilatia.net.optixapp.features.onboarding.onBoardingPayment.PlanPaymentConfirmationActivity
import prilatia.net.optixapp.features.onboarding.onBoardingPayment.PlanV2PaymentConfirmationActivity
import prilatia.net.optixapp.features.profile.MyProfileActivity
import prilatia.net.optixapp.features.profile.UserProfileViewActivity
import prilatia.net.optixapp.features.reportIssue.ReportFeedbackGridActivity
import prilatia.net.optixapp.features.teams.ui.FlexSearchActivity
import prilatia.net.optixapp.features.teams.ui.TeamProfileActivity
import prilatia.net.optixapp.services.EmailDeepLinkService
import prilatia.net.optixapp.services.MemberStatusService
import prilatia.net.optixapp.services.SyncManager
import prilatia.net.optixapp.type.MobileAppCheckScreen
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.venue.venueLocation.ui.VenueLocationProfileActivity
import prilatia.net.optixapp.venue.venueLocation.ui.VenueLocationSelectionActivity
import timber.log.Timber

/**
 * Opens the app's screens and the outside apps (mail, phone, browser, maps) the screens hand off
 * to.
 */
object OptixNavUtils {

    /**
     * Home, as the only screen of a new task.
     */
    @JvmStatic
    fun navigateToHomeAndClearStack(context: Context) {
        val intent = Intent(context, HomeActivity::class.java)
        // CLEAR_TASK works only together with NEW_TASK. The two drop every screen of the task, so
        // back from home leaves the app.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Opens the screen of a link the app was started with (EmailDeepLinkService routes it); false
     * when it was not started by a link.
     */
    @JvmStatic
    fun navigateFromDeepLink(activity: Activity, intent: Intent): Boolean {
        val data = intent.data
        // Only VIEW intents that carry data count. A start from the launcher has neither, so the
        // caller goes on with its usual start.
        if (intent.action != Intent.ACTION_VIEW || data == null) {
            return false
        }
        // True means only that the link was handed on; whether it leads anywhere is up to the
        // service.
        EmailDeepLinkService.sync(activity, data)
        return true
    }

    /**
     * Back to home, over the screens opened from it (the screens above it are closed).
     */
    @JvmStatic
    fun navigateBackToHomeAndClearTop(context: Context?) {
        if (context == null) {
            return
        }
        val intent = Intent(context, HomeActivity::class.java)
        // CLEAR_TOP closes the screens above an existing home instead of stacking a second one.
        // NEW_TASK lets a context that is not an activity start it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Back to the screen this one was opened from.
     */
    @JvmStatic
    fun navigateUpToParentActivity(activity: Activity) {
        // Only finishes this screen; whatever lies below it on the back stack shows again.
        activity.finish()
    }

    /**
     * A mail to [email], with [subject] when there is one.
     */
    @JvmStatic
    fun openEmailIntent(context: Context, email: String?, subject: String?) {
        // A null email still opens an empty mail to no one. SENDTO with a mailto address offers
        // only mail apps.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (email ?: "")))
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        start(context, intent)
    }

    /**
     * The dialler with [phoneNumber]; false when there is no number or nothing can dial.
     */
    @JvmStatic
    fun openPhoneIntent(context: Context, phoneNumber: String?): Boolean {
        // A blank number opens nothing and returns false. ACTION_DIAL only fills in the dialler,
        // so it needs no call permission.
        if (phoneNumber.isNullOrBlank()) {
            return false
        }
        return start(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim())))
    }

    /**
     * The page at [url] in the browser; an address without a scheme is taken as http.
     */
    @JvmStatic
    fun openChromeTab(context: Context, url: String?) {
        if (url.isNullOrBlank()) {
            return
        }
        val address = if (url.startsWith("http://") || url.startsWith("https://")) url else "http://$url"
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(address)))
    }

    /**
     * Directions to a point in Google Maps (or whatever map app takes the link).
     */
    @JvmStatic
    fun openGoogleMapDirection(context: Context?, latitude: Float, longitude: Float, name: String?) {
        // The floats are joined as text, e.g. 45.5 and -73.25 give "45.5,-73.25".
        openDirections(context, "$latitude,$longitude", name)
    }

    /**
     * Directions to an address.
     */
    @JvmStatic
    fun openGoogleMapDirection(context: Context?, address: String, name: String?) {
        openDirections(context, address, name)
    }

    private fun openDirections(context: Context?, destination: String, name: String?) {
        if (context == null) {
            return
        }
        // The name is only logged; it is not part of the link.
        Timber.d("Directions to %s", name)
        // Uri.encode escapes the comma and any spaces, e.g. "45.5,-73.25" becomes "45.5%2C-73.25".
        val uri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + Uri.encode(destination))
        start(context, Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * Every launch of another app goes through here, so a device without a matching app shows a
     * toast instead of crashing. The result says whether anything opened.
     */
    private fun start(context: Context, intent: Intent): Boolean {
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No app can open this.", Toast.LENGTH_SHORT).show()
            false
        }
    }

    object Misc {

        /**
         * The updated terms that the member has to agree to.
         */
        @JvmStatic
        fun openUpdatedTermsAndConditionsScreen(context: Context) {
            context.startActivity(TermsUpdateActivity.getStartingIntent(context))
        }

        /**
         * The app-status screen telling that this version can no longer be used.
         */
        @JvmStatic
        fun openUpgradeRequiredScreen(context: Context) {
            // Only the message, screen and title are filled in; the other fields are null or
            // false.
            val info = MobileAppCheckInfo(context.getString(R.string.upgradeRequired_message), MobileAppCheckScreen.UPDATE_APP,
                    context.getString(R.string.upgradeRequired_title), null, false, null, null, null, null, null, null)
            context.startActivity(MobileAppCheckMessageActivity.getStartingIntent(context, info))
        }

        /**
         * A web page in the app: [url] under the title [title]. A page that is not [closable] has
         * no up arrow and can only be left with back.
         */
        @JvmStatic
        @JvmOverloads
        fun openCustomExtensions(context: Context, url: String?, title: String?, closable: Boolean = true) {
            // The extras go under these plain keys. Renaming one here needs the same rename where
            // the page reads them.
            val intent = Intent(context, CustomExtensionActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("isClosable", closable)
            context.startActivity(intent)
        }

        /**
         * The skills ([type] 1) or team specialties (2) picker, starting from [chips]; the caller
         * gets the chosen ones back under "saved_chips" (request FLEX_SEARCH_RESULT).
         */
        @JvmStatic
        fun openFlexSearch(activity: Activity, chips: ArrayList<String>, type: Int) {
            val intent = Intent(activity, FlexSearchActivity::class.java)
                .putStringArrayListExtra(FlexSearchActivity.FLEX_DATA_STRING, chips)
                .putExtra(FlexSearchActivity.FLEX_TYPE_STRING, type)
            // The chosen chips come back to this activity's onActivityResult with request code
            // FLEX_SEARCH_RESULT.
            activity.startActivityForResult(intent, FlexSearchActivity.FLEX_SEARCH_RESULT)
        }

        /**
         * The Twitter account [username] in the Twitter app, or in the browser without it.
         */
        @JvmStatic
        fun openTwitterApp(activity: Activity, username: String?) {
            // Both "@name" and " name " become "name". A null or blank name opens nothing.
            val name = username?.trim()?.removePrefix("@")
            if (name.isNullOrEmpty()) {
                return
            }
            val app = Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=$name"))
            // The Twitter app's link is used only when some app resolves it. Otherwise the web
            // profile opens through openChromeTab, which also covers a device with no browser.
            if (app.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(app)
            } else {
                openChromeTab(activity, "https://twitter.com/$name")
            }
        }
    }

    object ReportIssue {

        /**
         * The issues to report, for the location [locationId] (the selected one when it is -1)
         * and the workspace [wsId] (none when it is -2).
         */
        @JvmStatic
        fun selectIssue(activity: Activity, locationId: Int, wsId: Int) {
            // -1 and -2 are passed on as they are; the report screen gives them their meaning.
            activity.startActivity(Intent(activity, ReportFeedbackGridActivity::class.java)
                .putExtra("override_location_id", locationId)
                .putExtra("workspace_id", wsId))
        }
    }

    object Login {

        /**
         * The list of the member's venues, to pick one.
         */
        @JvmStatic
        fun showUserVenueList(context: Context) {
            context.startActivity(Intent(context, UserVenueListActivity::class.java))
        }

        /**
         * The venue selector of the onboarding; [fromLogin] tells whether sign-in just happened.
         */
        @JvmStatic
        fun showVenueSelectorOnboarding(context: Context, fromLogin: Boolean) {
            context.startActivity(Intent(context, VenueSelectorOnboardingActivity::class.java)
                    .putExtra("from_login", fromLogin))
        }
    }

    object OnBoarding {

        /**
         * The onboarding page after [step]: 0 the welcome page, 1 the sections overview, 2 (the
         * sections done) the payment of the plan or pass picked, else the end; 3 (paid) the end.
         */
        @JvmStatic
        fun nextOnBoardingPage(context: Context, step: Int, onBoardingAssets: OnBoardingAssets?) {
            // Onboarding can end from step 2 or from any step above 1, including 3; negative steps
            // end it too.
            when (step) {
                0 -> context.startActivity(OnboardingWelcomeActivity.getStartingIntent(context, onBoardingAssets))
                1 -> context.startActivity(OnboardingSectionsOverviewActivity.getStartingIntent(context, onBoardingAssets))
                // The payment pages are checked in this order: plan, then plan V2, then allowance.
                // The first one picked wins, and with nothing picked onboarding ends here.
                2 -> when {
                    onBoardingAssets == null -> finishOnBoarding(context)
                    onBoardingAssets.selectedPlan != null ->
                        context.startActivity(PlanPaymentConfirmationActivity.getStartingIntent(context, onBoardingAssets))
                    onBoardingAssets.selectedPlanV2 != null ->
                        context.startActivity(PlanV2PaymentConfirmationActivity.getStartingIntent(context, onBoardingAssets))
                    onBoardingAssets.selectedAllowance != null ->
                        context.startActivity(AllowanceV2PaymentConfirmationActivity.getStartingIntent(context, onBoardingAssets))
                    else -> onBoardingFinished(context, onBoardingAssets)
                }
                else -> if (onBoardingAssets != null) onBoardingFinished(context, onBoardingAssets) else finishOnBoarding(context)
            }
        }

        /**
         * The location page, after the welcome page when the app may not use the location.
         */
        @JvmStatic
        fun openOnBoardingLocation(activity: Activity, onBoardingAssets: OnBoardingAssets?) {
            activity.startActivity(OnboardingLocationActivity.getStartingIntent(activity, onBoardingAssets))
        }

        /**
         * The notification page, after the welcome page (the location allowed) or the location page.
         */
        @JvmStatic
        fun openOnBoardingNotification(activity: Activity, onBoardingAssets: OnBoardingAssets?) {
            activity.startActivity(OnboardingNotificationActivity.getStartingIntent(activity, onBoardingAssets))
        }

        /**
         * The onboarding pages from [page] on; the result comes back as [requestCode].
         */
        @JvmStatic
        fun openOnBoardingContainer(activity: Activity, requestCode: Int, onBoardingAssets: OnBoardingAssets,
                                    pages: ArrayList<OnBoardingPageData>, page: Int) {
            activity.startActivityForResult(OnboardingContainerActivity.getStartingIntent(activity, onBoardingAssets, pages, page), requestCode)
        }

        /**
         * Onboarding is done on this device: home, with the syncs and the member status service.
         */
        @JvmStatic
        fun onBoardingFinished(context: Context, onBoardingAssets: OnBoardingAssets) {
            // The done flag is saved before home opens and the syncs and member status service
            // start.
            PersistenceUtil.setOnBoardingDone(context, true)
            navigateToHomeAndClearStack(context)
            SyncManager.syncAllNow(context)
            MemberStatusService.start(context)
        }

        /**
         * The same steps as onBoardingFinished, for the paths that have no assets at hand; keep
         * the two in step.
         */
        private fun finishOnBoarding(context: Context) {
            PersistenceUtil.setOnBoardingDone(context, true)
            navigateToHomeAndClearStack(context)
            SyncManager.syncAllNow(context)
            MemberStatusService.start(context)
        }
    }

    object Payments {

        /**
         * The web form that adds a payment method of [type] for the member, or for the team
         * [orgId] when it is above -1; the caller gets request 9 back (RESULT_OK once the method
         * is added).
         */
        @JvmStatic
        fun showSpreedlyWebview(activity: Activity?, memberId: Int, orgId: Int, venueId: Int, type: String) {
            // A paymentId of -1 means a new method rather than a stored one.
            showSpreedlyWebview(activity, memberId, orgId, venueId, type, -1)
        }

        /**
         * The same form for the stored method [paymentId] (e.g. type verify_bank_account).
         */
        @JvmStatic
        fun showSpreedlyWebview(activity: Activity?, memberId: Int, orgId: Int, venueId: Int, type: String, paymentId: Int) {
            // Without an activity, nothing opens.
            if (activity == null) {
                return
            }
            activity.startActivityForResult(SpreedlyWebViewActivity.getIntent(activity, memberId, orgId, venueId, type, paymentId),
                SpreedlyWebViewActivity.SPREEDLY_WEBVIEW_REQUEST_CODE)
        }

        /** The invoice list (unpaid and paid tabs). */
        @JvmStatic
        fun showInvoices(context: Context) {
            context.startActivity(InvoiceListActivity.getStartingIntent(context))
        }

        /** The address search, with [initial] as the text searched; the address comes back to [requestCode]. */
        @JvmStatic
        fun showAddressSearch(activity: Activity, requestCode: Int, initial: String) {
            activity.startActivityForResult(Intent(activity, AddressSearchActivity::class.java)
                .putExtra(AddressSearchActivity.EXTRA_INITIAL, initial), requestCode)
        }

        /**
         * An invoice ([type] 0, by its id) or the coming invoice of a member (1) or team (2) due
         * at [expectedInvoicingTimestamp].
         */
        @JvmStatic
        fun showInvoiceDetail(activity: Activity, id: Int, type: Int, expectedInvoicingTimestamp: Int) {
            activity.startActivity(InvoiceDetailActivity.getStartingIntent(activity, id, type, expectedInvoicingTimestamp))
        }
    }

    object Products {

        /**
         * The marketplace, showing products of [filter] (all when null).
         */
        @JvmStatic
        fun openProductsHome(context: Context, filter: ProductType?) {
            context.startActivity(ProductsHomeActivity.getStartingIntent(context, context.getString(R.string.homepage_marketplace), filter))
        }

        /**
         * One product collection of the marketplace.
         */
        @JvmStatic
        fun openProductsCollectionHome(context: Context, collectionId: String, type: ProductType, name: String, detail: String?, imageUrl: String?) {
            context.startActivity(ProductsCollectionActivity.getStartingIntent(context, collectionId, type, name, detail, imageUrl))
        }
    }

    object Bookings {

        /**
         * The detail of [booking]; [fromConfirmation] when it was just made.
         */
        @JvmStatic
        fun showBooking(activity: Activity, booking: BookingInfo, fromConfirmation: Boolean) {
            // The result comes back under BOOKING_DETAIL_RESULT.
            activity.startActivityForResult(Intent(activity, BookingDetailActivity::class.java)
                    .putExtra("booking", booking)
                    .putExtra("fromConfirmation", fromConfirmation), BookingDetailActivity.BOOKING_DETAIL_RESULT)
        }

        /**
         * Editing [booking]; with [changeMultipleBooking] the change is for the rest of its series.
         */
        @JvmStatic
        fun showEditBooking(activity: Activity, booking: BookingInfo, changeMultipleBooking: Boolean) {
            activity.startActivity(Intent(activity, BookingEditActivity::class.java)
                    .putExtra("bookingInfo", booking)
                    .putExtra("changeMultipleBooking", changeMultipleBooking))
        }

        @JvmStatic
        fun openBookingParticipants(activity: Activity, participants: ArrayList<Participant>, organizerUserId: Int) {
            activity.startActivity(Intent(activity, BookingInviteesActivity::class.java)
                    .putParcelableArrayListExtra(BookingInviteesActivity.PARTICIPANTS, participants)
                    .putExtra(BookingInviteesActivity.ORGANIZER_USER_ID, organizerUserId))
        }

        @JvmStatic
        fun openResourceDetails(activity: Activity, resourceId: Int, requestCode: Int, name: String?, imageUrls: ArrayList<String>) {
            // A null name is passed on as "".
            activity.startActivityForResult(ResourceDetailsActivity.getStartingIntent(activity, resourceId, name ?: "", imageUrls), requestCode)
        }

        /**
         * The scheduler of the booking planned in [specId].
         */
        @JvmStatic
        fun openScheduler(context: Context?, specId: Int) {
            // Without a context, nothing opens.
            context?.startActivity(BookingSchedulerActivity.getStartingIntent(context, specId))
        }

        /**
         * The scheduler of a change of time ([specId] holds the booking); the caller gets
         * [requestCode] back with the new start and end.
         */
        @JvmStatic
        fun openScheduler(activity: Activity, requestCode: Int, specId: Int) {
            activity.startActivityForResult(BookingSchedulerActivity.getStartingIntent(activity, specId), requestCode)
        }

        @JvmStatic
        fun showMyBookings(context: Context) {
            context.startActivity(MyBookingsActivity.getStartingIntent(context))
        }
    }

    object Venue {

        /**
         * The profile of the venue location [locationId].
         */
        @JvmStatic
        fun showVenueLocationProfile(context: Context, locationId: Int) {
            val intent = Intent(context, VenueLocationProfileActivity::class.java)
            intent.putExtra("venue_location_id", locationId)
            context.startActivity(intent)
        }

        /**
         * The location switcher for a result ([requestCode]), on its map at [locationId] when one
         * is given.
         */
        @JvmStatic
        fun showVenueLocationMapSelection(activity: Activity, requestCode: Int, locationId: String?) {
            val intent = Intent(activity, VenueLocationSelectionActivity::class.java)
            intent.putExtra(VenueLocationSelectionActivity.LOAD_MAP_FOR_LOCATION_ID, locationId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    object Organizations {

        /**
         * The member's plans, brought forward over the screens opened from them: MyPlansV2Activity,
         * or MyPlansActivity for plan version "1".
         */
        @JvmStatic
        fun showPlans(activity: Activity) {
            // Only exactly "1" selects MyPlansActivity; any other value, null included, gives
            // MyPlansV2Activity.
            val intent = if (FeaturesVersion.with(activity).getFeatureVersion("features_version.plan_version") == "1")
                MyPlansActivity.getStartingIntent(activity) else MyPlansV2Activity.getStartingIntent(activity)
            // With CLEAR_TOP, if the plans screen is already in the task, the screens above it are
            // closed instead of another copy being stacked.
            activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }

        /**
         * The allowance wallets of the member and their teams.
         */
        @JvmStatic
        fun showAllowanceWallets(context: Context?) {
            context?.startActivity(AllowanceWalletsActivity.getStartingIntent(context))
        }

        /**
         * The public profile of the team [teamId].
         */
        @JvmStatic
        fun showTeamProfilePage(activity: Activity, teamId: Int) {
            activity.startActivity(TeamProfileActivity.getStartingIntent(activity, teamId))
        }
    }

    object Connect {

        /**
         * The chat with the user [userId]; [contactHost] greets the location host, [message] is put
         * in the text box. The conversation id is both user ids, the lower one first.
         */
        @JvmStatic
        @JvmOverloads
        fun openChat(context: Context, userId: Int, name: String?, image: String?, contactHost: Boolean = false, message: String = "") {
            // No conversation is passed; the chat is opened by [userId].
            context.startActivity(ChatActivity.getStartingIntent(context, null, userId, name, image, contactHost, message))
        }

        /**
         * The chat of a conversation of the member's list.
         */
        @JvmStatic
        fun openChat(context: Context, conversation: Conversation) {
            context.startActivity(ChatActivity.getStartingIntent(context, conversation))
        }

        /**
         * The edit screen of the member's own public profile (name and photo); the caller gets
         * [requestCode] back, with "HasChanged" once something was saved.
         */
        @JvmStatic
        fun showMyProfileForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, MyProfileActivity::class.java), requestCode)
        }

        /**
         * The profile of [user], a member of the venue (the signed-in member's own one too).
         */
        @JvmStatic
        fun showMemberProfile(context: Context, user: User) {
            // The user travels under the extra key "User".
            context.startActivity(Intent(context, UserProfileViewActivity::class.java).putExtra("User", user))
        }

        @JvmStatic
        fun showMemberProfile(activity: Activity, member: Member) {
            // The member is copied into a User with only its id, names, email and image. The other
            // User fields keep whatever that constructor gives them.
            showMemberProfile(activity, User(member.userId, member.name, member.surname, member.email, member.imageUrl))
        }
    }
}
