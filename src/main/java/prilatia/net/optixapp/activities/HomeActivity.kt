package prilatia.net.optixapp.activities

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.Menu
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.canvas.ui.CanvasTabFragment
import prilatia.net.optixapp.features.canvas.ui.openCanvasDeepLink
import prilatia.net.optixapp.features.connect.ConnectFragment
import prilatia.net.optixapp.features.feed.FeedFragment
import prilatia.net.optixapp.features.homepage.ui.HomepageFragment
import prilatia.net.optixapp.features.menu.MenuFragment
import prilatia.net.optixapp.fragments.EmptyStateFragment
import prilatia.net.optixapp.fragments.MainNavigationFragment
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.features.survey.NPSActivityDelegate
import prilatia.net.optixapp.utilities.rx.RxLocationProvider
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.venueLocation.WrongLocationBottomFragment
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation
import prilatia.net.optixapp.venue.venueLocation.ui.VenueLocationSelectionActivity
import timber.log.Timber

/**
 * The home screen the start flow ends on, for the venue and location in use: the location line
 * (which opens the location switcher) over the tabs of the bottom navigation (home page,
 * community feed, connect, the venue's canvas tab when it has one, and the menu). It offers to
 * switch when the device is at another location of the venue, and takes the deep links of its
 * canvases.
 */
class HomeActivity : PaymentFlowActivity() {

    @Inject
    lateinit var venueRepository: VenueRepository

    private val disposable = CompositeDisposable()
    /** asks the member the venue's NPS question, if one is open, while home is shown */
    private val survey = NPSActivityDelegate()

    private lateinit var navigation: BottomNavigationView

    /**
     * A tab: its menu item, its title and the class of its screen.
     */
    private class Tab(val navigationId: Int, val titleResId: Int, val className: String)

    /**
     * Lazy because it reads venueRepository, which is injected only in onCreate. Whether the
     * canvas tab is shown is decided once per activity instance.
     */
    private val tabs: List<Tab> by lazy {
        listOfNotNull(
            Tab(R.id.navigation_homepage_fragment, R.string.main_navigation_item_home_title, HomepageFragment::class.java.name),
            Tab(R.id.navigation_feed_fragment, R.string.main_navigation_item_feed_title, FeedFragment::class.java.name),
            Tab(R.id.navigation_connect_fragment, R.string.main_navigation_item_connect_title, ConnectFragment::class.java.name),
            if (venueRepository.hasTabCanvas) Tab(R.id.navigation_canvas_fragment, R.string.main_navigation_item_canvas_title, CanvasTabFragment::class.java.name) else null,
            Tab(R.id.navigation_menu_fragment, R.string.main_navigation_item_menu_title, MenuFragment::class.java.name)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Has to be set before super.onCreate, where GenericActivity checks it.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        // Injection comes before tabs is first read.
        PrilatiaApplication.appComponent(this).inject(this)
        setContentView(R.layout.activity_home)
        originalClassName = HomeActivity::class.java.name

        val venue = APIVenueService.venue
        setupDefaultToolbar(venue?.name ?: getString(R.string.app_name))
        // The home screen has no up arrow.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        val locationTextView = findViewById<TextView>(R.id.homeLocationTextView)
        // Empty when no location is selected.
        locationTextView.text = VenueLocation.getSelectedVenueLocation(this)?.name ?: ""
        locationTextView.setOnClickListener {
            startActivityForResult(Intent(this, VenueLocationSelectionActivity::class.java), VenueLocationSelectionActivity.REQUEST_CODE)
        }

        navigation = findViewById(R.id.homeNavigation)
        // The menu order is the position in tabs. Tab ids have to be unique, because the fragment
        // tags are derived from them.
        tabs.forEachIndexed { order, tab -> navigation.menu.add(Menu.NONE, tab.navigationId, order, tab.titleResId) }
        navigation.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        // Reselecting a tab refreshes it only when its screen is a MainNavigationFragment.
        navigation.setOnItemReselectedListener { item ->
            (supportFragmentManager.findFragmentByTag(tag(item.itemId)) as? MainNavigationFragment)?.refreshContent(true)
        }
        // After a recreate, the fragment manager brings back the tab screens with their shown or
        // hidden state, so the first tab is only forced on a fresh start.
        if (savedInstanceState == null) {
            showTab(tabs.first().navigationId)
        }
    }

    override fun onResume() {
        super.onResume()
        checkWrongLocation()
        survey.onAttach(this)
    }

    override fun onPause() {
        super.onPause()
        // clear() rather than dispose(), so the container accepts new work on the next resume. A
        // location lookup still running is dropped.
        disposable.clear()
        survey.onDetach()
    }

    /**
     * For example, "tab_" followed by the menu item id.
     */
    private fun tag(navigationId: Int) = "tab_$navigationId"

    /**
     * Shows the tab's screen (made the first time it is shown) and hides the others.
     */
    private fun showTab(navigationId: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEach { tab ->
            val fragment = supportFragmentManager.findFragmentByTag(tag(tab.navigationId))
            if (tab.navigationId == navigationId) {
                // Each screen is added once and then only shown or hidden, so it keeps its state
                // across tab switches.
                if (fragment == null) transaction.add(R.id.homeTabContainer, newTab(tab), tag(tab.navigationId)) else transaction.show(fragment)
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        // commitNow applies the change at once, so findFragmentByTag sees the new screen right
        // after.
        transaction.commitNow()
    }

    /**
     * Needs a public no-argument constructor. Any failure shows an empty-state screen under the
     * tab's title.
     */
    private fun newTab(tab: Tab): Fragment = runCatching { Class.forName(tab.className).newInstance() as Fragment }
        .getOrElse { EmptyStateFragment.newInstance(getString(tab.titleResId), getString(R.string.home_tab_coming), 0, null) }

    /**
     * At most every 12 hours (a cancelled prompt records the time): when the device is within the
     * radius of another location of the venue, offers to switch to it.
     */
    private fun checkWrongLocation() {
        if (!PersistenceUtil.shouldCheckWrongLocationRequirement(this)) return
        val selectedLocationId = PersistenceUtil.getSelectedVenueLocationId(this)
        disposable.add(RxLocationProvider(this).getLastKnownLocation()
            .flatMap { device ->
                venueRepository.getLocations(false).flatMapIterable { it }.filter {
                    // distanceTo gives metres, so the location's radius is compared as metres.
                    val place = Location("").apply { latitude = it.latitude; longitude = it.longitude }
                    // The selected location never matches. take(1) keeps only the first match in
                    // list order.
                    it.locationId != selectedLocationId && device.distanceTo(place) <= it.radius
                }.take(1)
            }
            .withDefaultThreading()
            .subscribe({
                WrongLocationBottomFragment.newInstance(it).show(supportFragmentManager, "wrong_location")
            }, { Timber.e(it) }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing extra reads as -1.
        if (requestCode == VenueLocationSelectionActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            switchVenueLocation(data.getIntExtra("selected_venue_id", -1), data.getIntExtra("selected_location_id", -1), false)
        }
    }

    /**
     * A deep link sent by the canvas tab's page.
     */
    fun deepLinkTo(command: String, params: Map<String, String?>) {
        // May be called off the main thread; runOnUiThread runs it directly when already on it.
        runOnUiThread { openCanvasDeepLink(command, params) }
    }

    /**
     * Moves the member to another location. With [restart] (or another venue) the app starts over
     * from MainActivity, which applies the switch and reloads the venue; otherwise only the
     * selected location changes and this screen is shown again.
     */
    fun switchVenueLocation(venueId: Int, locationId: Int, restart: Boolean) {
        val currentVenueId = APIVenueService.venue?.venueId
        // A null venue never equals venueId, so it also starts over.
        if (restart || currentVenueId != venueId) {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("network_switching_venue_id", venueId)
            intent.putExtra("deeplink_switching_location_id", locationId)
            startActivity(intent)
        } else {
            PersistenceUtil.selectVenueLocationId(this, locationId)
            // Rebuilds the screen so the location line and tabs read the new selection.
            recreate()
        }
    }
}
