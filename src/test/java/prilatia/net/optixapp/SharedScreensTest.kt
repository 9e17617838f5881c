/*
 * Checks three shared screens on Robolectric: the terms screens, the radio-choice picker and the
 * photo picker delegate. The terms tests run inside StubApp: one reaches the terms through a deep
 * link, the other through sign-in with outdated terms, and both read the stub's state. The picker
 * test builds its activity directly with Robolectric. The photo test drives the delegate on a bare
 * Activity: it opens the camera or gallery, feeds each request's result back through
 * onActivityResult and collects the files and loading flags from the callbacks.
 */
package prilatia.net.optixapp

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.webkit.WebView
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.activities.PhotoPickerActivityDelegate
import prilatia.net.optixapp.activities.shared.RadioSelectionActivity
import prilatia.net.optixapp.activities.termsAndStatuses.TermsOfServiceActivity
import prilatia.net.optixapp.activities.termsAndStatuses.TermsUpdateActivity
import prilatia.net.optixapp.stubs.StubApp
import prilatia.net.optixapp.stubs.StubState
import prilatia.net.optixapp.utilities.PhotoUtil

/** Jobs S3, S6 and S7: the terms screens, the radio option picker and the photo picker. */
@RunWith(RobolectricTestRunner::class)
class SharedScreensTest {

    /**
     * The software tab's WebView is expected to load this server URL.
     */
    private val softwareTerms = BuildConfig.SERVER_URL + "/terms?webview=1"

    @Test
    fun s3_termsLinkShowsOrganizationAndSoftwareTermsOnTheSoftwareTab() {
        // use closes the stub after the block, even when an assertion fails.
        StubApp().use { app ->
            app.start()
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("prilatia.net.optixapp.chandlermotorsllc://terms?type=optix"))
            // Resolves the activity that the manifest registers for this deep link. setClassName
            // then makes the intent explicit, so the current screen starts exactly that activity.
            val target = app.app.packageManager.resolveActivity(link, 0)!!.activityInfo
            app.screen!!.startActivity(link.setClassName(target.packageName, target.name))
            app.idle()
            val terms = app.screen as TermsOfServiceActivity
            val tabs = terms.findViewById<TabLayout>(R.id.tabLayout)
            assertEquals(listOf("Organization Terms", "Software Terms"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            // This link is expected to open on the second tab, index 1.
            assertEquals(1, terms.findViewById<ViewPager>(R.id.viewPager).currentItem)
            // The WebViews are the fragments' root views. One is checked by the URL it loaded, the
            // other by the HTML it was given with loadDataWithBaseURL.
            val pages = terms.supportFragmentManager.fragments.mapNotNull { it.view as? WebView }.map { shadowOf(it) }
            assertTrue(pages.any { it.lastLoadedUrl == softwareTerms })
            assertTrue(pages.any { it.lastLoadDataWithBaseURL?.data?.contains("house rules of Harbour Works") == true })
        }
    }

    @Test
    fun s3_updatedTermsAcceptedAreRecordedByTheServerThenHome() {
        StubApp().use { app ->
            val user = app.state.userByEmail(StubState.MEMBER_EMAIL)!!
            // The member's accepted terms version is set to 2; start is then expected to open
            // TermsUpdateActivity rather than home.
            user["terms_version"] = 2
            app.signIn()
            val update = app.start() as TermsUpdateActivity
            update.findViewById<Button>(R.id.termsUpdateAcceptButton).performClick()
            app.idle()
            assertTrue(app.state.requests.contains("POST /api/members/terms/agree"))
            // Accepting sends the agree request, and the member's version becomes the stub's
            // current one.
            assertEquals(app.state.termsVersion, user["terms_version"])
            assertTrue(app.screen is HomeActivity)
        }
    }

    @Test
    fun s6_radioPickerShowsTheChoiceAndReturnsTheTappedOne() {
        val context = RuntimeEnvironment.getApplication()
        // Position 1 is the initial choice, so the second row starts checked.
        val intent = RadioSelectionActivity.getStartingIntent(context, "Pay with", arrayListOf("Me", "Harbour Works team", "Design team"), 1)
        val picker = Robolectric.buildActivity(RadioSelectionActivity::class.java, intent).setup().get()
        assertEquals("Pay with", picker.findViewById<Toolbar>(R.id.toolbar).title)
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // Zero specs mean UNSPECIFIED; the layout call then binds the rows so they can be read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Me", "Harbour Works team", "Design team"), rows.map { it.findViewById<TextView>(R.id.titleTextView).text.toString() })
        assertEquals(listOf(false, true, false), rows.map { it.findViewById<RadioButton>(R.id.radioButton).isChecked })
        // Tapping a row finishes at once with RESULT_OK and that row's position, 2 here.
        rows[2].performClick()
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(2, shadowOf(picker).resultIntent.getIntExtra(RadioSelectionActivity.EXTRA_RADIO_SELECTION_POSITION, -1))
    }

    @Test
    fun s7_photoFromCameraThroughTheFileProviderAndFromTheGalleryCopiedAndScaled() {
        // getExternalFilesDir, used by the delegate and below, needs storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<File>()
        val progress = mutableListOf<Boolean>()
        val delegate = PhotoPickerActivityDelegate()
        delegate.resultCallback = object : PhotoPickerActivityDelegate.ResultCallback {
            override fun onSuccess(file: File) { results.add(file) }
            // Any error fails the test with the cause attached.
            override fun onError(t: Throwable) = throw AssertionError(t)
        }
        delegate.progressCallback = object : PhotoPickerActivityDelegate.ProgressCallback {
            override fun onLoading(loading: Boolean) { progress.add(loading) }
        }

        // camera: the picture file is handed to the camera app as a content Uri of the app's FileProvider
        assertTrue(delegate.openCamera(host))
        val capture = shadowOf(host).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("prilatia.net.optixapp.chandlermotorsllc.fileprovider", output.authority)
        assertTrue(capture.intent.flags and Intent.FLAG_GRANT_WRITE_URI_PERMISSION != 0)
        // The camera result carries no data, because the picture is already written to the Uri
        // that was handed out.
        assertTrue(delegate.onActivityResult(host, capture.requestCode, Activity.RESULT_OK, null))
        val photo = results.single()
        assertTrue(photo.exists())
        // The returned file maps back to the same content Uri that the camera was given.
        assertEquals(output, PhotoUtil.contentUriFromFile(host, photo))

        // gallery: a picked image is read through its content Uri and copied into a new file
        val picked = File(host.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked.png")
        // A 2560 by 1920 image, larger than the 1280 by 960 bound checked below, so the copy must
        // be scaled down.
        ImageIO.write(BufferedImage(2560, 1920, BufferedImage.TYPE_INT_RGB), "png", picked)
        assertTrue(delegate.openGallery(host))
        val pick = shadowOf(host).nextStartedActivityForResult
        val galleryIntent = pick.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", galleryIntent.action to galleryIntent.type)
        val pickedUri = PhotoUtil.contentUriFromFile(host, picked)
        assertTrue(delegate.onActivityResult(host, pick.requestCode, Activity.RESULT_OK, Intent().setData(pickedUri)))
        // The gallery copy finishes asynchronously, so the main looper is idled for up to ten
        // seconds until the second file arrives.
        val end = System.currentTimeMillis() + 10000
        while (results.size < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val copy = results.last()
        assertEquals(2, results.size)
        // The gallery result must be a new file, not the picked image or the camera photo.
        assertFalse(copy == picked || copy == photo)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // inJustDecodeBounds reads only the size, without decoding the pixels.
        BitmapFactory.decodeFile(copy.path, bounds)
        assertTrue("${bounds.outWidth}x${bounds.outHeight}", bounds.outWidth in 1..1280 && bounds.outHeight in 1..960)
        // Across both paths, loading is reported exactly once: on, then off.
        assertEquals(listOf(true, false), progress)
    }
}
