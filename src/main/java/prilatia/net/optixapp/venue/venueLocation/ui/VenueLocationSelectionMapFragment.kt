/*
 * Shows venue locations as pins on a Mapbox map, with a paged row of cards that stays in step with
 * the highlighted pin. The host passes network items to showVenueLocations. It merges and sorts
 * their locations, asks for the device position and calls buildMapBox. buildMapBox builds one pin
 * option per location in list order, so pin index, card index and list index all name the same
 * location. Choosing a card runs the pager listener, which centres and highlights the pin through
 * selectedMarker; tapping a pin finds its index by coordinates and moves the pager. Permission and
 * settings results come back through onRequestPermissionsResult and onActivityResult, which retry
 * goToCurrentLocation.
 */
package prilatia.net.optixapp.venue.venueLocation.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.location.Location
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationClickListener
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.scalebar.scalebar

import kotlin.math.max
import kotlin.math.pow

import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.geolocation.monitoring.DeviceMetrics
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.DistanceUnitLocale
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.utilities.extensions.distanceTo
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.utilities.location.LocationRequestResult
import prilatia.net.optixapp.utilities.location.createLocationRequest
import prilatia.net.optixapp.utilities.location.requestLocationOnTimeUpdates
import prilatia.net.optixapp.utilities.permissions.checkPermission
import prilatia.net.optixapp.utilities.showApplicationDetailsSettings
import prilatia.net.optixapp.utilities.snackbar.SnackbarAction
import prilatia.net.optixapp.utilities.snackbar.showSnackbar
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents

/**
 * mapView and mapPointAnnotationManager are assigned in onCreateView, so every method that touches
 * them must run after the view has been created.
 */
class VenueLocationSelectionMapFragment : Fragment() {
    private lateinit var viewPager: ViewPager
    lateinit var mapPointAnnotationManager: PointAnnotationManager
    lateinit var mapView: MapView
    private var menuButton: ImageView? = null
    private var locateButton: ImageView? = null
    private var pageListener: ViewPager.OnPageChangeListener? = null

    /**
     * Id of a location to preselect on the next map build; showVenueLocations clears it after one
     * build.
     */
    private var showLocationOnLoad: Int? = null

    private var closeButton: ImageView? = null
    /**
     * Pin that currently shows the selected icon; selectedMarker gives it back the normal icon
     * before highlighting the next one.
     */
    private var previousMarker: PointAnnotation? = null
    /**
     * Annotation created at initialPosition in the style callback of buildMapBox; stays null until
     * a listed location matches the target id.
     */
    private var initialMarker: PointAnnotation? = null
    /**
     * Index into the markers list of the location to preselect, written by buildMarkers; -1 means
     * no match has been recorded.
     */
    private var initialPosition = -1
    /**
     * Set when the preselected pin is at index 0. ViewPager reports onPageSelected only when the
     * page changes, and page 0 is already current, so the listener is called directly instead.
     */
    private var selectingFirstMarker = false
    /**
     * Set once a current-location pin has been drawn; goToLocation checks it so that repeated
     * locate taps add no further pins.
     */
    private var hasCurrentLocation: Boolean = false
    /**
     * Kept so that selectedMarker can remove the previous selection's listener before adding its
     * own.
     */
    private var cameraChangeListener: OnCameraChangeListener? = null

    /**
     * A zero or negative id clears the request, so buildMarkers falls back to the stored selected
     * location.
     */
    fun showLocationOnStart(locationId: Int) {
        this.showLocationOnLoad = if (locationId > 0) locationId else null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only wires the views and creates the annotation manager here; the map stays hidden until
        // buildMapBox has data to show.
        val view = inflater.inflate(R.layout.fragment_venue_location_selection_map, container, false)

        mapView = view.findViewById(R.id.mapView)
        closeButton = view.findViewById(R.id.mapCloseButton)
        closeButton?.setOnClickListener { activity?.finish() }

        menuButton = view.findViewById(R.id.mapMenuButton)
        // The tap is acted on only when the host is VenueLocationSelectionActivity; under any
        // other host it does nothing.
        menuButton?.setOnClickListener {
            if (activity is VenueLocationSelectionActivity) {
                (activity as VenueLocationSelectionActivity).switchingFragment()
            }
        }

        locateButton = view.findViewById(R.id.mapLocateButton)
        // setCurrentLocationButtonListener replaces this listener once a position is known, after
        // which taps only move the camera to that stored position.
        locateButton?.setOnClickListener { goToCurrentLocation() }

        // Hidden until buildMapBox has set the camera and the adapter, so no empty map shows while
        // a location request is pending.
        mapView.visibility = View.GONE

        mapView.scalebar.position = Gravity.BOTTOM
        mapView.scalebar.marginBottom = resources.getDimension(R.dimen.mapbox_scalebar_margin_bottom_location_selection)
        mapView.scalebar.marginLeft = resources.getDimension(R.dimen.mapbox_scalebar_margin_left)

        // Created once per view; every pin in this fragment, whether a venue or the current
        // location, goes through this manager.
        mapPointAnnotationManager = mapView.annotations.createPointAnnotationManager()

        viewPager = view.findViewById(R.id.viewPager)
        return view
    }

    /**
     * Drives the locate button. A found position moves the camera; a missing permission starts a
     * request whose answer arrives in onRequestPermissionsResult; a settings or lookup error goes
     * to onGoToCurrentLocationFailed.
     */
    private fun goToCurrentLocation() {
        getCurrentLocation {
            when (it) {
                is LocationRequestResult.Found -> {
                    goToLocation(it.location)
                }
                LocationRequestResult.PermissionNotGranted -> {
                    // The request code lets onRequestPermissionsResult recognise the answer and
                    // retry.
                    checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_ACCESS_FINE_LOCATION)
                }
                is LocationRequestResult.Error -> {
                    onGoToCurrentLocationFailed(it.exception)
                }
            }
        }
    }

    private fun goToLocation(location: Location) {
        // Rebinding the locate button first means later taps reuse this position instead of
        // requesting a new one.
        setCurrentLocationButtonListener(location)

        val cameraOptions = CameraOptions.Builder()
            .center(Point.fromLngLat(location.longitude, location.latitude))
            .build()

        // create current location markers if not exist
        if (!hasCurrentLocation) {
            createCurrentLocationAnnotation(location)
        }

        mapView.getMapboxMap().easeTo(cameraOptions)
    }

    private fun onGoToCurrentLocationFailed(exception: Exception) {
        // A resolvable error means the user can change the location settings; the system dialog
        // opens, and its outcome returns through onActivityResult with REQUEST_CHECK_SETTINGS.
        if (exception is ResolvableApiException) {
            try {
                startIntentSenderForResult(exception.resolution.intentSender, REQUEST_CHECK_SETTINGS, null, 0, 0, 0, null)
            } catch (ignored: IntentSender.SendIntentException) {
                // If the settings dialog cannot be launched, the locate button is hidden for the
                // rest of this view.
                locateButton?.visibility = View.GONE
            }
        } else {
            // Other failures are reported to the user: through ErrorInfoDialogUtil when the host
            // is a GenericActivity, otherwise as a short toast with the same message.
            val errorInfo = ErrorInfo(ErrorOrigin.CUSTOM, "Location service error", "Unable to determine your current location", exception,
                    null, null, "VenueLocationSelectionmapFragment", null, null, null)
            if (activity is GenericActivity) {
                ErrorInfoDialogUtil(activity as GenericActivity, errorInfo, ErrorInfoDialogUtil.Ok(), null, null)
            } else {
                Toast.makeText(activity, errorInfo.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an accepted settings change triggers a retry; a cancelled dialog leaves the map as
        // it is.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == Activity.RESULT_OK) {
            goToCurrentLocation()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_ACCESS_FINE_LOCATION -> {
                // An interrupted request can deliver empty result arrays, and then nothing is
                // done.
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        goToCurrentLocation()
                    } else {
                        // A denial shows a snackbar that stays until dismissed; its action opens
                        // the app's settings page, where the user can grant the permission.
                        showSnackbar(R.string.VenueLocationSelectionMapFragment_permissions_required, SnackbarAction(R.string.generic_settings) {
                            showApplicationDetailsSettings()
                        }, Snackbar.LENGTH_INDEFINITE)
                    }
                }
            }
        }
    }

    /**
     * Entry point for new data. Calls that arrive while the fragment is not attached are dropped.
     * The final order of locations fixes the pin order, the card order and every index used
     * elsewhere.
     */
    fun showVenueLocations(networkItems: ArrayList<VenueLocationSelectionViewModel.NetworkItem>) {
        if (isAdded && context != null) {
            val locations = ArrayList<VenueLocation>()

            for (networkItem in networkItems) {
                locations.addAll(networkItem.venueLocations)
            }

            if (locations.size > 1) {
                // Name order is kept when no position is found. With a position it is replaced by
                // distance order, and because sortBy is stable, equal distances keep their name
                // order.
                locations.sortBy { it.name }
            }

            getCurrentLocation {
                when (it) {
                    is LocationRequestResult.Found -> {
                        for (location in locations) {
                            // A bare Location built only to carry the venue's coordinates into
                            // distanceTo.
                            val venueLocation = Location("")
                            venueLocation.latitude = location.latitude
                            venueLocation.longitude = location.longitude

                            // Location.distanceTo yields metres as a Float; the stored value
                            // drives both the distance order and the card text.
                            location.distanceFromCurrentLocation = it.location.distanceTo(venueLocation).toDouble()
                        }

                        if (locations.size > 1) {
                            locations.sortBy { location -> location.distanceFromCurrentLocation }
                        }

                        buildMapBox(it.location, showLocationOnLoad, locations)
                        // Cleared after the first build, so a later data refresh does not force
                        // the same preselection again.
                        showLocationOnLoad = null
                    }
                    else -> {
                        // Any other result, including a missing permission or an error, still
                        // builds the map, but no distances are computed here.
                        buildMapBox(null, showLocationOnLoad, locations)
                        showLocationOnLoad = null
                    }
                }
            }
        }
    }

    private fun getCurrentLocation(callback: (LocationRequestResult) -> Unit) {
        // Without a context the callback is never called, so callers cannot rely on it to finish
        // their work.
        val context = this.context ?: return

        // The callback receives PermissionNotGranted, Error with the settings exception, or
        // whatever requestLocationOnTimeUpdates reports. The device position is asked for only
        // after the permission check passes and the settings check succeeds.
        if (!DeviceMetrics.checkAllLocationPermission(context)) {
            callback.invoke(LocationRequestResult.PermissionNotGranted)
            return
        }

        val builder = LocationSettingsRequest.Builder().addLocationRequest(createLocationRequest())
        val client = LocationServices.getSettingsClient(context)
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

        task.addOnSuccessListener {
            context.let {
                val client: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(it)
                client.requestLocationOnTimeUpdates(createLocationRequest(), callback)
            }
        }
        // A settings failure may be a ResolvableApiException, which onGoToCurrentLocationFailed
        // turns into a settings dialog.
        task.addOnFailureListener {
            callback.invoke(LocationRequestResult.Error(it))
        }
    }

    /**
     * Sets the camera, loads the style and installs the card adapter and the page listener. The
     * pins are created only in the style callback, once the style has loaded. That callback uses
     * the pageListener field set at the end of this method to sync the initial selection.
     */
    fun buildMapBox(location: Location?, selectLocationId: Int?, venueLocations: ArrayList<VenueLocation>) {
        val context = this.context ?: return

        // buildMarkers also writes initialPosition as a side effect, and the style callback reads
        // it below.
        val markers = buildMarkers(selectLocationId, venueLocations)

        if (markers.size == 0 || venueLocations.size == 0) return

        val cameraOptionBuilder = if (location == null) {
            // Without a device position the camera starts on the first location of the sorted
            // list.
            CameraOptions.Builder().center(Point.fromLngLat(markers.first().point!!.longitude(), markers.first().point!!.latitude()))
        } else {
            CameraOptions.Builder().center(Point.fromLngLat(location.longitude, location.latitude))
        }

        // Fixed zoom 13 for the opening view; a later selection may change it through
        // selectedMarker.
        val cameraOption = cameraOptionBuilder.zoom(13.0).build()
        val mapBox = mapView.getMapboxMap()
        mapBox.setCamera(cameraOption)
        // Filled in markers order inside the style callback; the page listener indexes it by pager
        // position.
        val venueAnnotations = ArrayList<PointAnnotation>()
        mapBox.loadStyleUri("mapbox://styles/mapbox/streets-v11") {

            mapView.gestures.pitchEnabled = false
            mapView.gestures.rotateEnabled = false

            for ((index, markerOption) in markers.withIndex()) {
                // The pin of the preselected location is kept in initialMarker so it can be
                // highlighted once all pins exist.
                if (index == initialPosition) {
                    if (index == 0) {
                        selectingFirstMarker = true
                    }
                    initialMarker = mapPointAnnotationManager.create(markerOption)
                    venueAnnotations.add(initialMarker!!)
                } else {
                    venueAnnotations.add(mapPointAnnotationManager.create(markerOption))
                }
            }

            // set on click listener for all markers
            mapPointAnnotationManager.addClickListener(OnPointAnnotationClickListener { markerClicked ->
                markerOnClick(markers, markerClicked)
                // Returning true marks the click as handled.
                true
            })

            if (initialMarker != null) {
                if (initialPosition > -1) {
                    // sync viewPager
                    if (selectingFirstMarker) {
                        selectingFirstMarker = false
                        // Page 0 is already current, so setCurrentItem would report no change; the
                        // listener is called directly to highlight the pin.
                        pageListener?.onPageSelected(initialPosition)
                    } else {
                        viewPager.setCurrentItem(initialPosition, true)
                    }
                } else {
                    // sync mapBox
                    markerOnClick(markers, initialMarker!!)
                }
            }

            // Each build adds a fresh current-location pin and sets hasCurrentLocation again.
            if (location != null) {
                // update current location marker
                createCurrentLocationAnnotation(location)
            }
        }

        mapView.visibility = View.VISIBLE

        // A new adapter on every build replaces the old cards with this list, in the same order as
        // the pins.
        viewPager.adapter = VenueLocationAdapter(
            context, venueLocations,
            object : OnLocationSelectedListener {
                // The selection goes to the host, which must be a VenueLocationSelectionActivity
                // for this cast to succeed.
                override fun onLocationSelected(venueId: Int, locationId: Int) {
                    (activity as VenueLocationSelectionActivity).selectedVenueLocation(venueId, locationId)
                }

                override fun onDirectionClicked(coordinatesOverridden: Int, latitude: Float, longitude: Float, fullAddress: String, title: String) {

                    AmplitudeAnalytics.trackEvent(context, LogEvents.VENUE_LOCATION_SELECTION_MAP_SCREEN_GET_DIRECTION)

                    // When coordinatesOverridden is 1, directions use the latitude and longitude;
                    // any other value passes the address text instead.
                    if (coordinatesOverridden == 1) {
                        OptixNavUtils.openGoogleMapDirection(context, latitude, longitude, title)
                    } else {
                        OptixNavUtils.openGoogleMapDirection(context, fullAddress, title)
                    }
                }

                override fun onInfoClicked(locationId: Int) {
                    OptixNavUtils.Venue.showVenueLocationProfile(context, locationId)
                }
            }
        )

        viewPager.adapter?.notifyDataSetChanged()
        // Side padding with clipToPadding off lets the neighbouring cards show at the edges of the
        // pager.
        viewPager.setPadding(
            AppUtil.dpToPixel(36f), 0,
            AppUtil.dpToPixel(36f), 0
        )
        viewPager.clipToPadding = false
        viewPager.pageMargin = AppUtil.dpToPixel(13f)

        // True until the first page selection after this build. That first selection may zoom to
        // fit the nearest neighbouring pin; later selections keep the current zoom.
        var initialMapSync = true
        val pageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                if (markers.size > position) {
                    // This relies on venue annotations being created in the same order as the
                    // markers list (and the pager items), so that position maps to the right pin.
                    // Only venue pins are kept in venueAnnotations, so the current-location pin
                    // never takes a venue index.
                    val associatedMarker = venueAnnotations[position]

                    // On the first sync the nearest other venue is found, so that selectedMarker
                    // can zoom until that distance fits. With a single venue there is no neighbour
                    // and the zoom is left alone.
                    if (initialMapSync && markers.size > 1) {
                        var closestMarker: Point? = null
                        var shortestDistance = 0.0
                        for (marker in markers) {
                            // Options labelled with the current-location text are skipped, so the
                            // user's own position is never taken as the nearest venue.
                            if (marker.textField != null && marker.textField.equals(getString(R.string.mapCurrentLocation), false)) {
                                continue
                            }

                            // Distance from the selected pin to each listed pin; the selected pin
                            // itself gives zero.
                            val distance: Double = associatedMarker.point.distanceTo(marker.point!!)

                            // Once a positive distance is seen, a zero is never kept as the
                            // minimum. Example: distances 0, 500, 300 keep 0 first; 500 replaces
                            // it because the stored value is zero; 300 then replaces 500 because
                            // it is smaller.
                            if (closestMarker == null || shortestDistance == 0.0 || (distance > 0.0 && distance < shortestDistance)) {
                                closestMarker = marker.point
                                shortestDistance = distance
                            }
                        }

                        // If every other pin shares the selected spot, shortestDistance stays zero
                        // and no radius is passed, so the zoom is unchanged.
                        if (closestMarker != null && shortestDistance > 0) {
                            selectedMarker(associatedMarker, mapView.getMapboxMap(), shortestDistance)
                        } else {
                            selectedMarker(associatedMarker, mapView.getMapboxMap())
                        }
                        initialMapSync = false
                    } else {
                        selectedMarker(associatedMarker, mapView.getMapboxMap())
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        }
        // Stored so that the style callback and markerOnClick can call onPageSelected directly for
        // page 0.
        this.pageListener = pageListener
        viewPager.addOnPageChangeListener(pageListener)
    }

    /**
     * Maps a tapped pin back to its page by comparing exact coordinates with each marker option.
     * The loop does not stop at a match, so when two locations share coordinates the pager ends on
     * the last matching index. The current-location pin matches no option unless it sits exactly
     * on a venue.
     */
    private fun markerOnClick(markers: ArrayList<PointAnnotationOptions>, marker: PointAnnotation) {
        for ((index, markerItem) in markers.withIndex()) {
            if (markerItem.point!!.latitude() == marker.point.latitude() && markerItem.point!!.longitude() == marker.point.longitude()) {
                if (selectingFirstMarker) {
                    selectingFirstMarker = false
                    pageListener?.onPageSelected(index)
                } else {
                    viewPager.setCurrentItem(index, true)
                }
            }
        }
    }

    /**
     * Centres the camera on the pin, with more bottom padding than on the sides, and picks a zoom
     * when radius is given. It then swaps the selected and normal icons and replaces the camera
     * listener that re-selects this pin.
     */
    fun selectedMarker(selectedMarker: PointAnnotation, mapBox: MapboxMap, radius: Double? = null) {
        val cameraOptionBuilder = CameraOptions.Builder()
            .center(Point.fromLngLat(selectedMarker.point.longitude(), selectedMarker.point.latitude()))
            .padding(
                EdgeInsets(
                    AppUtil.dpToPixelFloat(40f).toDouble(),
                    AppUtil.dpToPixelFloat(8f).toDouble(),
                    AppUtil.dpToPixelFloat(193f).toDouble(),
                    AppUtil.dpToPixelFloat(8f).toDouble()
                )
            )

        if (radius != null) {
            // Step the zoom level up until the visible half-extent becomes smaller than the radius
            val factor = 1.4111111111111112
            // The starting extent depends on the pin's latitude; it is then scaled by half of the
            // smaller usable map dimension in dp, after fixed margins are subtracted.
            var zoomLevel = (-8.72846 * selectedMarker.point.latitude().pow(2)) + (-120.5980 * selectedMarker.point.latitude()) + 77700
            zoomLevel = Math.min(
                (AppUtil.pixelToDp(mapBox.getSize().width) - 16) / 2,
                (AppUtil.pixelToDp(mapBox.getSize().height) - 48 - 177 - 8) / 2
            ).toDouble() * zoomLevel
            var counter = 0
            var calculatedZoomLevel = -1.0
            // Each pass divides the extent by factor. The first pass on which it is below radius
            // picks zoom counter / 2 - 0.5, floored at 0. Example: below radius after three
            // divisions gives counter 3 and zoom 1.0; already below at the start gives zoom 0.
            while (counter <= 33) {
                if (zoomLevel < radius) {
                    calculatedZoomLevel = max(0.0, counter.toDouble() / 2 - 0.5)
                    break
                }
                zoomLevel /= factor
                counter++
            }
            // If the extent never drops below radius within 34 passes, zoom 16 is used.
            cameraOptionBuilder.zoom(if (calculatedZoomLevel < 0) 16.0 else calculatedZoomLevel)
        }

        mapBox.easeTo(cameraOptionBuilder.build())
        // The camera listener of the previous selection is replaced on every selection. The
        // listener re-selects its own marker when a camera change has an end value.
        cameraChangeListener?.let { mapBox.removeOnCameraChangeListener(it) }
        // Any camera change that carries an end value selects this pin again in the manager.
        val cameraChangeListener = OnCameraChangeListener {
            it.end?.let { _ ->
                mapPointAnnotationManager.selectAnnotation(selectedMarker)
            }
        }
        this.cameraChangeListener = cameraChangeListener
        mapBox.addOnCameraChangeListener(cameraChangeListener)

        // Both icons are decoded on every selection.
        val originBitmap = BitmapFactory.decodeResource(requireContext().resources, R.drawable.asset_icons_map_pin)
        val selectedBitmap = BitmapFactory.decodeResource(requireContext().resources, R.drawable.asset_icons_map_pin_selected)
        // Restoring the previous pin first keeps the selected icon on one pin at a time.
        if (previousMarker != null) {
            previousMarker!!.iconImageBitmap = originBitmap
            mapPointAnnotationManager.update(previousMarker!!)
        }

        selectedMarker.iconImageBitmap = selectedBitmap
        mapPointAnnotationManager.update(selectedMarker)
        previousMarker = selectedMarker
    }

    /**
     * Builds one option per location in list order, all with the normal pin icon. It records in
     * initialPosition the index whose locationId equals the target; with duplicate ids the last
     * match wins. A missing context gives an empty list, which makes buildMapBox return early.
     */
    private fun buildMarkers(
        selectLocationId: Int?,
        venueLocations: ArrayList<VenueLocation>
    ): ArrayList<PointAnnotationOptions> {

        val context = this.context ?: return arrayListOf()
        val originBitmap = BitmapFactory.decodeResource(requireContext().resources, R.drawable.asset_icons_map_pin)
        val markers = ArrayList<PointAnnotationOptions>()

        // Without an explicit id the stored selection is used, and -1 when there is none. If
        // nothing matches, initialPosition is left as it was.
        val targetLocationId = selectLocationId ?: (VenueLocation.getSelectedVenueLocation(context)?.locationId ?: -1)
        val tempLocations = venueLocations

        for ((index, mapBoxLocation) in tempLocations.withIndex()) {
            val markerOption = PointAnnotationOptions()
                .withPoint(Point.fromLngLat(mapBoxLocation.longitude, mapBoxLocation.latitude))
                .withIconImage(originBitmap)
            markers.add(markerOption)

            if (mapBoxLocation.locationId == targetLocationId) {
                initialPosition = index
            }
        }

        return markers
    }

    /**
     * Adds a pin at the device position and rebinds the locate button to it; each call adds a new
     * pin.
     */
    private fun createCurrentLocationAnnotation(location: Location) {
        mapPointAnnotationManager.create(buildCurrentLocationMarker(location))
        setCurrentLocationButtonListener(location)
        hasCurrentLocation = true
    }

    /**
     * The label is drawn transparent, so it does not show on the map but still lets the pager
     * listener recognise this pin by its text.
     */
    private fun buildCurrentLocationMarker(location: Location): PointAnnotationOptions {
        return PointAnnotationOptions()
            .withPoint(Point.fromLngLat(location.longitude, location.latitude))
            .withTextField(getString(R.string.mapCurrentLocation))
            .withTextColor(resources.getColor(android.R.color.transparent, requireContext().theme))
            .withIconImage(getCurrentPositionMarkerIcon())
    }

    /**
     * Draws a 24 dp white disc with a primary-colour disc on top at two thirds of its radius,
     * giving a ringed dot. Example: a 72 px bitmap has an outer radius of 36 px and an inner
     * radius of 24 px.
     */
    private fun getCurrentPositionMarkerIcon(): Bitmap {
        val markerSize = AppUtil.dpToPixel(24f)
        val markerColor = Paint()
        markerColor.color = ContextCompat.getColor(requireContext(), R.color.colorPrimary)

        val whiteColor = Paint()
        whiteColor.color = ContextCompat.getColor(requireContext(), R.color.white)

        val bitmap = Bitmap.createBitmap(markerSize, markerSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawCircle(bitmap.width / 2f, bitmap.height / 2f, bitmap.height / 2f, whiteColor)
        canvas.drawCircle(bitmap.width / 2f, bitmap.height / 2f, bitmap.height / 3f, markerColor)

        return bitmap
    }

    /**
     * The listener captures this position, so later taps pan to where the device was at that
     * moment rather than asking for a fresh fix.
     */
    private fun setCurrentLocationButtonListener(location: Location) {
        locateButton?.setOnClickListener {
            val cameraOptions = CameraOptions.Builder()
                .center(Point.fromLngLat(location.longitude, location.latitude))
                .build()

            mapView.getMapboxMap().easeTo(cameraOptions)
        }
    }

    /**
     * Pager adapter that inflates one card per venue location on demand and reports card actions
     * to the callback; the card view itself is the page key.
     */
    class VenueLocationAdapter(
        internal var context: Context,
        private var venueLocations: ArrayList<VenueLocation>,
        val callback: OnLocationSelectedListener?
    ) : PagerAdapter() {
        override fun getCount(): Int {
            return venueLocations.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(context).inflate(R.layout.map_venue_location_item, container, false)
            val mapItemView = view as CardView

            val location = venueLocations[position]
            val imageView = view.findViewById<ImageView>(R.id.imageView)
            // Only the first gallery image is loaded; without a gallery the image view keeps what
            // the layout gives it.
            location.gallery.firstOrNull()?.let { gallery ->
                imageView.loadCenterCrop(gallery.imageUrl?.large ?: "")
            }

            view.findTextView(R.id.titleTextView).text = location.name
            view.findTextView(R.id.streetTextView).text = location.fullAddress

            val distance = location.distanceFromCurrentLocation
            val textView = view.findTextView(R.id.distanceTextView)
            val distanceLocale = DistanceUnitLocale.getDefault()

            // A zero or negative distance, as when no position was found, hides the distance line.
            if (distance > 0) {
                // Under 1000 ft the distance prints as whole feet, for example 820 ft. Otherwise
                // it prints as miles with one decimal, for example 3.4 mi., and above 200 miles
                // the very-far text is shown.
                if (distanceLocale.getDistanceUnitLocale() == DistanceUnitLocale.IMPERIAL) {
                    val feet = distanceLocale.metersToFeet(distance.toFloat())
                    val miles = distanceLocale.feetToMiles(feet)

                    if (feet < 1000) {
                        textView.text = String.format("%.0f ft", feet)
                    } else {
                        if (miles > 200) {
                            textView.text = context.getText(R.string.venue_location_selection_map_very_far_away)
                        } else {
                            textView.text = String.format("%.1f mi.", miles)
                        }
                    }
                } else {
                    // For example, 2500 m becomes 2.5 km, anything under 1 km is shown in metres,
                    // and over 1000 km it is shown as "very far".
                    val kilometres = distance / 1000
                    if (kilometres > 1000) {
                        textView.text = context.getText(R.string.venue_location_selection_map_very_far_away)
                    } else {
                        if (kilometres >= 1) {
                            textView.text = String.format("%.1f km", kilometres)
                        } else {
                            textView.text = String.format("%.0f m", distance)
                        }
                    }
                }
            } else {
                textView.visibility = View.GONE
            }

            // Each card captures its own location, so its three actions report that card's ids.
            view.findTextView(R.id.directionTextView).setOnClickListener {
                callback?.onDirectionClicked(location.coordinatesOverridden, location.latitude.toFloat(), location.longitude.toFloat(), location.fullAddress, location.name)
            }

            view.findTextView(R.id.infoTextView).setOnClickListener {
                callback?.onInfoClicked(location.locationId)
            }

            view.findTextView(R.id.selectTextView).setOnClickListener {
                callback?.onLocationSelected(location.venueId, location.locationId)
            }

            // The page is added to the container here and removed in destroyItem; the returned
            // card is the object that isViewFromObject compares.
            container.addView(view)
            return mapItemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as CardView)
        }
    }

    /**
     * Card callbacks. Selecting passes both venue and location ids; directions pass coordinates or
     * an address, depending on coordinatesOverridden; info passes only the location id.
     */
    interface OnLocationSelectedListener {
        fun onLocationSelected(venueId: Int, locationId: Int)
        fun onDirectionClicked(coordinatesOverridden: Int, latitude: Float, longitude: Float, fullAddress: String, title: String)
        fun onInfoClicked(locationId: Int)
    }

    companion object {
        /**
         * Request codes that route the answers back into onActivityResult and
         * onRequestPermissionsResult.
         */
        private const val REQUEST_CHECK_SETTINGS = 1000
        private const val REQUEST_ACCESS_FINE_LOCATION = 2
    }
}
