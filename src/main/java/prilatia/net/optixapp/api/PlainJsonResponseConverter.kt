package prilatia.net.optixapp.api

import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import prilatia.net.optixapp.api.exceptions.ApiRequestException

/**
 * Unwraps the server envelope {"status":{"code","message"},"response":...}; the body is read once
 * by response.string(), so only one convert method may be called per instance.
 */
class PlainJsonResponseConverter(val response: ResponseBody) {

    @Throws(ApiRequestException::class)
    fun convert(): JSONObject {
        val respRaw = JSONObject(response.string())
        val status =  respRaw.getJSONObject("status")
        val httpCode = status.getInt("code")
        var resp: JSONObject? = null
        try {
            // getJSONObject throws instead of returning null when "response" is missing or not an
            // object, so the catch below is the branch that actually runs.
            if (respRaw.getJSONObject("response") == null) {
                throw ApiRequestException(
                    httpCode,
                    "Oops!",
                    "The resource you are accessing may be no longer available.")
            }
        }
        catch (e: JSONException) {
            throw ApiRequestException(
                httpCode,
                "Oops!",
                "The resource you are accessing may be no longer available.")
        }
        resp = respRaw.getJSONObject("response")

        // FORMAT:
        // {"status":{"code":200,"message":"Valid response"},"response":{ ...empty or an object with data }}

        if (httpCode in 200..299) {
            return resp
        }
        else {
            // Get the error message
            val errorMessage = status.getString("message") // Title
            // The status message becomes the error title and the response message the body; a
            // missing body message gives an empty string.
            val errorDetails = resp.optString("message", "") ?: "" // Body (may be empty for some errors, so optional is used)

            val error = ApiRequestException(httpCode, errorMessage, errorDetails)

            // For code 628 the member and team ids are passed on to the caller; a missing id
            // becomes "0".
            if (httpCode == 628) {
                error.extraInfo["member_id"] = resp.optInt("member_id", 0).toString()
                error.extraInfo["team_id"] = resp.optInt("team_id", 0).toString()
            }

            throw error
        }
    }

    @Throws(ApiRequestException::class)
    fun convertGraphql(): JSONObject {
        // No status envelope is checked here; a missing "data" object throws JSONException.
        val respRaw = JSONObject(response.string())
        val resp = respRaw.getJSONObject("data")
        return resp
    }

    @Throws(ApiRequestException::class)
    fun convertAsArray(): JSONArray {
        val respRaw = JSONObject(response.string())
        val status =  respRaw.getJSONObject("status")
        val httpCode = status.getInt("code")

        // FORMAT:
        // {"status":{"code":200,"message":"Valid response"},"response":{ ...empty or an object with data }}

        if (httpCode in 200..299) {
            var resp: JSONArray? = null
            resp = respRaw.getJSONArray("response")
            return resp
        }
        else {
            // The error branch still expects "response" to be an object holding the message.
            val resp = respRaw.getJSONObject("response")
            // Get the error message
            val errorMessage = status.getString("message") // Title
            val errorDetails = resp.optString("message", "") ?: "" // Body (may be empty for some errors, so optional is used)

            throw ApiRequestException(httpCode, errorMessage, errorDetails)
        }
    }

    @Throws(ApiRequestException::class)
    fun convertAsBoolean(): Boolean {
        val respRaw = JSONObject(response.string())
        val status =  respRaw.getJSONObject("status")
        val httpCode = status.getInt("code")

        // FORMAT:
        // {"status":{"code":200,"message":"Valid response"},"response":{ ...empty or an object with data }}

        if (httpCode in 200..299) {
            return true
        }
        else {
            val resp = respRaw.getJSONObject("response")
            // Get the error message
            val errorMessage = status.getString("message") // Title
            val errorDetails = resp.optString("message", "") ?: "" // Body (may be empty for some errors, so optional is used)

            throw ApiRequestException(httpCode, errorMessage, errorDetails)
        }
    }

}
