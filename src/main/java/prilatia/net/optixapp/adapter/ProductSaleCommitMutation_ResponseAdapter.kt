/*
 * Parses the productSaleCommit response, which carries a single product_sale_id string, and can
 * write the same shape back out. Data takes the top-level key and hands its nested object to
 * ProductSaleCommit. A null productSaleCommit stays null, while an object without product_sale_id
 * fails the parse.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.ProductSaleCommitMutation

object ProductSaleCommitMutation_ResponseAdapter {
  object Data: Adapter<ProductSaleCommitMutation.Data> {
    val RESPONSE_NAMES: List<String> = listOf("productSaleCommit")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductSaleCommitMutation.Data {
      var productSaleCommit: ProductSaleCommitMutation.ProductSaleCommit? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // nullable() lets a JSON null for productSaleCommit through as null without calling the
          // inner adapter.
          0 -> productSaleCommit = ProductSaleCommitMutation_ResponseAdapter.ProductSaleCommit.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ProductSaleCommitMutation.Data(
        productSaleCommit = productSaleCommit
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductSaleCommitMutation.Data) {
      writer.name("productSaleCommit")
      ProductSaleCommitMutation_ResponseAdapter.ProductSaleCommit.obj().nullable().toJson(writer, customScalarAdapters, value.productSaleCommit)
    }
  }

  object ProductSaleCommit: Adapter<ProductSaleCommitMutation.ProductSaleCommit> {
    val RESPONSE_NAMES: List<String> = listOf("product_sale_id")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductSaleCommitMutation.ProductSaleCommit {
      var product_sale_id: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> product_sale_id = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If the key never appears, product_sale_id is still null here and the !! throws, so callers
      // never receive a ProductSaleCommit without an id.
      return ProductSaleCommitMutation.ProductSaleCommit(
        product_sale_id = product_sale_id!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductSaleCommitMutation.ProductSaleCommit) {
      // The id is written on every call with no null handling, since the model holds it as a
      // non-null string.
      writer.name("product_sale_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.product_sale_id)
    }
  }
}
