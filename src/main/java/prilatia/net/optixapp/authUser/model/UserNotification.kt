package prilatia.net.optixapp.authUser.model

import org.json.JSONObject

/**
 * The answer of `other/getNotifications/` for this device: whether the installed app version is
 * still supported ({"up_to_date": true}) and a page to show first, if any
 * ({"alert_webview": {"url", "title"}}).
 */
class UserNotification(json: JSONObject) {

    /**
     * A missing "up_to_date" counts as supported, so such an answer never forces an update.
     */
    private val upToDate: Boolean = json.optBoolean("up_to_date", true)

    /**
     * Null when the answer has no alert page.
     */
    val alertWebview: AlertWebview? = json.optJSONObject("alert_webview")?.let { AlertWebview(it) }

    fun isUpToDate(): Boolean = upToDate
}
