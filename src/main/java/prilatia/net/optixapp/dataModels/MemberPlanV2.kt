/*
 * Maps GraphQL plan fragments into one Parcelable plan model and adds two extension functions.
 * filterByLocation narrows a plan list to one location. createPlanInput turns a plan, together
 * with the account and user chosen for it, into the PlanSignupInput sent to sign up. The primary
 * constructor is private, so instances come from the two fragment constructors or from Gson in
 * CREATOR. createPlanInput reads selectedAccountId, selectedUserId, start_timestamp and
 * end_timestamp when it is called, so the screens must set them first.
 */
package prilatia.net.optixapp.dataModels

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.apollographql.apollo3.api.Optional
import com.google.gson.Gson
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.fragment.AccessFragment
import prilatia.net.optixapp.fragment.AccountPlanFragment
import prilatia.net.optixapp.fragment.PlanTemplateFragment
import prilatia.net.optixapp.fragment.UserFragment
import prilatia.net.optixapp.type.AccountPlanStatus
import prilatia.net.optixapp.type.AccountInput
import prilatia.net.optixapp.type.PlanEndDate
import prilatia.net.optixapp.type.PlanFrequency
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.type.PlanSignupInput

/**
 * A plan of the GraphQL plans (version 2): either a plan an account holds (built from an
 * AccountPlanFragment, with its payer, user and dates) or a plan template on sale (built from a
 * PlanTemplateFragment). The account and user it is bought for are chosen on the sale screens
 * (selectedAccountId, selectedUserId; "" when none). The screens pass it on as Parcelable, written
 * as JSON (its GraphQL parts are not Parcelable). backgroundColor and backgroundImage are the
 * template's appearance and image.
 */
class MemberPlanV2 private constructor(
    val account_plan_id: String?,
    val plan_template_id: String,
    val name: String,
    val description: String?,
    val price: Double,
    val price_frequency: PlanFrequency,
    val free_trial_days: Int?,
    val status: AccountPlanStatus,
    var start_timestamp: Int,
    val anchor_start_timestamp: Int?,
    var end_timestamp: Int?,
    val default_end_date: PlanEndDate?,
    val accesses: List<AccessFragment>,
    val locations: List<Location>,
    val payer_account: Account?,
    val access_usage_user: UserFragment?,
    val backgroundColor: String?,
    val backgroundImage: String?
) : Parcelable {
    /**
     * A location the plan is valid at.
     */
    class Location(val locationId: String)

    /**
     * When selectedAccountId is empty, createPlanInput signs up the authenticated user's own
     * account and contact.
     */
    var selectedAccountId: String = ""
    var selectedUserId: String = ""

    /**
     * How often the price is charged, as shown after it: "per week", "per month", ...
     */
    fun frequencyTermsLong(): String = AppUtil.frequencyTermsLong(price_frequency)

    /**
     * The template id, default end date, appearance and image come from the plan's nested
     * template, not from the account plan itself.
     */
    constructor(plan: AccountPlanFragment) : this(
        plan.account_plan_id,
        plan.plan_template.planTemplateFragment.plan_template_id,
        plan.name,
        plan.description,
        plan.price,
        plan.price_frequency,
        plan.free_trial_days,
        plan.status,
        plan.start_timestamp,
        plan.anchor_start_timestamp,
        plan.end_timestamp,
        plan.plan_template.planTemplateFragment.default_end_date,
        plan.accesses.map { it.accessFragment },
        plan.locations.map { Location(it.locationFragment.location_id) },
        plan.payer_account?.accountFragment?.let { Account(it) },
        plan.access_usage_user?.userFragment,
        plan.plan_template.planTemplateFragment.appearance,
        plan.plan_template.planTemplateFragment.image?.imageFragment?.url
    )

    /**
     * A template has no account plan id, payer or user, and its status is UNKNOWN__. The start
     * defaults to now in seconds; for example, 1700000000123 ms becomes 1700000000.
     */
    constructor(template: PlanTemplateFragment) : this(
        null,
        template.plan_template_id,
        template.name,
        template.description,
        template.price,
        template.price_frequency,
        template.free_trial_days,
        AccountPlanStatus.UNKNOWN__,
        (System.currentTimeMillis() / 1000).toInt(),
        null,
        null,
        template.default_end_date,
        template.accesses.map { it.accessFragment },
        template.locations.map { Location(it.locationFragment.location_id) },
        null,
        null,
        template.appearance,
        template.image?.imageFragment?.url
    )

    /**
     * The whole object is written as a single JSON string, including the selected ids, and CREATOR
     * reads it back with Gson. Every field type must therefore round-trip through Gson.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(gson.toJson(this))

    override fun describeContents(): Int = 0

    companion object {
        private val gson = Gson()

        @JvmField
        val CREATOR = object : Parcelable.Creator<MemberPlanV2> {
            override fun createFromParcel(parcel: Parcel): MemberPlanV2 = gson.fromJson(parcel.readString(), MemberPlanV2::class.java)
            override fun newArray(size: Int): Array<MemberPlanV2?> = arrayOfNulls(size)
        }
    }
}

/**
 * A plan is kept when it lists no locations, when locationId is empty, or when any of its
 * locations matches. For example, with "7", a plan listing [] or ["3","7"] is kept and one listing
 * ["3"] is dropped. The result is a new list.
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
    // Only one of id and visualId is sent: the selected account id, or else the authenticated
    // member id. If neither exists, both are absent.
    val account = AccountInput(
        id = if (selectedAccountId.isNotEmpty()) Optional.Present(selectedAccountId) else Optional.Absent,
        visualId = if (selectedAccountId.isEmpty()) Optional.presentIfNotNull(authUser?.memberId?.toString()) else Optional.Absent
    )
    return PlanSignupInput(
        account = Optional.Present(account),
        contact_id = if (selectedAccountId.isEmpty()) Optional.presentIfNotNull(authUser?.userId?.toString()) else if (selectedUserId.isNotEmpty()) Optional.Present(selectedUserId) else Optional.Absent,
        plan_template_id = plan_template_id,
        start_timestamp = start_timestamp,
        end_timestamp = if (default_end_date == PlanEndDate.USER_CAN_CHOOSE && (end_timestamp ?: 0) > 0) Optional.Present(end_timestamp) else Optional.Absent,
        renewable = if (default_end_date == PlanEndDate.USER_CAN_CHOOSE && (end_timestamp ?: 0) <= 0) Optional.Present(true) else Optional.Absent
    )
}
