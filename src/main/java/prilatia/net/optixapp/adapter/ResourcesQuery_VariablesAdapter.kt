/*
 * Serializes the variables of ResourcesQuery, starting with the required venueId and then the
 * optional id lists, flags and limit. The three id lists share one adapter shape. Reading the
 * variables back always fails.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.ResourcesQuery

/**
 * Writes the variables of ResourcesQuery. Required variables are always written; an Optional one
 * only when Present, so Absent leaves it out of the request and Present(null) sends an explicit
 * null.
 */
object ResourcesQuery_VariablesAdapter : Adapter<ResourcesQuery> {
  /**
   * Always throws, because this adapter is used only to write a request.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourcesQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResourcesQuery) {
    writer.name("venueId")
    // venueId has no Optional wrapper, so it is always written.
    StringAdapter.toJson(writer, customScalarAdapters, value.venueId)
    if (value.location_ids is Optional.Present) {
      writer.name("location_ids")
      // The list may be null, but its entries use the non-null StringAdapter. For example,
      // Present(listOf("a", "b")) writes ["a", "b"].
      StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.location_ids)
    }
    if (value.resource_type_ids is Optional.Present) {
      writer.name("resource_type_ids")
      // Same shape as location_ids: a nullable list of non-null strings.
      StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.resource_type_ids)
    }
    if (value.resource_group_ids is Optional.Present) {
      writer.name("resource_group_ids")
      // Same shape again; the key name is the only difference.
      StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.resource_group_ids)
    }
    if (value.is_bookable is Optional.Present) {
      writer.name("is_bookable")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.is_bookable)
    }
    if (value.show_total_count_on_server is Optional.Present) {
      writer.name("show_total_count_on_server")
      // A nullable Boolean, so Present(null) sends null, while Present(true) sends true.
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.show_total_count_on_server)
    }
    if (value.limit is Optional.Present) {
      writer.name("limit")
      // For example, Present(50) writes "limit": 50.
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.limit)
    }
  }
}
