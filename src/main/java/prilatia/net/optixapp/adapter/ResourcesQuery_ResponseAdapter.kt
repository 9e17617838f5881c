package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.ResourcesQuery
import prilatia.net.optixapp.fragment.ResourceFragmentImpl_ResponseAdapter

/**
 * Reads and writes the response of ResourcesQuery. Each RESPONSE_NAMES list fixes the index of
 * every when branch below it, so names and branches must move together.
 */
object ResourcesQuery_ResponseAdapter {
  /**
   * resources is nullable, so a JSON null or a missing key yields null rather than a parse
   * failure.
   */
  object Data : Adapter<ResourcesQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("resources")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourcesQuery.Data {
      var resources: ResourcesQuery.Resources? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Resources reads in a single pass without rewinding, so an unbuffered obj() is enough.
          0 -> resources = ResourcesQuery_ResponseAdapter.Resources.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ResourcesQuery.Data(
        resources = resources
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResourcesQuery.Data) {
      writer.name("resources")
      ResourcesQuery_ResponseAdapter.Resources.obj().nullable().toJson(writer, customScalarAdapters, value.resources)
    }
  }

  object Resources : Adapter<ResourcesQuery.Resources> {
    val RESPONSE_NAMES: List<String> = listOf("data")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourcesQuery.Resources {
      var data: List<ResourcesQuery.Data1?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers each entry so Data1 can rewind it. Entries may be null, but the list
          // itself is required.
          0 -> data = ResourcesQuery_ResponseAdapter.Data1.obj(true).nullable().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the response leaves its local null, and the !! below then
      // fails the parse instead of building a partial object.
      return ResourcesQuery.Resources(
        data = data!!
      )
    }

    /**
     * Uses the same adapter chain as fromJson, so the written JSON can be read back.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResourcesQuery.Resources) {
      writer.name("data")
      ResourcesQuery_ResponseAdapter.Data1.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.data)
    }
  }

  /**
   * Reads only __typename itself; all other fields of each entry go to ResourceFragment after a
   * rewind.
   */
  object Data1 : Adapter<ResourcesQuery.Data1> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourcesQuery.Data1 {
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
      // A missing __typename fails the parse at the !! below.
      return ResourcesQuery.Data1(
        __typename = __typename!!,
        resourceFragment = resourceFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResourcesQuery.Data1) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment writes its fields into the same object right after __typename.
      ResourceFragmentImpl_ResponseAdapter.ResourceFragment.toJson(writer, customScalarAdapters, value.resourceFragment)
    }
  }
}
