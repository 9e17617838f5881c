/*
 * Converts AccessTemplateRulesFragment to and from Apollo JSON with a single flat adapter. It has
 * no nested objects, so no buffering or rewind is involved. The four id fields use nullable string
 * adapters and the three flags use plain boolean adapters. toJson writes all eight fields in the
 * order of RESPONSE_NAMES.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads and writes AccessTemplateRulesFragment field by field; nested objects that carry a fragment
 * spread are buffered with obj(true) so their fragment adapter can rewind and read them again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object AccessTemplateRulesFragmentImpl_ResponseAdapter {
  object AccessTemplateRulesFragment : Adapter<prilatia.net.optixapp.fragment.AccessTemplateRulesFragment> {
    /**
     * Index order here must match the when cases in fromJson; for example, index 7 is checkins.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "location_id",
      "all_resources",
      "resource_id",
      "resource_type_id",
      "all_products",
      "product_id",
      "product_collection_id",
      "checkins"
    )

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.AccessTemplateRulesFragment {
      // Locals start null, so the id fields simply stay null when their key is absent, while the
      // three flags are checked after the loop.
      var location_id: String? = null
      var all_resources: Boolean? = null
      var resource_id: String? = null
      var resource_type_id: String? = null
      var all_products: Boolean? = null
      var product_id: String? = null
      var product_collection_id: String? = null
      var checkins: Boolean? = null

      // selectName skips unknown keys and returns -1 at the object's end. Keys may arrive in any
      // order, and a repeated key keeps its last value.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A JSON null and an absent key both leave location_id null; the same holds for the
          // other three ids.
          0 -> location_id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // The flags use BooleanAdapter rather than a nullable one, matching the non-null Boolean
          // properties of the data class.
          1 -> all_resources = BooleanAdapter.fromJson(reader, customScalarAdapters)
          2 -> resource_id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> resource_type_id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> all_products = BooleanAdapter.fromJson(reader, customScalarAdapters)
          5 -> product_id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> product_collection_id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> checkins = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.AccessTemplateRulesFragment(
        location_id = location_id,
        all_resources = all_resources!!,
        resource_id = resource_id,
        resource_type_id = resource_type_id,
        all_products = all_products!!,
        product_id = product_id,
        product_collection_id = product_collection_id,
        checkins = checkins!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccessTemplateRulesFragment
    ) {
      writer.name("location_id")
      // Null ids are written as explicit nulls. So reading {"all_resources": true, "all_products":
      // false, "checkins": false} and writing it back adds "location_id": null and the other three
      // ids as null.
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.location_id)
      writer.name("all_resources")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.all_resources)
      writer.name("resource_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.resource_id)
      writer.name("resource_type_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.resource_type_id)
      writer.name("all_products")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.all_products)
      writer.name("product_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.product_id)
      writer.name("product_collection_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.product_collection_id)
      writer.name("checkins")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.checkins)
    }
  }
}
