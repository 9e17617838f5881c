/*
 * Stores and reads the app's small persistent settings and per-user state in one private
 * SharedPreferences file: onboarding flags and check timers, unread counters, the selected venue
 * location, Wi-Fi SSIDs, blocked users and teams, feed-seen markers, access requests and a stored
 * token. An injected instance, built from the application, runs a migration from an older
 * preferences file when it is constructed and offers flush methods that wipe session data. The
 * static helpers open the same file by name from any Context, so both paths read and write the
 * same data. Timer checks store seconds since the epoch and compare them against fixed windows,
 * and feed keys are built from venue, location and current user id. Writes use apply(), so values
 * are visible in memory at once and reach disk later.
 */
package prilatia.net.optixapp.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.api.APIAuthService;
import prilatia.net.optixapp.api.localStores.PersistenceMigration;
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation;

public class PersistenceUtil {

    /**
     * Preferences opened by the constructor and used only by the instance methods; the static
     * methods reopen the same file through prefs(Context) or getSharedPreferences.
     */
    private final SharedPreferences prefs;

    /**
     * Public so other classes can use the keys; changing a string value leaves data already saved
     * under the old key unreachable.
     */
    public static final String BLOCKED_TEAMS = "blocked_teams";
    public static final String BLOCKED_USERS = "blocked_users";
    public static final String CHECK_IN_AFTER_LANDING_HOME = "check_in_after_landing_home";
    /**
     * Prefix only: real keys append _venueId_locationId_userId, so flush, which removes exact
     * keys, never clears them.
     */
    public static final String HAVE_SEEN_LATEST_FEED = "have_seen_latest_feed";
    /**
     * Prefix only: real keys append _venueId_locationId_userId, or just _venueId for the fallback
     * read, so flush does not clear them.
     */
    public static final String LAST_SEEN_FEED_DATE_AND_VENUE = "last_seen_feed_date_and_venue";
    public static final String ACCESS_REQUESTED_USER_ID = "access_requested_user_id";
    public static final String ACCESS_REQUESTED_VENUE_ID = "access_requested_venue_id";
    public static final String CONTACT_PERMISSION_AGREED = "contact_permission_agreed";
    public static final String FIREBASE_TOKEN = "firebase_token";
    public static final String REDUCE_ANIMATION = "reduce_animation";
    public static final String WRONG_LOCATION_SWITCHER_CHECK_TIME = "wrong_location_switcher_check_time";
    public static final String SILENT_MODE_PERMISSION = "control_silent_mode";
    public static final String SWITCHING_VENUE_ID = "switching_venue_id";
    public static final String UPDATED_MEMBER_STATUS = "updated_member_status";
    public static final String SELF_ON_BOARDING_FINISHED = "onBoarding_done";
    public static final String ACTIVE_ON_BOARDING_FINISHED = "active_onBoarding_done";

    private static final String WIFI_SSID_LIST = "wifi_ssid_list";

    /**
     * Holds a time in seconds; -1, or an absent key, means no wait is pending.
     */
    private static final String LAST_ACTIVE_ON_BOARDING_CHECK_TIME = "last_on_boarding_check_time";

    private static final String UNREAD_CHAT_MESSAGE_COUNT = "unread_chat_message_count";
    private static final String UNREAD_INVOICES_COUNT = "unread_invoices_count";
    private static final String UNREAD_PLANS_COUNT = "unread_plans_count";
    private static final String ONBOARDING_WELCOME_FINISHED = "ONBOARDING_WELCOME_FINISHED";
    private static final String ONBOARDING_FINISHED = "ONBOARDING_FINISHED";
    private static final String UNVERIFIED_PAYMENT_METHOD = "unverified_payment_method";
    private static final String PREF_REGION_UUID = "venue_region_uuid";
    private static final String SELECTED_VENUE_LOCATION_ID = "prefs.selected_venue_location_id";
    private static final String ACCEPTED_TERMS_AND_CONDITIONS_VERSION = "accepted_terms_and_conditions_version";

    @Inject
    public PersistenceUtil(PrilatiaApplication application) {
        // Same file name as prefs(Context) and the static helpers, so instance and static access
        // share data; renaming it here alone would split them.
        prefs = application.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);

        SharedPreferences oldPrefs = application.getSharedPreferences("PRILATIA_PREFS", Context.MODE_PRIVATE);
        // Runs on every construction, after both files are opened, with the legacy PRILATIA_PREFS
        // file passed first and the current file second.
        PersistenceMigration.migratePrefs(oldPrefs, prefs);
    }

    /**
     * Clears per-session data in one editor so all removals land together. Keys left in place
     * include the stored token, selected venue location, Wi-Fi list, terms version,
     * ONBOARDING_FINISHED, both timer keys, silent mode, access-request ids and every per-venue
     * feed key.
     */
    public void flush() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove(UNREAD_CHAT_MESSAGE_COUNT);
        editor.remove(UNREAD_INVOICES_COUNT);
        editor.remove(UNREAD_PLANS_COUNT);

        // Literal keys with no constant in this class; each must match the exact string its value
        // was saved under, or the removal does nothing.
        editor.remove("optix_organization_id");
        editor.remove("auth_userId");
        editor.remove("auth_firstname");
        editor.remove("auth_lastname");
        editor.remove("auth_typeId");
        editor.remove("auth_title");
        editor.remove("auth_city");
        editor.remove("auth_imagePath");
        editor.remove("auth_imageLgPath");
        editor.remove("auth_imageXLgPath");
        editor.remove("auth_phone");
        editor.remove("auth_company");
        editor.remove("auth_memberId");
        editor.remove("auth_memberStatus");
        editor.remove("auth_anonymity");
        editor.remove("auth_accessToken");
        editor.remove("auth_status");
        editor.remove("last_check_time");
        editor.remove(PersistenceUtil.SELF_ON_BOARDING_FINISHED);
        editor.remove(PersistenceUtil.ACTIVE_ON_BOARDING_FINISHED);

        editor.remove(PersistenceUtil.UPDATED_MEMBER_STATUS);
        editor.remove(PersistenceUtil.SWITCHING_VENUE_ID);

        editor.remove(PersistenceUtil.REDUCE_ANIMATION);
        editor.remove(PersistenceUtil.ONBOARDING_WELCOME_FINISHED);
        editor.remove(PersistenceUtil.CONTACT_PERMISSION_AGREED);
        editor.remove(PersistenceUtil.BLOCKED_USERS);
        editor.remove(PersistenceUtil.BLOCKED_TEAMS);

        // One apply() makes every removal visible in memory together; the disk write happens
        // asynchronously.
        editor.apply();
    }

    /**
     * Subset of flush that clears only the three unread counters, so the chat and plans getters
     * fall back to 0 afterwards.
     */
    public void flushOnlyUnreadCount() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove(UNREAD_CHAT_MESSAGE_COUNT);
        editor.remove(UNREAD_INVOICES_COUNT);
        editor.remove(UNREAD_PLANS_COUNT);
        editor.apply();
    }

    /**
     * Opens the shared file by name on each call; the platform keeps one cached instance per name
     * in the process, so repeated calls are cheap.
     */
    private static SharedPreferences prefs(Context context) {

        return context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
    }

    public static void finishOnboardingWelcome(Context context) {
        prefs(context).edit().putBoolean(ONBOARDING_WELCOME_FINISHED, true).apply();
    }

    /**
     * flush removes this flag but not ONBOARDING_FINISHED, so after a flush the welcome step reads
     * unfinished while onboarding still reads finished.
     */
    public static boolean isOnboardingWelcomeFinished(Context context) {
        return prefs(context).getBoolean(ONBOARDING_WELCOME_FINISHED, false);
    }

    public static void finishOnboarding(Context context) {
        prefs(context).edit().putBoolean(ONBOARDING_FINISHED, true).apply();
    }

    public static boolean isOnboardingFinished(Context context) {
        return prefs(context).getBoolean(ONBOARDING_FINISHED, false);
    }

    public void setUnreadChatMessageCount(int unreadChatMessageCount) {
        prefs.edit().putInt(UNREAD_CHAT_MESSAGE_COUNT, unreadChatMessageCount).apply();
    }

    public int getUnreadMessageCount() {
        return prefs.getInt(UNREAD_CHAT_MESSAGE_COUNT, 0);
    }

    public static void setUnverifiedPaymentMethod(Context context, boolean verified) {
        prefs(context).edit().putBoolean(UNVERIFIED_PAYMENT_METHOD, verified).apply();
    }

    /**
     * Returns false when the key was never written.
     */
    public static boolean getUnverifiedPaymentMethod(Context context){
        return prefs(context).getBoolean(UNVERIFIED_PAYMENT_METHOD, false);
    }

    public static void clearVenueRegionUUID(Context context) {
        prefs(context).edit().remove(PREF_REGION_UUID).apply();
    }

    /**
     * Writes to the same file as prefs(Context); both flush and flushOnlyUnreadCount reset this
     * counter.
     */
    public static void setUnreadPlansCount(Context context, int unreadPlansCount) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(UNREAD_PLANS_COUNT, unreadPlansCount);
        editor.apply();
    }

    public static int getUnreadPlansCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        return prefs.getInt(UNREAD_PLANS_COUNT, 0);
    }

    public static void setAcceptedTermsAndConditionsVersion(Context context, String version) {
        prefs(context).edit().putString(ACCEPTED_TERMS_AND_CONDITIONS_VERSION, version).apply();
    }

    /**
     * Returns null when no version has been accepted, so callers must handle null before
     * comparing.
     */
    public static String getAcceptedTermsAndConditionsVersion(Context context) {
        return prefs(context).getString(ACCEPTED_TERMS_AND_CONDITIONS_VERSION, null);
    }

    /**
     * Keeps a stored location id only if it matches one of availableLocations; otherwise, or when
     * nothing is stored, saves the first location's id. Example: stored 7 with locations [3, 7]
     * returns untouched; stored 9 with [3, 7] rewrites to 3. An empty list with no match throws
     * IllegalStateException, and a null list throws NullPointerException in the loop or in
     * isEmpty.
     */
    public static void setDefaultVenueLocationIdIfNotSelectedByUser(Context context, List<VenueLocation> availableLocations) throws IllegalStateException {
        boolean foundKey = prefs(context).contains(SELECTED_VENUE_LOCATION_ID);
        if (foundKey) {
            // contains() was checked first, so an absent key is not confused with a stored id and
            // the -1 default is not used here.
            int prevId = prefs(context).getInt(SELECTED_VENUE_LOCATION_ID, -1);
            for (VenueLocation location : availableLocations) {
                if (prevId == location.locationId) {
                    return;
                }
            }
        }

        // Reached when no key was stored or the stored id matched no location; list order decides
        // which id becomes the default.
        if (availableLocations.isEmpty()) {
            throw new IllegalStateException("Venue does not have any location.");
        } else {
            prefs(context).edit().putInt(SELECTED_VENUE_LOCATION_ID, availableLocations.get(0).locationId).apply();
        }
    }

    public static void selectVenueLocationId(Context context, int selectedVenueLocationID) {
        prefs(context).edit().putInt(SELECTED_VENUE_LOCATION_ID, selectedVenueLocationID).apply();
    }

    public static int getSelectedVenueLocationId(Context context) {
        // -1 means no location has been selected or defaulted yet.
        return prefs(context).getInt(SELECTED_VENUE_LOCATION_ID, -1);
    }

    public static boolean isOnBoardingDone(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        return prefs.getBoolean(SELF_ON_BOARDING_FINISHED, false);
    }

    public static void setOnBoardingDone(Context context, boolean completed) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SELF_ON_BOARDING_FINISHED, completed);
        editor.apply();
    }

    public static boolean isActiveOnBoardingDone(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        // Defaults to true, so an absent key counts as done, unlike isOnBoardingDone, which
        // defaults to false.
        return prefs.getBoolean(ACTIVE_ON_BOARDING_FINISHED, true);
    }

    public static void setActiveOnBoardingDone(Context context, boolean completed) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ACTIVE_ON_BOARDING_FINISHED, completed);
        editor.apply();
    }

    /**
     * True when no check time is stored (0 and -1 both fail the > 0 test) or when more than 6
     * hours, 21600 seconds, have passed. Example: last 1000 and now 22601 gives 21601 > 21600,
     * true; now 22600 gives false because the test is strict.
     */
    public static boolean shouldCheckOnBoardingRequirement(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        long lastCheckTime = prefs.getLong(LAST_ACTIVE_ON_BOARDING_CHECK_TIME, -1);
        if( lastCheckTime > 0 ){
            // Milliseconds divided into seconds to match the unit written by
            // setOnBoardingCancelTime.
            long currTime = AppUtil.getCalendarInstance(context).getTimeInMillis() / 1000L;
            long schedule = TimeUnit.HOURS.toSeconds(6);
            return (currTime - lastCheckTime) > schedule;
        }
        return true;
    }

    /**
     * Writing -1 makes shouldCheckOnBoardingRequirement return true on its next call.
     */
    public static void resetOnBoardingCheckTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(LAST_ACTIVE_ON_BOARDING_CHECK_TIME, -1);
        editor.apply();
    }

    /**
     * Starts the 6-hour wait checked by shouldCheckOnBoardingRequirement, stored in seconds.
     */
    public static void setOnBoardingCancelTime(Context context){
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(LAST_ACTIVE_ON_BOARDING_CHECK_TIME, AppUtil.getCalendarInstance(context).getTimeInMillis() / 1000L);
        editor.apply();
    }

    /**
     * Returns a new empty set when the key is absent; the set returned by getStringSet must not be
     * modified, so callers should copy it before editing.
     */
    public static Set<String> getWifiSSIDList (Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        return prefs.getStringSet(WIFI_SSID_LIST, new HashSet<String>());
    }

    /**
     * Replaces the stored set with the SSIDs of all given locations. A null list leaves the old
     * set untouched, locations without wifiPresence are skipped, and duplicate SSIDs across
     * locations collapse in the HashSet. An empty result is still written and replaces the old
     * set.
     */
    public static void setWifiSSIDList (Context context, ArrayList<VenueLocation> locations){
        if ( null == locations ){
            return;
        }
        Set<String> ssids = new HashSet<>();
        for( VenueLocation location: locations ){
            if( location.wifiPresence == null )
                continue;
            for( String ssid: location.wifiPresence.getWifiList() ){
                ssids.add(ssid);
            }
        }
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(WIFI_SSID_LIST, ssids);
        editor.apply();
    }

    public static boolean getUpdatedMemberStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        return prefs.getBoolean(UPDATED_MEMBER_STATUS, false);
    }

    /**
     * Only ever sets the flag to true; flush is the only method here that removes it.
     */
    public static void updatedMemberStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(UPDATED_MEMBER_STATUS, true);
        editor.apply();
    }

    public static boolean isInMiddleOfSwitchingVenue(Context context){
        // Id 0 counts as switching; only negative values, including the -1 default for an absent
        // key, mean not switching. flush removes the key and ends the state.
        return getSwitchingVenueId(context) > -1;
    }

    public static int getSwitchingVenueId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        return prefs.getInt(SWITCHING_VENUE_ID, -1);
    }

    /**
     * Storing -1 ends the switching state without a full flush.
     */
    public static void setSwitchingVenueId(Context context, int memberId) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(SWITCHING_VENUE_ID, memberId);
        editor.apply();
    }

    public static boolean getSilentModePermission(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        return prefs.getBoolean(SILENT_MODE_PERMISSION, false);
    }

    public static void setSilentModePermission(Context context, boolean permission) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SILENT_MODE_PERMISSION, permission);
        editor.apply();
    }

    /** Returns true if no wrong location check was recorded or the last one is more than 12 hours old **/
    public static boolean shouldCheckWrongLocationRequirement(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        long lastCheckTime = prefs.getLong(WRONG_LOCATION_SWITCHER_CHECK_TIME, -1);
        // Same pattern as the onboarding timer but with a 12-hour window, 43200 seconds; 0 and -1
        // both mean never checked.
        if( lastCheckTime > 0 ){
            long currTime = AppUtil.getCalendarInstance(context).getTimeInMillis() / 1000L;
            long schedule = TimeUnit.HOURS.toSeconds(12);
            return (currTime - lastCheckTime) > schedule;
        }
        return true;
    }

    /**
     * Reset the timer on the wrong location switcher check
     */
    public static void setWrongLocationSwitcherCheckTime(Context context){
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored in seconds so shouldCheckWrongLocationRequirement can subtract it from the
        // current time in seconds.
        editor.putLong(WRONG_LOCATION_SWITCHER_CHECK_TIME, AppUtil.getCalendarInstance(context).getTimeInMillis() / 1000L);
        editor.apply();
    }
    /** Return feed date last visible for the user for a given venue **/
    public static Long getLastSeenFeedDateForLocation(Context context, int venueId, int venueLocationId) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        // Keys include the current user id, so each user on the device keeps separate markers.
        // Example key for venue 5, location 12, user 42: last_seen_feed_date_and_venue_5_12_42.
        int userId = APIAuthService.getUserId(context);
        // Look for the venue and location pair first
        if( prefs.getLong(PersistenceUtil.LAST_SEEN_FEED_DATE_AND_VENUE + "_"
                        + venueId + "_"
                        + venueLocationId + "_"
                        + userId
                , 0) == 0 ){
            // If pair doesn't exist fall back to the venue-only key
            return prefs.getLong(PersistenceUtil.LAST_SEEN_FEED_DATE_AND_VENUE + "_"
                    + venueId, 0);
        } else {
            // Reached only when the composite value is nonzero; a stored 0 is treated like an
            // absent key and takes the venue-only path, which itself returns 0 when that key is
            // absent too.
            return prefs.getLong(PersistenceUtil.LAST_SEEN_FEED_DATE_AND_VENUE + "_"
                            + venueId + "_"
                            + venueLocationId + "_"
                            + userId
                    , 0);
        }
    }

    /** Store the feed date last visible for the user for a given venue **/
    public static void setLastSeenFeedDateForLocation(Context context, long lastSeenFeedDate, int venueId, int venueLocationId) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Writes only the composite venue, location and user key, never the venue-only key read as
        // a fallback.
        editor.putLong(PersistenceUtil.LAST_SEEN_FEED_DATE_AND_VENUE + "_"
                + venueId + "_"
                + venueLocationId + "_"
                + APIAuthService.getUserId(context), lastSeenFeedDate);
        editor.apply();
    }

    public static boolean getReduceAnimationSetting() {
        return true;
    }

    /**
     * Defaults to true, so a venue and location that were never marked report everything as seen;
     * the key is built like the last-seen feed key.
     */
    public static boolean getHaveSeenLatestFeed(Context context, int venueId, int venueLocationId) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        return prefs.getBoolean(PersistenceUtil.HAVE_SEEN_LATEST_FEED + "_"
                + venueId + "_"
                + venueLocationId + "_"
                + APIAuthService.getUserId(context), true);
    }

    public static void setHaveSeenLatestFeed(Context context, int venueId, int venueLocationId, boolean haveSeenAll) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PersistenceUtil.HAVE_SEEN_LATEST_FEED + "_"
                + venueId + "_"
                + venueLocationId + "_"
                + APIAuthService.getUserId(context), haveSeenAll);
        editor.apply();
    }

    public static void setFireBaseToken(Context context, String token) {
        // Null or empty tokens are ignored, keeping any previously stored one; the getter returns
        // an empty string when none was stored, and flush does not remove this key.
        if (token != null && !token.equals("")) {
            prefs(context).edit().putString(FIREBASE_TOKEN, token).apply();
        }
    }

    public static String getFireBaseToken(Context context) {
        return prefs(context).getString(FIREBASE_TOKEN, "");
    }

    public static boolean getContactPermissionAgreed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        return prefs.getBoolean(CONTACT_PERMISSION_AGREED, false);
    }

    public static void setContactPermissionAgreed(Context context, boolean agreed) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(CONTACT_PERMISSION_AGREED, agreed);
        editor.apply();
    }

    /**
     * Only one request is remembered, so this is true only when both stored ids equal the
     * arguments. Example: with venue 5 and user 9 stored, (5, 9) gives true and (5, 8) false.
     */
    public static boolean isAccessRequested(Context context, int venueId, int patronUserId) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        int prevRequestVenueId = prefs.getInt(PersistenceUtil.ACCESS_REQUESTED_VENUE_ID, -1);
        int prevRequestUserId = prefs.getInt(PersistenceUtil.ACCESS_REQUESTED_USER_ID, -1);
        return prevRequestVenueId == venueId && prevRequestUserId == patronUserId;
    }

    public static void setAccessRequestedInfo(Context context, int venueId, int patronUserId) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Both ids go into one editor so a later call replaces the whole pair together.
        editor.putInt(PersistenceUtil.ACCESS_REQUESTED_VENUE_ID, venueId);
        editor.putInt(PersistenceUtil.ACCESS_REQUESTED_USER_ID, patronUserId);

        editor.apply();
    }

    /**
     * Empty new set when absent; treat the returned set as read-only and copy it before changing
     * it.
     */
    public static Set<String> getBlockedUsers(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        return prefs.getStringSet(BLOCKED_USERS, new HashSet<String>());
    }

    /**
     * Replaces the whole stored set; flush removes it.
     */
    public static void setBlockedUsers(Context context, Set<String> blockedList){
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(BLOCKED_USERS, blockedList);
        editor.apply();
    }

    public static Set<String> getBlockedTeams(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        return prefs.getStringSet(BLOCKED_TEAMS, new HashSet<String>());
    }

    public static void setBlockedTeams(Context context, Set<String> blockedList){
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(BLOCKED_TEAMS, blockedList);
        editor.apply();
    }

    /**
     * False when never set; this key is not cleared by flush.
     */
    public static boolean getCheckInAfterLandingHome(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        return prefs.getBoolean(CHECK_IN_AFTER_LANDING_HOME, false);
    }

    public static void setCheckInAfterLandingHome(Context context, boolean checkInAfterLandingHome) {
        SharedPreferences prefs = context.getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(CHECK_IN_AFTER_LANDING_HOME, checkInAfterLandingHome);
        editor.apply();
    }
}
