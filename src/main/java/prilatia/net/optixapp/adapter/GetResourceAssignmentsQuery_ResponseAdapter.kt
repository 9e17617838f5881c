/*
 * Converts the GetResourceAssignmentsQuery response between JSON and its Kotlin model, with one
 * adapter object for each level of nesting. Data reads the optional assignments object,
 * Assignments reads the required total and data list, and Data1 reads each entry in that list.
 * Each fromJson collects the keys of one JSON object by their index in RESPONSE_NAMES, then builds
 * the model, and throws if a required field is absent. Data1 rewinds its reader, so Assignments
 * reads every entry through obj(true), and toJson writes the same keys back in RESPONSE_NAMES
 * order.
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
import prilatia.net.optixapp.GetResourceAssignmentsQuery
import prilatia.net.optixapp.fragment.AssignmentShortFragmentImpl_ResponseAdapter

object GetResourceAssignmentsQuery_ResponseAdapter {
  object Data: Adapter<GetResourceAssignmentsQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("assignments")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetResourceAssignmentsQuery.Data {
      var assignments: GetResourceAssignmentsQuery.Assignments? = null
      // selectName returns the index of the next key that RESPONSE_NAMES lists and skips any key
      // it does not list. It returns -1 once the object has no keys left, and that -1 takes the
      // else branch and ends the loop, so keys may arrive in any order.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() opens and closes the nested JSON object around Assignments.fromJson, and
          // nullable() turns a JSON null into null. An absent key and a null value therefore both
          // leave assignments null, and Data has no required field that could fail.
          0 -> assignments = GetResourceAssignmentsQuery_ResponseAdapter.Assignments.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetResourceAssignmentsQuery.Data(
        assignments = assignments
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetResourceAssignmentsQuery.Data) {
      writer.name("assignments")
      GetResourceAssignmentsQuery_ResponseAdapter.Assignments.obj().nullable().toJson(writer, customScalarAdapters, value.assignments)
    }
  }

  object Assignments: Adapter<GetResourceAssignmentsQuery.Assignments> {
    val RESPONSE_NAMES: List<String> = listOf("total", "data")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetResourceAssignmentsQuery.Assignments {
      var total: Int? = null
      var data: List<GetResourceAssignmentsQuery.Data1>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> total = IntAdapter.fromJson(reader, customScalarAdapters)
          // The list and each entry are both required, so a null entry fails the read. Nothing
          // here compares total with the list size: a total of 3 with two entries is accepted as
          // given.
          1 -> data = GetResourceAssignmentsQuery_ResponseAdapter.Data1.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // total and data are required. If either key never appears, its local stays null, the !!
      // throws NullPointerException, and no Assignments is built.
      return GetResourceAssignmentsQuery.Assignments(
        total = total!!,
        data = data!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetResourceAssignmentsQuery.Assignments) {
      writer.name("total")
      IntAdapter.toJson(writer, customScalarAdapters, value.total)
      writer.name("data")
      GetResourceAssignmentsQuery_ResponseAdapter.Data1.obj(true).list().toJson(writer, customScalarAdapters, value.data)
    }
  }

  /**
   * Read with obj(true) by its parent: the fields above are read first, then the reader is rewound
   * so the fragment adapter sees the same object from its start.
   */
  object Data1: Adapter<GetResourceAssignmentsQuery.Data1> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetResourceAssignmentsQuery.Data1 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      // The fragment's fields sit in the same JSON object as __typename, so the fragment adapter
      // is called without a key of its own.
      val assignmentShortFragment = AssignmentShortFragmentImpl_ResponseAdapter.AssignmentShortFragment.fromJson(reader, customScalarAdapters)
      return GetResourceAssignmentsQuery.Data1(
        __typename = __typename!!,
        assignmentShortFragment = assignmentShortFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetResourceAssignmentsQuery.Data1) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // No name is written before the fragment, so its fields go into the same JSON object right
      // after __typename, which mirrors how fromJson reads them.
      AssignmentShortFragmentImpl_ResponseAdapter.AssignmentShortFragment.toJson(writer, customScalarAdapters, value.assignmentShortFragment)
    }
  }
}
