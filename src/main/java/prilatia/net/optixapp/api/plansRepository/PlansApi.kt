/*
 * Wraps a Retrofit service for the plan endpoints and turns its responses into MemberPlan, Invoice
 * or Boolean results. Each public method takes the access token from AuthManager, calls the
 * private Api interface and applies withDefaultThreading. The JSON calls then build models with
 * convertToJson, and the accept and decline calls use unwrap instead. Any error in a chain is
 * rethrown as what ErrorHandling.parseError builds from that request's parameters and endpoint
 * path. memberPlans also reads VenueManager's venueId, so its result depends on the venue selected
 * at the time it runs.
 */
package prilatia.net.optixapp.api.plansRepository

import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import prilatia.net.optixapp.api.RetrofitResponse
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.dataModels.Invoice
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.convertToJson
import prilatia.net.optixapp.utilities.rx.unwrap
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueManager

class PlansApi(retrofit: Retrofit, private val auth: AuthManager,
               private val venueManager: VenueManager) {
    /**
     * Built once at construction; every public method sends its request through this proxy.
     */
    private val api: Api = retrofit.create(Api::class.java)


    /**
     * Groups the current venue's plans: "Personal plan" collects plans with mpId > -1, and each
     * teamName collects plans with opId > -1. A plan with both ids set appears under both keys,
     * and plans from other venues or with both ids at -1 are dropped. Example: with venueId 5,
     * A(venue 5, mpId 3, opId -1), B(venue 5, mpId -1, opId 7, team "X") and C(venue 6) give
     * {"Personal plan": [A], "X": [B]}. An empty "plans" array gives an empty map.
     */
    fun memberPlans(): Single<HashMap<String, List<MemberPlan>>> {
        // Sent as the scope query and also passed to parseError, so error reports show what was
        // requested.
        val scope = "organizations,member_plans,organization_plans,plan_usage"
        // The member id goes into the {id} path slot, which the Api declares under the name
        // venueId.
        return api.getMemberPlans(auth.accessToken(), auth.memberId().toString(), scope)
            .withDefaultThreading()
            .convertToJson()
            .map { json ->
                val planMap = hashMapOf<String, List<MemberPlan>>()
                // A missing "plans" key throws here, and the error then goes through parseError
                // like a network failure.
                val jsonPlans = json.getJSONArray("plans")
                val plans = (0 until jsonPlans.length()).map { MemberPlan(jsonPlans.getJSONObject(it)) }
                plans.forEach { plan ->
                    if (venueManager.venueId == plan.venueId) {
                        if (plan.mpId > -1) {
                            if (planMap["Personal plan"] == null) {
                                val planList = arrayListOf<MemberPlan>()
                                planList.add(plan)
                                planMap["Personal plan"] = planList
                            } else {
                                // Copies the existing list and appends to the copy, so plans keep
                                // their order from the array under each key.
                                val planList = arrayListOf<MemberPlan>()
                                planList.addAll(planMap["Personal plan"] ?: arrayListOf())
                                planList.add(plan)
                                planMap["Personal plan"] = planList
                            }
                        }

                        // Not an else branch: the team check runs even when the plan was already
                        // added as a personal plan.
                        if (plan.opId > -1) {
                            if (planMap[plan.teamName] == null) {
                                val planList = arrayListOf<MemberPlan>()
                                planList.add(plan)
                                planMap[plan.teamName] = planList
                            } else {
                                val planList = arrayListOf<MemberPlan>()
                                planList.addAll(planMap[plan.teamName] ?: arrayListOf())
                                planList.add(plan)
                                planMap[plan.teamName] = planList
                            }
                        }
                    }
                }

                return@map planMap
            }.onErrorResumeNext { throw ErrorHandling.parseError(it, hashMapOf(
                "id" to auth.memberId(), "scope" to scope), "members/get/{id}") }
    }

    /**
     * Returns every plan in the array, in order, with no venue or id filtering, unlike
     * memberPlans.
     */
    fun getVenuePlans(venueId: Int): Single<List<MemberPlan>> {
        // The portal argument keeps its default "1", which matches the "portal" to 1 entry in the
        // error parameters.
        return api.getVenuePlans(auth.accessToken(), venueId.toString(), "plans")
            .withDefaultThreading()
            .convertToJson()
            .map { json ->
                val jsonPlans = json.getJSONArray("plans")
                val plans = (0 until jsonPlans.length()).map { MemberPlan(jsonPlans.getJSONObject(it)) }
                return@map plans
            }.onErrorResumeNext { throw ErrorHandling.parseError(it, hashMapOf(
                "id" to venueId, "scope" to "plans", "portal" to 1), "venues/get/{id}") }
    }

    /**
     * The same params map is both the request body and the context passed to parseError.
     */
    fun getMemberPlanPrice(memberId: Int, planId: Int, startDate: String,
                           endDate: String?): Single<Invoice> {
        val params = hashMapOf<String, Any>(
            "member_id" to memberId,
            "plan_id" to planId,
            "start_date" to startDate
        )
        // A null or empty endDate both mean an open-ended plan. For example, endDate "" sends
        // no_end=true and no end_date field, while "2" sends no_end=false and end_date=2.
        if (endDate.isNullOrEmpty()) {
            params["no_end"] = true
        } else {
            params["no_end"] = false
            params["end_date"] = endDate
        }
        return api.getMemberPlanPrice(auth.accessToken(), params)
            .withDefaultThreading()
            .convertToJson()
            .map { json ->
                val invoiceObject = json.getJSONObject("invoice")
                // getJSONObject throws when "invoice" is missing, so a price reply must carry one,
                // unlike subscribeToPlan.
                return@map Invoice(invoiceObject)
            }.onErrorResumeNext { throw ErrorHandling.parseError(it, params, "plans/members/getPrice/") }
    }

    /**
     * Sends only the fields that are given: plan_id when planId is non-null, and the date fields
     * only when startDate is non-null. With startDate null, endDate is ignored, so (7, null, null,
     * "x") sends only member_id=7.
     */
    fun subscribeToPlan(memberId: Int, planId: Int?, startDate: String?,
                        endDate: String?): Single<Optional<Invoice>> {
        val params = hashMapOf<String, Any>("member_id" to memberId)
        if (planId != null) {
            params["plan_id"] = planId
        }
        if (startDate != null) {
            params["start_date"] = startDate
            if (endDate.isNullOrEmpty()) {
                params["no_end"] = true
            } else {
                params["no_end"] = false
                params["end_date"] = endDate
            }
        }


        return api.subscribeToPlan(auth.accessToken(), params)
            .withDefaultThreading()
            .convertToJson()
            .map { json ->
                // A free plan comes back without an invoice
                val invoiceObject = json.optJSONObject("invoice")
                // optJSONObject returns null rather than throwing, and that null becomes an empty
                // Optional.
                return@map if (invoiceObject == null) Optional.empty() else Optional.of(Invoice(invoiceObject))
            }.onErrorResumeNext { throw ErrorHandling.parseError(it, params, "plans/members/selfSubscribe/") }
    }

    /**
     * unwrap turns the Api's RetrofitResponse<Boolean> into this Single's Boolean. declinePlan has
     * the same shape, with the decline path.
     */
    fun acceptPlan(memberId: Int, planId: Int): Single<Boolean> {
        val params = hashMapOf<String, Any>("member_id" to memberId, "plan_id" to planId)
        return api.acceptPlan(auth.accessToken(), params)
            .withDefaultThreading()
            .unwrap()
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, "plans/members/accept/") }
    }

    fun declinePlan(memberId: Int, planId: Int): Single<Boolean> {
        val params = hashMapOf<String, Any>("member_id" to memberId, "plan_id" to planId)
        return api.declinePlan(auth.accessToken(), params)
            .withDefaultThreading()
            .unwrap()
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, "plans/members/decline/") }
    }

    /**
     * The team variants key the request by org_id instead of member_id. Otherwise they match
     * acceptPlan and declinePlan.
     */
    fun acceptTeamPlan(orgId: Int, planId: Int): Single<Boolean> {
        val params = hashMapOf<String, Any>("org_id" to orgId, "plan_id" to planId)
        return api.acceptTeamPlan(auth.accessToken(), params)
            .withDefaultThreading()
            .unwrap()
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, "plans/organizations/accept/") }
    }

    fun declineTeamPlan(orgId: Int, planId: Int): Single<Boolean> {
        val params = hashMapOf<String, Any>("org_id" to orgId, "plan_id" to planId)
        return api.declineTeamPlan(auth.accessToken(), params)
            .withDefaultThreading()
            .unwrap()
            .onErrorResumeNext { throw ErrorHandling.parseError(it, params, "plans/organizations/decline/") }
    }

    /**
     * Every call sends the token in the access_token header. Each POST is form-encoded, so each
     * params entry becomes one form field.
     */
    private interface Api {
        /**
         * memberPlans passes a member id to this endpoint.
         */
        @GET("members/get/{id}")
        fun getMemberPlans(@Header("access_token") token: String, @Path("id") venueId: String,
                           @Query("scope") scope: String): Single<ResponseBody>

        /**
         * Kotlin fills in the default portal value when a caller omits it, so the request still
         * carries portal=1.
         */
        @GET("venues/get/{id}")
        fun getVenuePlans(@Header("access_token") token: String, @Path("id") venueId: String,
                          @Query("scope") scope: String,
                          @Query("portal") portal: String = "1"): Single<ResponseBody>

        @FormUrlEncoded
        @POST("plans/members/getPrice/")
        fun getMemberPlanPrice(@Header("access_token") token: String,
                               @FieldMap values: HashMap<String, Any>): Single<ResponseBody>

        @FormUrlEncoded
        @POST("plans/members/selfSubscribe/")
        fun subscribeToPlan(@Header("access_token") token: String,
                            @FieldMap values: HashMap<String, Any>): Single<ResponseBody>

        @FormUrlEncoded
        @POST("plans/members/accept/")
        fun acceptPlan(@Header("access_token") token: String,
                       @FieldMap values: HashMap<String, Any>): Single<RetrofitResponse<Boolean>>

        @FormUrlEncoded
        @POST("plans/members/decline/")
        fun declinePlan(@Header("access_token") token: String,
                        @FieldMap values: HashMap<String, Any>): Single<RetrofitResponse<Boolean>>

        @FormUrlEncoded
        @POST("plans/organizations/accept/")
        fun acceptTeamPlan(@Header("access_token") token: String,
                           @FieldMap values: HashMap<String, Any>): Single<RetrofitResponse<Boolean>>

        @FormUrlEncoded
        @POST("plans/organizations/decline/")
        fun declineTeamPlan(@Header("access_token") token: String,
                            @FieldMap values: HashMap<String, Any>): Single<RetrofitResponse<Boolean>>
    }
}
