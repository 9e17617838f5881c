/*
 * Parses the GetProductCollectionsQuery response into Data, ProductCollections and Data1, and
 * writes them back out. The path runs from the optional productCollections object to its required
 * data list, then to each entry. There, Data1 reads __typename, rewinds, and hands the same entry
 * to ProductCollectionFragmentImpl_ResponseAdapter for productCollectionFragment. Parents wrap
 * each child in obj(), which supplies the object braces, so the adapters here deal only in keys.
 * toJson emits them in the order fromJson reads them.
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
import prilatia.net.optixapp.GetProductCollectionsQuery
import prilatia.net.optixapp.fragment.ProductCollectionFragmentImpl_ResponseAdapter

object GetProductCollectionsQuery_ResponseAdapter {
  object Data: Adapter<GetProductCollectionsQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("productCollections")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetProductCollectionsQuery.Data {
      var productCollections: GetProductCollectionsQuery.ProductCollections? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // If productCollections is JSON null or absent, Data is built with null and parsing goes
          // on.
          0 -> productCollections = GetProductCollectionsQuery_ResponseAdapter.ProductCollections.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetProductCollectionsQuery.Data(
        productCollections = productCollections
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetProductCollectionsQuery.Data) {
      writer.name("productCollections")
      GetProductCollectionsQuery_ResponseAdapter.ProductCollections.obj().nullable().toJson(writer, customScalarAdapters, value.productCollections)
    }
  }

  object ProductCollections: Adapter<GetProductCollectionsQuery.ProductCollections> {
    val RESPONSE_NAMES: List<String> = listOf("data")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetProductCollectionsQuery.ProductCollections {
      var data: List<GetProductCollectionsQuery.Data1?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // nullable() sits between obj(true) and list(), so it applies to each entry, not to the
          // list: a JSON null inside the array is kept as a null element. The true flag buffers
          // each entry, which Data1 needs for its rewind.
          0 -> data = GetProductCollectionsQuery_ResponseAdapter.Data1.obj(true).nullable().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Only the list itself is required. Without a data key the local stays null and !! throws,
      // while [] yields an empty list.
      return GetProductCollectionsQuery.ProductCollections(
        data = data!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetProductCollectionsQuery.ProductCollections) {
      writer.name("data")
      GetProductCollectionsQuery_ResponseAdapter.Data1.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.data)
    }
  }

  /**
   * Read with obj(true) by its parent: the fields above are read first, then the reader is rewound
   * so the fragment adapter sees the same object from its start.
   */
  object Data1: Adapter<GetProductCollectionsQuery.Data1> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetProductCollectionsQuery.Data1 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      // Reading from the start of the entry lets the fragment pick up its fields wherever they sit
      // relative to __typename.
      val productCollectionFragment = ProductCollectionFragmentImpl_ResponseAdapter.ProductCollectionFragment.fromJson(reader, customScalarAdapters)
      // __typename!! still rejects an entry that lacks __typename after the fragment was built.
      return GetProductCollectionsQuery.Data1(
        __typename = __typename!!,
        productCollectionFragment = productCollectionFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetProductCollectionsQuery.Data1) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment writes its fields straight into the entry object that already holds
      // __typename, which gives one flat object per entry.
      ProductCollectionFragmentImpl_ResponseAdapter.ProductCollectionFragment.toJson(writer, customScalarAdapters, value.productCollectionFragment)
    }
  }
}
