/*
 * Defines the contract between the plans screen and its view model. The view model receives
 * getMemberPlans, and it reports back through the View methods for plans, loading state and
 * errors.
 */
package prilatia.net.optixapp.features.plans.plans

import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

interface MyPlansLifecycle {
    interface View : Lifecycle.View {
        /**
         * Besides the plans map, the view receives a flag for whether any public plan exists and
         * the member's admin teams.
         */
        fun showMemberPlans(planMap: HashMap<String, List<MemberPlan>>, publicPlanExists: Boolean, adminTeamList: List<Organization>)

        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun getMemberPlans()
    }
}
