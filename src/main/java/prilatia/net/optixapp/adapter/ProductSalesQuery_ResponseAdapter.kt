/*
 * Parses the productSales response into an Int total plus a list of sale entries, and can write it
 * back in the same shape. Data passes the top-level object to ProductSales, which reads total and
 * the data array and hands each array element to Data1. Data1 takes __typename, goes back to the
 * element's start and lets the ProductSaleFragment adapter read it again, so each entry carries
 * both its type name and the fragment. Both total and data are required, so the parse fails if
 * either key is missing.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.ProductSalesQuery
import prilatia.net.optixapp.fragment.ProductSaleFragmentImpl_ResponseAdapter

object ProductSalesQuery_ResponseAdapter {
  object Data: Adapter<ProductSalesQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("productSales")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductSalesQuery.Data {
      var productSales: ProductSalesQuery.ProductSales? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> productSales = ProductSalesQuery_ResponseAdapter.ProductSales.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ProductSalesQuery.Data(
        productSales = productSales
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductSalesQuery.Data) {
      writer.name("productSales")
      ProductSalesQuery_ResponseAdapter.ProductSales.obj().nullable().toJson(writer, customScalarAdapters, value.productSales)
    }
  }

  object ProductSales: Adapter<ProductSalesQuery.ProductSales> {
    /**
     * total is index 0 and data is index 1 in the when below. Reordering this list without the
     * branches would send the number through the list adapter.
     */
    val RESPONSE_NAMES: List<String> = listOf("total", "data")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductSalesQuery.ProductSales {
      var total: Int? = null
      var data: List<ProductSalesQuery.Data1?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> total = IntAdapter.fromJson(reader, customScalarAdapters)
          // Elements may be null but the array may not: nullable() wraps each buffered object
          // before list() wraps the whole, so [{...}, null] keeps null in its slot.
          1 -> data = ProductSalesQuery_ResponseAdapter.Data1.obj(true).nullable().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Both !! checks run after the loop, so a response missing either key throws here even if
      // the other key was read.
      return ProductSalesQuery.ProductSales(
        total = total!!,
        data = data!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductSalesQuery.ProductSales) {
      writer.name("total")
      IntAdapter.toJson(writer, customScalarAdapters, value.total)
      writer.name("data")
      ProductSalesQuery_ResponseAdapter.Data1.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.data)
    }
  }

  /**
   * Read with obj(true) by its parent: the fields above are read first, then the reader is rewound
   * so the fragment adapter sees the same object from its start.
   */
  object Data1: Adapter<ProductSalesQuery.Data1> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductSalesQuery.Data1 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      val productSaleFragment = ProductSaleFragmentImpl_ResponseAdapter.ProductSaleFragment.fromJson(reader, customScalarAdapters)
      // __typename!! is checked only after the fragment has been read, so an element without a
      // type name throws after that work is already done.
      return ProductSalesQuery.Data1(
        __typename = __typename!!,
        productSaleFragment = productSaleFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductSalesQuery.Data1) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ProductSaleFragmentImpl_ResponseAdapter.ProductSaleFragment.toJson(writer, customScalarAdapters, value.productSaleFragment)
    }
  }
}
