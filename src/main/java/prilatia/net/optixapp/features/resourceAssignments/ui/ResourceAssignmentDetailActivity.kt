/*
 * Shows the details of one resource assignment. The caller passes a short form of the assignment
 * as an intent extra, and the activity builds a view model from it that later loads the full
 * detail. onCreate injects the repositories, creates and attaches the view model, and sets up the
 * image carousel. Each onStart asks for a fresh load and fills the screen with what the view model
 * holds now. assignmentLoaded fills the screen again when the result arrives. The toolbar actions,
 * contact admin and report issue, are each behind a feature flag, and both do nothing until the
 * view model holds an assignment.
 */
package prilatia.net.optixapp.features.resourceAssignments.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import java.io.Serializable

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.ResourceAssignmentsRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.bookings.activity.ResourceDetailsActivity
import prilatia.net.optixapp.features.resourceAssignments.model.ResourceAssignment
import prilatia.net.optixapp.features.resourceAssignments.model.ResourceAssignmentShort
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

class ResourceAssignmentDetailActivity : GenericActivity(), ResourceAssignmentDetailActivityLifecycle.View {

    @Inject
    lateinit var assignmentsRepository: ResourceAssignmentsRepository

    @Inject
    lateinit var venueRepo: VenueRepository

    private lateinit var viewModel: ResourceAssignmentDetailActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_resource_assignment_detail)
        this.getAppComponent().inject(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        setupDefaultToolbar("")

        AmplitudeAnalytics.trackEvent(this, LogEvents.RESOURCE_ASSIGNMENT_DETAIL)

        // Requires the activity to be started through getStartingIntent. A missing extra makes
        // this non-null cast throw, so the activity fails at creation.
        val ras = intent.getSerializableExtra(EXTRA_RESOURCE_ASSIGNMENT_ITEM) as ResourceAssignmentShort
        // The view model is attached here and detached in onDestroy. It calls back into this
        // activity through the View interface: showRefreshing, showError and assignmentLoaded.
        viewModel = ResourceAssignmentDetailActivityViewModel(this, ras, assignmentsRepository, venueRepo)
                .apply { onViewAttached(this@ResourceAssignmentDetailActivity) }

        // Set up carousel.
        val imagePager: ViewPager = findViewById(R.id.mainImageViewPager)
        val tabLayout: TabLayout = findViewById(R.id.tabDots)

        // The dots only appear when there is something to page through. With 3 image URLs they are
        // visible; with 1 or 0 they are gone.
        if(ras.resImgUrls.size > 1){
            tabLayout.visibility = View.VISIBLE
        } else{
            tabLayout.visibility = View.GONE
        }

        // Reuses the image adapter from the booking resource details screen. It is fed the URLs
        // from the short assignment, so the carousel does not wait for the detail load.
        val mainViewPagerAdapter = ResourceDetailsActivity.ImageAdapter(this, ras.resImgUrls)
        imagePager.adapter = mainViewPagerAdapter
        // Passing true lets the tab layout rebuild its dots if the pager's adapter content
        // changes, keeping one dot per image.
        tabLayout.setupWithViewPager(imagePager, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super.onDestroy stops the view model from calling back into a destroyed
        // activity.
        viewModel.onViewDetached()
    }

    override fun onStart() {
        super.onStart()
        AmplitudeAnalytics.trackEvent(this, LogEvents.RESOURCE_ASSIGNMENT_DETAIL_APPEAR)

        // onStart runs each time the screen becomes visible, so returning from chat or issue
        // reporting reloads the detail. populate first shows whatever the view model already has,
        // and assignmentLoaded refreshes it later.
        viewModel.loadAssignmentDetail()
        populate()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The two menu resources are inflated independently, so the toolbar may show both actions,
        // one, or none.
        if (hasFeature("feature.enable_contact_admin"))
            menuInflater.inflate(R.menu.action_menu_resource_assignment_detail_contact_admin, menu)

        if (Features.with(this).hasFeature("feature.report_issues")) {
            menuInflater.inflate(R.menu.action_menu_resource_assignment_detail_report_issue, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.resource_assignment_detail_contact_admin) {
            val assignment = viewModel.assignment
            // Before the detail has loaded, the assignment is null. The tap is still consumed by
            // returning true, but nothing happens.
            if (assignment != null) {
                val venueLocation = VenueLocation.getVenueLocation(assignment.resource.locationId)
                // If no venue location matches the resource's location id, no chat opens and no
                // analytics event is sent.
                if (venueLocation != null) {
                    val mutableMapOf = mutableMapOf<String, String>()
                    val host = venueLocation.host
                    if (host == null) {
                        // With no host, the event records the literal text "null" as hostId and
                        // the user sees a toast instead of a chat.
                        mutableMapOf["hostId"] = "null"
                        Toast.makeText(this, getString(R.string.message_no_host), Toast.LENGTH_LONG).show()
                    }else {
                        mutableMapOf["hostId"] = host.userId.toString()
                        val formattedUserName = AppUtil.formatUserName(host.name, host.surname)
                        OptixNavUtils.Connect.openChat(this,
                                host.userId,
                                formattedUserName,
                                host.roundImage)
                    }
                    // Sent for both the host and no-host cases, so the hostId value tells them
                    // apart.
                    AmplitudeAnalytics.trackEvent(this, LogEvents.RESOURCE_ASSIGNMENT_DETAIL_CONTACT_ADMIN, mutableMapOf)
                }
            }
            return true
        }

        if (menuItem.itemId == R.id.resource_assignment_detail_report_issue) {
            val assignment = viewModel.assignment
            if (assignment != null) {
                AmplitudeAnalytics.trackEvent(this, LogEvents.RESOURCE_ASSIGNMENT_DETAIL_REPORT_ISSUE)
                // Passes the resource's location id and wsId so issue reporting starts scoped to
                // this resource.
                OptixNavUtils.ReportIssue.selectIssue(this, assignment.resource.locationId, assignment.resource.wsId)
            }
                return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun showRefreshing(refreshing: Boolean) {
        // The progress bar is looked up again on every call rather than cached.
        val progressBar: View = this.findViewById(R.id.list_item_progress_bar)
        if (refreshing) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }

    override fun showError(errorInfo: ErrorInfo) {
        // Shows an error dialog with only an Ok button; the two other options are left null.
        ErrorInfoDialogUtil(this, errorInfo,
                ErrorInfoDialogUtil.Ok(),
                null,
                null)
    }

    /**
     * The passed assignment is not used directly; populate reads everything back from the view
     * model.
     */
    override fun assignmentLoaded(assignment: ResourceAssignment) {
        populate()
    }

    /**
     * Each row includes the same layout, so titleTextView and subtitleTextView are looked up
     * inside that row to avoid picking up another row's views. The activity only finds the views,
     * and the view model decides what they show.
     */
    private fun populate(){
        val titleView = this.findViewById<TextView>(R.id.titleView)
        titleView.text = viewModel.resourceTitle()

        val statusTextView = this.findViewById<TextView>(R.id.statusTextView)
        viewModel.setStatusChip(statusTextView)

        val assignedToRow = this.findViewById<View>(R.id.assignment_assigned_to_row)
        viewModel.setAssignedToRow(assignedToRow,
            assignedToRow.findViewById(R.id.titleTextView),
            assignedToRow.findViewById(R.id.subtitleTextView))

        val datesRow = this.findViewById<View>(R.id.assignment_dates_row)
        viewModel.setDatesRow(datesRow,
            datesRow.findViewById(R.id.titleTextView),
            datesRow.findViewById(R.id.subtitleTextView))

        val restrictionsRow = this.findViewById<View>(R.id.assignment_restrictions_row)
        viewModel.setRestrictionsRow(restrictionsRow,
            restrictionsRow.findViewById(R.id.titleTextView),
            restrictionsRow.findViewById(R.id.subtitleTextView))

        val locationRow = this.findViewById<View>(R.id.assignment_location_row)
        viewModel.setLocationRow(locationRow,
            locationRow.findViewById(R.id.titleTextView),
            locationRow.findViewById(R.id.subtitleTextView))

        val costSection = this.findViewById<View>(R.id.assignment_cost_section)
        // The cost section is a header with only a title, so no subtitle view is passed.
        viewModel.setCostSectionTitle(costSection,
            costSection.findViewById(R.id.titleTextView))

        val paymentRow = this.findViewById<View>(R.id.assignment_payment_row)
        viewModel.setPaymentRow(paymentRow,
            paymentRow.findViewById(R.id.titleTextView),
            paymentRow.findViewById(R.id.subtitleTextView))

        val depositRow = this.findViewById<View>(R.id.assignment_deposit_row)
        viewModel.setDepositRow(depositRow,
            depositRow.findViewById(R.id.titleTextView),
            depositRow.findViewById(R.id.subtitleTextView))

        val payerRow = this.findViewById<View>(R.id.assignment_payer_row)
        viewModel.setPayerRow(payerRow,
            payerRow.findViewById(R.id.titleTextView),
            payerRow.findViewById(R.id.subtitleTextView))
    }
    companion object {
        /**
         * This key is shared by getStartingIntent and onCreate, and changing it on one side alone
         * breaks the hand-off.
         */
        const val EXTRA_RESOURCE_ASSIGNMENT_ITEM = "resource_assignment_item"
        
        @JvmStatic
        fun getStartingIntent(context: Context, resourceAssignmentItem: ResourceAssignmentShort): Intent {
            val intent = Intent(context, ResourceAssignmentDetailActivity::class.java)
            // The Serializable cast selects the putExtra overload that matches the
            // getSerializableExtra read in onCreate.
            intent.putExtra(EXTRA_RESOURCE_ASSIGNMENT_ITEM, resourceAssignmentItem as Serializable)
            return intent
        }
    }
}
