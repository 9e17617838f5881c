/*
 * Process-wide singleton that sends JSON requests through one Volley queue and reports each
 * outcome to an APIResponse_NonRetrofit delegate. requestJsonWithUrl builds the request: GET
 * parameters move into the query string, and a logo-upload URL becomes a multipart POST. It then
 * adds version and access-token headers, tags the request with a random UUID key and returns that
 * key. Unless customParser is set, SuccessResultHandler turns bodies whose status.code falls
 * outside 2xx into errors, and ErrorResultHandler maps Volley failures to ErrorType values; both
 * log to Amplitude before calling the delegate. Two static maps index pending keys by the caller's
 * Context, so one request, or all of a Context's requests, can be cancelled.
 */
package prilatia.net.optixapp.api;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import prilatia.net.optixapp.BuildConfig;
import prilatia.net.optixapp.api.MultiPartVolley.VolleyMultipartRequest;
import prilatia.net.optixapp.api.interceptor.VersionInterceptor;
import prilatia.net.optixapp.utilities.AppUtil;
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics;
import prilatia.net.optixapp.utilities.analytics.LogEvents;
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo;
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin;
import prilatia.net.optixapp.utilities.errorHandling.ErrorType;

public class APIService {

    public enum HttpMethod {
        GET, POST
    }

    private final Context context;
    public static final Map<String, CallerItem> requestCallers = new HashMap<>();
    /**
     * Retries after the first attempt, passed to DefaultRetryPolicy in the constructor.
     */
    private static final int MAX_RETRY = 2;

    /**
     * Pending requests grouped by the Context passed to requestJsonWithUrl, keyed by request key;
     * contextByRequestKey below is the reverse index. Entries are removed only by cancelRequest
     * and cancelAllRequestsFromContext, never when a request completes.
     */
    private static final Map<Context, Map<String, Request>> requestsByContext = new HashMap<>();
    private static final Map<String, Context> contextByRequestKey = new HashMap<>();

    /**
     * The queue is built from the first Context given to getInstance. The retry policy gives a 15
     * s initial timeout and MAX_RETRY retries. Volley adds timeout × multiplier after each retry,
     * so with 1.0f the timeouts run 15 s, 30 s, then 60 s.
     */
    private APIService (Context appCtx) {
        this.context = appCtx;
        requestQueue = Volley.newRequestQueue(appCtx);
        VolleyLog.DEBUG = false;
        retryPolicy = new DefaultRetryPolicy(15000, MAX_RETRY, 1.0f);
    }

    private static APIService instance = null;
    /**
     * Only the first call's ctx is used; later calls return the same instance whatever Context
     * they pass. The method is synchronized so that concurrent first calls still create a single
     * instance.
     */
    public static synchronized APIService getInstance(Context ctx) {
        if (instance == null) {
            instance = new APIService(ctx);
        }
        return instance;
    }

    private final RequestQueue requestQueue;
    private final RetryPolicy retryPolicy;

    /**
     * Enqueues an already built Volley request as is; it gets none of the headers, retry policy,
     * tag or Context tracking that requestJsonWithUrl adds.
     */
    public <T> void addRequest(Request<T> req) {
        if (context == null) {
            System.out.println("REQUEST QUEUE NOT SETUP");
        } else {
            instance.requestQueue.add(req);
        }
    }

    /**
     * Passes a null token, so requestJsonWithUrl falls back to the token stored by APIAuthService.
     */
    public String requestJson(HttpMethod method, String resource, Map<String, Object> parameters,
                              APIResponse_NonRetrofit delegate, Context context) {
        return requestJson(method,resource,parameters,delegate,context,null);
    }

    public String requestJson(HttpMethod method, String resource, Map<String, Object> parameters,
       APIResponse_NonRetrofit delegate, Context context, String withToken) {
        // Prefixes the configured API base URL and passes customParser false, so bodies go through
        // the status.code check in SuccessResultHandler.
        return requestJsonWithUrl(method,BuildConfig.API_URL + resource,parameters,delegate,context,withToken, false);
    }

    /**
     * Returns the request key at once; the delegate is called later with that same key. The
     * context parameter is only used to track the request for cancellation. The service's own
     * context field supplies the stored token and is used for analytics.
     */
    public String requestJsonWithUrl(HttpMethod method, String url, Map<String, Object> parameters,
       APIResponse_NonRetrofit delegate, Context context, String withToken, Boolean customParser) {
        JSONObject originalParams = null;
        if (parameters != null) {
            originalParams = new JSONObject(parameters);
        }
        // One key per call serves as the Volley tag, as the key in both tracking maps, and as the
        // key handed back to the delegate.
        String requestKey = UUID.randomUUID().toString();
        // For GET the parameters are moved into the query string and the body is set to null. The
        // handlers therefore see null params, and their error reports carry no jsonParams.
        if (method == HttpMethod.GET && originalParams != null) {
            url = prepareGetUrl(url, parameters);
            originalParams = null;
        }

        AppUtil.debug("Request Json: " + url);
        AppUtil.debug("Params: " + originalParams);

        String accessToken;

        // An explicit non-empty token wins. Null or "" falls back to the stored access token.
        if(withToken != null && !withToken.isEmpty()) {
            accessToken = withToken;
        } else {
            accessToken = APIAuthService.getAccessToken(this.context);
        }

        final String finalAccessToken = accessToken;
        final RetryPolicy policy = retryPolicy;
        Request<?> volleyRequest;

        // The URL alone selects the multipart path: a URL containing the logo-upload segment is
        // always sent as POST, whatever method was requested.
        if(!url.contains("organizations/upload/logo/")) {
        volleyRequest = new JsonObjectRequest(
                retrieveVolleyRequestMethod(method),
                url,
                originalParams,
                new SuccessResultHandler(delegate, url, originalParams, requestKey, customParser),
                new ErrorResultHandler(delegate, url, originalParams, requestKey)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return customizedHeaders(finalAccessToken);
            }
        };
        } else {
            volleyRequest = new VolleyMultipartRequest(Request.Method.POST, url, originalParams,
                    new SuccessResultHandler(delegate, url, originalParams, requestKey, customParser),
                    new ErrorResultHandler(delegate, url, originalParams, requestKey)
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    return customizedHeaders(finalAccessToken);
                }

                @Override
                protected Map<String, String> getParams() {
                    // If "org_id" is missing or not an int, the exception is printed and org_id is
                    // sent as "0".
                    int orgId = 0;
                    try {
                        orgId = givenParameters.getInt("org_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("org_id", orgId + "");
                    return params;
                }

                @Override
                protected Map<String, DataPart> getByteData() {
                    // The "file" value is decoded from Base64 and sent as a JPEG part named
                    // file_avatar.jpg. If the key is missing, the exception is printed and the
                    // empty fallback is decoded instead.
                    String fileData = "";
                    try {
                        fileData = givenParameters.getString("file");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Map<String, DataPart> params = new HashMap<String, DataPart>();
                    params.put("file", new DataPart("file_avatar.jpg", Base64.decode(fileData, Base64.DEFAULT), "image/jpeg"));
                    return params;
                }
            };

        }
        final Request<?> request = volleyRequest;

        volleyRequest.setRetryPolicy(policy);

        // Tagging with the key is what lets cancelRequest and cancelAllRequestsFromContext cancel
        // the request through requestQueue.cancelAll(requestKey).
        volleyRequest.setTag(requestKey);

        // With a null Context the request is not tracked. cancelRequest can still cancel it by
        // key, but no cancelAllRequestsFromContext call will reach it.
        if (context != null) {
            if (!requestsByContext.containsKey(context)) {
                requestsByContext.put(context, new HashMap<String, Request>());
            }
            Map<String, Request> requests = requestsByContext.get(context);
            requests.put(requestKey, request);
            contextByRequestKey.put(requestKey, context);
        }

        requestQueue.add(volleyRequest);

        return requestKey;
    }

    /**
     * The queue is cancelled first, so an untracked key is still cancelled. The reverse index then
     * finds the owning Context and removes the key from that Context's map.
     */
    public void cancelRequest(String requestKey){
        requestQueue.cancelAll(requestKey);
        Context context = contextByRequestKey.remove(requestKey);
        if (context != null) {
            Map<String, Request> requests = requestsByContext.get(context);
            if (requests != null) {
                requests.remove(requestKey);
                // Dropping the emptied inner map keeps requestsByContext from holding empty
                // entries. A later requestJsonWithUrl for the same Context simply recreates it.
                if (requests.keySet().size() == 0) {
                    requestsByContext.remove(context);
                }
            }

        }
    }

    /**
     * Removing the outer entry first gives back that Context's keys. Each key is then cancelled in
     * the queue and removed from the reverse index.
     */
    public void cancelAllRequestsFromContext(Context context){
        Map<String, Request> requests = requestsByContext.remove(context);
        if (requests != null) {
            for (String requestKey : requests.keySet()) {
                requestQueue.cancelAll(requestKey);
                contextByRequestKey.remove(requestKey);
            }
        }
    }

    /**
     * These are the only headers the overriding getHeaders methods return. The token travels in a
     * header named access_token, and a null token is put in as null.
     */
    private Map<String, String> customizedHeaders(String withToken) {
        Map<String, String> params = new HashMap<>();
        params.put("X-App-Version", VersionInterceptor.Companion.getVersionName());
        params.put("access_token", withToken);

        return params;
    }

    private void logCurl(Request<?> request){
        try {
            String curlString = "";
            curlString += ("Request: " + request.getMethod() + "\n");

            if (request.getBody() != null)
                curlString += ("-d '" + new String(request.getBody()).replaceAll("'", "\\\\'") + "' ");

            curlString += ("Content Type: \n" + request.getBodyContentType() + "\n");

            Map<String,String> headers = request.getHeaders();

            curlString += ("Headers: \n");
            for(String headerName : headers.keySet()){
                curlString += (headerName +  ":" + headers.get(headerName) );
            }
            curlString += ("\n");

            curlString += ("URL: \n" + request.getUrl() + "\n");

        } catch (AuthFailureError error) {
        }
    }

    /**
     * Appends each parameter as key=value, with "?" before the first and "&" before the rest; keys
     * and String values are URL-encoded. Lists expand to key[1]=…, key[2]=… with 1-based indexes.
     * Example, if iteration meets q="a b" and then tags=["x","y"]: url?q=a+b&tags[1]=x&tags[2]=y.
     * Iteration order depends on the Map passed in.
     */
    private String prepareGetUrl(String url, Map<String, Object> params){
        StringBuilder builder = new StringBuilder(url);
        int count = 1;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                String key = URLEncoder.encode(entry.getKey(), "UTF-8");
                if (entry.getValue() instanceof String) {
                    String value = URLEncoder.encode((String) entry.getValue(), "UTF-8");
                    if (count == 1) {
                        builder.append("?");
                        builder.append(key);
                        builder.append("=");
                        builder.append(value);
                    } else {
                        builder.append("&");
                        builder.append(key);
                        builder.append("=");
                        builder.append(value);
                    }
                }else if (entry.getValue() instanceof ArrayList) {
                    ArrayList list = (ArrayList) entry.getValue();
                    for (int i = 0; i < list.size(); i++) {
                        Object object = list.get(i);
                        if (object instanceof String) {
                            if (count == 1 && i == 0) {
                                builder.append("?");
                                builder.append(key);
                                builder.append("[");
                                builder.append(i + 1);
                                builder.append("]");
                                builder.append("=");
                                builder.append(object);
                            } else {
                                builder.append("&");
                                builder.append(key);
                                builder.append("[");
                                builder.append(i + 1);
                                builder.append("]");
                                builder.append("=");
                                builder.append(object);
                            }
                        } else {
                            AppUtil.debug("Unexpected object type when creating url request");
                        }
                    }
                }else{
                    // Non-String, non-list values are written through String.valueOf, so 5 becomes
                    // "5" and a null value becomes "null".
                    String value = URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8");
                    if (count == 1) {
                        builder.append("?");
                        builder.append(key);
                        builder.append("=");
                        builder.append(value);
                    } else {
                        builder.append("&");
                        builder.append(key);
                        builder.append("=");
                        builder.append(value);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so URLEncoder should not
                // throw here.
                e.printStackTrace();
            }
            count++;
        }
        return builder.toString();
    }

    /**
     * Receives each parsed body from Volley and decides whether the delegate gets apiResponse or
     * apiError. It reads the outer class's context field for analytics.
     */
    private class SuccessResultHandler implements Response.Listener<JSONObject> {

        private final String url;
        private final JSONObject params;
        private final String key;
        private final APIResponse_NonRetrofit delegate;
        private final Boolean customParser;

        public SuccessResultHandler(APIResponse_NonRetrofit delegate, String url, JSONObject params, String key, Boolean customParser) {
            this.delegate = delegate;
            this.url = url;
            this.params = params;
            this.key = key;
            this.customParser = customParser;
        }

        @Override
        public void onResponse(JSONObject response) {

            HashMap jsonParams = null;
            if (params != null) {
                // Converts the sent parameters back to a map for error reports. With Gson's
                // untyped parsing, JSON numbers become Double, so 3 appears as 3.0.
                jsonParams = new Gson().fromJson(params.toString(), HashMap.class);
            }
            try {
                // With customParser the body goes to the delegate unchecked. A JSONException
                // thrown by the delegate is then caught by the outer catch below.
                if (customParser) {
                    delegate.apiResponse(response, key);
                } else {
                    try {
                        // Responses outside the 2xx range are reported as errors
                        int statusCode = response.optJSONObject("status") != null ? response.optJSONObject("status").optInt("code") : 0;

                        // HTTP_OK is 200 and HTTP_MULT_CHOICE is 300, so only codes 200–299 count
                        // as success. A body without a "status" object yields 0 and is reported as
                        // an error. For example, status.code 404 goes to apiError, while 201 goes
                        // to apiResponse.
                        if (statusCode < HttpURLConnection.HTTP_OK || statusCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                            // optString returns "" for a missing message, so errorMessage is null
                            // only when the "status" object itself is absent.
                            String errorMessage = response.optJSONObject("status") != null ? response.optJSONObject("status").optString("message") : null;
                            ErrorOrigin origin = ErrorOrigin.GENERIC;
                            String errorResponse = null;
                            String responseCode = "";

                            // When "response" is not an object, its string form fills both
                            // errorResponse and responseCode. Otherwise they come from
                            // response.error and response.message.
                            if (response.optJSONObject("response") == null) {
                                errorResponse = response.optString("response");
                                responseCode = errorResponse;
                            } else {
                                errorResponse = response.optJSONObject("response").optString("error");
                                responseCode = response.optJSONObject("response").optString("message");
                            }

                            ErrorInfo errorInfo;

                            // When a status object is present, its code and message are kept. When
                            // it is absent, the generic RESPONSE_ERROR code is used with no
                            // message.
                            if (errorMessage != null) {
                                errorInfo = new ErrorInfo(statusCode, origin, errorMessage, responseCode, null, url, jsonParams, errorResponse, null, response.toString(), null);
                            } else{
                                errorInfo = new ErrorInfo(ErrorType.RESPONSE_ERROR.getCode(), origin, null, responseCode, null, url, jsonParams, errorResponse, null, response.toString(), null);
                            }

                            AmplitudeAnalytics.trackError(context, LogEvents.API_SERVICE_ERROR_LOG, errorInfo, this.getClass().getSimpleName());
                            delegate.apiError(errorInfo, key);
                        } else {
                            delegate.apiResponse(response, key);
                        }
                    } catch (JSONException error) {
                        // The calls above do not throw JSONException; only delegate.apiResponse
                        // does, so reaching this catch means the delegate rejected a 2xx body. The
                        // code is then rebuilt from status, with 0 replaced by RESPONSE_ERROR's
                        // code.
                        int code = response.optJSONObject("status") != null ? response.optJSONObject("status").optInt("code") : 0;
                        String message = response.optJSONObject("status") != null ? response.optJSONObject("status").optString("message") : null;
                        ErrorOrigin origin = ErrorOrigin.GENERIC;

                        if (code == 0) {
                            code = ErrorType.RESPONSE_ERROR.getCode();
                        }

                        ErrorInfo errorInfo = new ErrorInfo(code, origin, message, null, null, url, jsonParams, null, null, response.toString(), null);
                        AmplitudeAnalytics.trackError(context, LogEvents.API_SERVICE_ERROR_LOG, errorInfo, this.getClass().getSimpleName());
                        delegate.apiError(errorInfo, key);
                    }
                }
            } catch (JSONException e) {
                // Reached when delegate.apiResponse throws in the customParser branch. The
                // exception's message is carried into the ErrorInfo.
                ErrorInfo info = new ErrorInfo(ErrorType.RESPONSE_ERROR, ErrorOrigin.GENERIC, e, url, jsonParams, e.getMessage(), null, response.toString(), null);
                AmplitudeAnalytics.trackError(context, LogEvents.API_SERVICE_ERROR_LOG, info, this.getClass().getSimpleName());
                delegate.apiError(info, key);
            }
        }
    }

    /**
     * Maps each Volley failure to an ErrorType with origin HTTP, logs it under a separate Volley
     * event, and passes it to the delegate.
     */
    private class ErrorResultHandler implements Response.ErrorListener {
        private final String url;
        private final JSONObject params;
        private final String key;
        private final APIResponse_NonRetrofit delegate;

        public ErrorResultHandler(APIResponse_NonRetrofit delegate,  String url, JSONObject params, String key) {
            this.delegate = delegate;
            this.key = key;
            this.url = url;
            this.params = params;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            HashMap jsonParams = null;
            if (params != null) {
                jsonParams = new Gson().fromJson(params.toString(), HashMap.class);
            }

            ErrorInfo info;
            // The order of checks matters: in Volley, NoConnectionError extends NetworkError, so
            // it must be tested before NetworkError or it would be reported as CONNECTION_ERROR.
            if (error instanceof TimeoutError) {
                // networkResponse is null for failures with no HTTP reply, such as a timeout;
                // String.valueOf then stores the text "null".
                info = new ErrorInfo(ErrorType.TIMEOUT_ERROR, ErrorOrigin.HTTP, error, url, jsonParams, error.getMessage(), null, String.valueOf(error.networkResponse), null);
            } else if(error instanceof NoConnectionError){
                info = new ErrorInfo(ErrorType.NO_CONNECTION, ErrorOrigin.HTTP, error, url, jsonParams, error.getMessage(), null, String.valueOf(error.networkResponse), null);
            } else if(error instanceof AuthFailureError){
                info = new ErrorInfo(ErrorType.UNAUTHORIZED, ErrorOrigin.HTTP, error, url, jsonParams, error.getMessage(), null, String.valueOf(error.networkResponse), null);
            } else if(error instanceof ServerError){
                info = new ErrorInfo(ErrorType.SERVER_ERROR, ErrorOrigin.HTTP, error, url, jsonParams, error.getMessage(), null, String.valueOf(error.networkResponse), null);
            } else if(error instanceof NetworkError){
                info = new ErrorInfo(ErrorType.CONNECTION_ERROR, ErrorOrigin.HTTP, error, url, jsonParams, error.getMessage(), null, String.valueOf(error.networkResponse), null);
            } else if(error instanceof ParseError){
                info = new ErrorInfo(ErrorType.RESPONSE_ERROR, ErrorOrigin.HTTP, error, url, jsonParams, error.getMessage(), null, String.valueOf(error.networkResponse), null);
            } else {
                info = new ErrorInfo(ErrorType.UNKNOWN_ERROR, ErrorOrigin.HTTP, error, url, jsonParams, error.getMessage(), null, String.valueOf(error.networkResponse), null);
            }
            AmplitudeAnalytics.trackError(context, LogEvents.API_SERVICE_VOLLEY_ERROR_LOG, info, this.getClass().getSimpleName());
            delegate.apiError(info, key);
        }

    }

    private int retrieveVolleyRequestMethod(HttpMethod method){
        // Any value other than GET, including null, is sent as POST.
        return method == HttpMethod.GET ? Request.Method.GET :
                Request.Method.POST;
    }

    // Parses a raw JSON result and delivers it through the success handler
    protected String handleJsonResult(String result, APIResponse_NonRetrofit delegate) {
        // new Handler() binds to the calling thread's Looper. The 1 ms delay makes delivery
        // asynchronous, so the caller receives the key before any callback runs.
        Handler handler = new Handler();
        String requestKey = UUID.randomUUID().toString();
        handler.postDelayed(() -> {
            // No URL or parameters are available here. Because customParser is false, the parsed
            // body is still checked against status.code like a network response.
            final SuccessResultHandler callBack = new SuccessResultHandler(delegate, null, null, requestKey, false);
            try {
                callBack.onResponse(new JSONObject(result));
            } catch (JSONException e) {
                // Text that is not a JSON object never reaches the success handler. It is reported
                // with origin CUSTOM, and the raw result is attached.
                delegate.apiError(new ErrorInfo(ErrorType.RESPONSE_ERROR, ErrorOrigin.CUSTOM, e, null, null, "Handle Json Result Error", e.getMessage(), result, null), requestKey);
            }
        },1);
        return requestKey;
    }

}
