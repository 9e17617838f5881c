/*
 * Supplies organization_id, the only variable of the canvas info query, written through
 * StringAdapter into an object the caller has already opened.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.CanvasInfoQuery

/**
 * Writes the variables of CanvasInfoQuery; all of them are required, so each is always written.
 */
object CanvasInfoQuery_VariablesAdapter : Adapter<CanvasInfoQuery> {
  /**
   * Variables are never parsed from JSON, so reading one throws IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CanvasInfoQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CanvasInfoQuery) {
    // This is a non-null String, so no Optional check is needed.
    writer.name("organization_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
  }
}
