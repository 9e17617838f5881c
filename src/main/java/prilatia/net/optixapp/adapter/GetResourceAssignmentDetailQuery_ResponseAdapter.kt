/*
 * Maps the response of GetResourceAssignmentDetailQuery. Data holds one optional assignment, and
 * Assignment reads __typename, then rewinds so that AssignmentFragmentImpl_ResponseAdapter can
 * read the same object into assignmentFragment. There is no list layer: obj(true) is applied
 * straight to the single assignment. toJson writes the same keys back in the same order, with the
 * obj() wrapper supplying the object braces.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.GetResourceAssignmentDetailQuery
import prilatia.net.optixapp.fragment.AssignmentFragmentImpl_ResponseAdapter

object GetResourceAssignmentDetailQuery_ResponseAdapter {
  object Data: Adapter<GetResourceAssignmentDetailQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("assignment")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetResourceAssignmentDetailQuery.Data {
      var assignment: GetResourceAssignmentDetailQuery.Assignment? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // nullable() wraps obj(true), so a JSON null assignment is returned as null, and a
          // missing key also leaves it null. Only an actual object reaches Assignment.fromJson.
          0 -> assignment = GetResourceAssignmentDetailQuery_ResponseAdapter.Assignment.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetResourceAssignmentDetailQuery.Data(
        assignment = assignment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetResourceAssignmentDetailQuery.Data) {
      writer.name("assignment")
      GetResourceAssignmentDetailQuery_ResponseAdapter.Assignment.obj(true).nullable().toJson(writer, customScalarAdapters, value.assignment)
    }
  }

  /**
   * Read with obj(true) by its parent: the fields above are read first, then the reader is rewound
   * so the fragment adapter sees the same object from its start.
   */
  object Assignment: Adapter<GetResourceAssignmentDetailQuery.Assignment> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetResourceAssignmentDetailQuery.Assignment {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      // After the rewind the fragment reads the whole assignment object, so its fields are found
      // whether they came before or after __typename.
      val assignmentFragment = AssignmentFragmentImpl_ResponseAdapter.AssignmentFragment.fromJson(reader, customScalarAdapters)
      // __typename!! fails the parse when the assignment object has no __typename, even though the
      // fragment read has finished.
      return GetResourceAssignmentDetailQuery.Assignment(
        __typename = __typename!!,
        assignmentFragment = assignmentFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetResourceAssignmentDetailQuery.Assignment) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment's fields are written into the same assignment object right after __typename,
      // matching how fromJson reads both from one object.
      AssignmentFragmentImpl_ResponseAdapter.AssignmentFragment.toJson(writer, customScalarAdapters, value.assignmentFragment)
    }
  }
}
