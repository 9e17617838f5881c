package prilatia.net.optixapp.stubs

import android.app.Activity
import java.util.UUID

/**
 * Stand-in for the bot check (reCAPTCHA) that the sign-up asks for before it sends a new user:
 * the real check runs on Google Play services, which can't run here. It passes every sign-up and
 * hands over a token for the server to check; the stand-in server takes any token that is not
 * blank.
 */
object RecaptchaVerifier {

    fun verify(activity: Activity, onToken: (String) -> Unit) {
        activity.runOnUiThread { onToken("stand-in-" + UUID.randomUUID()) }
    }
}
