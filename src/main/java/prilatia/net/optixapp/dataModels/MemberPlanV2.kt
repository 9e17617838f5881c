package prilatia.net.optixapp.dataModels

import android.content.Context
import com.apollographql.apollo3.api.Optional
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.type.AccountInput
import prilatia.net.optixapp.type.PlanEndDate
import prilatia.net.optixapp.type.PlanSignupInput

/**
 * A plan passes when it has no locations, when the filter id is empty, or when any of its
 * locations matches.
 */
fun List<MemberPlanV2>.filterByLocation(locationId: String) : ArrayList<MemberPlanV2> {
    val list: ArrayList<MemberPlanV2> = ArrayList()
    for (plan in this) {
        if (plan.locations.isEmpty() || locationId.isEmpty() || plan.locations.any { it.locationId  == locationId }) {
            list.add(plan)
        }
    }
    return list
}

fun MemberPlanV2.createPlanInput(context: Context): PlanSignupInput {
    val authUser = APIAuthService.getAuthenticatedUser(context)
    // With no chosen account, the account is looked up by the signed-in member's visual id;
    // otherwise it is looked up by id only.
    val account = AccountInput(
        id = if (selectedAccountId.isNotEmpty()) Optional.Present(selectedAccountId) else Optional.Absent,
        visualId = if (selectedAccountId.isEmpty()) Optional.presentIfNotNull(authUser?.memberId?.toString()) else Optional.Absent
    )
    // The contact comes from the signed-in user when no account is chosen, else from
    // selectedUserId if one is set.
    return PlanSignupInput(
        account = Optional.Present(account),
        contact_id = if (selectedAccountId.isEmpty()) Optional.presentIfNotNull(authUser?.userId?.toString()) else if (selectedUserId.isNotEmpty()) Optional.Present(selectedUserId) else Optional.Absent,
        plan_template_id = plan_template_id,
        start_timestamp = start_timestamp,
        end_timestamp = if (default_end_date == PlanEndDate.USER_CAN_CHOOSE && (end_timestamp ?: 0) > 0) Optional.Present(end_timestamp) else Optional.Absent,
        renewable = if (default_end_date == PlanEndDate.USER_CAN_CHOOSE && (end_timestamp ?: 0) <= 0) Optional.Present(true) else Optional.Absent
    )
}
