/*
 * Pages resource assignments from a repository into a flat list of adapter items, ending the list
 * with a section footer. refreshData resets the paging state and calls loadMoreData. loadMoreData
 * asks for page 1 while no total is known, otherwise computes the next page from the rows already
 * held, and loadData subscribes and appends rows. The loading flag, total and disposable are
 * shared state that keep fetches one at a time. Detaching the view clears pending subscriptions.
 */
package prilatia.net.optixapp.features.resourceAssignments.ui

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlin.math.roundToInt
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.ResourceAssignmentsRepository
import prilatia.net.optixapp.features.resourceAssignments.adapter.ResourceAssignmentsAdapter
import prilatia.net.optixapp.features.resourceAssignments.model.ResourceAssignmentShort
import prilatia.net.optixapp.type.AssignmentOrder
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * activeMode picks the sort order and is passed to the repository as the first flag, with its
 * negation as the second.
 */
class ResourceAssignmentsActivityViewModel(private val context: Context, val activeMode: Boolean, private val assignmentsRepository: ResourceAssignmentsRepository) : ResourceAssignmentsActivityLifecycle.ViewModel {

    private var view: ResourceAssignmentsActivityLifecycle.View? = null
    private val disposable = CompositeDisposable()
    private var assignments = arrayListOf<ResourceAssignmentShort>()
    /**
     * Holds every parsed assignment by id so getItemForAssignmentId can answer without scanning
     * the list.
     */
    private var assignmentsMap = mutableMapOf<String, ResourceAssignmentShort>()
    /**
     * -1 means no reply has set a total yet, and loadMoreData then asks for page 1.
     */
    var total = -1
        private set
    /**
     * Page size sent to the repository, and the divisor when computing the next page.
     */
    private val limit = 50
    /**
     * Only loadMoreData sets this false, once every row is held, and only refreshData sets it back
     * to true.
     */
    private var canLoadMore = true
    /** a page is being fetched: the footer re-attaching then asks for nothing more */
    private var loading = false
    var displayList = arrayListOf<ResourceAssignmentsAdapter.Item>()
        private set

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws if the callback is not this screen's View type.
        this.view = callback as ResourceAssignmentsActivityLifecycle.View
    }

    override fun onViewDetached() {
        // Disposes any in-flight fetch so its reply cannot reach a view that is gone.
        disposable.clear()
        this.view = null
    }

    override fun refreshData() {
        // With a known total of zero, the empty state is shown again while the reload runs.
        if (total == 0)
            view?.showEmptyState(this, true)

        assignments = arrayListOf()
        // Dropping the old subscription and resetting loading lets the new first-page request
        // through, and stops a stale reply from appending to the fresh list.
        disposable.clear()
        loading = false
        view?.showRefreshing(this, true, true)
        total = -1
        canLoadMore = true
        loadMoreData()
    }

    override fun canLoadMoreData(): Boolean {
        // While total is -1 this is false, because a size is never negative.
        return assignments.size < total
    }

    override fun loadMoreData() {
        if (total >= 0) {

            val props = hashMapOf<String, String>()
            props["active"] = activeMode.toString()
            AmplitudeAnalytics.trackEvent(context, LogEvents.RESOURCE_ASSIGNMENTS_LIST_FETCH_MORE, props)

            if (assignments.size < total) {
                // With 50 rows held, 50 / 50 = 1.0, giving page 2. With 100 rows it gives page 3.
                // A partial count such as 75 gives 1.5, which rounds to 2, giving page 3.
                val page = (assignments.size.toFloat() / limit).roundToInt() + 1
                loadData(page)
            } else {
                canLoadMore = false
                // The view is only told that loading ended when the context is an activity that
                // can post to its UI thread.
                if (context is AppCompatActivity)
                    context.runOnUiThread {
                        view?.dataLoaded(this)
                        view?.showRefreshing(this, false, true)
                    }
            }
        } else {
            val props = hashMapOf<String, String>()
            props["active"] = activeMode.toString()
            AmplitudeAnalytics.trackEvent(context, LogEvents.RESOURCE_ASSIGNMENTS_LIST_LOAD_DATA, props)

            loadData(1)
        }
    }

    private fun loadData(page: Int) {
        // A second request made while a page is in flight is ignored.
        if (loading) return
        loading = true
        val order = if (activeMode) {
            AssignmentOrder.FIRST_OCCURRENCE_START_TIMESTAMP_ASC
        } else {
            AssignmentOrder.FIRST_OCCURRENCE_START_TIMESTAMP_DESC
        }

        this.disposable.addAll(
                assignmentsRepository.getResourceAssignments(activeMode, !activeMode, page, limit, order).withDefaultThreading()
                        .subscribe({ assignments ->
                            loading = false
                            // If the server total changed between pages, the batch is dropped and
                            // the view is told, rather than appending rows whose offsets may have
                            // shifted.
                            if ((this.total >= 0) && (this.total != assignments.total)) {
                                AmplitudeAnalytics.trackEvent(context, LogEvents.RESOURCE_ASSIGNMENTS_LIST_RECORDS_OUT_OF_SYNC)
                                this.view?.assignmentsTotalChanged(this)
                            } else {
                                // A fresh load starts from an empty display list
                                if (this.assignments.isEmpty()) {
                                    // The display list is cleared only when the first reply
                                    // arrives, so old rows stay visible during a refresh.
                                    this.displayList.clear()
                                }

                                this.total = assignments.total
                                // Remove last item from display list if it's the section footer
                                if (this.displayList.lastOrNull()?.type == ResourceAssignmentsAdapter.ResourceAssignmentsAdapterItemType.SECTION_FOOTER) {
                                    // The previous footer is removed, so new rows follow the
                                    // earlier ones and a single footer ends the list.
                                    this.displayList.remove(this.displayList.last())
                                }

                                assignments.data.forEach { assignmentData ->
                                    val assignment = ResourceAssignmentShort.fromQueryGetResourceAssignments(assignmentData.assignmentShortFragment)
                                    this.assignments.add(assignment)
                                    this.assignmentsMap[assignment.id] = assignment
                                    // The end date comes from endTimestamp minus one, so an end
                                    // that falls exactly on a day boundary shows the day before.
                                    val recurrence = assignment.endTimestamp?.let {
                                        context.getString(R.string.resource_assignment_recurrence_date_to_date).format(
                                                AppUtil.dateStringMMMD_YYYY(context, assignment.startTimestamp, assignment.resTimezone),
                                                AppUtil.dateStringMMMD_YYYY(context, it - 1, assignment.resTimezone))
                                    }
                                            ?: context.getString(R.string.resource_assignment_recurrence_date_to_no_end).format(
                                            AppUtil.dateStringMMMD_YYYY(context, assignment.startTimestamp, assignment.resTimezone))

                                    // Gives the days and time together, the days alone, or the
                                    // time alone, and is null when both are missing.
                                    val recurrenceDays = assignment.recurrenceDaysOfWeek?.let {s ->
                                        assignment.recurrenceTimeOfDay?.let { it1 ->
                                            context.getString(R.string.resource_assignments_recurrence_time).format(s,
                                                    it1)
                                        } ?: s
                                    } ?: assignment.recurrenceTimeOfDay

                                    // Uses the first image URL, or an empty string when there is
                                    // none.
                                    val resImgURL = if (assignment.resImgUrls.isNotEmpty()) assignment.resImgUrls[0]
                                        else ""
                                    this.displayList.add(ResourceAssignmentsAdapter.AssignmentItem(assignment.id, assignment.resName, recurrence, recurrenceDays, resImgURL))
                                }

                                val props = hashMapOf<String, String>()
                                props["active"] = activeMode.toString()
                                // The footer has already been removed here, so the count covers
                                // assignment rows only.
                                props["count"] = displayList.size.toString()
                                props["total"] = total.toString()
                                props["canLoadMore"] = canLoadMore.toString()
                                AmplitudeAnalytics.trackEvent(context, LogEvents.RESOURCE_ASSIGNMENTS_LIST_DID_FETCH, props)

                                // The footer shows a spinner unless loadMoreData has already found
                                // that every row is loaded.
                                if (canLoadMore) {
                                    // Add spinner item to the list if we should continue loading data
                                    this.displayList.add(ResourceAssignmentsAdapter.SectionFooterItem(true))
                                } else {
                                    this.displayList.add(ResourceAssignmentsAdapter.SectionFooterItem(false))
                                }
                                this.view?.dataLoaded(this)
                            }
                            // This also runs in the out-of-sync branch, so the refresh indicator
                            // stops there too.
                            view?.showEmptyState(this, this.total == 0)
                            view?.showRefreshing(this, false, false)
                        }, {
                            loading = false
                            // The error is logged under the failed-fetch event and turned into a
                            // value that the view can show.
                            val error = ErrorHandling.parseErrorAndLog(context, LogEvents.RESOURCE_ASSIGNMENTS_LIST_DID_FAIL_FETCH, it, null)
                            view?.showEmptyState(this, total == 0)
                            view?.showRefreshing(this, false, false)
                            view?.showError(this, error)
                        }))
    }

    override fun getItemForAssignmentId(id: String): ResourceAssignmentShort? {
        // Returns null for an id that no loaded page contained.
        return assignmentsMap[id]
    }
}
