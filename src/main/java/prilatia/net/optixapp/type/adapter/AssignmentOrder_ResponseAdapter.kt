/*
 * Moves AssignmentOrder between its JSON string form and the enum. safeValueOf does the lookup
 * when reading; rawValue is emitted when writing.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.AssignmentOrder

/**
 * Reads and writes AssignmentOrder as its raw string; unknown strings become AssignmentOrder.UNKNOWN__.
 */
object AssignmentOrder_ResponseAdapter : Adapter<AssignmentOrder> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AssignmentOrder {
    // A null result from nextString() makes the !! throw NullPointerException.
    val rawValue = reader.nextString()!!
    return AssignmentOrder.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: AssignmentOrder
  ) {
    // The constant is written as a plain string token holding its rawValue.
    writer.value(value.rawValue)
  }
}
