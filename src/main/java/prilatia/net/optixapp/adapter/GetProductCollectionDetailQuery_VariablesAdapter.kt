package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.GetProductCollectionDetailQuery

/**
 * Writes the variables of GetProductCollectionDetailQuery. Optional variables are written only when
 * Present, so Absent ones are left out of the request while Present(null) is sent as an explicit
 * null.
 */
object GetProductCollectionDetailQuery_VariablesAdapter : Adapter<GetProductCollectionDetailQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetProductCollectionDetailQuery {
    // Variables are never read from JSON; this adapter only writes them for the request.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetProductCollectionDetailQuery) {
    // Both ids are required Strings with no Optional check, so each is written on every request.
    writer.name("product_collection_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.product_collection_id)
    writer.name("location_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.location_id)
  }
}
