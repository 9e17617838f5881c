/*
 * Reads an AssignmentStatus by handing the next JSON string to safeValueOf, and writes one by
 * emitting its rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.AssignmentStatus

/**
 * Reads and writes AssignmentStatus as its raw string; unknown strings become AssignmentStatus.UNKNOWN__.
 */
object AssignmentStatus_ResponseAdapter : Adapter<AssignmentStatus> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AssignmentStatus {
    // The !! means a null token raises NullPointerException and never reaches the enum lookup.
    val rawValue = reader.nextString()!!
    return AssignmentStatus.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: AssignmentStatus
  ) {
    // Emits rawValue as a JSON string; no other field of the constant is written.
    writer.value(value.rawValue)
  }
}
