/*
 * Shows the user's resource assignments in a pageable list split into Active and Past tabs, each
 * backed by its own view model, with `viewModel` pointing at the one on screen. Changing tabs
 * repoints `viewModel`, rebuilds the adapter on that model's display list and refreshes it. Paging
 * starts when the list's footer row is attached. View model callbacks pass in the model that
 * raised them, and most act only when it is the current one, so work on the hidden tab never
 * changes the screen. The empty-state fragment's button opens a chat with the selected venue's
 * host.
 */
package prilatia.net.optixapp.features.resourceAssignments.ui

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.ResourceAssignmentsRepository
import prilatia.net.optixapp.features.resourceAssignments.adapter.ResourceAssignmentsAdapter
import prilatia.net.optixapp.features.resourceAssignments.model.ResourceAssignmentShort
import prilatia.net.optixapp.fragments.EmptyStateFragment
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

class ResourceAssignmentsActivity: GenericActivity(), ResourceAssignmentsActivityLifecycle.View, ResourceAssignmentsAdapter.ResourceAssignmentsAdapterActionListener, EmptyStateFragment.EmptyStateButtonClickListener {

    @Inject lateinit var assignmentsRepository: ResourceAssignmentsRepository
    /**
     * Both tab models stay alive and attached for the whole activity, so each keeps its own list
     * and paging position across tab switches.
     */
    private lateinit var activeViewModel: ResourceAssignmentsActivityViewModel
    private lateinit var pastViewModel: ResourceAssignmentsActivityViewModel
    /**
     * Always refers to `activeViewModel` or `pastViewModel`. The tab, paging and swipe listeners
     * all read it, so it must be set before any of them can fire.
     */
    private lateinit var viewModel: ResourceAssignmentsActivityViewModel
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewAdapter: ResourceAssignmentsAdapter
    private lateinit var messageFragmentLayout: RelativeLayout
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resource_assignments)

        getAppComponent().inject(this)
        AmplitudeAnalytics.trackEvent(this, LogEvents.RESOURCE_ASSIGNMENTS_LIST)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        setupDefaultToolbar(getString(R.string.resource_assignments_title))

        val tabs = findViewById<TabLayout>(R.id.tabLayout)
        tabs.addTab(tabs.newTab().setText(getString(R.string.resource_assignments_tab_active_title)))
        tabs.addTab(tabs.newTab().setText(getString(R.string.resource_assignments_tab_past_title)))
        tabs.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 is Active because that tab is added first.
                viewModel = if(tab.position == 0) activeViewModel else pastViewModel
                updateAdapter()
                // Every switch reloads the chosen tab, even if it already holds data.
                viewModel.refreshData()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

        })
        messageFragmentLayout = findViewById(R.id.fullsize_message_fragment)
        messageFragmentLayout.visibility = View.GONE

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
             override fun onChildViewAttachedToWindow(view: View) {
                // Only the footer row carries a progress bar; reaching it triggers paging
                val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
                if(progressBar != null){
                    // When no more pages remain, the bar is made INVISIBLE rather than GONE, so
                    // the footer keeps its height and the list does not jump.
                    if(viewModel.canLoadMoreData()){
                        progressBar.visibility = View.VISIBLE
                        viewModel.loadMoreData()
                    }else{
                        progressBar.visibility = View.INVISIBLE
                    }
                }
             }
             override fun onChildViewDetachedFromWindow(view: View) {}
        })
        
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = mLayoutManager

        // The models are created after the listeners are registered but before any adapter exists,
        // so no row can attach and read `viewModel` before it is initialised.
        activeViewModel = ResourceAssignmentsActivityViewModel(this, true, assignmentsRepository)
        activeViewModel.onViewAttached(this)

        pastViewModel = ResourceAssignmentsActivityViewModel(this, false, assignmentsRepository)
        pastViewModel.onViewAttached(this)

        // Active is the default tab, matching the first tab added above.
        viewModel = activeViewModel
        // `updateAdapter` needs both `recyclerView` and `viewModel`, so it must run after both are
        // assigned.
        updateAdapter()

        swipeRefreshLayout = findViewById(R.id.swipeContainer)
        swipeRefreshLayout.setOnRefreshListener {
            viewModel.refreshData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        
        // Both models were attached in `onCreate`, so both are detached here, whichever tab is
        // showing.
        activeViewModel.onViewDetached()
        pastViewModel.onViewDetached()
    }

    override fun onStart() {
        super.onStart()
        AmplitudeAnalytics.trackEvent(this, LogEvents.RESOURCE_ASSIGNMENTS_LIST_APPEAR)
        // Loads only when the current tab is empty, for example on first start, so returning from
        // the detail screen keeps the loaded list and scroll position.
        if(viewModel.displayList.count() == 0) {
            viewModel.refreshData()
        }
    }

    //Callbacks
    override fun showRefreshing(viewModel: ResourceAssignmentsActivityViewModel, refreshing: Boolean, animation: Boolean) {
        // A refresh running on the hidden tab does not move the spinner of the visible one.
        if (viewModel == this.viewModel) {
            swipeRefreshLayout.isRefreshing = refreshing
        }
    }

    override fun showError(viewModel: ResourceAssignmentsActivityViewModel, errorInfo: ErrorInfo) {
        if (viewModel == this.viewModel) {
            // Errors from the hidden tab are neither logged nor shown.
            AmplitudeAnalytics.trackError(this, LogEvents.RESOURCE_ASSIGNMENTS_LIST_DID_FAIL_FETCH, errorInfo)
            // The dialog's retry action refreshes the model that failed, which is the current one
            // because of the check above.
            ErrorInfoDialogUtil(
                this,
                errorInfo,
                null,
                null,
                Runnable { viewModel.refreshData() }
            )
        }
    }

    override fun assignmentsTotalChanged(viewModel: ResourceAssignmentsActivityViewModel){
        if (viewModel == this.viewModel) {
            // The `ErrorInfo` with origin CUSTOM only carries the "new assignments available"
            // message into the shared dialog. It is not a failure.
            val errorInfo = ErrorInfo(
                ErrorOrigin.CUSTOM,
                getString(R.string.resource_assignments_new_assignments_available),
                "",
                null,
                null,
                null,
                "Resource Assignments Activity",
                null,
                null,
                null
            )

            ErrorInfoDialogUtil(
                this,
                errorInfo,
                ErrorInfoDialogUtil.Button(getString(R.string.apiError_Refresh), Runnable { viewModel.refreshData() }),
                null,
                null
            )
        }
    }

    override fun dataLoaded(viewModel: ResourceAssignmentsActivityViewModel) {
        if (viewModel == this.viewModel) {
            // The adapter was built on this model's `displayList`, so a full rebind re-reads
            // whatever the model has loaded, including appended pages.
            recyclerViewAdapter.notifyDataSetChanged()
        }
    }

    private fun updateAdapter() {
        if (viewModel == this.viewModel) {
            // A new adapter is created on each tab switch, so the list shows the newly selected
            // model's `displayList`.
            recyclerViewAdapter = ResourceAssignmentsAdapter(this, viewModel.displayList, this)
            recyclerView.adapter = recyclerViewAdapter
            // A model whose total is 0, such as a Past tab with no assignments, shows the empty
            // state straight away.
            showEmptyState(viewModel, viewModel.total == 0)
        }
    }

    override fun showEmptyState(viewModel: ResourceAssignmentsActivityViewModel, show: Boolean) {
        if (viewModel == this.viewModel) {
            if(show){
                // The title depends on which tab the model serves.
                val text = if (viewModel.activeMode) getString(R.string.resource_assignments_active_empty_state_title) else getString(R.string.resource_assignments_past_empty_state_title)
                // The contact-admin button label is supplied only when the
                // `feature.enable_contact_admin` feature is on.
                val buttonText = if(hasFeature("feature.enable_contact_admin")) getString(R.string.resource_assignments_empty_state_action_button) else ""
                val emptyStateFragment = EmptyStateFragment.newInstance(text, getString(R.string.resource_assignments_empty_state_detail), R.drawable.assignment_empty_state, buttonText)

                val transaction = supportFragmentManager.beginTransaction()

                transaction.replace(R.id.fullsize_message_fragment, emptyStateFragment as Fragment)
                // The activity listens for the button, so a press reaches `buttonClicked`.
                emptyStateFragment.setItemClickListener(this)

                try {
                    // `commit` throws IllegalStateException once the activity has saved its state.
                    // Catching it shows a toast instead of crashing, and the overlay is still made
                    // visible below.
                    transaction.commit()
                } catch (ex: IllegalStateException) {
                    Toast.makeText(this, "Unexpected error occurred. Please restart the app", Toast.LENGTH_LONG).show()
                }

                messageFragmentLayout.visibility = View.VISIBLE
            } else {
                // Unlike the GONE set in `onCreate`, INVISIBLE hides the overlay but keeps its
                // place in the layout.
                messageFragmentLayout.visibility = View.INVISIBLE
            }
            // Asks the activity to rebuild its options menu after the empty state changes.
            invalidateOptionsMenu()
        }
    }

    override fun onItemClicked(assignmentId: String) {
        // An id the current model cannot resolve is ignored: nothing is logged and no screen
        // opens.
        val assignment : ResourceAssignmentShort? = viewModel.getItemForAssignmentId(assignmentId)
        if(assignment != null) {
            val map = HashMap<String, String>()
            map["assignmentId"] = assignmentId
            AmplitudeAnalytics.trackEvent(this, LogEvents.RESOURCE_ASSIGNMENTS_LIST_SELECT_ASSIGNMENT, map)
            // The detail screen receives the short assignment object found in the current tab's
            // model.
            this.startActivity(ResourceAssignmentDetailActivity.getStartingIntent(
                this,
                assignment
            ))
        }
    }

    /**
     * Handles the empty-state button by opening a chat with the selected venue's host.
     */
    override fun buttonClicked() {
        val selectedVenueLocation = VenueLocation.getSelectedVenueLocation(this)
        // With no selected venue location, nothing happens and nothing is logged.
        if(selectedVenueLocation != null) {
            val map = HashMap<String,String>()
            if(selectedVenueLocation.host == null){
                // The event is still logged, with the literal text "null" as the host id, and the
                // user is told no host is set.
                map["hostId"] = "null"
                Toast.makeText(this, "This organization has not set their organization host", Toast.LENGTH_LONG).show()
            }else{
                map["hostId"] = selectedVenueLocation.host!!.userId.toString()
                OptixNavUtils.Connect.openChat(
                    this,
                    selectedVenueLocation.host!!.userId,
                    AppUtil.formatUserName(
                        selectedVenueLocation.host!!.name,
                        selectedVenueLocation.host!!.surname
                    ),
                    selectedVenueLocation.host!!.roundImage
                )
            }
            // Logged for both the host and no-host branches, once per press.
            AmplitudeAnalytics.trackEvent(this, LogEvents.RESOURCE_ASSIGNMENTS_LIST_PLACEHOLDER_PRESSED_CONTACT_ADMIN, map)
        }
    }
}
