/*
 * Maps the getUserProfile response between JSON and Kotlin. Data holds an optional userProfile.
 * UserProfile holds thirteen fields, of which only properties is required. Image wraps an
 * image-set fragment, and Property holds a name and its values. Reading runs from the top down,
 * with each fromJson looping over the keys of one JSON object before it builds its model. toJson
 * walks the same tree and writes every key, including those whose value is null.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.GetUserProfileQuery
import prilatia.net.optixapp.fragment.ImageSetFragmentImpl_ResponseAdapter

/**
 * Reads and writes the response of getUserProfile. Each RESPONSE_NAMES list fixes the index of
 * every when branch below it, so names and branches must move together.
 */
object GetUserProfileQuery_ResponseAdapter {
  object Data : Adapter<GetUserProfileQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("userProfile")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetUserProfileQuery.Data {
      var userProfile: GetUserProfileQuery.UserProfile? = null
      // selectName gives the index of each listed key and skips unlisted ones. It returns -1 after
      // the object's last key, which ends the loop whatever order the keys came in.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A JSON null and an absent key both leave userProfile null. Data has no required field,
          // so a missing key never makes this adapter fail.
          0 -> userProfile = GetUserProfileQuery_ResponseAdapter.UserProfile.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetUserProfileQuery.Data(
        userProfile = userProfile
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetUserProfileQuery.Data) {
      writer.name("userProfile")
      GetUserProfileQuery_ResponseAdapter.UserProfile.obj().nullable().toJson(writer, customScalarAdapters, value.userProfile)
    }
  }

  object UserProfile : Adapter<GetUserProfileQuery.UserProfile> {
    /**
     * Thirteen names give when branches 0 through 12. For example, a key named city makes
     * selectName return 7.
     */
    val RESPONSE_NAMES: List<String> = listOf("member_id", "name", "surname", "image", "bio", "primary_location", "skills", "city", "company", "title", "linkedin", "phone", "properties")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetUserProfileQuery.UserProfile {
      var member_id: String? = null
      var name: String? = null
      var surname: String? = null
      var image: GetUserProfileQuery.Image? = null
      var bio: String? = null
      var primary_location: String? = null
      var skills: List<String>? = null
      var city: String? = null
      var company: String? = null
      var title: String? = null
      var linkedin: String? = null
      var phone: String? = null
      var properties: List<GetUserProfileQuery.Property?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> member_id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> surname = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // nullable() sits outside obj(true), so a JSON null is returned as null before any
          // buffering happens. Only a real image object is buffered and passed to Image.fromJson.
          3 -> image = GetUserProfileQuery_ResponseAdapter.Image.obj(true).nullable().fromJson(reader, customScalarAdapters)
          4 -> bio = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> primary_location = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // skills accepts a null list but not null entries, because StringAdapter rejects a JSON
          // null. For example, ["a", null] fails the whole profile read.
          6 -> skills = StringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          7 -> city = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> company = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          9 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          10 -> linkedin = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          11 -> phone = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // The nesting is reversed here: the list is required, but each entry may be null. [null]
          // gives a one-element list holding null. A JSON null for the whole list fails inside
          // list(), and an absent key fails at properties!!.
          12 -> properties = GetUserProfileQuery_ResponseAdapter.Property.obj().nullable().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the response leaves its local null, and the !! below then
      // fails the parse instead of building a partial object.
      return GetUserProfileQuery.UserProfile(
        member_id = member_id,
        name = name,
        surname = surname,
        image = image,
        bio = bio,
        primary_location = primary_location,
        skills = skills,
        city = city,
        company = company,
        title = title,
        linkedin = linkedin,
        phone = phone,
        properties = properties!!
      )
    }

    /**
     * Writes each field under its response name in RESPONSE_NAMES order. Null values are written
     * as explicit JSON nulls instead of being left out.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetUserProfileQuery.UserProfile) {
      writer.name("member_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.member_id)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("surname")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.surname)
      writer.name("image")
      // This uses the same chain as fromJson. When value.image is null, nullable() writes a JSON
      // null and Image.toJson is not called.
      GetUserProfileQuery_ResponseAdapter.Image.obj(true).nullable().toJson(writer, customScalarAdapters, value.image)
      writer.name("bio")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.bio)
      writer.name("primary_location")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.primary_location)
      writer.name("skills")
      StringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.skills)
      writer.name("city")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.city)
      writer.name("company")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.company)
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("linkedin")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.linkedin)
      writer.name("phone")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.phone)
      writer.name("properties")
      GetUserProfileQuery_ResponseAdapter.Property.obj().nullable().list().toJson(writer, customScalarAdapters, value.properties)
    }
  }

  object Image : Adapter<GetUserProfileQuery.Image> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetUserProfileQuery.Image {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // __typename is required in two ways: StringAdapter fails on a JSON null, and
          // __typename!! below fails if the key never appears.
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The reader is rewound to the start of this object so the fragment adapter sees every field
      // again; this works only because the parent reads the object through obj(true), which buffers
      // it.
      reader.rewind()
      // The fragment has no key of its own. Its fields sit beside __typename in the image object,
      // which the rewind has reopened at its first key.
      val imageSetFragment = ImageSetFragmentImpl_ResponseAdapter.ImageSetFragment.fromJson(reader, customScalarAdapters)
      return GetUserProfileQuery.Image(
        __typename = __typename!!,
        imageSetFragment = imageSetFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetUserProfileQuery.Image) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment's fields are written into the same object right after __typename, with no
      // wrapping name, matching the flat shape fromJson reads.
      ImageSetFragmentImpl_ResponseAdapter.ImageSetFragment.toJson(writer, customScalarAdapters, value.imageSetFragment)
    }
  }

  object Property : Adapter<GetUserProfileQuery.Property> {
    /**
     * name is required and values is optional. {"values": []} on its own fails at name!!, while
     * {"name": "x"} gives values null.
     */
    val RESPONSE_NAMES: List<String> = listOf("name", "values")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetUserProfileQuery.Property {
      var name: String? = null
      var values: List<String>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          // Like skills, values accepts a null list but rejects a null string inside it.
          1 -> values = StringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the response leaves its local null, and the !! below then
      // fails the parse instead of building a partial object.
      return GetUserProfileQuery.Property(
        name = name!!,
        values = values
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetUserProfileQuery.Property) {
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("values")
      StringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.values)
    }
  }
}
