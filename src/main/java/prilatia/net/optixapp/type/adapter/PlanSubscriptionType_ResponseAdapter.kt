/*
 * Converts PlanSubscriptionType to and from one JSON string value: reading goes through
 * PlanSubscriptionType.safeValueOf, and writing emits rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.PlanSubscriptionType

/**
 * Reads and writes PlanSubscriptionType as its raw string; unknown strings become PlanSubscriptionType.UNKNOWN__.
 */
object PlanSubscriptionType_ResponseAdapter : Adapter<PlanSubscriptionType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlanSubscriptionType {
    // The !! makes a JSON null in this position throw a NullPointerException instead of producing
    // an enum value.
    val rawValue = reader.nextString()!!
    return PlanSubscriptionType.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlanSubscriptionType
  ) {
    writer.value(value.rawValue)
  }
}
