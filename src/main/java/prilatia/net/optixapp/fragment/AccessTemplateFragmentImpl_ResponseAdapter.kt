/*
 * Converts AccessTemplateFragment to and from Apollo JSON. The top adapter reads the id, name and
 * type strings and the rules array. Each array element goes through the buffered Rule adapter,
 * which keeps __typename and passes the same element again to the AccessTemplateRulesFragment
 * adapter. Writing mirrors this, so each rule is one JSON object that holds __typename and the
 * rule fields together.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

/**
 * Reads and writes AccessTemplateFragment field by field; nested objects that carry a fragment
 * spread are buffered with obj(true) so their fragment adapter can rewind and read them again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object AccessTemplateFragmentImpl_ResponseAdapter {
  object AccessTemplateFragment : Adapter<prilatia.net.optixapp.fragment.AccessTemplateFragment> {
    /**
     * Indexes here are the case labels in fromJson, so the list and the when change together.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "access_template_id",
      "name",
      "type",
      "rules"
    )

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.AccessTemplateFragment {
      var access_template_id: String? = null
      var name: String? = null
      var type: String? = null
      var rules: List<prilatia.net.optixapp.fragment.AccessTemplateFragment.Rule>? = null

      // Keys not named are skipped by selectName, which returns -1 at the object's end and stops
      // the loop. Key order is free, and a repeated key keeps its last value.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> access_template_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> type = StringAdapter.fromJson(reader, customScalarAdapters)
          // list() applies obj(true) to each array element, so every rule is buffered and rewound
          // on its own; an empty array gives an empty list.
          3 -> rules = Rule.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.AccessTemplateFragment(
        access_template_id = access_template_id!!,
        name = name!!,
        type = type!!,
        rules = rules!!
      )
    }

    /**
     * The caller must have the object open, since no beginObject is written here.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccessTemplateFragment
    ) {
      writer.name("access_template_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.access_template_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("type")
      StringAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("rules")
      // Each rule is written as its own object inside the array; an empty list is written as [].
      Rule.obj(true).list().toJson(writer, customScalarAdapters, value.rules)
    }
  }

  /**
   * Only __typename is named here, so the rule's other keys are skipped on the first pass and read
   * by the rules fragment adapter after the rewind.
   */
  object Rule : Adapter<prilatia.net.optixapp.fragment.AccessTemplateFragment.Rule> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccessTemplateFragment.Rule {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets AccessTemplateRulesFragment
      // read the same fields again.
      reader.rewind()
      val accessTemplateRulesFragment = AccessTemplateRulesFragmentImpl_ResponseAdapter.AccessTemplateRulesFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.AccessTemplateFragment.Rule(
        __typename = __typename!!,
        accessTemplateRulesFragment = accessTemplateRulesFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccessTemplateFragment.Rule
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The rule fields follow __typename in the same object, for example __typename, location_id,
      // all_resources and so on.
      AccessTemplateRulesFragmentImpl_ResponseAdapter.AccessTemplateRulesFragment.toJson(writer, customScalarAdapters,
          value.accessTemplateRulesFragment)
    }
  }
}
