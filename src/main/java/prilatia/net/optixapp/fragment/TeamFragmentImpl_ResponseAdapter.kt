/*
 * Converts between JSON and TeamFragment. TeamFragment.fromJson reads five fields in one pass.
 * Each users element goes through User, which reads __typename, rewinds the buffered element and
 * lets the UserFragment adapter read it again. Each admins element goes through Admin, which reads
 * user_id in a single pass. image is the only field that may stay null, and toJson writes the
 * fields in RESPONSE_NAMES order.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

/**
 * Response adapter for TeamFragment; users are buffered with obj(true) for the User fragment
 * rewind, admins are read in one pass.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object TeamFragmentImpl_ResponseAdapter {
  object TeamFragment : Adapter<prilatia.net.optixapp.fragment.TeamFragment> {
    /**
     * The index of each name must match its when branch in fromJson; for example, users is 3 and
     * admins is 4.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "team_id",
      "name",
      "image",
      "users",
      "admins"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.TeamFragment {
      var team_id: String? = null
      var name: String? = null
      var image: String? = null
      var users: List<prilatia.net.optixapp.fragment.TeamFragment.User>? = null
      var admins: List<prilatia.net.optixapp.fragment.TeamFragment.Admin>? = null

      // Ends once selectName gives no index from 0 to 4, such as at the end of the team object.
      // Unlisted names are not stored.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> team_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          // image may be absent or JSON null and then stays null; it is the only field passed
          // without !!.
          2 -> image = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // User.fromJson rewinds each element, so the elements are buffered with obj(true). An
          // empty array yields an empty list.
          3 -> users = User.obj(true).list().fromJson(reader, customScalarAdapters)
          // admins use obj() without buffering, because Admin reads its one field in a single pass
          // and never rewinds.
          4 -> admins = Admin.obj().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // A missing team_id, name, users or admins throws NullPointerException at its !!.
      return prilatia.net.optixapp.fragment.TeamFragment(
        team_id = team_id!!,
        name = name!!,
        image = image,
        users = users!!,
        admins = admins!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.TeamFragment
    ) {
      writer.name("team_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.team_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("image")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.image)
      writer.name("users")
      // The write uses the same wrappers as the read: buffered objects for users and plain ones
      // for admins.
      User.obj(true).list().toJson(writer, customScalarAdapters, value.users)
      writer.name("admins")
      Admin.obj().list().toJson(writer, customScalarAdapters, value.admins)
    }
  }

  object User : Adapter<prilatia.net.optixapp.fragment.TeamFragment.User> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.TeamFragment.User {
      var __typename: String? = null

      // First pass: only __typename is kept, and the user fields are read after the rewind.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Goes back to the start of the buffered user object so the UserFragment adapter reads all
      // its fields, including user_id and image.
      reader.rewind()
      val userFragment = UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.TeamFragment.User(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.TeamFragment.User
    ) {
      // __typename comes first, then UserFragment's fields in the same object.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters,
          value.userFragment)
    }
  }

  object Admin : Adapter<prilatia.net.optixapp.fragment.TeamFragment.Admin> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "user_id"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.TeamFragment.Admin {
      var user_id: String? = null

      // Only user_id is kept, and any other name in an admins element ends up in no field.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> user_id = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // An admins element without user_id throws NullPointerException here.
      return prilatia.net.optixapp.fragment.TeamFragment.Admin(
        user_id = user_id!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.TeamFragment.Admin
    ) {
      writer.name("user_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.user_id)
    }
  }
}
