package prilatia.net.optixapp.features.resourceAssignments.ui

import prilatia.net.optixapp.features.resourceAssignments.model.ResourceAssignmentShort
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the resource assignments screen and the view model of each tab (active, past):
 * every callback names the view model it comes from.
 */
interface ResourceAssignmentsActivityLifecycle {
    /**
     * Every callback passes the view model it comes from, so the screen can tell the active tab
     * from the past one.
     */
    interface View : Lifecycle.View {
        fun showRefreshing(viewModel: ResourceAssignmentsActivityViewModel, refreshing: Boolean, animation: Boolean)
        fun showError(viewModel: ResourceAssignmentsActivityViewModel, errorInfo: ErrorInfo)
        fun assignmentsTotalChanged(viewModel: ResourceAssignmentsActivityViewModel)
        fun dataLoaded(viewModel: ResourceAssignmentsActivityViewModel)
        fun showEmptyState(viewModel: ResourceAssignmentsActivityViewModel, show: Boolean)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun refreshData()
        /**
         * Tells whether loadMoreData has more to fetch.
         */
        fun canLoadMoreData(): Boolean
        fun loadMoreData()
        /**
         * Null when no loaded assignment has that id.
         */
        fun getItemForAssignmentId(id: String): ResourceAssignmentShort?
    }
}
