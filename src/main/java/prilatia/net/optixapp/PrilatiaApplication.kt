package prilatia.net.optixapp

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import prilatia.net.optixapp.injector.AppComponent
import prilatia.net.optixapp.injector.DaggerAppComponent
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import timber.log.Timber

/**
 * The application: holds the Dagger component and the image loader, and does the start-up work
 * that the screens rely on (the static app context, analytics).
 */
class PrilatiaApplication : Application() {

    /**
     * Set once in onCreate; since it is lateinit, reading it earlier throws.
     */
    lateinit var appComponent: AppComponent
        private set

    /**
     * Built on first use, so it must not be touched before onCreate has set appComponent.
     */
    val imageLoader: AppImageLoader by lazy { AppImageLoader(appComponent.venueManager()) }

    override fun onCreate() {
        super.onCreate()
        // BlockedUsers and Member.java read the context statically, so it is set before anything else.
        appContext = this

        // Only debug builds plant a tree here, so in release Timber logs nothing unless another
        // tree is planted.
        if (BuildConfig.DEBUG) {
            Timber.plant(Timber.DebugTree())
        }

        appComponent = DaggerAppComponent.factory().create(this)

        AmplitudeAnalytics.initialize(this)
    }

    companion object {

        /**
         * Holds the application, not an activity, so keeping it static does not hold on to a
         * screen.
         */
        private lateinit var appContext: Context

        /**
         * Throws if called before onCreate has run.
         */
        @JvmStatic
        fun getAppContext(): Context = appContext

        /**
         * The application behind any context; a null context (a fragment not attached yet) gives
         * the running application.
         */
        @JvmStatic
        fun instance(context: Context?): PrilatiaApplication =
            (context?.applicationContext ?: appContext) as PrilatiaApplication

        @JvmStatic
        fun appComponent(context: Context?): AppComponent = instance(context).appComponent

        @JvmStatic
        fun appComponent(fragment: Fragment): AppComponent = appComponent(fragment.context)
    }
}
