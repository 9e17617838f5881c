package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.ResourceQuery
import prilatia.net.optixapp.fragment.ResourceFragmentImpl_ResponseAdapter

/**
 * Reads and writes the response of ResourceQuery. Each RESPONSE_NAMES list fixes the index of every
 * when branch below it, so names and branches must move together.
 */
object ResourceQuery_ResponseAdapter {
  /**
   * resource is nullable, so a JSON null or a missing key gives Data with no resource rather than
   * a parse failure.
   */
  object Data : Adapter<ResourceQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("resource")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourceQuery.Data {
      var resource: ResourceQuery.Resource? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers the object so Resource can rewind it for its fragment.
          0 -> resource = ResourceQuery_ResponseAdapter.Resource.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ResourceQuery.Data(
        resource = resource
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResourceQuery.Data) {
      writer.name("resource")
      ResourceQuery_ResponseAdapter.Resource.obj(true).nullable().toJson(writer, customScalarAdapters, value.resource)
    }
  }

  /**
   * Reads only __typename itself; all other fields are read by ResourceFragment after a rewind.
   */
  object Resource : Adapter<ResourceQuery.Resource> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourceQuery.Resource {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The reader is rewound to the start of this object so the fragment adapter sees every field
      // again; this works only because the parent reads the object through obj(true), which buffers
      // it.
      reader.rewind()
      val resourceFragment = ResourceFragmentImpl_ResponseAdapter.ResourceFragment.fromJson(reader, customScalarAdapters)
      // A response without __typename fails here even if the fragment read succeeded.
      return ResourceQuery.Resource(
        __typename = __typename!!,
        resourceFragment = resourceFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResourceQuery.Resource) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment writes its fields into the same object right after __typename.
      ResourceFragmentImpl_ResponseAdapter.ResourceFragment.toJson(writer, customScalarAdapters, value.resourceFragment)
    }
  }
}
