/*
 * Serializes ResourceQuery's only variable, resource_id. Reading variables back from JSON is not
 * supported.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.ResourceQuery

/**
 * Writes the variables of ResourceQuery; all of them are required, so each is always written.
 */
object ResourceQuery_VariablesAdapter : Adapter<ResourceQuery> {
  /**
   * Always throws, because variables are only sent, never parsed.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourceQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResourceQuery) {
    // Uses the non-null StringAdapter, matching the non-null model field.
    writer.name("resource_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.resource_id)
  }
}
