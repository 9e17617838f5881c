/*
 * Turns a HomeScreenQuery into its request variables by writing one location_id entry as a JSON
 * string; reading is refused with an IllegalStateException.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.HomeScreenQuery

object HomeScreenQuery_VariablesAdapter: Adapter<HomeScreenQuery> {
  /**
   * Variables are only ever written; an operation is never read back from JSON.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery = throw IllegalStateException("Input type used in output position")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery) {
    // Only the name and value are written, with no beginObject or endObject, so the caller must
    // already have opened the variables object before calling toJson.
    writer.name("location_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.location_id)
  }
}
