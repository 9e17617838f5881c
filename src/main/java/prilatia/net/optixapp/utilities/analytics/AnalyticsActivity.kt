package prilatia.net.optixapp.utilities.analytics

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the screens: each time one comes to the front it is reported as a screen event named
 * after its class, e.g. "TermsOfServiceActivity".
 */
open class AnalyticsActivity : AppCompatActivity() {

    override fun onResume() {
        super.onResume()
        // javaClass is the runtime subclass, so each screen reports its own name.
        AmplitudeAnalytics.trackActivityResumeEvent(this, javaClass.simpleName)
    }
}
