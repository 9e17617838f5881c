/*
 * Converts ProductType to and from a single JSON string: fromJson relies on
 * ProductType.safeValueOf, and toJson writes rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.ProductType

/**
 * Reads and writes ProductType as its raw string; unknown strings become ProductType.UNKNOWN__.
 */
object ProductType_ResponseAdapter : Adapter<ProductType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductType {
    // The !! turns a JSON null into a NullPointerException here.
    val rawValue = reader.nextString()!!
    return ProductType.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ProductType
  ) {
    writer.value(value.rawValue)
  }
}
