/*
 * Turns the getMe response JSON into GetMeQuery.Data, Me and User, and writes those objects back
 * to JSON. Data.fromJson passes the "me" object to Me, Me passes "user" to User, and User reads
 * two nullable booleans. toJson walks the same chain in the same order. The obj() wrapper around
 * each nested adapter opens and closes the JSON object, so each adapter here reads and writes only
 * the keys inside it.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.GetMeQuery

/**
 * Reads and writes the response of getMe. Each RESPONSE_NAMES list fixes the index of every when
 * branch below it, so names and branches must move together.
 */
object GetMeQuery_ResponseAdapter {
  object Data : Adapter<GetMeQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("me")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetMeQuery.Data {
      var me: GetMeQuery.Me? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The loop stops once selectName gives no listed index. A repeated "me" key selects
          // index 0 again, and the later value replaces the earlier one.
          0 -> me = GetMeQuery_ResponseAdapter.Me.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the response leaves its local null, and the !! below then
      // fails the parse instead of building a partial object.
      return GetMeQuery.Data(
        me = me!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetMeQuery.Data) {
      writer.name("me")
      // me goes through obj() without nullable(), so this write expects value.me to be non-null,
      // which fromJson ensures for the objects it builds.
      GetMeQuery_ResponseAdapter.Me.obj().toJson(writer, customScalarAdapters, value.me)
    }
  }

  object Me : Adapter<GetMeQuery.Me> {
    val RESPONSE_NAMES: List<String> = listOf("user")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetMeQuery.Me {
      var user: GetMeQuery.User? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // user is wrapped in nullable(), so a JSON null and a missing key both give a Me whose
          // user is null instead of failing.
          0 -> user = GetMeQuery_ResponseAdapter.User.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetMeQuery.Me(
        user = user
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetMeQuery.Me) {
      writer.name("user")
      GetMeQuery_ResponseAdapter.User.obj().nullable().toJson(writer, customScalarAdapters, value.user)
    }
  }

  object User : Adapter<GetMeQuery.User> {
    val RESPONSE_NAMES: List<String> = listOf("has_plans", "has_accesses")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetMeQuery.User {
      var has_plans: Boolean? = null
      var has_accesses: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A missing key leaves its flag null just as a JSON null does, so callers cannot tell
          // the two apart.
          0 -> has_plans = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> has_accesses = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetMeQuery.User(
        has_plans = has_plans,
        has_accesses = has_accesses
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetMeQuery.User) {
      writer.name("has_plans")
      // Both keys are written on every call, with a null flag written as JSON null.
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.has_plans)
      writer.name("has_accesses")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.has_accesses)
    }
  }
}
