package prilatia.net.optixapp.api;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

import prilatia.net.optixapp.authUser.AuthManager;
import prilatia.net.optixapp.dataModels.Member;
import prilatia.net.optixapp.dataModels.User;

/**
 * The signed-in session: the user and the access token kept under the "auth_" keys of the app's
 * preferences file, the same file AuthManager reads and PersistenceUtil.flush clears on logout.
 */
public class APIAuthService {

    /**
     * The signed-in state lives only in this file. Renaming it drops every stored session and
     * separates this class from AuthManager.
     */
    private static final String PREFS_NAME = "prilatia.net.optixapp.chandlermotorsllc";

    private final Context context;

    public APIAuthService(Context app) {
        // The application context is kept so that a long-lived service never holds an Activity.
        // The given context is used only when there is no application context.
        this.context = app.getApplicationContext() != null ? app.getApplicationContext() : app;
    }

    public Context getContext() {
        return context;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a signed-in user as the server describes it ({"user_id", "name", "surname", "email",
     * "title", "city", "phone", "company", "image": {"small", "large", "xlarge"}}) and the token
     * the server gave for it; the user counts as signed in from here on.
     */
    public void saveAuthenticatedUser(JSONObject user, String accessToken) {
        // The user id is -1 when "user_id" is missing. apply() updates the in-memory values at
        // once and writes to disk later, so the getters below see the new token immediately.
        prefs(context).edit()
                .putInt("auth_userId", user.optInt("user_id", -1))
                .putString("auth_accessToken", accessToken)
                .apply();
        saveUserInfo(user);
    }

    /**
     * Stores the profile fields of the signed-in user; the id and token stay as they are.
     */
    public void saveUserInfo(JSONObject user) {
        // Missing text fields are stored as "". The picture paths change only when an "image"
        // object is present, and are left as they were otherwise.
        JSONObject image = user.optJSONObject("image");
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("auth_firstname", user.optString("name", ""));
        editor.putString("auth_lastname", user.optString("surname", ""));
        editor.putString("auth_email", user.optString("email", ""));
        editor.putString("auth_title", user.optString("title", ""));
        editor.putString("auth_city", user.optString("city", ""));
        editor.putString("auth_phone", user.optString("phone", ""));
        editor.putString("auth_company", user.optString("company", ""));
        if (image != null) {
            editor.putString("auth_imagePath", image.optString("small", ""));
            editor.putString("auth_imageLgPath", image.optString("large", ""));
            editor.putString("auth_imageXLgPath", image.optString("xlarge", ""));
        }
        editor.apply();
    }

    public void setAnonymityTracking(boolean anonymous) {
        prefs(context).edit().putBoolean("auth_anonymity", anonymous).apply();
    }

    public static String getAccessToken(Context context) {
        // Returns "" when nobody has signed in.
        return prefs(context).getString("auth_accessToken", "");
    }

    /**
     * Null when nobody is signed in.
     */
    public static User getAuthenticatedUser(Context context) {
        return new AuthManager(prefs(context)).authUser();
    }

    public static boolean isLoggedIn(Context context) {
        return new AuthManager(prefs(context)).isLoggedIn();
    }

    public static int getUserId(Context context) {
        // Returns -1 when no user id is stored.
        return prefs(context).getInt("auth_userId", -1);
    }

    public static int getMemberId(Context context) {
        // Returns -1 when no member id is stored.
        return prefs(context).getInt("auth_memberId", -1);
    }

    public static Member.MemberStatus getMemberStatus(Context context) {
        return Member.MemberStatus.fromInt(prefs(context).getInt("auth_memberStatus", -1));
    }

    public static void setMemberId(Context context, int memberId, Member.MemberStatus memberStatus) {
        new AuthManager(prefs(context)).setMemberId(memberId, memberStatus);
    }

    /**
     * Only the large and extra-large paths change; the small picture path keeps its old value.
     */
    public static void setProfileImage(Context context, String largeImage, String xlargeImage) {
        prefs(context).edit()
                .putString("auth_imageLgPath", largeImage)
                .putString("auth_imageXLgPath", xlargeImage)
                .apply();
    }

    public static String getCachedEmailAddress(Context context) {
        return prefs(context).getString("auth_email", "");
    }

    public static boolean getCachedAnonymityTrackingSetting(Context context) {
        return prefs(context).getBoolean("auth_anonymity", false);
    }

    /**
     * True when the app may read the device location.
     */
    public static boolean isLocationEnabled(Context context) {
        // Only the fine-location permission counts, so a grant of coarse location alone returns
        // false. Whether the device's location service is switched on is not checked.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
