/*
 * Serializes the variables of ProductSalesQuery into the request's variables object, starting with
 * the required organization_id and then each optional filter. Reading variables back is not
 * supported.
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
import prilatia.net.optixapp.ProductSalesQuery
import prilatia.net.optixapp.type.adapter.ProductType_ResponseAdapter

/**
 * Writes the variables of ProductSalesQuery. Optional variables are written only when Present, so
 * Absent ones are left out of the request while Present(null) is sent as an explicit null.
 */
object ProductSalesQuery_VariablesAdapter : Adapter<ProductSalesQuery> {
  /**
   * Always throws, because this adapter only writes variables and never reads them.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductSalesQuery {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Each optional variable is checked for Present before its name is written, so a name is never
   * emitted without a value after it.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductSalesQuery) {
    writer.name("organization_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
    if (value.types is Optional.Present) {
      writer.name("types")
      // The entry adapter has no nullable(), so the list as a whole may be null but each element
      // is a ProductType value.
      ProductType_ResponseAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.types)
    }
    if (value.active is Optional.Present) {
      writer.name("active")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.active)
    }
    if (value.limit is Optional.Present) {
      writer.name("limit")
      // For example, limit = Optional.Present(20) writes "limit": 20.
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.limit)
    }
    if (value.page is Optional.Present) {
      writer.name("page")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.page)
    }
  }
}
