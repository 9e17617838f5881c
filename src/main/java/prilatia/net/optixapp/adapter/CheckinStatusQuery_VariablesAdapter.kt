package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.CheckinStatusQuery

/**
 * Writes the variables of CheckinStatusQuery. Required variables are always written; an Optional
 * one only when Present, so Absent leaves it out of the request and Present(null) sends an explicit
 * null.
 */
object CheckinStatusQuery_VariablesAdapter : Adapter<CheckinStatusQuery> {
  /**
   * This adapter is write-only. Reading variables back from JSON always throws.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckinStatusQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckinStatusQuery) {
    writer.name("organization_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
    if (value.location_ids is Optional.Present) {
      writer.name("location_ids")
      // location_ids is an optional, nullable list of non-null Strings. Absent writes no key,
      // Present(null) writes null, and Present(emptyList()) writes [].
      StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.location_ids)
    }
  }
}
