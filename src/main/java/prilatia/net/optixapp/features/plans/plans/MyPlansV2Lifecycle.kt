/*
 * Defines the contract between the plan list screen and its view model: the view shows results,
 * errors and the spinner, and the view model loads plans by filter.
 */
package prilatia.net.optixapp.features.plans.plans

import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

interface MyPlansV2Lifecycle {
    interface View : Lifecycle.View {
        fun showMemberPlans(planList: List<MemberPlanV2>, publicPlanExists: Boolean)
        fun showError(errorInfo: ErrorInfo)
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun getMemberPlans(activeOnly: Boolean)
        /**
         * Set by the view model during a load and read by the view to choose the sale flow.
         */
        var hasAdminTeam: Boolean
    }
}
