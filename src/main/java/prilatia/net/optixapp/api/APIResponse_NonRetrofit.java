/*
 * Callback contract for JSON requests: apiResponse receives a successful body and apiError an
 * ErrorInfo, each with the key returned when the request was queued.
 */
package prilatia.net.optixapp.api;

import org.json.JSONException;
import org.json.JSONObject;

import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo;

public interface APIResponse_NonRetrofit {
    void apiResponse(JSONObject response, String requestKey) throws JSONException;
    void apiError(ErrorInfo error, String requestKey);
}
