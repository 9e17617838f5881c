/*
 * Turns the first error of an Apollo GraphQL response into an ErrorInfo and throws it, so callers
 * check a response with one call and handle failure as an exception. The error's extensions map
 * supplies a category string, which GraphqlCategory.fromString matches to an enum constant, and a
 * when maps that to an ErrorType. For the payment-method and allowance categories, ids are copied
 * from the extensions into a string-valued params map passed to ErrorInfo as categoryParams.
 * ErrorInfoDialogUtil later reads the same keys from extraErrorInfo. Every parsed error, including
 * one with no extensions, is logged to analytics before it is returned.
 */
package prilatia.net.optixapp.utilities.errorHandling

import android.content.Context
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Error
import com.apollographql.apollo3.api.Operation
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents

/**
 * The origin is fixed to GRAPHQL_EXTENSION, so only the type and params vary between errors.
 */
class ErrorInfoForGraphqlExtensions(errorType: ErrorType, categoryParams: HashMap<String, Any>?) : ErrorInfo(errorType, ErrorOrigin.GRAPHQL_EXTENSION, categoryParams) {

    companion object {
        fun throwIfHaveErrors(context: Context, response: ApolloResponse<Operation.Data>) {
            // Only the first error becomes the exception, and any later ones are dropped; a null
            // or empty error list returns without throwing.
            if (response.hasErrors() && response.errors!!.isNotEmpty()) {
                throw parseApolloExtensionError(context, response.errors!![0])
            }
        }

        private fun parseApolloExtensionError(context: Context, error: Error): ErrorInfo {
            val extensions = error.extensions
            // Without extensions there is no category to read, so the result is UNKNOWN_ERROR with
            // no params.
            if (extensions == null || extensions.isEmpty()) {
                val errOut = ErrorInfoForGraphqlExtensions(ErrorType.UNKNOWN_ERROR, null)
                AmplitudeAnalytics.trackError(context, LogEvents.GRAPHQL_ERROR_LOG, errOut)
                return errOut
            }
            val params = HashMap<String, Any>()
            // A missing or non-String category falls back to
            // UNKNOWN.
            val errOut = ErrorInfoForGraphqlExtensions(when (GraphqlCategory.fromString((extensions["category"] as? String) ?: "")) {
                GraphqlCategory.RESPONSE -> ErrorType.RESPONSE_ERROR
                GraphqlCategory.GENERATE_QUERY -> ErrorType.GRAPH_GENERATE_QUERY_ERROR
                GraphqlCategory.AUTHENTICATION -> ErrorType.GRAPH_AUTHENTICATION
                GraphqlCategory.AUTHORIZATION -> ErrorType.GRAPH_AUTHORIZATION
                GraphqlCategory.SCHEMA -> ErrorType.GRAPH_SCHEMA
                GraphqlCategory.VALIDATION -> ErrorType.GRAPH_VALIDATION
                GraphqlCategory.GRAPHQL -> ErrorType.GRAPH_GRAPHQL
                GraphqlCategory.INTERNAL -> ErrorType.GRAPH_INTERNAL
                GraphqlCategory.USER -> ErrorType.GRAPH_USER
                GraphqlCategory.BOOKING -> ErrorType.GRAPH_BOOKING
                GraphqlCategory.ACCOUNT -> ErrorType.GRAPH_ACCOUNT
                GraphqlCategory.REQUIRE_PAYMENT_METHOD -> {
                    // Ids arrive as Int and are stored as strings, with 0 when absent; for
                    // example, member_id 42 becomes "42" and a missing team_id becomes "0".
                    params["member_id"] = ((extensions["member_id"] as Int?) ?: 0).toString()
                    params["team_id"] = ((extensions["team_id"] as Int?) ?: 0).toString()
                    ErrorType.REQUIRE_PAYMENT_METHOD
                }
                GraphqlCategory.INSUFFICIENT_ALLOWANCE -> {
                    // object_type decides which id is taken: SALE reads product_id, BOOKING reads
                    // resource_id and CHECKIN keeps no id. Any other value leaves params empty but
                    // still yields INSUFFICIENT_ALLOWANCE.
                    val type = (extensions["object_type"] as String?) ?: ""
                    when (type) {
                        "SALE" -> {
                            params["object_type"] = type
                            // product_id may come as a String or an Int; blank strings and values
                            // of any other type both become "0".
                            val id = extensions["product_id"]
                            if (id is String) {
                                if (id.isNullOrBlank()) {
                                    params["object_id"] = "0"
                                } else {
                                    params["object_id"] = id
                                }
                            } else if (id is Int) {
                                params["object_id"] = id.toString()
                            } else {
                                params["object_id"] = "0"
                            }
                        }
                        "BOOKING" -> {
                            //resource_id": [
                            //                "1877",
                            //                "1894"
                            //            ]
                            try {
                                // resource_id is read through its string form rather than as a
                                // list. For example, [1877, 1894] has its brackets and spaces
                                // stripped to "1877,1894", is split on commas, and gives "1877"
                                // once quotes are removed from the first piece.
                                val listIds = "${extensions["resource_id"]}".replace("[", "").replace("]", "").replace(" ", "").split(",")
                                if (listIds.isNotEmpty()) {
                                    params["object_type"] = type
                                    params["object_id"] = listIds[0].replace("\"", "")
                                }
                            } catch (ignored: Exception) {
                            }
                        }
                        "CHECKIN" -> params["object_type"] = type
                        else -> {
//                            must not reach this.
                        }
                    }
                    ErrorType.INSUFFICIENT_ALLOWANCE
                }
                GraphqlCategory.UNKNOWN -> ErrorType.UNKNOWN_ERROR
            }, params)
            AmplitudeAnalytics.trackError(context, LogEvents.GRAPHQL_ERROR_LOG, errOut)
            return errOut
        }

        enum class GraphqlCategory(val type: String) {
            RESPONSE("response"),
            GENERATE_QUERY("generate_query"),
            AUTHENTICATION("authentication"),
            AUTHORIZATION("authorization"),
            SCHEMA("schema"),
            VALIDATION("validation"),
            GRAPHQL("graphql"),
            INTERNAL("internal"),
            USER("user"),
            BOOKING("booking"),
            ACCOUNT("account"),
            /**
             * The server value is "required_payment_method", which differs from the constant name,
             * so lookups must go through fromString rather than valueOf.
             */
            REQUIRE_PAYMENT_METHOD("required_payment_method"),
            INSUFFICIENT_ALLOWANCE("insufficient_allowance"),
            UNKNOWN("unknown");

            companion object {
                /**
                 * Uses an exact, case-sensitive match on the server string; an empty or unmatched
                 * value gives UNKNOWN, which maps to UNKNOWN_ERROR.
                 */
                fun fromString(value: String): GraphqlCategory {
                    for (e in GraphqlCategory.values()) {
                        if (e.type == value) return e
                    }
                    return GraphqlCategory.UNKNOWN
                }
            }
        }
    }
}
