/*
 * Parses the planTemplates response into nested models and can write them back in the same shape.
 * Data reads the top-level key and passes its object to PlanTemplates. PlanTemplates reads the
 * data array and hands each element to Data1. Data1 takes __typename, goes back to the element's
 * start and lets the PlanTemplateFragment adapter read it again, so one JSON object yields both a
 * type name and a fragment.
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
import prilatia.net.optixapp.PlanTemplatesQuery
import prilatia.net.optixapp.fragment.PlanTemplateFragmentImpl_ResponseAdapter

object PlanTemplatesQuery_ResponseAdapter {
  object Data: Adapter<PlanTemplatesQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("planTemplates")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlanTemplatesQuery.Data {
      var planTemplates: PlanTemplatesQuery.PlanTemplates? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A null or missing planTemplates leaves the field null; nullable() lets a JSON null
          // through without calling PlanTemplates.
          0 -> planTemplates = PlanTemplatesQuery_ResponseAdapter.PlanTemplates.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return PlanTemplatesQuery.Data(
        planTemplates = planTemplates
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlanTemplatesQuery.Data) {
      writer.name("planTemplates")
      PlanTemplatesQuery_ResponseAdapter.PlanTemplates.obj().nullable().toJson(writer, customScalarAdapters, value.planTemplates)
    }
  }

  object PlanTemplates: Adapter<PlanTemplatesQuery.PlanTemplates> {
    val RESPONSE_NAMES: List<String> = listOf("data")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlanTemplatesQuery.PlanTemplates {
      var data: List<PlanTemplatesQuery.Data1?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Read the chain inside out: each element is a buffered object that may be null, and
          // list() wraps those elements. The array itself must therefore be present, while an
          // entry such as [{...}, null] keeps null in its slot.
          0 -> data = PlanTemplatesQuery_ResponseAdapter.Data1.obj(true).nullable().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If the response has no data key, data is still null here and the !! throws, so an absent
      // list fails the parse rather than becoming empty.
      return PlanTemplatesQuery.PlanTemplates(
        data = data!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlanTemplatesQuery.PlanTemplates) {
      writer.name("data")
      PlanTemplatesQuery_ResponseAdapter.Data1.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.data)
    }
  }

  /**
   * Read with obj(true) by its parent: the fields above are read first, then the reader is rewound
   * so the fragment adapter sees the same object from its start.
   */
  object Data1: Adapter<PlanTemplatesQuery.Data1> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlanTemplatesQuery.Data1 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The type name is required. If an element has no __typename, the !! in the constructor
          // call throws only after the fragment has already been read.
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      val planTemplateFragment = PlanTemplateFragmentImpl_ResponseAdapter.PlanTemplateFragment.fromJson(reader, customScalarAdapters)
      return PlanTemplatesQuery.Data1(
        __typename = __typename!!,
        planTemplateFragment = planTemplateFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlanTemplatesQuery.Data1) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // No name is written before the fragment call, so its fields land in the same JSON object as
      // __typename rather than under a key of their own.
      PlanTemplateFragmentImpl_ResponseAdapter.PlanTemplateFragment.toJson(writer, customScalarAdapters, value.planTemplateFragment)
    }
  }
}
