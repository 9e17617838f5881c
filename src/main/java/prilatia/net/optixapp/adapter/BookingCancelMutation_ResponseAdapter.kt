/*
 * Reads the bookingCancel mutation result, a single required Boolean, into
 * BookingCancelMutation.Data, and writes it back under the same key.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.BookingCancelMutation

object BookingCancelMutation_ResponseAdapter {
  object Data : Adapter<BookingCancelMutation.Data> {
    val RESPONSE_NAMES: List<String> = listOf("bookingCancel")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingCancelMutation.Data {
      var _bookingCancel: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // bookingCancel is index 0. Any other field is skipped by selectName, and -1 ends the
          // loop.
          0 -> _bookingCancel = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A missing bookingCancel leaves the local null, so !! throws NullPointerException instead
      // of defaulting to false.
      return BookingCancelMutation.Data(
        bookingCancel = _bookingCancel!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingCancelMutation.Data) {
      writer.name("bookingCancel")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.bookingCancel)
    }
  }
}
