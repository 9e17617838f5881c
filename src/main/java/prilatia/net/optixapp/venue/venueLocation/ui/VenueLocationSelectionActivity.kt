/*
 * Runs a venue-location picker that stacks a list fragment and a map fragment in one container and
 * switches between them by showing and hiding them, not by replacing them. onCreate injects
 * dependencies and chooses the starting fragment from the venue membership setting or an intent
 * extra. It then creates a VenueLocationSelectionViewModel and asks it for venue info, and
 * location lists from the view model are passed on to the fragments. currentFragment records which
 * fragment is visible, and it drives toolbar visibility, the menu switch and search filtering. A
 * chosen location is returned through locationSelected as result extras before the activity
 * finishes. The view model is attached in onCreate and onResume and detached in onPause.
 */
package prilatia.net.optixapp.venue.venueLocation.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import java.util.ArrayList
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.features.feed.service.FeedListDownloaderService
import prilatia.net.optixapp.utilities.OptixViewUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

class VenueLocationSelectionActivity : GenericActivity(), VenueLocationSelectionLifecycle.View {

  @Inject
  lateinit var app: PrilatiaApplication

  @Inject
  lateinit var venueRepository: VenueRepository

  @Inject
  lateinit var userRepository: UserRepository

  @Inject
  lateinit var authManager: AuthManager

  private lateinit var mapFragment: VenueLocationSelectionMapFragment

  private lateinit var selectionFragment: VenueLocationSelectionFragment

  private lateinit var viewModel: VenueLocationSelectionLifecycle.ViewModel

  private lateinit var appBarLayout: AppBarLayout
  private lateinit var blackGridLine: View
  private var searchItem: MenuItem? = null

  /**
   * Holds LIST_FRAGMENT or MAP_FRAGMENT; replaceFragmentInContainer sets it first and
   * switchingFragment flips it.
   */
  private var currentFragment = 0

  companion object {
    private const val LIST_FRAGMENT = 0
    private const val MAP_FRAGMENT = 1
    const val LOAD_MAP_FOR_LOCATION_ID = "loadMapForLocationId"
    const val REQUEST_CODE = 50
    /**
     * The id is passed as a String; replaceFragmentInContainer parses it and acts on it only if it
     * is positive.
     */
    fun getStartingIntent(context: Context, loadMapForLocationId: String) =
      Intent(context, VenueLocationSelectionActivity::class.java).apply {
        putExtra(LOAD_MAP_FOR_LOCATION_ID, loadMapForLocationId)
      }
  }

  // retrieve venue information
  override fun onCreate(savedInstanceState: Bundle?) {

    // This is set before super.onCreate so it is already in place while the base class's onCreate
    // runs.
    requireVenueInfo = true
    super.onCreate(savedInstanceState)

    //load all fields tagged with @Inject
    PrilatiaApplication.appComponent(this).inject(this)

    setContentView(R.layout.activity_venue_location_selection_directory)

    appBarLayout = findViewById(R.id.appbarLayout)
    blackGridLine = findViewById(R.id.blackGridLine)

    setupDefaultToolbar("Switch Location")
    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_dark)

    selectionFragment = VenueLocationSelectionFragment()
    mapFragment = VenueLocationSelectionMapFragment()
    // This call uses both fragments and appBarLayout, so it has to come after all of them are
    // assigned.
    replaceFragmentInContainer()
    viewModel =
      VenueLocationSelectionViewModel(app, venueRepository, userRepository, authManager)
    // The view is attached before getVenueInfo so that the first results can reach this activity.
    viewModel.onViewAttached(this)
    viewModel.getVenueInfo()
  }

  override fun onResume() {
    super.onResume()
    viewModel.onViewAttached(this)
  }

  override fun onPause() {
    super.onPause()
    viewModel.onViewDetached()
  }

  /**
   * true makes the app bar visible; false sets it to GONE, so it takes no space in the layout.
   */
  private fun showToolBar(boolean: Boolean) {
    when (boolean) {
      true -> {
        appBarLayout.visibility = View.VISIBLE
      }
      false -> {
        appBarLayout.visibility = View.GONE
      }
    }
  }

  private fun replaceFragmentInContainer() {
    val transaction = supportFragmentManager.beginTransaction()
    val loadMapForLocation = intent.getStringExtra(LOAD_MAP_FOR_LOCATION_ID)
    val venueLocationSwitcherExperience =
      APIVenueService.venue?.membership?.locationSwitcherExperience
    // Map mode is chosen when the membership says "MAP" or when the extra exists at all, even if
    // it is blank.
    if (venueLocationSwitcherExperience == "MAP" || loadMapForLocation != null) {
      // Only a positive numeric id is forwarded: "12" calls showLocationOnStart(12), while "0" or
      // "" opens the map with no preselected location.
      if (loadMapForLocation != null && loadMapForLocation.isNotBlank() && loadMapForLocation.toInt() > 0) {
        mapFragment.showLocationOnStart(loadMapForLocation.toInt())
      }
      // Both fragments are always added and one is hidden, so switchingFragment only needs to show
      // and hide them.
      transaction.add(R.id.fragment_container, selectionFragment)
      transaction.add(R.id.fragment_container, mapFragment)
      transaction.hide(selectionFragment)
      currentFragment = MAP_FRAGMENT
      showToolBar(false)
    } else {
      transaction.add(R.id.fragment_container, mapFragment)
      transaction.add(R.id.fragment_container, selectionFragment)
      transaction.hide(mapFragment)
      currentFragment = LIST_FRAGMENT
      showToolBar(true)
    }
    // If the commit throws, a toast is shown instead of crashing; currentFragment and the toolbar
    // state have already been set.
    try {
      transaction.commit()
    } catch (e: Exception) {
      Toast.makeText(
        this,
        "Unexpected error occurred. Please restart the app",
        Toast.LENGTH_LONG
      ).show()
    }
  }

  /**
   * Called from the switch menu item; each call flips the visible fragment, logs an analytics
   * event and shows or hides the toolbar to match.
   */
  fun switchingFragment() {

    val transaction = supportFragmentManager.beginTransaction()

    if (currentFragment == LIST_FRAGMENT) {
      AmplitudeAnalytics.trackEvent(this, LogEvents.VENUE_LOCATION_SELECTION_MAP_SCREEN)
      transaction.hide(selectionFragment)
      transaction.show(mapFragment)
      currentFragment = MAP_FRAGMENT
      showToolBar(false)
    } else {
      AmplitudeAnalytics.trackEvent(this, LogEvents.VENUE_LOCATION_SELECTION_MAP_SCREEN_BACK_TO_LIST)
      transaction.hide(mapFragment)
      transaction.show(selectionFragment)
      currentFragment = LIST_FRAGMENT
      showToolBar(true)
    }

    try {
      transaction.commit()
    } catch (e: IllegalStateException) {
      Toast.makeText(
        this,
        "Unexpected error occurred. Please restart the app",
        Toast.LENGTH_LONG
      ).show()
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {

    val inflater = menuInflater
    inflater.inflate(R.menu.action_menu_map, menu)
    searchItem = menu.findItem(R.id.action_search)

    // The cast assumes the action_search item has a SearchView as its action view; any other view
    // type throws.
    val searchView = MenuItemCompat.getActionView(searchItem) as SearchView
    setupSearchView(searchView)

    val switchMenu = menu.findItem(R.id.action_switch)
    switchMenu.setOnMenuItemClickListener {
      switchingFragment()
      true
    }
    return true
  }

  private fun setupSearchView(searchView: SearchView) {
    OptixViewUtils.removeHorizontalLineFromSearchView(searchView)
    searchView.queryHint = "Search"
    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
      // Returning false leaves submit handling to the SearchView's default behaviour.
      override fun onQueryTextSubmit(query: String) = false

      override fun onQueryTextChange(newText: String): Boolean {
        // While the map is showing, typing does nothing; only a list adapter of type
        // NetworkAdapter is filtered, and the change is always reported as handled.
        if (currentFragment == LIST_FRAGMENT) {
          val recyclerView: RecyclerView = selectionFragment.recyclerView
          if (recyclerView.adapter != null) {
            when (recyclerView.adapter) {
              is VenueLocationSelectionFragment.NetworkAdapter -> {
                val adapter =
                  recyclerView.adapter as VenueLocationSelectionFragment.NetworkAdapter
                adapter.searchFilter(newText)
              }
            }
          }
        }
        return true
      }
    })

  }

  override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
    when (refreshing) {
      // The animation flag is passed straight through to the base class loading screen.
      true -> showLoadingScreen(animation)
      false -> hideLoadingScreen(animation)
    }
  }

  /**
   * Returns both ids under "selected_location_id" and "selected_venue_id" with RESULT_OK, and
   * starts a feed sync before finishing.
   */
  override fun locationSelected(venueId: Int, locationId: Int) {
    val returnIntent = Intent()
    returnIntent.putExtra("selected_location_id", locationId)
    returnIntent.putExtra("selected_venue_id", venueId)

    setResult(Activity.RESULT_OK, returnIntent)
    FeedListDownloaderService.sync(this)
    finish()
  }

  /**
   * Fragments call this; it forwards the choice to the view model, and the result is returned only
   * in locationSelected.
   */
  fun selectedVenueLocation(venueId: Int, locationId: Int) {
    viewModel.selectedVenueLocation(venueId, locationId)
  }

  /**
   * A list update goes to both fragments so the map matches the list; showVenueLocationsMap
   * updates only the map.
   */
  override fun showVenueLocationsList(networkItems: ArrayList<VenueLocationSelectionViewModel.NetworkItem>) {
    selectionFragment.showVenueLocations(networkItems)
    mapFragment.showVenueLocations(networkItems)
  }

  override fun showVenueLocationsMap(networkItems: ArrayList<VenueLocationSelectionViewModel.NetworkItem>) {
    mapFragment.showVenueLocations(networkItems)

  }

  override fun showError(errorInfo: ErrorInfo) {
    // Shows the error in a dialog with a single Ok action.
    ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok(), null, null)
  }

  //a menu item from the tool bar was pressed
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        // The close icon set in onCreate acts as back; setResult is never called on this path, so
        // the caller gets Android's default RESULT_CANCELED.
        onBackPressed() //home will act as a back button
        true
      }
      else -> {
        false
      }
    }
  }

}
