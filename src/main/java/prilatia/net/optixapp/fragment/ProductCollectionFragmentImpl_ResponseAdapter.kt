/*
 * Maps a product collection's JSON object to a ProductCollectionFragment and back. The top adapter
 * reads seven fields by name, using ProductType_ResponseAdapter for type and the Image adapter for
 * the optional image. Image reads __typename, rewinds its buffered object and lets
 * ImageFragmentImpl_ResponseAdapter parse the rest. toJson writes the same structure back in
 * RESPONSE_NAMES order.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.type.adapter.ProductType_ResponseAdapter

/**
 * Reads and writes ProductCollectionFragment field by field; nested objects that carry a fragment
 * spread are buffered with obj(true) so their fragment adapter can rewind and read them again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object ProductCollectionFragmentImpl_ResponseAdapter {
  object ProductCollectionFragment : Adapter<prilatia.net.optixapp.fragment.ProductCollectionFragment> {
    /**
     * Positions here are fromJson's branch numbers: "image" is 3 and "type" is 4, so reordering
     * the list means renumbering the branches.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "product_collection_id",
      "name",
      "description",
      "image",
      "type",
      "product_count",
      "is_public"
    )

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.ProductCollectionFragment {
      var product_collection_id: String? = null
      var name: String? = null
      var description: String? = null
      var image: prilatia.net.optixapp.fragment.ProductCollectionFragment.Image? = null
      var type: ProductType? = null
      var product_count: Int? = null
      var is_public: Boolean? = null

      // Any selectName result outside 0 to 6, including -1 once the object has no more fields,
      // ends the loop.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> product_collection_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          // description is read with StringAdapter rather than NullableStringAdapter, so a JSON
          // null description cannot be stored and fails the read.
          2 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
          // A JSON null image is handled by nullable() and leaves image null; a present image goes
          // through obj(true) so the Image adapter can rewind it.
          3 -> image = Image.obj(true).nullable().fromJson(reader, customScalarAdapters)
          4 -> type = ProductType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          5 -> product_count = IntAdapter.fromJson(reader, customScalarAdapters)
          6 -> is_public = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.ProductCollectionFragment(
        product_collection_id = product_collection_id!!,
        name = name!!,
        description = description!!,
        image = image,
        type = type!!,
        product_count = product_count!!,
        is_public = is_public!!
      )
    }

    /**
     * Writes all seven keys in list order; a null image becomes an explicit JSON null rather than
     * a missing key.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ProductCollectionFragment
    ) {
      writer.name("product_collection_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.product_collection_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("description")
      StringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("image")
      Image.obj(true).nullable().toJson(writer, customScalarAdapters, value.image)
      writer.name("type")
      ProductType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("product_count")
      IntAdapter.toJson(writer, customScalarAdapters, value.product_count)
      writer.name("is_public")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_public)
    }
  }

  /**
   * In this file it is reached only for non-null images, each as the buffered copy obj(true)
   * makes, which the rewind below depends on.
   */
  object Image : Adapter<prilatia.net.optixapp.fragment.ProductCollectionFragment.Image> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    /**
     * Only __typename is matched here; the rest of the image object is left for ImageFragment
     * after the rewind.
     */
    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ProductCollectionFragment.Image {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets ImageFragment read the same
      // fields again.
      reader.rewind()
      // Starting again from the image object's first field, ImageFragment builds the value stored
      // beside __typename.
      val imageFragment = ImageFragmentImpl_ResponseAdapter.ImageFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.ProductCollectionFragment.Image(
        __typename = __typename!!,
        imageFragment = imageFragment
      )
    }

    /**
     * Writes __typename and then the ImageFragment fields, inside the braces the parent's
     * obj(true) adds.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ProductCollectionFragment.Image
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ImageFragmentImpl_ResponseAdapter.ImageFragment.toJson(writer, customScalarAdapters,
          value.imageFragment)
    }
  }
}
