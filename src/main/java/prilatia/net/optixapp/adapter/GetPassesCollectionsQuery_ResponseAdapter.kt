/*
 * Converts the JSON response of GetPassesCollectionsQuery into its Data tree and back. Data reads
 * an optional productCollections object, and ProductCollections reads a required data list whose
 * entries may be null. Data1 reads each entry: it takes __typename itself, then rewinds and lets
 * ProductPassesCollectionFragmentImpl_ResponseAdapter read the same entry into a fragment. The
 * obj() wrapper applied by each parent opens and closes the JSON object, so these adapters handle
 * only the keys inside it. toJson writes those keys in the order fromJson reads them.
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
import prilatia.net.optixapp.GetPassesCollectionsQuery
import prilatia.net.optixapp.fragment.ProductPassesCollectionFragmentImpl_ResponseAdapter

object GetPassesCollectionsQuery_ResponseAdapter {
  object Data: Adapter<GetPassesCollectionsQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("productCollections")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetPassesCollectionsQuery.Data {
      var productCollections: GetPassesCollectionsQuery.ProductCollections? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A null or missing productCollections gives a Data holding null rather than an error.
          0 -> productCollections = GetPassesCollectionsQuery_ResponseAdapter.ProductCollections.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetPassesCollectionsQuery.Data(
        productCollections = productCollections
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetPassesCollectionsQuery.Data) {
      writer.name("productCollections")
      GetPassesCollectionsQuery_ResponseAdapter.ProductCollections.obj().nullable().toJson(writer, customScalarAdapters, value.productCollections)
    }
  }

  object ProductCollections: Adapter<GetPassesCollectionsQuery.ProductCollections> {
    val RESPONSE_NAMES: List<String> = listOf("data")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetPassesCollectionsQuery.ProductCollections {
      var data: List<GetPassesCollectionsQuery.Data1?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The wrappers apply inside out: obj(true) reads one buffered entry, nullable() lets
          // that entry be null, and list() reads the array. So [{...}, null] becomes a two-item
          // list whose second item is null, while the list itself must exist.
          0 -> data = GetPassesCollectionsQuery_ResponseAdapter.Data1.obj(true).nullable().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A response with no data key leaves the local null, and the !! throws and fails the parse.
      // An empty array passes as an empty list.
      return GetPassesCollectionsQuery.ProductCollections(
        data = data!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetPassesCollectionsQuery.ProductCollections) {
      writer.name("data")
      GetPassesCollectionsQuery_ResponseAdapter.Data1.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.data)
    }
  }

  /**
   * Read with obj(true) by its parent: the fields above are read first, then the reader is rewound
   * so the fragment adapter sees the same object from its start.
   */
  object Data1: Adapter<GetPassesCollectionsQuery.Data1> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetPassesCollectionsQuery.Data1 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      // Because the fragment reads the entry from its start, it finds its fields even when they
      // came before __typename in the JSON.
      val productPassesCollectionFragment = ProductPassesCollectionFragmentImpl_ResponseAdapter.ProductPassesCollectionFragment.fromJson(reader, customScalarAdapters)
      // __typename!! still fails the parse when the entry has no __typename, even though the
      // fragment has already been read.
      return GetPassesCollectionsQuery.Data1(
        __typename = __typename!!,
        productPassesCollectionFragment = productPassesCollectionFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetPassesCollectionsQuery.Data1) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment's fields go into the same JSON object after __typename, with no key of their
      // own, mirroring how fromJson reads both from one entry.
      ProductPassesCollectionFragmentImpl_ResponseAdapter.ProductPassesCollectionFragment.toJson(writer, customScalarAdapters, value.productPassesCollectionFragment)
    }
  }
}
