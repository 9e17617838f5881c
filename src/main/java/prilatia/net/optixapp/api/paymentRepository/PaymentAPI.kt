/*
 * Wraps the payment REST endpoints and a GraphQL invoice call. Each public method builds a
 * parameter map, sends the AuthManager access token as a header, and turns the Retrofit Single
 * into a Flowable. Along the way it applies withDefaultThreading, converts the body to JSON or a
 * boolean, and maps the result. Any error is replaced by ErrorHandling.parseError, which receives
 * the same parameters and the endpoint path. VenueManager's venue id is added to every REST
 * request.
 */
package prilatia.net.optixapp.api.paymentRepository

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url
import com.apollographql.apollo3.api.parseJsonResponse
import prilatia.net.optixapp.BuildConfig
import prilatia.net.optixapp.InvoiceDetailQuery
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.features.payments.model.PaymentMethodInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.convertGraphqlToJson
import prilatia.net.optixapp.utilities.rx.convertToBoolean
import prilatia.net.optixapp.utilities.rx.convertToJson
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueManager

class PaymentAPI(val retrofit: Retrofit, private val auth: AuthManager, private val venueManager: VenueManager) {

    /**
     * Every endpoint takes the access token as the access_token header and returns the raw body
     * for the callers below to convert.
     */
    private interface Api {
        @GET("payments/getPaymentMethods/")
        fun getCards(@Header("access_token") token: String, @QueryMap params: HashMap<String, Any>): Single<ResponseBody>
        /**
         * JvmSuppressWildcards keeps the map's value type as plain Any in the Java signature,
         * because Retrofit rejects wildcard parameter types. FormUrlEncoded sends each map entry
         * as a form field.
         */
        @FormUrlEncoded
        @POST("payments/update/")
        fun setDefaultCard(@Header("access_token") token: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Single<ResponseBody>
        @FormUrlEncoded
        @POST("organizations/setAutoPayment/")
        fun setTeamAutoPayment(@Header("access_token") token: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Single<ResponseBody>
        @FormUrlEncoded
        @POST("members/setAutoPayment/")
        fun setMemberAutoPayment(@Header("access_token") token: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Single<ResponseBody>
        @FormUrlEncoded
        @POST("payments/delete/")
        fun removeCard(@Header("access_token") token: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Single<ResponseBody>

        @POST
        fun getDraftInvoiceDetail(@Url url: String, @Header("access_token") token: String): Single<ResponseBody>

    }

    /**
     * Retrofit creates the proxy once per PaymentAPI instance.
     */
    private val api = retrofit.create(Api::class.java)

    /**
     * Queries by either org_id or member_id, plus venue_id. For example,
     * {"payment_methods":[{…},{…}],"autopayments":1} yields two PaymentMethods with autopay set to
     * true.
     */
    fun getCard(orgId: Int, memberId: Int): Flowable<PaymentMethodInfo> {
        val params: HashMap<String, Any> = hashMapOf(getIdPair(orgId, memberId), "venue_id" to venueManager.venueId)
        return api.getCards(auth.accessToken(), params).withDefaultThreading().convertToJson()
                .map {
                    val pmArray = it.optJSONArray("payment_methods")
                    // If the array is missing, the length is 0, so the lambda never runs and
                    // pmArray!! is never reached. The result is an empty list.
                    return@map PaymentMethodInfo(List(pmArray?.length() ?: 0, { i -> PaymentMethod(pmArray!!.getJSONObject(i)) } ),
                            it.optInt("autopayments", 0) != 0)
                }.onErrorResumeNext { e -> throw ErrorHandling.parseError(e, params, "payments/getPaymentMethods/") }.toFlowable()
    }

    /**
     * Always sends is_default=1. A success emits true, and failures arrive only as errors, never
     * as false.
     */
    fun setDefaultCard(paymentId: Int, processorId: Int): Flowable<Boolean> {
        val params: HashMap<String, Any> = hashMapOf("pm_id" to paymentId, "processor_id" to processorId, "venue_id" to venueManager.venueId, "is_default" to 1)
        return api.setDefaultCard(auth.accessToken(), params).withDefaultThreading().convertToBoolean()
                .map { true }
                .onErrorResumeNext { e -> throw ErrorHandling.parseError(e, params, "payments/update/") }.toFlowable()
    }

    /**
     * Deletes the payment method with this pm_id and processor_id for the current venue. Like
     * setDefaultCard, it emits true or an error.
     */
    fun removeCard(paymentId: Int, processorId: Int): Flowable<Boolean> {
        val params: HashMap<String, Any> = hashMapOf("pm_id" to paymentId, "processor_id" to processorId, "venue_id" to venueManager.venueId)
        return api.removeCard(auth.accessToken(), params).withDefaultThreading().convertToBoolean()
                .map { true }
                .onErrorResumeNext { e -> throw ErrorHandling.parseError(e, params, "payments/delete/") }.toFlowable()
    }

    @Suppress("UNCHECKED_CAST")
    fun setAutoPayment(orgId: Int, memberId: Int, autoPayment: Boolean): Flowable<Boolean> {
        val params: HashMap<String, Any> = hashMapOf(getIdPair(orgId, memberId), "autopayments" to if (autoPayment) 1 else 0, "venue_id" to venueManager.venueId)
        // Uses the same orgId > -1 test as getIdPair, so org_id always goes to the organization
        // endpoint. For example, orgId -1 and memberId 42 send member_id=42 and autopayments=0 or
        // 1 to members/setAutoPayment/.
        return if (orgId > -1) {
            api.setTeamAutoPayment(auth.accessToken(), params).withDefaultThreading().convertToBoolean()
                    .map { true }
                    .onErrorResumeNext { e -> throw ErrorHandling.parseError(e, params, "organizations/setAutoPayment/") }.toFlowable()
        } else {
            api.setMemberAutoPayment(auth.accessToken(), params).withDefaultThreading().convertToBoolean()
                    .map { true }
                    .onErrorResumeNext { e -> throw ErrorHandling.parseError(e, params, "members/setAutoPayment/") }.toFlowable()
        }
    }

    /**
     * Uses the token it is given instead of auth.accessToken(), and posts to
     * BuildConfig.GRAPHQL_URL.
     */
    fun getDraftInvoiceDetail(token:String): Flowable<InvoiceDetailQuery.Invoice> =
            api.getDraftInvoiceDetail(BuildConfig.GRAPHQL_URL, token).withDefaultThreading().convertGraphqlToJson().map{
                // This query object is used only to parse the response.
                val query = InvoiceDetailQuery("0")
                // convertGraphqlToJson gives the "data" object; the parser reads the whole {"data":…} body.
                val d = query.parseJsonResponse("{\"data\":$it}")
                // If data or invoice is null, the !! throws, and onErrorResumeNext turns that into
                // a parsed error.
                return@map d.data!!.invoice!!
            }.onErrorResumeNext { e -> throw ErrorHandling.parseError(e, hashMapOf("token" to token), BuildConfig.GRAPHQL_URL) }.toFlowable()

    // Identifies the payer: the organization when orgId is set, otherwise the member.
    private fun getIdPair(orgId: Int, memberId: Int) = if (orgId > -1) Pair("org_id", orgId) else Pair("member_id", memberId)
}
