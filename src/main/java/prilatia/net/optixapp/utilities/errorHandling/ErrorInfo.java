/*
 * An unchecked exception that carries what is needed to show and report one error. Every public
 * constructor ends in the private one, which fixes the numeric code and the ErrorType. The type
 * then picks the default title and message and whether a retry is offered. Title and message are
 * the only state that can change after construction. Their getters fall back to the type's
 * defaults when the value is null or empty, and turn a null default into "", so callers always get
 * a string.
 */
package prilatia.net.optixapp.utilities.errorHandling;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * An error the app can show and report: a title and message for the user, the type and origin
 * that decide what the error dialog offers, and the request it came from for analytics.
 * A title or message left null or empty reads as the default text of the error type, and
 * subclasses may give their own defaults.
 */
public class ErrorInfo extends RuntimeException {

    /**
     * Kept as passed to the constructor rather than read back from errorType, so a server status
     * code survives even when several codes share one type.
     */
    private final int errorCode;
    private final ErrorType errorType;
    private final ErrorOrigin origin;
    /**
     * Not final, unlike the other fields, because setTitle and setMessage may replace it after
     * construction.
     */
    private String title;
    private String message;
    private final String requestUrl;
    private final Map<String, Object> requestParameters;
    private final String technicalError;
    private final String technicalDetail;
    private final String response;
    private final Map<String, Object> extraErrorInfo;

    /**
     * A message written by the app, for example "Missing Location" / "No location selected".
     */
    public ErrorInfo(ErrorOrigin origin, String title, String message) {
        this(origin, title, message, null, null);
    }

    /**
     * Adds a cause and the request URL to an app-written error; the other request details stay
     * null.
     */
    public ErrorInfo(ErrorOrigin origin, String title, String message, Throwable cause, String requestUrl) {
        this(origin, title, message, cause, requestUrl, null, null, null, null, null);
    }

    public ErrorInfo(ErrorOrigin origin, String title, String message, Throwable cause, String requestUrl,
                     Map<String, ?> requestParameters, String technicalError, String technicalDetail,
                     String response, Map<String, ?> extraErrorInfo) {
        // Goes through the int constructor, so the stored type is whatever
        // ErrorType.Companion.fromInt makes of CUSTOM_ERROR's code.
        this(ErrorType.CUSTOM_ERROR.getCode(), origin, title, message, cause, requestUrl, requestParameters,
                technicalError, technicalDetail, response, extraErrorInfo);
    }

    /**
     * An error known only by its type, such as a GraphQL extension category; the texts are the
     * defaults of that type.
     */
    public ErrorInfo(ErrorType errorType, ErrorOrigin origin, Map<String, ?> extraErrorInfo) {
        // Goes to the constructor that takes a cause, with every request detail left null.
        this(errorType, origin, null, null, null, null, null, null, extraErrorInfo);
    }

    public ErrorInfo(ErrorType errorType, ErrorOrigin origin, String title, String message) {
        this(errorType.getCode(), errorType, origin, title, message, null, null, null, null, null, null, null);
    }

    /**
     * A failed request or a response that could not be read; the title and message are the
     * defaults of the error type.
     */
    public ErrorInfo(ErrorType errorType, ErrorOrigin origin, Throwable cause, String requestUrl,
                     Map<String, ?> requestParameters, String technicalError, String technicalDetail,
                     String response, Map<String, ?> extraErrorInfo) {
        this(errorType.getCode(), errorType, origin, null, null, cause, requestUrl, requestParameters,
                technicalError, technicalDetail, response, extraErrorInfo);
    }

    /**
     * An error answered by the server: the code is the status code of the response envelope
     * (e.g. 401, 628), which also gives the error type.
     */
    public ErrorInfo(int errorCode, ErrorOrigin origin, String title, String message, Throwable cause,
                     String requestUrl, Map<String, ?> requestParameters, String technicalError,
                     String technicalDetail, String response, Map<String, ?> extraErrorInfo) {
        // Only this path and the CUSTOM_ERROR path derive the type from a code; the others take
        // the type as given and store its own code.
        this(errorCode, ErrorType.Companion.fromInt(errorCode), origin, title, message, cause, requestUrl,
                requestParameters, technicalError, technicalDetail, response, extraErrorInfo);
    }

    private ErrorInfo(int errorCode, ErrorType errorType, ErrorOrigin origin, String title, String message,
                      Throwable cause, String requestUrl, Map<String, ?> requestParameters,
                      String technicalError, String technicalDetail, String response,
                      Map<String, ?> extraErrorInfo) {
        // Throwable keeps the raw message, but getMessage is overridden below, so toString and
        // getLocalizedMessage show the fallback text for a null or empty message.
        super(message, cause);
        this.errorCode = errorCode;
        this.errorType = errorType;
        this.origin = origin;
        this.title = title;
        this.message = message;
        this.requestUrl = requestUrl;
        // Copied into a new HashMap that widens the wildcard to Object, so later changes to the
        // caller's map don't reach this error; null stays null, so the getter may return null.
        this.requestParameters = requestParameters == null ? null : new HashMap<String, Object>(requestParameters);
        this.technicalError = technicalError;
        this.technicalDetail = technicalDetail;
        this.response = response;
        this.extraErrorInfo = extraErrorInfo == null ? null : new HashMap<String, Object>(extraErrorInfo);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public ErrorOrigin getOrigin() {
        return origin;
    }

    @NonNull
    public String getTitle() {
        // An empty title counts as missing. For example, title "" with NOT_FOUND gives "Not
        // Found".
        if (title == null || title.isEmpty()) {
            String fallback = getDefaultTitle();
            // The base defaults never return null, but a subclass override may, and "" keeps the
            // @NonNull promise.
            return fallback == null ? "" : fallback;
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @NonNull
    @Override
    public String getMessage() {
        // Same fallback as getTitle; with message null and TIMEOUT_ERROR this returns "The server
        // took too long to respond. Please try again."
        if (message == null || message.isEmpty()) {
            String fallback = getDefaultMessage();
            return fallback == null ? "" : fallback;
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Nullable
    public String getDefaultTitle() {
        // Each GraphQL category shares its wording with the matching REST type. Types not listed,
        // CUSTOM_ERROR among them, fall to "Oops!".
        switch (errorType) {
            case NO_CONNECTION:
                return "No Internet Connection";
            case CONNECTION_ERROR:
                return "Connection Error";
            case TIMEOUT_ERROR:
                return "Request Timed Out";
            case RESPONSE_ERROR:
            case PACKAGING_ERROR:
            case GRAPH_GENERATE_QUERY_ERROR:
            case GRAPH_SCHEMA:
            case GRAPH_VALIDATION:
            case GRAPH_GRAPHQL:
                return "Unexpected Response";
            case SERVER_ERROR:
            case SERVER_ERROR_5XX:
            case GRAPH_INTERNAL:
                return "Server Error";
            case UNAUTHORIZED:
            case INVALID_CREDENTIALS:
            case GRAPH_AUTHENTICATION:
                return "Session Expired";
            case FORBIDDEN:
            case GRAPH_AUTHORIZATION:
                return "Access Denied";
            case NOT_FOUND:
                return "Not Found";
            case BUSY:
                return "Too Many Requests";
            case PAYMENT_GATEWAY_ERROR:
                return "Payment Error";
            case REQUIRE_PAYMENT_METHOD:
                return "Payment Method Required";
            case INSUFFICIENT_ALLOWANCE:
                return "Insufficient Allowance";
            default:
                return "Oops!";
        }
    }

    @Nullable
    public String getDefaultMessage() {
        // The case groups match getDefaultTitle one for one. A new type added to one switch should
        // be added to the other, or its title and message will come from different groups.
        switch (errorType) {
            case NO_CONNECTION:
                return "Please check your internet connection and try again.";
            case CONNECTION_ERROR:
                return "Unable to reach the server. Please try again.";
            case TIMEOUT_ERROR:
                return "The server took too long to respond. Please try again.";
            case RESPONSE_ERROR:
            case PACKAGING_ERROR:
            case GRAPH_GENERATE_QUERY_ERROR:
            case GRAPH_SCHEMA:
            case GRAPH_VALIDATION:
            case GRAPH_GRAPHQL:
                return "The server sent a response that could not be read.";
            case SERVER_ERROR:
            case SERVER_ERROR_5XX:
            case GRAPH_INTERNAL:
                return "Something went wrong on the server. Please try again later.";
            case UNAUTHORIZED:
            case INVALID_CREDENTIALS:
            case GRAPH_AUTHENTICATION:
                return "Please log in again.";
            case FORBIDDEN:
            case GRAPH_AUTHORIZATION:
                return "You do not have access to this.";
            case NOT_FOUND:
                return "What you are looking for is no longer available.";
            case BUSY:
                return "Please wait a moment and try again.";
            case PAYMENT_GATEWAY_ERROR:
                return "The payment could not be processed.";
            case REQUIRE_PAYMENT_METHOD:
                return "Please add a payment method to continue.";
            case INSUFFICIENT_ALLOWANCE:
                return "You do not have enough allowance for this.";
            default:
                return "Something went wrong. Please try again.";
        }
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * Returns the stored copy itself, so a caller that changes it changes this error's data.
     */
    public Map<String, Object> getRequestParameters() {
        return requestParameters;
    }

    public String getTechnicalError() {
        return technicalError;
    }

    public String getTechnicalDetail() {
        return technicalDetail;
    }

    public String getResponse() {
        return response;
    }

    public Map<String, Object> getExtraErrorInfo() {
        return extraErrorInfo;
    }

    /**
     * Only failures of the transport or of the server itself are worth repeating as they are.
     */
    public boolean canRetry() {
        // Every type not listed returns false, including CUSTOM_ERROR, UNAUTHORIZED and all the
        // GRAPH_ categories. For example, TIMEOUT_ERROR gives true and NOT_FOUND gives false.
        switch (errorType) {
            case NO_CONNECTION:
            case CONNECTION_ERROR:
            case TIMEOUT_ERROR:
            case SERVER_ERROR:
            case SERVER_ERROR_5XX:
            case BUSY:
                return true;
            default:
                return false;
        }
    }
}
