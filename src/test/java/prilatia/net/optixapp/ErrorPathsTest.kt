/*
 * Parses a status-628 envelope with Gson and expects unwrap to throw an ApiRequestException
 * carrying that code and the response's extra ids as strings. ErrorHandling.parseError must then
 * turn it into a payment-method error, taking its title from the status message and its body from
 * the response message.
 */
package prilatia.net.optixapp

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prilatia.net.optixapp.api.RetrofitResponse
import prilatia.net.optixapp.api.exceptions.ApiRequestException
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorType

/** The REST error envelope as the error dialog gets it: envelope → ApiRequestException → ErrorInfo. */
@RunWith(RobolectricTestRunner::class)
class ErrorPathsTest {

    @Test
    fun paymentMethodRequiredEnvelopeReachesTheDialogWithItsIds() {
        val json = """{"status":{"code":628,"message":"Payment method required"},
            "response":{"message":"Add a card to book this room.","member_id":7,"team_id":3}}"""
        val envelope: RetrofitResponse<JsonObject> = Gson().fromJson(json, object : TypeToken<RetrofitResponse<JsonObject>>() {}.type)
        // The try yields the caught exception; if unwrap returns instead, fail throws, and the
        // return ends the test so the try needs no value.
        val error = try {
            envelope.unwrap()
            fail("a 628 envelope must not unwrap")
            return
        } catch (e: ApiRequestException) {
            e
        }
        assertEquals(628, error.code)
        // The numeric ids 7 and 3 in the JSON come back as strings, so the map is compared against
        // "7" and "3".
        assertEquals(mapOf("member_id" to "7", "team_id" to "3"), error.extraInfo)

        val info = ErrorHandling.parseError(error, null, "members/bookings/")
        assertEquals(ErrorType.REQUIRE_PAYMENT_METHOD, info.errorType)
        assertEquals("Payment method required", info.title)
        assertEquals("Add a card to book this room.", info.message)
        assertEquals("7", info.extraErrorInfo!!["member_id"])
        assertEquals("3", info.extraErrorInfo!!["team_id"])
    }
}
