/*
 * Reads the GetProductsQuery response into Data, Products and Data1 objects and writes them back
 * to JSON. Data takes an optional products object, and Products requires a data list whose entries
 * may each be null. Data1 turns each entry into __typename plus productFragment: it reads
 * __typename, rewinds, and lets ProductFragmentImpl_ResponseAdapter read the same entry. toJson
 * retraces the path and writes the keys in the order fromJson reads them.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.GetProductsQuery
import prilatia.net.optixapp.fragment.ProductFragmentImpl_ResponseAdapter

object GetProductsQuery_ResponseAdapter {
  object Data: Adapter<GetProductsQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("products")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetProductsQuery.Data {
      var products: GetProductsQuery.Products? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // products may come back null or be missing. Either way Data holds null and no error is
          // raised.
          0 -> products = GetProductsQuery_ResponseAdapter.Products.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetProductsQuery.Data(
        products = products
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetProductsQuery.Data) {
      writer.name("products")
      GetProductsQuery_ResponseAdapter.Products.obj().nullable().toJson(writer, customScalarAdapters, value.products)
    }
  }

  object Products: Adapter<GetProductsQuery.Products> {
    val RESPONSE_NAMES: List<String> = listOf("data")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetProductsQuery.Products {
      var data: List<GetProductsQuery.Data1?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Read inside out, each entry is a buffered object (obj(true), needed for the rewind in
          // Data1) that may be null (nullable()), inside a required array (list()). For example,
          // [null] gives a one-item list holding null.
          0 -> data = GetProductsQuery_ResponseAdapter.Data1.obj(true).nullable().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // With no data key the local stays null and !! fails the parse. An empty array yields an
      // empty list.
      return GetProductsQuery.Products(
        data = data!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetProductsQuery.Products) {
      writer.name("data")
      GetProductsQuery_ResponseAdapter.Data1.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.data)
    }
  }

  /**
   * Read with obj(true) by its parent: the fields above are read first, then the reader is rewound
   * so the fragment adapter sees the same object from its start.
   */
  object Data1: Adapter<GetProductsQuery.Data1> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetProductsQuery.Data1 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      // Since the reader was rewound, the fragment sees every field of the entry, including any
      // that came before __typename.
      val productFragment = ProductFragmentImpl_ResponseAdapter.ProductFragment.fromJson(reader, customScalarAdapters)
      // __typename!! fails the parse if the entry lacked __typename, even after the fragment read
      // succeeded.
      return GetProductsQuery.Data1(
        __typename = __typename!!,
        productFragment = productFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetProductsQuery.Data1) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment adds its fields to the same entry object after __typename, not under a key of
      // its own.
      ProductFragmentImpl_ResponseAdapter.ProductFragment.toJson(writer, customScalarAdapters, value.productFragment)
    }
  }
}
