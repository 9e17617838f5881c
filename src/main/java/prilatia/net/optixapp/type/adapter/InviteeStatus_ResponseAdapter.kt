/*
 * Reads InviteeStatus from a JSON string with safeValueOf and writes it back out as its rawValue
 * string.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.InviteeStatus

/**
 * Reads and writes InviteeStatus as its raw string; unknown strings become InviteeStatus.UNKNOWN__.
 */
object InviteeStatus_ResponseAdapter : Adapter<InviteeStatus> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InviteeStatus {
    // The !! makes a null token fail with NullPointerException.
    val rawValue = reader.nextString()!!
    return InviteeStatus.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: InviteeStatus
  ) {
    // The constant is written as its rawValue, which is also the form that fromJson expects.
    writer.value(value.rawValue)
  }
}
