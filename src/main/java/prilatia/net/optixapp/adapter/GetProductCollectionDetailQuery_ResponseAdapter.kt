/*
 * Converts the JSON response of GetProductCollectionDetailQuery into Data, ProductCollection and
 * Product_group objects and back. Data reads an optional productCollection, and ProductCollection
 * requires a product_groups list. Product_group reads each group: it keeps __typename, then
 * rewinds and passes the same group to ProductGroupFragmentImpl_ResponseAdapter to build
 * productGroupFragment. toJson follows the same path and writes the keys in the same order.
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
import prilatia.net.optixapp.GetProductCollectionDetailQuery
import prilatia.net.optixapp.fragment.ProductGroupFragmentImpl_ResponseAdapter

object GetProductCollectionDetailQuery_ResponseAdapter {
  object Data: Adapter<GetProductCollectionDetailQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("productCollection")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetProductCollectionDetailQuery.Data {
      var productCollection: GetProductCollectionDetailQuery.ProductCollection? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A null or missing productCollection yields a Data whose productCollection is null,
          // with no error.
          0 -> productCollection = GetProductCollectionDetailQuery_ResponseAdapter.ProductCollection.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetProductCollectionDetailQuery.Data(
        productCollection = productCollection
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetProductCollectionDetailQuery.Data) {
      writer.name("productCollection")
      GetProductCollectionDetailQuery_ResponseAdapter.ProductCollection.obj().nullable().toJson(writer, customScalarAdapters, value.productCollection)
    }
  }

  object ProductCollection: Adapter<GetProductCollectionDetailQuery.ProductCollection> {
    val RESPONSE_NAMES: List<String> = listOf("product_groups")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetProductCollectionDetailQuery.ProductCollection {
      var product_groups: List<GetProductCollectionDetailQuery.Product_group>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Unlike the data lists of the other queries, this chain has no nullable(), and the
          // element type is non-null, so the list has no place for a null group. obj(true) buffers
          // each group so that Product_group can rewind over it.
          0 -> product_groups = GetProductCollectionDetailQuery_ResponseAdapter.Product_group.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A response without product_groups leaves the local null, so the !! fails the parse. An
      // empty JSON array gives an empty list and passes.
      return GetProductCollectionDetailQuery.ProductCollection(
        product_groups = product_groups!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetProductCollectionDetailQuery.ProductCollection) {
      writer.name("product_groups")
      GetProductCollectionDetailQuery_ResponseAdapter.Product_group.obj(true).list().toJson(writer, customScalarAdapters, value.product_groups)
    }
  }

  /**
   * Read with obj(true) by its parent: the fields above are read first, then the reader is rewound
   * so the fragment adapter sees the same object from its start.
   */
  object Product_group: Adapter<GetProductCollectionDetailQuery.Product_group> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetProductCollectionDetailQuery.Product_group {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      // The fragment fields are read from the start of the same group, so their position relative
      // to __typename in the JSON does not matter.
      val productGroupFragment = ProductGroupFragmentImpl_ResponseAdapter.ProductGroupFragment.fromJson(reader, customScalarAdapters)
      // __typename!! rejects a group whose JSON lacks __typename, even though its fragment was
      // already built.
      return GetProductCollectionDetailQuery.Product_group(
        __typename = __typename!!,
        productGroupFragment = productGroupFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetProductCollectionDetailQuery.Product_group) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment's fields are appended to the group object after __typename, so the output
      // stays one flat object per group.
      ProductGroupFragmentImpl_ResponseAdapter.ProductGroupFragment.toJson(writer, customScalarAdapters, value.productGroupFragment)
    }
  }
}
