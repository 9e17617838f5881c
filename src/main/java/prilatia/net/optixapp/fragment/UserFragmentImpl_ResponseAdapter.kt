/*
 * Converts between JSON and UserFragment. UserFragment.fromJson reads six fields in one pass. The
 * image object is buffered with obj(true) and passed to Image, which reads __typename, rewinds,
 * and lets the ImageSetFragment adapter read the same object again. Only user_id and image are
 * required; the name, surname, fullname and email fields may be null. toJson writes the fields
 * back in RESPONSE_NAMES order.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * The image object is read with obj(true) so that its adapter can rewind and read the same fields
 * again through the ImageSet fragment adapter.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object UserFragmentImpl_ResponseAdapter {
  object UserFragment : Adapter<prilatia.net.optixapp.fragment.UserFragment> {
    /**
     * Each name's index must match its when branch; for example, email is 4 and image is 5.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "user_id",
      "name",
      "surname",
      "fullname",
      "email",
      "image"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.UserFragment {
      var user_id: String? = null
      var name: String? = null
      var surname: String? = null
      var fullname: String? = null
      var email: String? = null
      var image: prilatia.net.optixapp.fragment.UserFragment.Image? = null

      // Runs until selectName gives no index from 0 to 5, such as at the end of the user object.
      // Unlisted names are not stored.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> user_id = StringAdapter.fromJson(reader, customScalarAdapters)
          // The four name and email fields use NullableStringAdapter, so a JSON null or a missing
          // field leaves them null without an error.
          1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> surname = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> fullname = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> email = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // image is a single object rather than a list, and it has no nullable() wrapper, so it
          // is treated as required. obj(true) buffers it for the rewind in Image.
          5 -> image = Image.obj(true).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // A missing user_id or image throws NullPointerException at its !!, while the nullable text
      // fields pass through as read.
      return prilatia.net.optixapp.fragment.UserFragment(
        user_id = user_id!!,
        name = name,
        surname = surname,
        fullname = fullname,
        email = email,
        image = image!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.UserFragment
    ) {
      writer.name("user_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.user_id)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("surname")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.surname)
      writer.name("fullname")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.fullname)
      writer.name("email")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.email)
      writer.name("image")
      // The same obj(true) wrap as in fromJson writes the braces that Image.toJson fills.
      Image.obj(true).toJson(writer, customScalarAdapters, value.image)
    }
  }

  /**
   * Two-pass read: __typename first, then the ImageSet fragment over the rewound object.
   */
  object Image : Adapter<prilatia.net.optixapp.fragment.UserFragment.Image> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.UserFragment.Image {
      var __typename: String? = null

      // Names other than __typename in the image object are passed over here and read after the
      // rewind.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Restarts at the first field of the buffered image object, which exists only because the
      // caller used obj(true), so the ImageSetFragment adapter sees all of them.
      reader.rewind()
      val imageSetFragment = ImageSetFragmentImpl_ResponseAdapter.ImageSetFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.UserFragment.Image(
        __typename = __typename!!,
        imageSetFragment = imageSetFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.UserFragment.Image
    ) {
      // __typename is written first, then the ImageSet fields follow in the same object, the shape
      // that fromJson expects.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ImageSetFragmentImpl_ResponseAdapter.ImageSetFragment.toJson(writer, customScalarAdapters,
          value.imageSetFragment)
    }
  }
}
