/*
 * Builds a venue location profile screen with the name, description, an image pager, a static map
 * preview, amenities, weekly opening hours, contact buttons and a host card. onCreate injects
 * dependencies, creates the view model from the intent and repositories, attaches this activity as
 * its view, inflates the layout and then asks for the location. The location content is filled in
 * by buildInitialLayout, and host-dependent parts by buildHostDetailLayout, whose host detail may
 * be null. The mapView field is shared state: it is assigned in onCreate before the location is
 * requested, because setLocationMap reads it. ImageAdapter pages the gallery and opens a
 * fullscreen viewer on tap.
 */
package prilatia.net.optixapp.venue.venueLocation.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.scalebar.scalebar

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.shared.FullscreenImageActivity
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.dataModels.Amenity
import prilatia.net.optixapp.dataModels.AmenityResponse
import prilatia.net.optixapp.dataModels.OperationHour
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.InitialAvatarImage
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.OptixViewUtils
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.isHttpUrl
import prilatia.net.optixapp.utilities.isNotNull
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.extensions.setAllGesturesEnabled
import prilatia.net.optixapp.venue.venueLocation.data.Gallery
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * Implements the view side of VenueLocationProfileLifecycle: the view model is attached in
 * onCreate and detached in onDestroy.
 */
class VenueLocationProfileActivity : GenericActivity(), VenueLocationProfileLifecycle.View {
    @Inject lateinit var app : PrilatiaApplication
    @Inject lateinit var venueRepository : VenueRepository
    @Inject lateinit var userRepository : UserRepository
    @Inject lateinit var authManager: AuthManager

    private lateinit var viewModel : VenueLocationProfileLifecycle.ViewModel
    private lateinit var mapView: MapView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        // Injection must come before the view model is built on the next line; reading the
        // lateinit fields earlier would throw UninitializedPropertyAccessException.
        PrilatiaApplication.appComponent(this)
            .inject(this)
        viewModel = VenueLocationProfileViewModel(app, intent, venueRepository, userRepository)
        viewModel.onViewAttached(this)
        setContentView(R.layout.activity_venue_location_profile)
        setupDefaultToolbar("")

        // Assigned before getVenueLocation at the end of onCreate, since setLocationMap uses
        // mapView and would throw if the location arrived before this assignment.
        mapView = findViewById(R.id.mapView)
        val map = mapView.scalebar
        map.position = Gravity.BOTTOM

        // The scale bar sits at the bottom, lifted by a dimension resource, so it is not hidden
        // under content overlapping the map's lower edge.
        val marginBottom = resources.getDimension(R.dimen.mapbox_scalebar_margin_bottom_location_profile)
        map.marginBottom = marginBottom;
        viewModel.getVenueLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with onViewAttached in onCreate.
        viewModel.onViewDetached()
    }

    override fun buildInitialLayout(venueLocation: VenueLocation) {
        findViewById<TextView>(R.id.nameTextView).text = venueLocation.name

        val aboutText = findViewById<TextView>(R.id.aboutTextView)
        // A null or empty description hides both the label and the text. The text is still
        // assigned afterwards, which has no visible effect while hidden.
        if (venueLocation.description.isNullOrEmpty()) {
            aboutText.visibility = View.GONE
            findViewById<View>(R.id.aboutLabel).visibility = View.GONE
        }
        aboutText.text = venueLocation.description
        setImages(venueLocation.gallery)
        setLocationMap(venueLocation)
        // amenities
        setAmenities(venueLocation.amenities)
        // open hours
        venueLocation.operationHours.values.forEach { operationHour -> setOpenHours(operationHour) }
    }

    override fun buildHostDetailLayout(venueLocation: VenueLocation, hostDetail: UserDetail?) {
        setIconActions(venueLocation, hostDetail)
        setVenueHost(venueLocation, hostDetail)
    }

    private fun setIconActions(venueLocation: VenueLocation, hostDetail: UserDetail?) {
        val webLinkBtn = findViewById<ImageView>(R.id.webLinkBtn)
        val messageBtn = findViewById<ImageView>(R.id.messageBtn)
        val callBtn = findViewById<ImageView>(R.id.callBtn)
        val emailBtn = findViewById<ImageView>(R.id.emailBtn)

        // A null website makes the comparison null == true, which is false, so the button is
        // hidden.
        if (venueLocation.website?.isHttpUrl() == true) {
            webLinkBtn.setOnClickListener {
                AmplitudeAnalytics.trackEvent(this, LogEvents.VENUE_LOCATION_PROFILE_SCREEN_WEBSITE_PRESSED)
                OptixNavUtils.openChromeTab(this, venueLocation.website)
            }
            webLinkBtn.visibility = View.VISIBLE
        } else {
            webLinkBtn.visibility = View.GONE
        }

        // The button needs both the feature flag and a positive host userId. A null hostDetail
        // falls back to 0 and hides it, and so does userId 0.
        if (hasFeature("feature.enable_contact_admin") && (hostDetail?.userId ?: 0) > 0) {
            messageBtn.setOnClickListener {
                AmplitudeAnalytics.trackEvent(this, LogEvents.VENUE_LOCATION_PROFILE_SCREEN_MESSAGE_PRESSED)
                OptixNavUtils.Connect.openChat(this, hostDetail?.userId ?: 0, hostDetail?.getFullName(), hostDetail?.roundImage, true)
            }
            messageBtn.visibility = View.VISIBLE
        } else {
            messageBtn.visibility = View.GONE
        }


        if (venueLocation.phoneNumber.isNotNull()) {
            callBtn.setOnClickListener {
                AmplitudeAnalytics.trackEvent(this, LogEvents.VENUE_LOCATION_PROFILE_SCREEN_PHONE_PRESSED)
                OptixNavUtils.openPhoneIntent(this, venueLocation.phoneNumber)
            }
            callBtn.visibility = View.VISIBLE
        } else {
            callBtn.visibility = View.GONE
        }

        // isNotBlank short-circuits, so empty or whitespace emails never reach Android's
        // EMAIL_ADDRESS pattern. Only addresses matching that pattern show the button.
        if (venueLocation.email.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(venueLocation.email).matches()) {
            emailBtn.setOnClickListener {
                AmplitudeAnalytics.trackEvent(this, LogEvents.VENUE_LOCATION_PROFILE_SCREEN_EMAIL_PRESSED)
                val authUser = authManager.authUser()
                // A subject is prefilled only for a signed-in user with a positive userId and a
                // negative memberId. For example, userId 12 with memberId -1 gets "Request Access
                // - name(email)". Every other case opens the mail app with no subject.
                if(authUser != null
                    && authUser.userId > 0
                    && authUser.memberId < 0) {
                    OptixNavUtils.openEmailIntent(this, venueLocation.email, subject = "Request Access - ${authUser.getFullName()}(${authUser.email})")
                } else
                    OptixNavUtils.openEmailIntent(this, venueLocation.email, subject = null)
            }
            emailBtn.visibility = View.VISIBLE
        } else {
            emailBtn.visibility = View.GONE
        }
    }

    private fun setImages(gallery: List<Gallery>) {
        val viewPager = findViewById<ViewPager>(R.id.locationImages)
        val tabsIndicators = findViewById<TabLayout>(R.id.tabDots)
        val heroContainer = findViewById<View>(R.id.heroImageContainer)

        // An empty gallery hides the whole hero area and returns before any adapter is set. A
        // single image keeps the pager but hides the dot indicator.
        if (gallery.isEmpty()) {
            heroContainer.visibility = View.GONE
            return
        } else if(gallery.size == 1) {
            tabsIndicators.visibility = View.GONE
        }
        
        viewPager.adapter = ImageAdapter(this, gallery)
        // Passing true lets the tab indicator rebuild its dots when the adapter's data changes.
        tabsIndicators.setupWithViewPager(viewPager, true)
    }

    private fun setLocationMap(venueLocation: VenueLocation) {
        val mapInstructionsTextView = findViewById<TextView>(R.id.mapInstructionsTextView)
        val mapCardView = findViewById<CardView>(R.id.mapCardView)
        val mapAddressTextView = findViewById<TextView>(R.id.mapAddressTextView)

        // Null or whitespace-only directions hide the instructions text instead of showing an
        // empty line.
        if (venueLocation.directions.isNullOrBlank()) {
            mapInstructionsTextView.visibility = View.GONE
        } else {
            mapInstructionsTextView.text = venueLocation.directions
        }

        // GeoJSON points take longitude first, so swapping the arguments would move the camera to
        // the wrong place.
        val cameraOptions = CameraOptions.Builder()
                .center(Point.fromLngLat(venueLocation.longitude, venueLocation.latitude))
                .build()

        // Style loading is asynchronous. Gestures are turned off and the camera is set only once
        // the style has loaded, leaving a static preview whose taps go to the card below.
        mapView.getMapboxMap().loadStyleUri(
                "mapbox://styles/mapbox/streets-v11"
        ) {
            mapView.gestures.setAllGesturesEnabled(false)
            mapView.getMapboxMap().setCamera(cameraOptions)
        }

        mapAddressTextView.text = venueLocation.getFullAddress()

        mapCardView.setOnClickListener{
            AmplitudeAnalytics.trackEvent(this, LogEvents.VENUE_LOCATION_PROFILE_SCREEN_MAP_PRESSED)
            // Only the value 1 navigates by the stored latitude and longitude (narrowed to Float).
            // Any other value, including 0, navigates by the full address text.
            if (venueLocation.coordinatesOverridden == 1) {
                OptixNavUtils.openGoogleMapDirection(this, venueLocation.latitude.toFloat(), venueLocation.longitude.toFloat(), venueLocation.name)
            } else {
                OptixNavUtils.openGoogleMapDirection(this, venueLocation.getFullAddress(), venueLocation.name)
            }
        }
    }

    private fun setAmenities(list: AmenityResponse) {
        // A null or empty free list hides the section. The list is still cleared below, so
        // rebuilding never leaves stale amenity views behind.
        if (list.free.isNullOrEmpty()) {
            findViewById<View>(R.id.amenityLabel).visibility = View.GONE
            findViewById<View>(R.id.amenityScrollView).visibility = View.GONE
        }

        val amenityList = findViewById<LinearLayout>(R.id.amenityList)
        amenityList.removeAllViews()

        list.free?.forEach { amenity -> setAmenity(amenityList, amenity) }
    }

    private fun setAmenity(amenityList: LinearLayout, amenity: Amenity) {
        val context = this
        // Entries with amenityId 0 are skipped and add no view.
        if (amenity.amenityId == 0) return
        // amenityIcon is used directly as a drawable resource id, then tinted with the same
        // secondary color as the label text.
        val icon = ContextCompat.getDrawable(context, amenity.amenityIcon)
        OptixViewUtils.tintDrawable(icon, ContextCompat.getColor(context, R.color.black_secondary))

        val tv = TextView(context)
        tv.setTextColor(ContextCompat.getColor(context, R.color.black_secondary))
        // Each amenity gets a fixed 90 dp width, converted to pixels by AppUtil.dpToPixel, with
        // its icon drawn above the label.
        tv.width = AppUtil.dpToPixel(90f)
        tv.setPadding(AppUtil.dpToPixel(10f), 0, AppUtil.dpToPixel(10f), 0)
        tv.text = amenity.amenityName
        tv.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        tv.compoundDrawablePadding = AppUtil.dpToPixel(6f)
        tv.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)

        amenityList.addView(tv)
    }

    private fun setOpenHours(operationHour: OperationHour) {
        val context = this
        // Weekday 1 maps to the Sunday row and 7 to Saturday; for example, 4 fills openHoursWed.
        // Any other value falls back to the Sunday row and overwrites it.
        val view = when (operationHour.weekday) {
            1 -> findViewById<View>(R.id.openHoursSun)
            2 -> findViewById<View>(R.id.openHoursMon)
            3 -> findViewById<View>(R.id.openHoursTues)
            4 -> findViewById<View>(R.id.openHoursWed)
            5 -> findViewById<View>(R.id.openHoursThurs)
            6 -> findViewById<View>(R.id.openHoursFri)
            7 -> findViewById<View>(R.id.openHoursSat)
            else -> findViewById<View>(R.id.openHoursSun)
        }

        val tv = view.findViewById<TextView>(R.id.titleTextView)
        tv.text = AppUtil.dayOfWeekString(context, operationHour.weekday)

        val hours = view.findViewById<TextView>(R.id.subtitleTextView)
        hours.text = operationHour.getOperationHourAsString(context)

        // The row whose weekday equals the value from AppUtil.getDayOfWeek(context, -1) is drawn
        // in the medium sans-serif font, for both the day and its hours.
        if (AppUtil.getDayOfWeek(context, -1) == operationHour.weekday) {
            val sansFont = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            tv.typeface = sansFont
            hours.typeface = sansFont
        }
    }

    private fun setVenueHost(venueLocation: VenueLocation, hostDetail: UserDetail?) {
        val context = this

        val helpLabel = findViewById<TextView>(R.id.helpLabel)
        val contactInformation = findViewById<ViewGroup>(R.id.helpContactInformation)
        val avatar = contactInformation.findViewById<ImageView>(R.id.avatarImageView)
        val title = contactInformation.findTextView(R.id.titleTextView)
        val subtitle = contactInformation.findTextView(R.id.subtitleTextView)
        val iconImageView2 = contactInformation.findViewById<ImageView>(R.id.iconImageView2)
        val iconImageView3 = contactInformation.findViewById<ImageView>(R.id.iconImageView3)

        // The host card is hidden when the feature is off or no host detail exists. Past this
        // return, hostDetail is smart-cast to non-null, which the click lambdas below rely on.
        if(!hasFeature("feature.enable_contact_admin") || hostDetail == null) {
            contactInformation.visibility = View.GONE
            helpLabel.visibility = View.GONE
            return
        }

        // The avatar is chosen in this order: an http roundImage, then a non-default image, then a
        // bitmap generated from the user's initial at 40 dp, seeded with the userId.
        if (hostDetail.roundImage.isHttpUrl()) {
            avatar.loadCenterCrop(hostDetail.roundImage)
        } else if (!User.isUsingDefaultPhoto(hostDetail.image)) {
            avatar.loadCenterCrop(hostDetail.image)
        } else {
            val bitmap = InitialAvatarImage.getBitmapFromInitial(
                    context,
                    hostDetail.userId,
                    User.getInitial(hostDetail.name, hostDetail.surname, hostDetail.email),
                    AppUtil.dpToPixel(40f),
                    14)
            avatar.setImageBitmap(bitmap)
        }

        title.text = hostDetail.getFullName()
        subtitle.text = getString(R.string.venue_location_profile_venue_admin)

        // A null or empty number hides the phone icon. The listener below is still attached, but a
        // GONE view receives no clicks.
        if (venueLocation.phoneNumber.isNullOrEmpty()) {
            iconImageView2.visibility = View.GONE
        }

        iconImageView2.setBackgroundResource(R.drawable.ic_phone)
        iconImageView2.setOnClickListener {
            AmplitudeAnalytics.trackEvent(this, LogEvents.VENUE_LOCATION_PROFILE_SCREEN_PHONE_PRESSED)
            // openPhoneIntent reports failure by returning false, and that case shows a toast
            // instead.
            if (!OptixNavUtils.openPhoneIntent(context, venueLocation.phoneNumber)) {
                Toast.makeText(context, "Incorrect phone number. Please contact the organization manager.", Toast.LENGTH_LONG).show()
            }
        }

        iconImageView3.setBackgroundResource(R.drawable.ic_message)
        iconImageView3.setOnClickListener {
            AmplitudeAnalytics.trackEvent(this, LogEvents.VENUE_LOCATION_PROFILE_SCREEN_MESSAGE_PRESSED)
            // Signed-in users open an in-app chat with the host; otherwise the host's email
            // address is used.
            if (authManager.isLoggedIn()) {
                OptixNavUtils.Connect.openChat(this, hostDetail.userId, hostDetail.getFullName(), hostDetail.roundImage, true)
            } else {
                OptixNavUtils.openEmailIntent(this, hostDetail.email, subject = null)
            }
        }

    }

    /**
     * Maps the view model's refreshing flag onto the base class loading screen, passing the
     * animation choice through.
     */
    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        if (refreshing) {
            showLoadingScreen(animation)
        } else {
            hideLoadingScreen(animation)
        }
    }

    override fun showError(errorInfo: ErrorInfo) {
        // Shows the error through ErrorInfoDialogUtil with a single Ok action; no reference to the
        // helper is kept.
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok(), null, null)
    }

    /**
     * Each page's key object is its own inflated view, so isViewFromObject is an equality check
     * and destroyItem removes that same view.
     */
    class ImageAdapter(val context: Context, val images: List<Gallery>) : PagerAdapter() {
        override fun getCount(): Int {
            return images.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return obj == view
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The include_hero_image root must be a ConstraintLayout, because both this cast and
            // the one in destroyItem depend on it.
            val view = inflater.inflate(R.layout.include_hero_image, container, false) as ConstraintLayout
            val roomImage = view.findViewById<ImageView>(R.id.roomImageView)
            // A missing imageUrl or large size loads an empty string instead of failing.
            val roomImageUrl = images[position].imageUrl?.large ?: ""
            roomImage.loadCenterCrop(roomImageUrl)
            roomImage.setOnClickListener {
                // All URLs are collected in gallery order, with empty strings kept for gaps. This
                // way the tapped page's position indexes the same image in the fullscreen list.
                val imageUrls = ArrayList<String>()
                images.forEach {
                    imageUrls.add(it.imageUrl?.large ?: "")
                }
                FullscreenImageActivity.start(context, imageUrls, position, false)
            }

            // The view was inflated with attachToRoot false, so the adapter must add it to the
            // container itself before returning it.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as ConstraintLayout)
        }
    }
}
