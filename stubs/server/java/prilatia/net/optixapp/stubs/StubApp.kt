package prilatia.net.optixapp.stubs

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.Context
import androidx.core.app.JobIntentService
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.webkit.WebView
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.provider.FirebaseInitProvider
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.activities.MainActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIService
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.SingletonHolder
import prilatia.net.optixapp.venue.VenueManagerFactory

/**
 * Test helper for the jobs that run from the app's start, in a Robolectric test: starts the
 * stand-in server ([StubServer]), signs a member in the way the sign-in screens leave the app,
 * launches `MainActivity`, and runs the main looper until the app's network calls are done,
 * following the activities the app starts. Then [screen] is the screen reached, [texts] what it
 * shows, [screenshot] a picture of it. Close it at the end of the test (it stops the server).
 */
class StubApp(val server: StubServer = StubServer().start()) : AutoCloseable {

    val state: StubState get() = server.state
    val app: Application get() = RuntimeEnvironment.getApplication()

    init {
        // What the device gives that Robolectric leaves out: an Android id, and the content
        // providers of the manifest (Firebase's start-up provider)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "stub-device-1")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, app.packageName + ".firebaseinitprovider")
        // APIService is kept per process and reads the session through the first Application it
        // was given; each test has a new Application, so it is built again.
        APIService::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // So is VenueManagerFactory, which keeps the venue settings (the stored venue id) it read.
        SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(VenueManagerFactory.Companion,
            VenueManagerFactory::class.java.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }.newInstance(app))
        // JobIntentService keeps each service's work queue, with the JobScheduler of the first
        // Application, per process: work of a later test would go to an earlier test's scheduler.
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** The activities launched so far, in order; the last one still running is [screen]. */
    val launched = mutableListOf<ActivityController<out Activity>>()
    /** Intents the app sent outside (a web page, mail, phone) or to screens that failed to start. */
    val outside = mutableListOf<Intent>()

    /** The screen the app is on: the last launched activity that is not finishing. */
    val screen: Activity?
        get() = launched.map { it.get() }.lastOrNull { !it.isFinishing } ?: launched.lastOrNull()?.get()

    /**
     * Signs in [email] as the sign-in screens do: the user and access token stored as
     * APIAuthService keeps them, the member id at the app's venue, and (with [onboarded])
     * onboarding marked done. Returns the access token.
     */
    fun signIn(email: String = StubState.MEMBER_EMAIL, password: String = StubState.MEMBER_PASSWORD, onboarded: Boolean = true): String {
        val (token, user, member) = synchronized(state) {
            val token = state.signIn(email, password) ?: throw IllegalArgumentException("wrong email or password for $email")
            val user = state.userByEmail(email)!!
            Triple(token, user - "password", state.member(prilatia.net.optixapp.BuildConfig.LINKED_ORGANIZATION, user["user_id"] as Int))
        }
        APIAuthService(app).saveAuthenticatedUser(JSONObject(StubServer.toJson(user)), token)
        if (member != null)
            APIAuthService.setMemberId(app, member["member_id"] as Int, Member.MemberStatus.fromInt(member["status"] as Int))
        PersistenceUtil.setOnBoardingDone(app, onboarded)
        return token
    }

    /** Launches MainActivity (with [intent]'s extras, and its link if any) and idles until the app is done. */
    fun start(intent: Intent? = null): Activity? {
        launch(Intent(app, MainActivity::class.java).apply { intent?.let { putExtras(it); it.data?.let { link -> setAction(it.action).setData(link) } } })
        idle()
        return screen
    }

    /**
     * Runs the main looper (advancing its clock) until no request is open at the server, none came
     * for [quietMs] (counted from the last screen launched too) and the looper has nothing due;
     * activities started meanwhile are launched.
     */
    fun idle(quietMs: Long = 5000, timeoutMs: Long = 30000) {
        val looper = shadowOf(Looper.getMainLooper())
        var begin = System.currentTimeMillis()
        val end = begin + timeoutMs
        while (System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(50))
            if (followStartedActivities() || returnFromFinishedActivities()) { begin = System.currentTimeMillis(); continue }
            val quiet = server.openRequests.get() == 0 && System.currentTimeMillis() - maxOf(server.lastRequestAt, begin) >= quietMs
            if (quiet && looper.isIdle) return
            Thread.sleep(20)
        }
    }

    /** Launches the activities the app started since the last look; true when there were any. */
    private fun followStartedActivities(): Boolean {
        var any = false
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            any = true
            val name = intent.component?.className
            val cls = name?.let { runCatching { Class.forName(it) }.getOrNull() }
            if (cls == null || !Activity::class.java.isAssignableFrom(cls)) {
                outside.add(intent)
                continue
            }
            launched.lastOrNull()?.let { previous -> if (!previous.get().isFinishing) runCatching { previous.pause().stop() } }
            try {
                @Suppress("UNCHECKED_CAST")
                launch(intent)
            } catch (e: Throwable) {
                System.err.println("Could not start $name: $e")
                outside.add(intent)
            }
        }
        return any
    }

    /** On home, opens the Menu tab and taps its row [title], as the member does; then idles. */
    fun tapMenu(title: String) {
        val home = screen as HomeActivity
        home.findViewById<BottomNavigationView>(R.id.homeNavigation).selectedItemId = R.id.navigation_menu_fragment
        val list = home.supportFragmentManager.findFragmentByTag("tab_${R.id.navigation_menu_fragment}")!!.requireView() as ListView
        val row = (0 until list.count).first { list.getItemAtPosition(it) == title }
        list.performItemClick(list.adapter.getView(row, null, list), row, row.toLong())
        idle()
    }

    /** Back to [screen] from the screens started over it, as the back key takes the member. */
    fun backTo(screen: Activity) {
        val index = launched.indexOfFirst { it.get() === screen }
        launched.drop(index + 1).forEach { it.get().finish() }
        launched[index].restart().resume()
        idle(quietMs = 0)
    }

    private val returned = mutableSetOf<Activity>()

    /**
     * For each activity that finished since the last look, its result goes to the screen that
     * started it for one. True when there were any.
     */
    private fun returnFromFinishedActivities(): Boolean {
        val finished = launched.map { it.get() }.filter { it.isFinishing && returned.add(it) }
        for (activity in finished) {
            val result = shadowOf(activity)
            launched.map { it.get() }.filter { !it.isFinishing }.asReversed()
                .firstOrNull { runCatching { shadowOf(it).receiveResult(activity.intent, result.resultCode, result.resultIntent) }.isSuccess }
        }
        return finished.isNotEmpty()
    }

    /**
     * Runs the stand-in page shown in [webView] as its browser would, for the app's side of the
     * page: fetches the page (posting [form], as its form is sent, when given) and hands each call
     * of the web view's JavaScript bridge (`window.Android.postMessage(…)`) in the page's scripts
     * to the interface that the app added to the web view. Returns the page.
     */
    fun runPage(webView: WebView, form: Map<String, String>? = null): String {
        val connection = URL(shadowOf(webView).lastLoadedUrl).openConnection() as HttpURLConnection
        if (form != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { out ->
                out.write(form.entries.joinToString("&") { (k, v) -> URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
            }
        }
        val html = connection.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
        val bridge = shadowOf(webView).getJavascriptInterface("Android")
        Regex("window\\.Android\\.postMessage\\((\"(?:[^\"\\\\]|\\\\.)*\")\\)").findAll(html).forEach { call ->
            val json = StubServer.parseJson(call.groupValues[1]) as String
            bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, json)
        }
        idle()
        return html
    }

    private fun launch(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(cls, intent)
        launched.add(controller)
        controller.setup()
    }

    /**
     * Runs the job the app scheduled for [service], as the system does when the job is due: the
     * job is taken off the pending ones and the service started with its parameters. False when
     * no job of that service is pending.
     */
    fun runJob(service: Class<out JobService>): Boolean {
        val scheduler = app.getSystemService(JobScheduler::class.java)
        val job = scheduler.allPendingJobs.firstOrNull { it.service.className == service.name } ?: return false
        scheduler.cancel(job.id)
        val parameters = JobParameters(null, null, job.id, job.extras, job.transientExtras, null, 0, false, false, false, null, null, null)
        Robolectric.buildService(service).create().get().onStartJob(parameters)
        return true
    }

    /** The texts shown on [screen] and in the dialogs open over it, in view order. */
    fun texts(): List<String> {
        val roots = listOfNotNull(screen?.window?.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { (it as Dialog).window?.decorView }
        return roots.flatMap { visibleTexts(it) }
    }

    /** Draws [screen] into a PNG file (needs Robolectric's NATIVE graphics mode for pixels). */
    fun screenshot(file: File): File {
        val view = screen!!.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    override fun close() {
        launched.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    companion object {
        /** The texts of the shown views under [view]: text views (edit fields give their hint when empty). */
        fun visibleTexts(view: View): List<String> {
            if (!view.isShown) return emptyList()
            val own = when (view) {
                is EditText -> view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.toString()
                is TextView -> view.text?.toString()
                else -> null
            }?.trim()?.takeIf { it.isNotEmpty() }
            val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { visibleTexts(group.getChildAt(it)) } }
            return listOfNotNull(own) + (children ?: emptyList())
        }
    }
}
