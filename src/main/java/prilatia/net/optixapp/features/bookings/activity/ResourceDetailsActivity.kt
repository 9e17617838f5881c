/*
 * Shows one bookable resource: the title and image pager come from the launching intent right
 * away, and the full details come later, once the view model delivers a Resource. onCreate sets up
 * the toolbar and scroll behaviour, shows the loading screen, draws the basic detail, then builds
 * ResourceDetailsViewModel and attaches this view; onDestroy detaches it. The view model answers
 * through showResourceDetail, showError, favoriteSuccess and favoriteFailed. The favourite switch
 * stays disabled while a request is pending, and a failure flips it back under the
 * revertingFavorite flag so the flip does not start another request.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.shared.FullscreenImageActivity
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.Amenity
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.dataModels.UnitType
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.AreaUnitLocale
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.utilities.loadSVG
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

class ResourceDetailsActivity : GenericActivity(), ResourceDetailsLifecycle.View {
    @Inject
    lateinit var app: PrilatiaApplication
    @Inject
    lateinit var venueRepository: VenueRepository
    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var bookingsRepository: BookingsRepository
    /**
     * Read by the scroll listener: the toolbar shows this view's text only while the view is
     * scrolled out of sight.
     */
    var titleTextView: TextView? = null

    private lateinit var viewModel: ResourceDetailsLifecycle.ViewModel
    /**
     * Assigned only when the resource allows favouriting, so while it is null every safe call on
     * it in the callbacks does nothing.
     */
    private var switchCompat: SwitchCompat? = null
    /**
     * True only while favoriteFailed toggles the switch back; the checked-change listener returns
     * early while it is set.
     */
    private var revertingFavorite = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so it already holds true while the base class's onCreate
        // runs.
        requireVenueInfo = true

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_resource_details)
        PrilatiaApplication.appComponent(this).inject(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_close_dark)

        titleTextView = findViewById(R.id.resource_details_resource_title)

        val scrollView = findViewById<NestedScrollView>(R.id.scrollView)
        // Any offset above zero gives the app bar an 8dp shadow, and offset zero flattens it. The
        // toolbar title is cleared while the big title is visible, so the name is never shown
        // twice.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val layout = findViewById<AppBarLayout>(R.id.appBar)
            if (scrollY > 0) {
                layout.elevation = AppUtil.dpToPixelFloat(8F)
                layout.translationZ = AppUtil.dpToPixelFloat(8F)
            } else {
                layout.elevation = 0F
                layout.translationZ = 0F
            }

            if (AppUtil.isVisible(this, this@ResourceDetailsActivity.titleTextView)) {
                toolbar.title = ""
            } else {
                toolbar.title = this@ResourceDetailsActivity.titleTextView?.text ?: ""
            }
        })


        // INVISIBLE keeps the layout's space; showResourceDetail makes it VISIBLE once data
        // arrives.
        findViewById<LinearLayout>(R.id.resourceDetailLayout).visibility = View.INVISIBLE

        showLoadingScreen()

        // Missing extras fall back to an empty title and an empty image list, which gives a pager
        // with no pages.
        val resourceTitle = intent.getStringExtra(EXTRA_RESOURCE_DETAIL_RESOURCE_NAME) ?: ""
        val resourceUrls = intent.getStringArrayListExtra(EXTRA_RESOURCE_DETAIL_RESOURCE_IMAGE_URLS)
                ?: ArrayList()
        showResourceBasicDetail(resourceTitle, resourceUrls)

        // The view model receives the whole intent; all its results come back through this class's
        // View methods.
        viewModel = ResourceDetailsViewModel(intent, venueRepository, userRepository, bookingsRepository)
        viewModel.onViewAttached(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after teardown stops the view model from calling back into a destroyed
        // activity.
        viewModel.onViewDetached()
    }

    /**
     * Runs twice: first with the intent extras, then with the loaded resource, and each call
     * replaces the pager adapter. With one image both the dots and the gradient are hidden; with
     * three images both are shown.
     */
    private fun showResourceBasicDetail(resourceTitle: String, imageUrls: ArrayList<String>) {
        val resourceImageViewPager = findViewById<ViewPager>(R.id.resourceImageViewPager)
        val tabDots = findViewById<TabLayout>(R.id.tabDots)

        if (imageUrls.size > 1) {
            tabDots.visibility = View.VISIBLE
        } else {
            tabDots.visibility = View.GONE
        }

        resourceImageViewPager.adapter = ImageAdapter(this, imageUrls)

        if (imageUrls.size > 1) {
            findViewById<View>(R.id.gradientView).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.gradientView).visibility = View.INVISIBLE
        }

        // autoRefresh is true, so the dots follow the new adapter's page count.
        tabDots.setupWithViewPager(resourceImageViewPager, true)
        titleTextView?.text = resourceTitle
    }

    override fun showResourceDetail(resource: Resource) {
        hideLoadingScreen(false)

        findViewById<LinearLayout>(R.id.resourceDetailLayout).visibility = View.VISIBLE
        showResourceBasicDetail(resource.title, resource.images)

        val description = findViewById<ViewGroup>(R.id.resource_details_description)
        val direction = findViewById<ViewGroup>(R.id.resource_details_direction)
        val resourceCost = findViewById<ViewGroup>(R.id.resource_details_cost)
        val resourceCustomCost = findViewById<ViewGroup>(R.id.resource_details_custom_cost)
        val capacity = findViewById<ViewGroup>(R.id.resource_details_capacity)
        val size = findViewById<ViewGroup>(R.id.resource_details_size)
        val amenities = findViewById<ViewGroup>(R.id.resource_details_amenities)
        val location = findViewById<ViewGroup>(R.id.resource_details_location)
        val favourites = findViewById<ViewGroup>(R.id.resource_details_favourites)
        val cancellationPolicy = findViewById<ViewGroup>(R.id.resource_details_cancellation_policy)


        // Every section reuses one row layout with titleTextView and subtitleTextView, so each
        // lookup runs inside its own section group.
        description.findTextView(R.id.titleTextView)
                .setText(R.string.ResourceDetailsActivity_description)
        direction.findTextView(R.id.titleTextView)
                .setText(R.string.ResourceDetailsActivity_direction)
        capacity.findTextView(R.id.titleTextView)
                .setText(R.string.ResourceDetailsActivity_Capacity)
        size.findTextView(R.id.titleTextView)
                .setText(R.string.ResourceDetailsActivity_Size)
        amenities.findTextView(R.id.titleTextView)
                .setText(R.string.ResourceDetailsActivity_Amenities)
        location.findTextView(R.id.titleTextView)
                .setText(R.string.ResourceDetailsActivity_Location)
        favourites.findTextView(R.id.titleTextView)
                .setText(R.string.ResourceDetailsActivity_Favourites)
        cancellationPolicy.findTextView(R.id.titleTextView)
                .setText(R.string.ResourceDetailsActivity_cancellation_policy)

        // A blank text hides the outer ..._layout wrapper, not only the inner group, so no empty
        // heading is left.
        if (resource.resDescription.isBlank()) {
            findViewById<ViewGroup>(R.id.resource_details_description_layout).visibility = View.GONE
        } else {
            description.findTextView(R.id.subtitleTextView).text = resource.resDescription
        }

        if (resource.resDirection.isBlank()) {
            findViewById<ViewGroup>(R.id.resource_details_direction_layout).visibility = View.GONE
        } else {
            direction.findTextView(R.id.subtitleTextView).text = resource.resDirection
        }

        // Only exactly 1 uses the singular string. Capacity 4 gives "4 " plus the plural string,
        // and 0 also takes the plural branch.
        if (resource.capacity == 1) {
            capacity.findTextView(R.id.subtitleTextView)
                    .text = getString(R.string.RESOURCE_DETAILS_CAPACITY_1_PERSON)
        } else {
            capacity.findTextView(R.id.subtitleTextView)
                    .text = "${resource.capacity} ${getString(R.string.RESOURCE_DETAILS_CAPACITY_PEOPLE)}"
        }

        // A size of zero or less hides the row. Imperial output is rounded to whole square feet by
        // %.0f. Metric output keeps up to two decimals and drops trailing zeros, so 12.5 shows
        // "12.5 sq m" and 12.0 shows "12 sq m".
        if (resource.resSize <= 0) {
            findViewById<ViewGroup>(R.id.resource_details_size_layout).visibility = View.GONE
        } else {
            if (AreaUnitLocale.getDefault().areaUnitLocale == AreaUnitLocale.IMPERIAL) {
                size.findTextView(R.id.subtitleTextView)
                        .text = String.format("%.0f sq ft", AreaUnitLocale.getDefault().sqMeterToSqFt(resource.resSize))
            } else {
                val df = DecimalFormat("#.##")
                size.findTextView(R.id.subtitleTextView)
                        .text = String.format("%s sq m", df.format(resource.resSize))
            }
        }

        // Left empty here; addAmenitiesIcons fills or hides this text later on the posted
        // runnable.
        amenities.findTextView(R.id.subtitleTextView).text = ""

        // The value is in seconds, and toHours truncates. For example, 93600 s gives 26 h, which
        // is 1 day and 2 hours, so the days-and-hours string receives "1 day" and "2 hours".
        // 172800 s gives 48 h, and only "2 days" is shown.
        if (resource.editableBeforeStart == 0) {
            findViewById<ViewGroup>(R.id.resource_details_cancellation_policy_layout).visibility = View.GONE
        } else {
            val totalHour = TimeUnit.SECONDS.toHours(resource.editableBeforeStart.toLong())
            val days = totalHour / 24
            val hours = totalHour % 24

            var dayString = "$days days"
            val hourString = "$hours hours"

            if (days > 0) {
                if (days == 1L) // singular
                {
                    dayString = "$days day"
                }

                // Written first, then overwritten just below when whole hours remain after the
                // days.
                cancellationPolicy.findTextView(R.id.subtitleTextView)
                        .text = getString(R.string.ResourceDetailsActivity_cancellation_policy_days, dayString)

                if (hours > 0) {
                    val hoursAfterDay = if (hours == 1L) "$hours hour" else hourString

                    cancellationPolicy.findTextView(R.id.subtitleTextView)
                            .text = getString(R.string.ResourceDetailsActivity_cancellation_policy_days_hours, dayString, hoursAfterDay)
                }
            } else {
                // With no full day, the hour count goes into the same days format string; for
                // example, 3600 s gives "1 hour" and 7200 s gives "2 hours".
                val hourString2 = if (hours == 1L) "$hours hour" else hourString

                cancellationPolicy.findTextView(R.id.subtitleTextView)
                        .text = getString(R.string.ResourceDetailsActivity_cancellation_policy_days, hourString2)
            }
        }

        // When no location matches the id, the subtitle keeps whatever the layout holds; the check
        // at the end may hide this row anyway.
        VenueLocation.getVenueLocation(resource.locationId)?.let {
            location.findTextView(R.id.subtitleTextView).text = it.name
        }

        // Hide favourite button if it's a copy of a resource from a Non-Specific Resource Type
        if (resource.fromNonSpecificBookingResourceType) {
            findViewById<ViewGroup>(R.id.resource_details_favourites_layout).visibility = View.GONE
        } else {
            // The stored state is set before the listener is attached, so setting it does not fire
            // a favourite request.
            switchCompat = favourites.findViewById(R.id.switchButton)
            switchCompat?.isChecked = resource.isFavorite
            switchCompat?.setOnCheckedChangeListener { _, isChecked ->
                if (revertingFavorite) return@setOnCheckedChangeListener
                // Re-enabled only by favoriteSuccess or favoriteFailed, which keeps a second
                // toggle from overlapping a pending request.
                switchCompat?.isEnabled = false
                val hashMap = HashMap<String, String>()
                hashMap["enabled"] = isChecked.toString()
                AmplitudeAnalytics.trackEvent(app, LogEvents.RESOURCE_DETAILS_INFO_FAVOURITES, hashMap)

                viewModel.favoriteResource(isChecked)
            }
        }

        // posted so it runs once the view has been measured
        amenities.post { addAmenitiesIcons(amenities, resource.amenities) }

        val costLayout = findViewById<ViewGroup>(R.id.resource_details_cost_layout)
        val customCostLayout = findViewById<ViewGroup>(R.id.resource_details_custom_cost_layout)

        // Both cost rows start hidden, and a row appears only for a positive price of its unit
        // type. If several prices share a type, the last positive one sets the text.
        costLayout.visibility = View.GONE
        customCostLayout.visibility = View.GONE

        for (price in resource.prices.orEmpty()) {
            val priceDouble = price.price ?: 0.0
            val priceMax = price.priceMax ?: 0.0

            when (price.unit.type) {
                UnitType.HOURS, UnitType.USES, UnitType.UNKNOWN -> {}
                UnitType.CURRENCY -> {
                    if (priceDouble > 0) {
                        costLayout.visibility = View.VISIBLE

                        // "$" is used when the venue or its currency symbol is null.
                        val currencySymbol = APIVenueService.venue?.currencySymbol ?: "$"

                        // For example, price 10 with max 50 appends "/hr" to the formatted 10 and
                        // then combines it with the formatted 50 through the daily-max string. A
                        // max of zero or less leaves only the hourly text.
                        var formattedPrice = AppUtil.formatCurrency(currencySymbol, priceDouble.toFloat()) + "/hr"
                        if (priceMax > 0) {
                            val formattedMax = AppUtil.formatCurrency(currencySymbol, priceMax.toFloat())
                            formattedPrice = String.format(getString(R.string.resource_detail_cost_w_daily_max)
                                    , formattedPrice, formattedMax)
                        }
                        resourceCost.findTextView(R.id.subtitleTextView).text = formattedPrice

                        resourceCost.findTextView(R.id.titleTextView)
                                .text = getString(R.string.ResourceDetailsActivity_Cost) + " (${price.unit.name})"
                    }
                }
                UnitType.CUSTOM -> {
                    if (priceDouble > 0) {
                        customCostLayout.visibility = View.VISIBLE

                        // Custom units get no currency symbol; the number comes from
                        // Double.toString, such as "2.0", passed through removeAllTrailingZeros.
                        var formattedPrice = AppUtil.removeAllTrailingZeros(priceDouble.toString()) + "/hr"
                        if (priceMax > 0) {
                            val formattedMax = AppUtil.removeAllTrailingZeros(priceMax.toString())
                            formattedPrice = String.format(getString(R.string.resource_detail_cost_w_daily_max)
                                    , formattedPrice, formattedMax)
                        }
                        resourceCustomCost.findTextView(R.id.subtitleTextView).text = formattedPrice

                        resourceCustomCost.findTextView(R.id.titleTextView)
                                .text = getString(R.string.ResourceDetailsActivity_Cost) + " (${price.unit.name})"
                    }
                }
            }
        }

        // Hides the whole amenities section; the posted addAmenitiesIcons still runs later, but
        // inside a hidden section.
        if (resource.amenities.isEmpty()) {
            findViewById<ViewGroup>(R.id.resource_details_amenities_layout).visibility = View.GONE
        }

        //If there is only one location, we dont have to show the current location
        if ((APIVenueService.venueLocations?.size ?: 0) <= 1) {
            location.visibility = View.GONE
        }

    }

    /**
     * Places fixed-size icons by absolute margins and wraps them into rows. After each icon,
     * leftMargin moves one slot on, and the row wraps when the icon after that would pass the
     * measured width. At density 1 with a width of 150 px, slots are 44 px apart: after the third
     * icon, 132 + 24 = 156 > 150, so the fourth icon starts at (0, 44).
     */
    private fun addAmenitiesIcons(amenityView: ViewGroup, amenityList: List<Amenity>) {
        val amenitiesLayout: ViewGroup = amenityView.findViewById(R.id.viewGroup)

        val subtitleTv = amenityView.findTextView(R.id.subtitleTextView)

        // One filter instance is shared by every icon and tints it with black_secondary in SRC_IN
        // mode.
        val colorFilter = PorterDuffColorFilter(ContextCompat.getColor(this, R.color.black_secondary), PorterDuff.Mode.SRC_IN)
        if (amenityList.isEmpty()) {
            subtitleTv.visibility = View.VISIBLE
            amenitiesLayout.visibility = View.GONE
            subtitleTv.setText(R.string.activityResourceDetails_amenities_not_available)
        } else {
            subtitleTv.visibility = View.GONE
            amenitiesLayout.visibility = View.VISIBLE

            // This is zero until layout has measured the group, which is why the call is posted
            // from showResourceDetail.
            val layOutWidth = amenitiesLayout.measuredWidth

            val imageDimension = AppUtil.dpToPixel(24F)
            val spaceBetweenImages = AppUtil.dpToPixel(20F)
            var leftMargin = 0
            var topMargin = 0
            var tempWidth: Int

            amenityList.forEach {
                val imageView = ImageView(this)

                val drawableId = retrieveAmenityIconId(it.amenityId)

                // Sets the color of the view
                imageView.colorFilter = colorFilter
                val image = it.image
                // A bundled drawable wins. Otherwise only an http(s) URL is loaded, as an SVG. Any
                // other value leaves the icon empty, but it still takes up a slot.
                if (drawableId != 0) imageView.setBackgroundResource(drawableId)
                else if (!image.isNullOrEmpty() && image != "null" && (image.startsWith("http://") || image.startsWith("https://"))) {
                    imageView.loadSVG(image)
                }

                val layoutParams = RelativeLayout.LayoutParams(imageDimension, imageDimension)

                layoutParams.setMargins(leftMargin, topMargin, 0, 0)
                amenitiesLayout.addView(imageView, layoutParams)

                leftMargin += imageDimension + spaceBetweenImages
                tempWidth = leftMargin
                tempWidth += imageDimension

                // wrap to the next row when the next icon would not fit
                if (tempWidth > layOutWidth) {
                    topMargin += (imageDimension + spaceBetweenImages)
                    leftMargin = 0
                }
            }
        }
    }


    /**
     * Maps the amenity ids listed here to bundled icons; any other id returns 0, meaning there is
     * no local icon.
     */
    @DrawableRes
    private fun retrieveAmenityIconId(amenityId: Int): Int {

        return when (amenityId) {
            13 -> R.drawable.ic_details_whiteboard
            14 -> R.drawable.ic_details_projector
            15 -> R.drawable.ic_details_tv
            16 -> R.drawable.ic_details_video
            17 -> R.drawable.ic_details_printer
            else -> 0
        }
    }

    /**
     * The home button shows the close icon set in onCreate, and pressing it finishes the activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Hands the resource id back under "fav_wsid" with RESULT_OK. A later success replaces the
     * earlier result.
     */
    override fun favoriteSuccess(resourceId: Int) {
        switchCompat?.isEnabled = true

        val result = Intent()
        result.putExtra("fav_wsid", resourceId)
        setResult(Activity.RESULT_OK, result)
    }

    /**
     * The flag is set before toggle and cleared after it, because the checked-change listener runs
     * during toggle and must see the flag set to skip another request.
     */
    override fun favoriteFailed(errorInfo: ErrorInfo) {
        switchCompat?.isEnabled = true
        revertingFavorite = true
        switchCompat?.toggle()
        revertingFavorite = false

        ErrorInfoDialogUtil(this,
                errorInfo,
                ErrorInfoDialogUtil.Ok(), null, null)
    }

    /**
     * On a failed first load, the detail layout stays invisible behind the dialog.
     */
    override fun showError(errorInfo: ErrorInfo) {
        hideLoadingScreen(false)
        ErrorInfoDialogUtil(this,
                errorInfo,
                ErrorInfoDialogUtil.Ok(), null, null)
    }

    /**
     * Gives one pager page per URL string in the list.
     */
    class ImageAdapter(val context: Context, val images: List<String>) : PagerAdapter() {

        override fun getCount(): Int {
            return images.size
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            // instantiateItem returns the inflated layout itself as the page key, so a page
            // matches only its own view.
            return o == view
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val imageLayout = inflater.inflate(R.layout.include_image, container, false) as ConstraintLayout

            val imageView = imageLayout.findViewById<ImageView>(R.id.imageView)
            val url = images[position]

            // An empty, "null" or non-http(s) string leaves the page blank and not clickable. A
            // valid URL opens the fullscreen viewer on a copy of the list at this position.
            if (!url.isNullOrEmpty() && url != "null" && (url.startsWith("http://") || url.startsWith("https://"))) {
                imageView.loadCenterCrop(url)
                imageView.setOnClickListener {
                    FullscreenImageActivity.start(context, ArrayList(images), position, false)
                }
            }

            // The page is added to the container here, and destroyItem removes the same
            // ConstraintLayout using the returned key.
            container.addView(imageLayout)

            return imageLayout
        }

        override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
            container.removeView(o as ConstraintLayout)
        }
    }

    companion object {
        const val EXTRA_RESOURCE_DETAIL_RESOURCE_ID = "resource_id"
        const val EXTRA_RESOURCE_DETAIL_RESOURCE_NAME = "resource_name"
        const val EXTRA_RESOURCE_DETAIL_RESOURCE_IMAGE_URLS = "resource_image_urls"
        const val RESOURCE_DETAIL_RESULT_CODE = 1002

        @JvmStatic
        fun getStartingIntent(context: Context, resourceId: Int, resourceName: String, resourceImageUrls: ArrayList<String>): Intent {
            return Intent(context, ResourceDetailsActivity::class.java).apply {
                putExtra(EXTRA_RESOURCE_DETAIL_RESOURCE_ID, resourceId)
                putExtra(EXTRA_RESOURCE_DETAIL_RESOURCE_NAME, resourceName)
                putExtra(EXTRA_RESOURCE_DETAIL_RESOURCE_IMAGE_URLS, resourceImageUrls)
            }
        }
    }

}
