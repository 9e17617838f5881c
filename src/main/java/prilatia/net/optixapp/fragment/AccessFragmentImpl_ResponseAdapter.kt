/*
 * Converts AccessFragment to and from Apollo JSON. The top adapter reads the scalar fields
 * directly and hands access_template and unit to the nested Access_template and Unit adapters.
 * Those adapters keep only __typename themselves and pass the remaining keys to the
 * AccessTemplateFragment and PriceUnitFragment adapters. Writing follows the same path in a fixed
 * field order, so each nested fragment's keys land in the same JSON object as its __typename.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Reads and writes AccessFragment field by field; nested objects that carry a fragment spread are
 * buffered with obj(true) so their fragment adapter can rewind and read them again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object AccessFragmentImpl_ResponseAdapter {
  object AccessFragment : Adapter<prilatia.net.optixapp.fragment.AccessFragment> {
    /**
     * Each index in this list is a case in fromJson's when, so a name must be added or moved in
     * both places together.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "access_id",
      "description",
      "access_template",
      "discount_pct",
      "allowance",
      "unlimited_allowance",
      "unit"
    )

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.AccessFragment {
      // Every local starts null, so a key absent from the response leaves it null for the checks
      // after the loop.
      var access_id: String? = null
      var description: String? = null
      var access_template: prilatia.net.optixapp.fragment.AccessFragment.Access_template? = null
      var discount_pct: Double? = null
      var allowance: Double? = null
      var unlimited_allowance: Boolean? = null
      var unit: prilatia.net.optixapp.fragment.AccessFragment.Unit? = null

      while(true) {
        // selectName skips keys not in RESPONSE_NAMES and returns -1 at the end of the object,
        // which ends the loop. Keys may come in any order, and a repeated key overwrites the
        // earlier value.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> access_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
          // Unlike unit, no nullable() wrapper is applied here, so access_template is read as a
          // required object.
          2 -> access_template = Access_template.obj(true).fromJson(reader, customScalarAdapters)
          // NullableDoubleAdapter turns a JSON null into null, so "discount_pct": null and a
          // missing key both give null.
          3 -> discount_pct = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          4 -> allowance = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          5 -> unlimited_allowance = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // nullable() returns null for a JSON null before the buffered Unit adapter is reached.
          6 -> unit = Unit.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.AccessFragment(
        access_id = access_id!!,
        description = description!!,
        access_template = access_template!!,
        discount_pct = discount_pct,
        allowance = allowance,
        unlimited_allowance = unlimited_allowance!!,
        unit = unit
      )
    }

    /**
     * No beginObject or endObject is written here, so the caller must already have the object
     * open. Every field is written, nulls included, in RESPONSE_NAMES order.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccessFragment
    ) {
      writer.name("access_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.access_id)
      writer.name("description")
      StringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("access_template")
      Access_template.obj(true).toJson(writer, customScalarAdapters, value.access_template)
      writer.name("discount_pct")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.discount_pct)
      writer.name("allowance")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.allowance)
      writer.name("unlimited_allowance")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.unlimited_allowance)
      writer.name("unit")
      // A null unit is written as an explicit JSON null.
      Unit.obj(true).nullable().toJson(writer, customScalarAdapters, value.unit)
    }
  }

  /**
   * Only __typename is named here, so the first pass skips every other key of access_template and
   * leaves them for the fragment adapter after the rewind.
   */
  object Access_template : Adapter<prilatia.net.optixapp.fragment.AccessFragment.Access_template> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccessFragment.Access_template {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets AccessTemplateFragment read
      // the same fields again.
      reader.rewind()
      // __typename is read before this call, so a missing __typename fails at the !! below only
      // after the fragment has been read.
      val accessTemplateFragment = AccessTemplateFragmentImpl_ResponseAdapter.AccessTemplateFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.AccessFragment.Access_template(
        __typename = __typename!!,
        accessTemplateFragment = accessTemplateFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccessFragment.Access_template
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment adapter writes its own keys into the same open object after __typename,
      // giving one flat object with __typename, access_template_id, name, type and rules.
      AccessTemplateFragmentImpl_ResponseAdapter.AccessTemplateFragment.toJson(writer, customScalarAdapters,
          value.accessTemplateFragment)
    }
  }

  /**
   * Same two-pass read as Access_template, with PriceUnitFragment supplying every key but
   * __typename.
   */
  object Unit : Adapter<prilatia.net.optixapp.fragment.AccessFragment.Unit> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccessFragment.Unit {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets PriceUnitFragment read the
      // same fields again.
      reader.rewind()
      val priceUnitFragment = PriceUnitFragmentImpl_ResponseAdapter.PriceUnitFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.AccessFragment.Unit(
        __typename = __typename!!,
        priceUnitFragment = priceUnitFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccessFragment.Unit
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // As with Access_template, PriceUnitFragment's keys follow __typename in the same object.
      PriceUnitFragmentImpl_ResponseAdapter.PriceUnitFragment.toJson(writer, customScalarAdapters,
          value.priceUnitFragment)
    }
  }
}
