/*
 * Converts between JSON and ResourceTypeGroupFragment, whose main_image and images entries each
 * embed the Image fragment. ResourceTypeGroupFragment.fromJson gathers six fields in one pass and
 * hands each image object, buffered by obj(true), to Main_image or Image. Those read __typename,
 * rewind, and let the ImageFragment adapter read the same object again. description and main_image
 * may be null and are the only fields built without !!. toJson mirrors the read field by field in
 * RESPONSE_NAMES order.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Response adapter for ResourceTypeGroupFragment; main_image and images are buffered with obj(true)
 * for the Image fragment rewind.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object ResourceTypeGroupFragmentImpl_ResponseAdapter {
  object ResourceTypeGroupFragment : Adapter<prilatia.net.optixapp.fragment.ResourceTypeGroupFragment> {
    /**
     * Indices here must match the when branches in fromJson; for example, main_image is index 4
     * and images is 5.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "resource_type_group_id",
      "name",
      "description",
      "resource_count",
      "main_image",
      "images"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ResourceTypeGroupFragment {
      // Locals start null. description and main_image may legitimately stay null, while the other
      // four must be filled before construction.
      var resource_type_group_id: String? = null
      var name: String? = null
      var description: String? = null
      var resource_count: Int? = null
      var main_image: prilatia.net.optixapp.fragment.ResourceTypeGroupFragment.Main_image? = null
      var images: List<prilatia.net.optixapp.fragment.ResourceTypeGroupFragment.Image>? = null

      // The loop runs until selectName yields no index from 0 to 5, for example at the end of the
      // object.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> resource_type_group_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          // NullableStringAdapter accepts JSON null, so description ends as null either from a
          // null value or from a missing field.
          2 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> resource_count = IntAdapter.fromJson(reader, customScalarAdapters)
          // nullable() returns null for a JSON null without calling Main_image, so only a real
          // image object is buffered and rewound.
          4 -> main_image = Main_image.obj(true).nullable().fromJson(reader, customScalarAdapters)
          // images is a required list. An empty array gives an empty list, and each element is
          // buffered on its own so Image can rewind it.
          5 -> images = Image.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // A missing resource_type_group_id, name, resource_count or images throws
      // NullPointerException at its !!.
      return prilatia.net.optixapp.fragment.ResourceTypeGroupFragment(
        resource_type_group_id = resource_type_group_id!!,
        name = name!!,
        description = description,
        resource_count = resource_count!!,
        main_image = main_image,
        images = images!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ResourceTypeGroupFragment
    ) {
      writer.name("resource_type_group_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.resource_type_group_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("resource_count")
      IntAdapter.toJson(writer, customScalarAdapters, value.resource_count)
      writer.name("main_image")
      // Writes JSON null when main_image is null; otherwise it writes an object holding __typename
      // and the image fields.
      Main_image.obj(true).nullable().toJson(writer, customScalarAdapters, value.main_image)
      writer.name("images")
      Image.obj(true).list().toJson(writer, customScalarAdapters, value.images)
    }
  }

  /**
   * Main_image and Image have the same body and differ only in the data class they build.
   */
  object Main_image : Adapter<prilatia.net.optixapp.fragment.ResourceTypeGroupFragment.Main_image> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ResourceTypeGroupFragment.Main_image {
      var __typename: String? = null

      // First pass: only __typename is kept, and the ImageFragment fields are left for after the
      // rewind.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Goes back to the first field of the buffered image object so the ImageFragment adapter
      // reads it from the start.
      reader.rewind()
      val imageFragment = ImageFragmentImpl_ResponseAdapter.ImageFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.ResourceTypeGroupFragment.Main_image(
        __typename = __typename!!,
        imageFragment = imageFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ResourceTypeGroupFragment.Main_image
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ImageFragmentImpl_ResponseAdapter.ImageFragment.toJson(writer, customScalarAdapters,
          value.imageFragment)
    }
  }

  object Image : Adapter<prilatia.net.optixapp.fragment.ResourceTypeGroupFragment.Image> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ResourceTypeGroupFragment.Image {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // As in Main_image, the rewind lets the ImageFragment adapter read this element from its
      // first field.
      reader.rewind()
      val imageFragment = ImageFragmentImpl_ResponseAdapter.ImageFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.ResourceTypeGroupFragment.Image(
        __typename = __typename!!,
        imageFragment = imageFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ResourceTypeGroupFragment.Image
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The image fields follow __typename inside the same object, matching what fromJson reads.
      ImageFragmentImpl_ResponseAdapter.ImageFragment.toJson(writer, customScalarAdapters,
          value.imageFragment)
    }
  }
}
