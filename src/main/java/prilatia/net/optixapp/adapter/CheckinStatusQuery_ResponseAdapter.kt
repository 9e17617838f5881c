/*
 * Turns the JSON response of CheckinStatusQuery into nested Kotlin objects and back, with one
 * adapter object per level: Data holds me, Me holds a nullable user, User holds a nullable list of
 * Active_checkin, and each Active_checkin holds a checkin_id string. Each fromJson reads one level
 * and passes the next level to the child adapter wrapped in obj(). obj() opens and closes that
 * child's JSON object, so every child fromJson sees only the fields inside its own braces. toJson
 * walks the same path from the top down.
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
import prilatia.net.optixapp.CheckinStatusQuery

/**
 * Reads and writes the response of CheckinStatusQuery. Each RESPONSE_NAMES list fixes the index of
 * every when branch below it, so names and branches must move together.
 */
object CheckinStatusQuery_ResponseAdapter {
  object Data : Adapter<CheckinStatusQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("me")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckinStatusQuery.Data {
      var me: CheckinStatusQuery.Me? = null
      // selectName returns the index in RESPONSE_NAMES of the next field it finds, skipping fields
      // that are not listed. It returns -1 once the object has no more fields, which falls into
      // else and ends the loop, so fields may arrive in any order.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // me is not wrapped in nullable(), so a JSON null for me already fails inside obj() when
          // it tries to open an object.
          0 -> me = CheckinStatusQuery_ResponseAdapter.Me.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the response leaves its local null, and the !! below then
      // fails the parse instead of building a partial object.
      return CheckinStatusQuery.Data(
        me = me!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckinStatusQuery.Data) {
      writer.name("me")
      // Mirrors fromJson field by field, writing the same name and the same adapter chain.
      CheckinStatusQuery_ResponseAdapter.Me.obj().toJson(writer, customScalarAdapters, value.me)
    }
  }

  object Me : Adapter<CheckinStatusQuery.Me> {
    val RESPONSE_NAMES: List<String> = listOf("user")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckinStatusQuery.Me {
      var user: CheckinStatusQuery.User? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // With nullable(), a JSON null gives user = null and Me is still built; for example,
          // {"user": null} yields Me(user = null).
          0 -> user = CheckinStatusQuery_ResponseAdapter.User.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return CheckinStatusQuery.Me(
        user = user
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckinStatusQuery.Me) {
      writer.name("user")
      CheckinStatusQuery_ResponseAdapter.User.obj().nullable().toJson(writer, customScalarAdapters, value.user)
    }
  }

  object User : Adapter<CheckinStatusQuery.User> {
    val RESPONSE_NAMES: List<String> = listOf("active_checkins")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckinStatusQuery.User {
      var active_checkins: List<CheckinStatusQuery.Active_checkin>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Only the list is nullable: "active_checkins": null gives null and [] gives an empty
          // list. A null entry inside the list fails, because each entry goes through obj()
          // without nullable().
          0 -> active_checkins = CheckinStatusQuery_ResponseAdapter.Active_checkin.obj().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return CheckinStatusQuery.User(
        active_checkins = active_checkins
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckinStatusQuery.User) {
      writer.name("active_checkins")
      CheckinStatusQuery_ResponseAdapter.Active_checkin.obj().list().nullable().toJson(writer, customScalarAdapters, value.active_checkins)
    }
  }

  object Active_checkin : Adapter<CheckinStatusQuery.Active_checkin> {
    val RESPONSE_NAMES: List<String> = listOf("checkin_id")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckinStatusQuery.Active_checkin {
      var checkin_id: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> checkin_id = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the response leaves its local null, and the !! below then
      // fails the parse instead of building a partial object.
      return CheckinStatusQuery.Active_checkin(
        checkin_id = checkin_id!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckinStatusQuery.Active_checkin) {
      writer.name("checkin_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.checkin_id)
    }
  }
}
