/*
 * Writes a ProductSaleInput as name and value pairs into a JSON object that the caller has already
 * opened. product_id is always written. account, contact_id, location_id and quantity each appear
 * only when they are Optional.Present, so Absent omits the key and Present(null) writes null.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.type.ProductSaleInput

/**
 * Writes ProductSaleInput into the variables JSON; an input type is never read back from a response.
 */
object ProductSaleInput_InputAdapter : Adapter<ProductSaleInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductSaleInput {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ProductSaleInput
  ) {
    if (value.account is Optional.Present) {
      writer.name("account")
      // The AccountInput fields go into a nested object through obj(), and nullable() lets
      // Present(null) be written as a bare JSON null.
      AccountInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.account)
    }
    if (value.contact_id is Optional.Present) {
      writer.name("contact_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.contact_id)
    }
    // product_id is a non-null String with no Optional wrapper, so every written ProductSaleInput
    // carries it.
    writer.name("product_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.product_id)
    if (value.location_id is Optional.Present) {
      writer.name("location_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.location_id)
    }
    if (value.quantity is Optional.Present) {
      writer.name("quantity")
      // For example, Optional.Present(3) writes "quantity": 3, while Optional.Absent leaves the
      // quantity key out.
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.quantity)
    }
  }
}
