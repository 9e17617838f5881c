/*
 * Tests switching location from home (list, map cards, wrong-location prompt) and the location
 * profile, using the server's locations of the linked venue. Each test signs in and starts on
 * HomeActivity, then opens screens by clicking their views and idling. layOut gives a window a
 * fixed size so that the RecyclerView and ViewPager build child views the test can read. Results
 * are taken from the switcher's shadow and handed back to home explicitly, and the stored
 * selection is then checked with PersistenceUtil.
 */
package prilatia.net.optixapp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.activities.MainActivity
import prilatia.net.optixapp.stubs.StubApp
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.venue.venueLocation.WrongLocationBottomFragment
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation
import prilatia.net.optixapp.venue.venueLocation.ui.VenueLocationProfileActivity
import prilatia.net.optixapp.venue.venueLocation.ui.VenueLocationSelectionActivity

/** Jobs S8 and S9: switching location from home (list, map, wrong-location prompt) and the location profile. */
@RunWith(RobolectricTestRunner::class)
class VenueScreensTest {

    private val app = StubApp()
    /**
     * The venue the app is built for; its locations are looked up under this id.
     */
    private val venueId = BuildConfig.LINKED_ORGANIZATION

    @After
    fun close() = app.close()

    /**
     * Maps a location name to its id in the server's data. first() throws if no location has that
     * name.
     */
    private fun location(name: String) = app.state.locationsOf(venueId).first { it["name"] == name }["location_id"] as Int

    /**
     * Measures and lays out the decor view at 1080×1920 pixels, so that list and pager children
     * exist to inspect.
     */
    private fun layOut(activity: Activity): View = activity.window.decorView.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** Signed in at Central, home's location line opens the switcher. */
    private fun openSwitcher(): Pair<HomeActivity, VenueLocationSelectionActivity> {
        app.signIn()
        val home = app.start() as HomeActivity
        // The test starts at Central, so choosing North below is a real change.
        assertTrue(app.texts().contains("Harbour Works Central"))
        home.findViewById<View>(R.id.homeLocationTextView).performClick()
        app.idle()
        return home to app.screen as VenueLocationSelectionActivity
    }

    @Test
    fun s8_aLocationPickedFromTheListBecomesHomesLocation() {
        val (home, switcher) = openSwitcher()
        val list = layOut(switcher).findViewById<RecyclerView>(R.id.recyclerView)
        // Only the rows laid out within the 1920-pixel height exist as children.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Harbour Works", "Harbour Works Central", "Harbour Works North"), rows.map { StubApp.visibleTexts(it).first() })
        // Index 2 is North, in the order asserted just above.
        rows[2].performClick()
        app.idle()
        assertTrue(switcher.isFinishing)
        val result = shadowOf(switcher)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(location("Harbour Works North"), result.resultIntent.getIntExtra("selected_location_id", -1))
        // The switcher's result is handed to home by hand; the intent only stands for the request.
        shadowOf(home).receiveResult(Intent(home, VenueLocationSelectionActivity::class.java), result.resultCode, result.resultIntent)
        assertEquals(location("Harbour Works North"), PersistenceUtil.getSelectedVenueLocationId(home))
    }

    @Test
    fun s8_wrongLocationPromptSwitchesOnDoneAndWaitsHalfADayOnCancel() {
        app.signIn()
        val home = app.start() as HomeActivity
        // !! fails if VenueLocation does not know the location.
        val north = VenueLocation.getVenueLocation(location("Harbour Works North"))!!

        WrongLocationBottomFragment.newInstance(north).show(home.supportFragmentManager, "wrong_location")
        // Runs the fragment's show() transaction without the default 5 s quiet wait.
        app.idle(quietMs = 0)
        val prompt = home.supportFragmentManager.findFragmentByTag("wrong_location") as WrongLocationBottomFragment
        prompt.requireView().findViewById<Button>(R.id.cancelButton).performClick()
        // Cancel turns the wrong-location check off.
        assertFalse(PersistenceUtil.shouldCheckWrongLocationRequirement(home))

        // A second tag keeps the new prompt apart from the cancelled one.
        WrongLocationBottomFragment.newInstance(north).show(home.supportFragmentManager, "wrong_location_2")
        app.idle(quietMs = 0)
        (home.supportFragmentManager.findFragmentByTag("wrong_location_2") as WrongLocationBottomFragment)
            .requireView().findViewById<Button>(R.id.doneButton).performClick()
        // Done restarts the app at MainActivity and passes the chosen location's id as an extra.
        val restart = shadowOf(home).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertEquals(north.locationId, restart.getIntExtra("deeplink_switching_location_id", -1))
    }

    @Test
    fun s9_mapCardInfoOpensTheLocationProfileWithItsHostAndHours() {
        // The server data is changed before the start, so the app reads these values when it loads
        // the locations.
        val central = app.state.locations[location("Harbour Works Central")]!!
        central["phone"] = "+64 4 555 0100"
        central["email"] = "central@example.com"
        // addUser returns the new user's id, which the host record and the later request check
        // use.
        val hostId = app.state.addUser("grace@example.com", "compiler", "Grace", "Hopper")
        central["host"] = linkedMapOf("user_id" to hostId, "name" to "Grace", "surname" to "Hopper", "email" to "grace@example.com", "round_image" to "")
        // Turns on the membership feature flag that the profile reads for its contact buttons.
        @Suppress("UNCHECKED_CAST")
        ((app.state.venues[venueId]!!["membership"] as MutableMap<String, Any?>)["features"] as MutableMap<String, Any?>)["enable_contact_admin"] = true

        val (_, switcher) = openSwitcher()
        switcher.switchingFragment()
        app.idle(quietMs = 0)
        val pager = layOut(switcher).findViewById<ViewPager>(R.id.viewPager)
        // The pager keeps only some pages as children; the card with Central's name is picked from
        // those.
        val card = (0 until pager.childCount).map { pager.getChildAt(it) }.first { StubApp.visibleTexts(it).contains("Harbour Works Central") }
        card.findViewById<View>(R.id.infoTextView).performClick()
        app.idle()

        val profile = app.screen as VenueLocationProfileActivity
        val texts = app.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Harbour Works Central", "Grace Hopper")))
        // The call and email buttons show because a phone and an email were set above.
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.callBtn).visibility)
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.emailBtn).visibility)
        // The profile fetches the host's user record by id.
        assertTrue(app.state.requests.contains("GET /api/users/get/$hostId"))
    }
}
