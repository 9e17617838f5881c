/*
 * Builds the variables object for ProductSaleDraftQuery. Only organization_id and product_id are
 * required and written on every call. location_id, account_id, access_usage_user_id, quantity and
 * use_allowance are each written only when Present.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.ProductSaleDraftQuery

/**
 * Writes the variables of ProductSaleDraftQuery. Optional variables are written only when Present,
 * so Absent ones are left out of the request while Present(null) is sent as an explicit null.
 */
object ProductSaleDraftQuery_VariablesAdapter : Adapter<ProductSaleDraftQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductSaleDraftQuery {
    // Reading this adapter always throws, since variables only flow out to the request.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductSaleDraftQuery) {
    writer.name("organization_id")
    // Required strings use the non-null StringAdapter directly, with no Optional to unwrap and no
    // Present check.
    StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
    writer.name("product_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.product_id)
    if (value.location_id is Optional.Present) {
      writer.name("location_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.location_id)
    }
    // account_id is Optional here, so a draft request can go out with no account key at all, while
    // ProductSaleCommitMutation always writes one.
    if (value.account_id is Optional.Present) {
      writer.name("account_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.account_id)
    }
    if (value.access_usage_user_id is Optional.Present) {
      writer.name("access_usage_user_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.access_usage_user_id)
    }
    if (value.quantity is Optional.Present) {
      writer.name("quantity")
      // For example, Optional.Present(2) writes "quantity": 2, while Optional.Absent writes
      // neither the key nor a value.
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.quantity)
    }
    if (value.use_allowance is Optional.Present) {
      writer.name("use_allowance")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.use_allowance)
    }
  }
}
