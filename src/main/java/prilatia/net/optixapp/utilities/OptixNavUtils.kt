package prilatia.net.optixapp.utilities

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
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.connect.chat.ChatActivity
import prilatia.net.optixapp.features.connect.data.Conversation
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.type.MobileAppCheckScreen
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.venue.venueLocation.ui.VenueLocationProfileActivity
import prilatia.net.optixapp.venue.venueLocation.ui.VenueLocationSelectionActivity
import timber.log.Timber

/**
 * Opens the app's screens and the outside apps (mail, phone, browser, maps) the screens hand off
 * to. Screens that are not in the build yet (sign-in, venue list, onboarding) are started by
 * class name, so their intent is sent already.
 */
object OptixNavUtils {

    /**
     * Home, as the only screen of a new task.
     */
    @JvmStatic
    fun navigateToHomeAndClearStack(context: Context) {
        val intent = Intent(context, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Opens the screen of a link the app was started with; false when it was not started by a
     * link. The links' screens are handed on by EmailDeepLinkService, which comes into the build
     * with them, so for now no link is taken.
     */
    @JvmStatic
    fun navigateFromDeepLink(activity: Activity, intent: Intent): Boolean {
        return false
    }

    @JvmStatic
    fun startByName(context: Context, className: String): Intent {
        return Intent().setClassName(context, className)
    }

    /**
     * A mail to [email], with [subject] when there is one.
     */
    @JvmStatic
    fun openEmailIntent(context: Context, email: String?, subject: String?) {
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
        Timber.d("Directions to %s", name)
        val uri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + Uri.encode(destination))
        start(context, Intent(Intent.ACTION_VIEW, uri))
    }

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
            val intent = Intent(context, CustomExtensionActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("isClosable", closable)
            context.startActivity(intent)
        }
    }

    object Login {

        /**
         * The list of the member's venues, to pick one.
         */
        @JvmStatic
        fun showUserVenueList(context: Context) {
            context.startActivity(startByName(context, "prilatia.net.optixapp.features.login.UserVenueListActivity"))
        }

        /**
         * The venue selector of the onboarding; [fromLogin] tells whether sign-in just happened.
         */
        @JvmStatic
        fun showVenueSelectorOnboarding(context: Context, fromLogin: Boolean) {
            context.startActivity(startByName(context, "prilatia.net.optixapp.features.login.VenueSelectorOnboardingActivity")
                    .putExtra("from_login", fromLogin))
        }
    }

    object OnBoarding {

        /**
         * The onboarding page after [step]; step 0 is the welcome page.
         */
        @JvmStatic
        fun nextOnBoardingPage(context: Context, step: Int, onBoardingAssets: OnBoardingAssets?) {
            if (step == 0) {
                val intent = startByName(context, "prilatia.net.optixapp.features.onboarding.OnboardingWelcomeActivity")
                if (onBoardingAssets != null) {
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("on_boarding_assets", onBoardingAssets)
                }
                context.startActivity(intent)
            }
        }
    }

    object Payments {

        /**
         * The web form that adds a payment method of [type] for the member, or for the team
         * [orgId] when it is above -1; the caller gets request 9 back (RESULT_OK once the method
         * is added). SpreedlyWebViewActivity is not in the build yet, so it is started by name
         * with the extras of its getIntent.
         */
        @JvmStatic
        fun showSpreedlyWebview(activity: Activity?, memberId: Int, orgId: Int, venueId: Int, type: String) {
            if (activity == null) {
                return
            }
            val intent = startByName(activity, "prilatia.net.optixapp.features.payments.ui.SpreedlyWebViewActivity")
            intent.putExtra("member_id", memberId)
            intent.putExtra("org_id", orgId)
            intent.putExtra("venue_id", venueId)
            intent.putExtra("type", type)
            intent.putExtra("payment_id", -1)
            activity.startActivityForResult(intent, 9)
        }

        /**
         * An invoice ([type] 0, by its id) or the coming invoice of a member (1) or team (2) due
         * at [expectedInvoicingTimestamp]. InvoiceDetailActivity is not in the build yet, so it is
         * started by name with the extras of its getStartingIntent.
         */
        @JvmStatic
        fun showInvoiceDetail(activity: Activity, id: Int, type: Int, expectedInvoicingTimestamp: Int) {
            activity.startActivity(startByName(activity, "prilatia.net.optixapp.features.invoicing.InvoiceDetailActivity")
                    .putExtra("extra:id", id)
                    .putExtra("extra:invoice_type", type)
                    .putExtra("extra:invoice_expected_timestamp", expectedInvoicingTimestamp))
        }
    }

    object Bookings {

        /**
         * The detail of [booking], where an invitation is answered; [fromConfirmation] when it was
         * just made. BookingDetailActivity is not in the build yet, so it is started by name.
         */
        @JvmStatic
        fun showBooking(activity: Activity, booking: BookingInfo, fromConfirmation: Boolean) {
            activity.startActivity(startByName(activity, "prilatia.net.optixapp.features.bookings.activity.BookingDetailActivity")
                    .putExtra("booking", booking)
                    .putExtra("fromConfirmation", fromConfirmation))
        }
    }

    object Products {

        /**
         * The marketplace, showing products of [filter] (all when null). Not in the build yet, so
         * started by name.
         */
        @JvmStatic
        fun openProductsHome(context: Context, filter: ProductType?) {
            context.startActivity(startByName(context, "prilatia.net.optixapp.features.products.ui.ProductsHomeActivity")
                    .putExtra("marketplace_name", context.getString(R.string.homepage_marketplace))
                    .putExtra("marketplace_filter", filter?.rawValue))
        }

        /**
         * One product collection of the marketplace. ProductsCollectionActivity is not in the
         * build yet, so it is started by name.
         */
        @JvmStatic
        fun openProductsCollectionHome(context: Context, collectionId: String, type: ProductType, name: String, detail: String?, imageUrl: String?) {
            context.startActivity(startByName(context, "prilatia.net.optixapp.features.products.ui.ProductsCollectionActivity")
                    .putExtra("collection_id", collectionId)
                    .putExtra("collection_type", type.rawValue)
                    .putExtra("collection_name", name)
                    .putExtra("collection_detail", detail)
                    .putExtra("collection_image_url", imageUrl))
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
         * or MyPlansActivity for plan version "1". Neither is in the build yet, so they are
         * started by name.
         */
        @JvmStatic
        fun showPlans(activity: Activity) {
            val name = if (FeaturesVersion.with(activity).getFeatureVersion("features_version.plan_version") == "1") "MyPlansActivity" else "MyPlansV2Activity"
            activity.startActivity(startByName(activity, "prilatia.net.optixapp.features.plans.plans.$name")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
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
         * The profile of a member. UserProfileViewActivity is not in the build yet, so it is started
         * by name with the member under "User".
         */
        @JvmStatic
        fun showMemberProfile(context: Context, user: User) {
            context.startActivity(startByName(context, "prilatia.net.optixapp.features.profile.UserProfileViewActivity").putExtra("User", user))
        }
    }
}
