/*
 * Reads the server's status-and-response envelope through Gson and turns failed answers into
 * exceptions. The Factory, picked through the JsonAdapter annotation, reads the whole envelope as
 * a JSON tree and takes the status from it. It converts "response" into the declared type only for
 * 2xx codes; for any other code it keeps the raw tree as errorResponse. Callers then call unwrap,
 * which returns the value or throws an ApiRequestException built from the status and that raw
 * tree.
 */
package prilatia.net.optixapp.api

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.JsonAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.lang.reflect.ParameterizedType
import prilatia.net.optixapp.api.exceptions.ApiRequestException

/**
 * The REST envelope {"status":{"code","message"},"response":…} as Retrofit returns it through
 * Gson. "response" is read as [T] only when the status code is 2xx; otherwise it is kept as it
 * came, and [unwrap] turns it into an [ApiRequestException] (code 628 carries member_id and
 * team_id).
 */
@JsonAdapter(RetrofitResponse.Factory::class)
class RetrofitResponse<T>(
    val status: Status,
    val response: T?,
    private val errorResponse: JsonElement? = null
) {

    class Status(val code: Int, val message: String?)

    /**
     * Example: code 204 counts as successful, while 302 and 0 do not; 0 is also what the factory
     * sets when the status or its code is missing.
     */
    val isSuccessful: Boolean
        get() = status.code in 200..299

    /**
     * The response of a 2xx answer; any other answer, or a 2xx one without a response, throws.
     */
    @Throws(ApiRequestException::class)
    fun unwrap(): T {
        if (isSuccessful) {
            return response ?: throw ApiRequestException(
                status.code,
                "Oops!",
                "The resource you are accessing may be no longer available.")
        }
        val resp = errorResponse?.takeIf { it.isJsonObject }?.asJsonObject
        // The detail is the "message" field of an object error body, or else the body itself when
        // it is a string or number, or else empty. Example: {"message":"Room taken"} gives "Room
        // taken".
        val detail = resp?.get("message")?.takeIf { it.isJsonPrimitive }?.asString
            ?: errorResponse?.takeIf { it.isJsonPrimitive }?.asString
            ?: ""
        val error = ApiRequestException(status.code, status.message ?: "", detail)
        if (status.code == 628) {
            // For code 628 the ids are copied as strings; an id that is missing or not a primitive
            // becomes "0".
            error.extraInfo["member_id"] = resp?.get("member_id")?.takeIf { it.isJsonPrimitive }?.asInt?.toString() ?: "0"
            error.extraInfo["team_id"] = resp?.get("team_id")?.takeIf { it.isJsonPrimitive }?.asInt?.toString() ?: "0"
        }
        throw error
    }

    /**
     * Reads the envelope; the response type comes from the declared RetrofitResponse<T>.
     */
    class Factory : TypeAdapterFactory {
        override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
            if (type.rawType != RetrofitResponse::class.java) return null
            // A raw RetrofitResponse with no type argument falls back to Object, which Gson reads
            // into plain maps, lists, strings and numbers.
            val responseType = (type.type as? ParameterizedType)?.actualTypeArguments?.get(0) ?: Any::class.java
            val responseAdapter = gson.getAdapter(TypeToken.get(responseType))
            val elementAdapter = gson.getAdapter(JsonElement::class.java)

            @Suppress("UNCHECKED_CAST")
            return object : TypeAdapter<RetrofitResponse<Any?>>() {
                override fun read(reader: JsonReader): RetrofitResponse<Any?> {
                    // Anything that is not a JSON object, null included, is read as an empty
                    // envelope, which gives code 0 and an unsuccessful response.
                    val root = elementAdapter.read(reader)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
                    val statusJson = root.get("status")?.takeIf { it.isJsonObject }?.asJsonObject
                    val code = statusJson?.get("code")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
                    val message = statusJson?.get("message")?.takeIf { it.isJsonPrimitive }?.asString
                    val status = Status(code, message)
                    val response = root.get("response")
                    return if (code in 200..299) {
                        // Only 2xx bodies reach the typed adapter, so an error body of a different
                        // shape cannot make parsing fail.
                        val value = if (response == null || response.isJsonNull) null else responseAdapter.fromJsonTree(response)
                        RetrofitResponse(status, value)
                    } else {
                        RetrofitResponse(status, null, response)
                    }
                }

                override fun write(out: JsonWriter, value: RetrofitResponse<Any?>?) {
                    if (value == null) {
                        out.nullValue()
                        return
                    }
                    val root = JsonObject()
                    val statusJson = JsonObject()
                    statusJson.addProperty("code", value.status.code)
                    statusJson.addProperty("message", value.status.message)
                    root.add("status", statusJson)
                    // For a failed answer the kept raw body is written back, so reading what this
                    // writes gives the same envelope again.
                    root.add("response", value.errorResponse ?: (responseAdapter as TypeAdapter<Any?>).toJsonTree(value.response))
                    elementAdapter.write(out, root)
                }
            } as TypeAdapter<R>
        }
    }
}
