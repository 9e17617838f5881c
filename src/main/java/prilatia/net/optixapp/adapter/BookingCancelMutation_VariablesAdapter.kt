/*
 * Serializes BookingCancelMutation's variables into the request: booking_id always, and change_all
 * only when it is Present. Reading the variables back is refused.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.BookingCancelMutation

/**
 * Writes booking_id, and change_all only when it is Optional.Present.
 */
object BookingCancelMutation_VariablesAdapter : Adapter<BookingCancelMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingCancelMutation {
    // Any attempt to parse these variables from JSON throws IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingCancelMutation) {
    writer.name("booking_id")
    // booking_id is non-optional and is always written before change_all.
    StringAdapter.toJson(writer, customScalarAdapters, value.booking_id)
    if (value.change_all is Optional.Present) {
      writer.name("change_all")
      // present() unwraps the Optional, so the inner Boolean, or an explicit JSON null, is written
      // under change_all.
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.change_all)
    }
  }
}
