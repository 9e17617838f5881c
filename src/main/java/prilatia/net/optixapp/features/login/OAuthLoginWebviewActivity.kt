/*
 * Runs a social sign-in inside a hosted web view and returns the signed-in user's profile to the
 * calling activity. Callers launch it with start; onCreate builds a server URL whose state
 * parameter carries a venue id and the provider, then adds the web view fragment. The fragment
 * reports back through the JavaScript callback, which is attached in onStart and detached in
 * onStop. The JSON it sends is parsed into a profile stored in the result intent under
 * "user_info", which getResultData reads back, and any failure ends with result code -100.
 */
package prilatia.net.optixapp.features.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import org.json.JSONObject
import prilatia.net.optixapp.BuildConfig
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.SocialLoginUserInfo
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.getIntOr
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.widgets.OptixWebViewFragment
import timber.log.Timber

class OAuthLoginWebviewActivity : GenericActivity(), OptixWebViewFragment.JavascriptFuncCallback {
    companion object {
        @JvmStatic
        fun linkedIn(): Pair<Int, String> = Pair(1, "linkedin")
        
        @Suppress("MemberVisibilityCanPrivate")
        private const val OAUTH_URL = BuildConfig.SERVER_URL + "/api/auth/web/social?state="
        @Suppress("MemberVisibilityCanPrivate")
        private const val OAUTH_ANON_URL = BuildConfig.SERVER_URL + "/api/auth/web/anonsocial?state="

        /**
         * The pair's first value is used both as the startActivityForResult request code and as an
         * extra. The second value is the provider name put into the state parameter.
         */
        @JvmStatic
        fun start(activity: Activity, requestCode: Pair<Int, String>) = activity.startActivityForResult(
                Intent(activity, OAuthLoginWebviewActivity::class.java).apply {
                    putExtra("request_code_int", requestCode.first)
                    putExtra("request_code_txt", requestCode.second)
                }, requestCode.first)
        @JvmStatic
        fun getResultData(data: Intent?) : SocialLoginUserInfo? = data?.getParcelableExtra<SocialLoginUserInfo>("user_info")
    }

    @Inject lateinit var venueRepo: VenueRepository

    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        setAllowTermsAndConditionsCheck(false)

        PrilatiaApplication.appComponent(this).inject(this)

        // Missing extras give -1 and an empty string. Only the text part is checked, so an empty
        // provider closes the activity without setting any result.
        val requestCode = Pair(intent.extras.getIntOr("request_code_int", -1), intent.extras?.getString("request_code_txt", "") ?: "")
        if (requestCode.second.isEmpty()) {
            Timber.e("Unable to show web view. Wrong request code. Use activity starter methods.")
            finish()
            return
        }

        // The state parameter is "<venue id>:<provider>"
        supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, OptixWebViewFragment.instance(when {
                    // The container check wins over the network check. Both of these branches use
                    // a fixed venue id instead of venueRepo.venueId. For example, venueId 10 with
                    // linkedin yields "...social?state=10:linkedin".
                    venueRepo.isOptixContainer -> "${OAUTH_ANON_URL}22953:${requestCode.second}"
                    venueRepo.isNetwork -> "${OAUTH_URL}22953:${requestCode.second}"
                    else -> "$OAUTH_URL${venueRepo.venueId}:${requestCode.second}"                
                }), "webview")
                .commit()

        var title = ""
        // Only the linkedin code gets a title; any other code leaves the toolbar title empty.
        if (requestCode.first == linkedIn().first)
            title = getString(R.string.LoginOAuthWebviewActivity_title_linkedin)
        setupDefaultToolbar(title)
    }

    override fun onStart() {
        super.onStart()
        (supportFragmentManager.findFragmentByTag("webview") as? OptixWebViewFragment)?.setCallback(this)
    }

    override fun onStop() {
        super.onStop()
        // Disposing pending parses and detaching the callback keeps a stopped activity from
        // receiving results or calling setResult.
        disposable.clear()
        (supportFragmentManager.findFragmentByTag("webview") as? OptixWebViewFragment)?.setCallback(null)
    }

    override fun onJavascriptFuncInvocationError() {
        // No intent is attached here, so getResultData returns null for this outcome.
        setResult(-100)
        finish()
    }

    override fun onJavascriptFuncInvoked(json: String) {
        // Invalid JSON throws and reaches the error handler. A missing "info" or "user_data"
        // object yields an empty object, so every field becomes an empty string through optString.
        disposable.add(Single.just(Optional.of(json))
                .map { it.getOrThrow() }
                .map { JSONObject(it) }
                .map { it.optJSONObject("info")?.optJSONObject("user_data") ?: JSONObject() }
                .map { mapJsonToSocialInfo(it) }
                .withDefaultThreading()
                .subscribe({
                    setResultAndClose(it)
                }, {
                    onJavascriptFuncInvocationError()
                }))
    }

    private fun setResultAndClose(userInfo: SocialLoginUserInfo) {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("user_info", userInfo)
        })
        finish()
    }

    /**
     * providerId is always LINKEDIN, whichever request code started the activity.
     */
    private fun mapJsonToSocialInfo(user: JSONObject): SocialLoginUserInfo = SocialLoginUserInfo(
            providerId = SocialLoginUserInfo.ProviderId.LINKEDIN,
            providerUserId = user.optString("user_id"),
            email = user.optString("email"),
            name = user.optString("name"),
            surname = user.optString("surname"),
            bio = user.optString("bio"),
            imageUrl = user.optString("image"),
            signInLocationTitle = user.optString("city"),
            signInLocationDescription = user.optString("country")
    )

}
