/*
 * Writes the GetPassesCollectionsQuery variables. accountId and locationId go out first as
 * required strings on every call, then availableProductsLimit and collectionsLimit follow, each
 * behind its own Present check.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.GetPassesCollectionsQuery

/**
 * Writes the variables of GetPassesCollectionsQuery. Optional variables are written only when
 * Present, so Absent ones are left out of the request while Present(null) is sent as an explicit
 * null.
 */
object GetPassesCollectionsQuery_VariablesAdapter : Adapter<GetPassesCollectionsQuery> {
  /**
   * Variables only flow out to the request, so reading them back is not supported.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetPassesCollectionsQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetPassesCollectionsQuery) {
    writer.name("accountId")
    StringAdapter.toJson(writer, customScalarAdapters, value.accountId)
    writer.name("locationId")
    StringAdapter.toJson(writer, customScalarAdapters, value.locationId)
    if (value.availableProductsLimit is Optional.Present) {
      writer.name("availableProductsLimit")
      // present() unwraps the Optional so that NullableIntAdapter writes the inner Int?, which is
      // why the is-check has to come first. For example, Present(10) writes 10.
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.availableProductsLimit)
    }
    if (value.collectionsLimit is Optional.Present) {
      writer.name("collectionsLimit")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.collectionsLimit)
    }
  }
}
