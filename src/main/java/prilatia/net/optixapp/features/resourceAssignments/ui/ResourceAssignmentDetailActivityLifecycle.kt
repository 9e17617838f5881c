/*
 * Declares both sides of the assignment detail screen. After assignmentLoaded, the screen hands
 * each row's views to the matching view model setter, which fills them from the loaded assignment.
 */
package prilatia.net.optixapp.features.resourceAssignments.ui

import android.widget.TextView
import prilatia.net.optixapp.features.resourceAssignments.model.ResourceAssignment
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the assignment detail screen and its view model, which fills each row.
 */
interface ResourceAssignmentDetailActivityLifecycle {
    interface View : Lifecycle.View {
        fun showRefreshing(refreshing: Boolean)
        fun showError(errorInfo: ErrorInfo)
        /**
         * Delivers the loaded ResourceAssignment; the screen is expected to fill its rows from
         * this point on.
         */
        fun assignmentLoaded(assignment: ResourceAssignment)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun loadAssignmentDetail()
        /**
         * Nullable, because ResourceAssignment.Resource.title is nullable.
         */
        fun resourceTitle(): String?
        fun setStatusChip(title: TextView)
        /**
         * android.view.View is written out in full because View here would name the nested
         * interface.
         */
        fun setAssignedToRow(row: android.view.View, title: TextView, subtitle: TextView)
        fun setDatesRow(row: android.view.View, title: TextView, subtitle: TextView)
        fun setRestrictionsRow(row: android.view.View, title: TextView, subtitle: TextView)
        fun setLocationRow(row: android.view.View, title: TextView, subtitle: TextView)
        fun setPaymentRow(row: android.view.View, title: TextView, subtitle: TextView)
        fun setDepositRow(row: android.view.View, title: TextView, subtitle: TextView)
        fun setPayerRow(row: android.view.View, title: TextView, subtitle: TextView)
        /**
         * The cost section gets its own setter, separate from the rows inside it.
         */
        fun setCostSectionTitle(section: android.view.View, title: TextView)
    }
}
