package prilatia.net.optixapp.utilities.errorHandling

import android.content.Context
import com.android.volley.AuthFailureError
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.google.gson.JsonParseException
import io.reactivex.rxjava3.exceptions.CompositeException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import org.json.JSONObject
import prilatia.net.optixapp.api.exceptions.ApiRequestException
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import retrofit2.HttpException

/**
 * Turns whatever a request failed with into an [ErrorInfo] the screens can show: REST failures
 * (Retrofit and Volley), the server's error envelope, GraphQL transport failures, and errors the
 * app raised itself, which pass through unchanged.
 */
class ErrorHandling {

    companion object {

        /**
         * No request details, so the result carries no URL or parameters.
         */
        @JvmStatic
        fun parseError(throwable: Throwable): ErrorInfo = parseError(throwable, null, null)

        /**
         * [params] and [path] describe the request that failed (e.g. "venues/get/{id}") and are
         * kept on the result for error reports.
         */
        @JvmStatic
        fun parseError(throwable: Throwable, params: Map<String, *>?, path: String?): ErrorInfo =
            parse(throwable, params, path, ErrorOrigin.HTTP)

        /**
         * Parses like [parseError] and reports the result as [event].
         */
        @JvmStatic
        @JvmOverloads
        fun parseErrorAndLog(context: Context, event: LogEvents, error: Throwable, params: Map<String, *>? = null): ErrorInfo {
            // No path is known here; only params are attached.
            val errorInfo = parse(error, params, null, ErrorOrigin.HTTP)
            AmplitudeAnalytics.trackError(context, event, errorInfo)
            return errorInfo
        }

        /**
         * [operation] is the operation name, [query] the operation with its variables and
         * [document] the GraphQL document that was sent.
         */
        @JvmStatic
        fun parseGraphQueryError(throwable: Throwable, operation: String, query: String, document: String): ErrorInfo =
            parse(throwable, hashMapOf("query" to query, "document" to document), operation, ErrorOrigin.GRAPHQL)

        /**
         * As parseGraphQueryError, but the variables go under "mutation".
         */
        @JvmStatic
        fun parseGraphMutationError(throwable: Throwable, operation: String, query: String, document: String): ErrorInfo =
            parse(throwable, hashMapOf("mutation" to query, "document" to document), operation, ErrorOrigin.GRAPHQL)

        /**
         * Branch order matters: the specific Apollo exceptions come before ApolloException, which
         * would otherwise take them. transportOrigin is used only for a bare IOException, so a
         * socket failure in a GraphQL call is tagged GRAPHQL.
         */
        private fun parse(throwable: Throwable, params: Map<String, *>?, path: String?, transportOrigin: ErrorOrigin): ErrorInfo {
            // A VolleyError's response body becomes a string, empty when it has no data. An
            // ApiRequestException's empty extraInfo becomes null. An ApolloNetworkException's
            // platformCause is untyped, so the cast falls back to cause to pick the type.
            return when (throwable) {
                is ErrorInfo -> withRequest(throwable, params, path)
                // A repository's error handler that throws its parsed error (onErrorReturn { throw … })
                // reaches the screens as a CompositeException: the parsed error is the last one.
                is CompositeException -> parse(throwable.exceptions.last(), params, path, transportOrigin)
                is HttpException -> fromHttpException(throwable, params, path)
                // A server envelope with a non-2xx status code: its code picks the type (401 signs
                // in again, 628 adds a payment method with the ids in extraInfo).
                is ApiRequestException -> ErrorInfo(
                    throwable.code, ErrorOrigin.HTTP, throwable.errorMessage, throwable.detail, throwable, path, params,
                    throwable.errorMessage, "status ${throwable.code}", null, throwable.extraInfo.takeIf { it.isNotEmpty() })
                is VolleyError -> ErrorInfo(
                    volleyErrorType(throwable), ErrorOrigin.HTTP, throwable, path, params,
                    throwable.message, null, throwable.networkResponse?.let { String(it.data ?: ByteArray(0)) }, null)
                is ApolloHttpException -> ErrorInfo(
                    httpErrorType(throwable.statusCode), ErrorOrigin.GRAPHQL, throwable, path, params,
                    throwable.message, "HTTP ${throwable.statusCode}", null, null)
                is ApolloNetworkException -> ErrorInfo(
                    ioErrorType(throwable.platformCause as? Throwable ?: throwable.cause), ErrorOrigin.GRAPHQL,
                    throwable, path, params, throwable.message, (throwable.platformCause as? Throwable)?.message, null, null)
                is ApolloException -> ErrorInfo(
                    ErrorType.RESPONSE_ERROR, ErrorOrigin.GRAPHQL, throwable, path, params,
                    throwable.message, throwable.cause?.message, null, null)
                is IOException -> ErrorInfo(
                    ioErrorType(throwable), transportOrigin, throwable, path, params,
                    throwable.javaClass.simpleName, throwable.message, null, null)
                is JSONException, is JsonParseException -> ErrorInfo(
                    ErrorType.RESPONSE_ERROR, ErrorOrigin.GENERIC, throwable, path, params,
                    throwable.javaClass.simpleName, throwable.message, null, null)
                else -> ErrorInfo(
                    ErrorType.UNKNOWN_ERROR, ErrorOrigin.GENERIC, throwable, path, params,
                    throwable.javaClass.simpleName, throwable.message, null, null)
            }
        }

        /**
         * An error the app raised keeps its type, texts and class; it only gains the request it
         * came from when it carries none yet.
         */
        private fun withRequest(errorInfo: ErrorInfo, params: Map<String, *>?, path: String?): ErrorInfo {
            // Nothing to add when each of params and path is either absent or already set.
            if ((params == null || errorInfo.requestParameters != null) && (path == null || errorInfo.requestUrl != null)) {
                return errorInfo
            }
            // A subclass is returned as is, since rebuilding it as a plain ErrorInfo would lose
            // its class.
            if (errorInfo.javaClass != ErrorInfo::class.java) {
                return errorInfo
            }
            return ErrorInfo(
                errorInfo.errorCode, errorInfo.origin, errorInfo.title, errorInfo.message, errorInfo.cause,
                errorInfo.requestUrl ?: path, errorInfo.requestParameters ?: params,
                errorInfo.technicalError, errorInfo.technicalDetail, errorInfo.response, errorInfo.extraErrorInfo)
        }

        /**
         * A non-2xx answer from Retrofit. The body is usually the server envelope
         * {"status":{"code","message"},"response":{"message"}}: its message becomes the title and
         * the response message the text, as for the envelopes read by PlainJsonResponseConverter.
         */
        private fun fromHttpException(e: HttpException, params: Map<String, *>?, path: String?): ErrorInfo {
            // An error body can be read only once; a failed read leaves body null and the status
            // code alone decides.
            val body = try {
                e.response()?.errorBody()?.string()
            } catch (ignored: IOException) {
                null
            }
            var title: String? = null
            var message: String? = null
            var code = e.code()
            var extra: HashMap<String, Any>? = null
            if (!body.isNullOrBlank()) {
                try {
                    // A body that is not JSON keeps all defaults; the raw body is still attached
                    // as the response.
                    val json = JSONObject(body)
                    val status = json.optJSONObject("status")
                    if (status != null) {
                        // The envelope's code, when present, replaces the HTTP status as the
                        // source of the type.
                        code = status.optInt("code", code)
                        // An empty or missing message leaves the default title.
                        title = status.optString("message").takeIf { it.isNotEmpty() }
                    }
                    val response = json.optJSONObject("response")
                    if (response != null) {
                        message = response.optString("message").takeIf { it.isNotEmpty() }
                        if (code == ErrorType.REQUIRE_PAYMENT_METHOD.code) {
                            // Missing ids become "0"; the values are strings either way.
                            extra = hashMapOf(
                                "member_id" to response.optInt("member_id", 0).toString(),
                                "team_id" to response.optInt("team_id", 0).toString())
                        }
                    } else {
                        // response may also be a bare string, which then becomes the message.
                        message = json.optString("response").takeIf { it.isNotEmpty() }
                    }
                } catch (ignored: JSONException) {
                }
            }
            // A code ErrorType does not know falls back to the HTTP status, e.g. an unknown
            // envelope code on HTTP 503 gives SERVER_ERROR_5XX.
            val type = ErrorType.fromInt(code).takeIf { it != ErrorType.UNKNOWN_ERROR } ?: httpErrorType(e.code())
            // The HTTP reason phrase and status stay as technical details; the envelope texts
            // replace the default title and message only when present.
            return ErrorInfo(type, ErrorOrigin.HTTP, e, path, params, e.message(), "HTTP ${e.code()}", body, extra).apply {
                if (title != null) setTitle(title)
                if (message != null) setMessage(message)
            }
        }

        /**
         * E.g. 502 gives SERVER_ERROR_5XX; 400, 409 and any other status give RESPONSE_ERROR.
         */
        private fun httpErrorType(statusCode: Int): ErrorType = when (statusCode) {
            401 -> ErrorType.UNAUTHORIZED
            403 -> ErrorType.FORBIDDEN
            404 -> ErrorType.NOT_FOUND
            429 -> ErrorType.BUSY
            in 500..599 -> ErrorType.SERVER_ERROR_5XX
            else -> ErrorType.RESPONSE_ERROR
        }

        /**
         * A null or any other cause counts as a general connection error.
         */
        private fun ioErrorType(cause: Throwable?): ErrorType = when (cause) {
            is SocketTimeoutException -> ErrorType.TIMEOUT_ERROR
            is UnknownHostException -> ErrorType.NO_CONNECTION
            else -> ErrorType.CONNECTION_ERROR
        }

        /**
         * NoConnectionError is a NetworkError, so it is tested first (as in APIService).
         */
        private fun volleyErrorType(error: VolleyError): ErrorType = when (error) {
            is TimeoutError -> ErrorType.TIMEOUT_ERROR
            is NoConnectionError -> ErrorType.NO_CONNECTION
            is AuthFailureError -> ErrorType.UNAUTHORIZED
            is ServerError -> ErrorType.SERVER_ERROR
            is NetworkError -> ErrorType.CONNECTION_ERROR
            is ParseError -> ErrorType.RESPONSE_ERROR
            else -> ErrorType.UNKNOWN_ERROR
        }
    }
}
