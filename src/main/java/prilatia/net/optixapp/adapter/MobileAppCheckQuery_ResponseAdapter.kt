/*
 * Parses the mobileAppCheck response into MobileAppCheckQuery.Data and can write it back in the
 * same shape. Data reads the single top-level key and hands its nested object to MobileAppCheck.
 * MobileAppCheck fills eleven locals, each keyed by its position in RESPONSE_NAMES, and then
 * builds the model from them in one constructor call. Missing keys are tolerated, so even an empty
 * object yields a model whose eleven fields are all null.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.MobileAppCheckQuery
import prilatia.net.optixapp.type.MobileAppCheckScreen
import prilatia.net.optixapp.type.adapter.MobileAppCheckScreen_ResponseAdapter

object MobileAppCheckQuery_ResponseAdapter {
  object Data: Adapter<MobileAppCheckQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("mobileAppCheck")

    /**
     * Each pass reads one key of the current object. A selectName result of 0 means
     * mobileAppCheck, and any other result leaves the loop, so the field stays null if that key
     * never arrives.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MobileAppCheckQuery.Data {
      var mobileAppCheck: MobileAppCheckQuery.MobileAppCheck? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() opens and closes the nested JSON object around MobileAppCheck.fromJson.
          // nullable() turns a JSON null into a Kotlin null without calling that adapter.
          0 -> mobileAppCheck = MobileAppCheckQuery_ResponseAdapter.MobileAppCheck.obj().nullable().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return MobileAppCheckQuery.Data(
        mobileAppCheck = mobileAppCheck
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MobileAppCheckQuery.Data) {
      // The key is written even when mobileAppCheck is null; nullable() then emits a JSON null in
      // its place.
      writer.name("mobileAppCheck")
      MobileAppCheckQuery_ResponseAdapter.MobileAppCheck.obj().nullable().toJson(writer, customScalarAdapters, value.mobileAppCheck)
    }
  }

  object MobileAppCheck: Adapter<MobileAppCheckQuery.MobileAppCheck> {
    /**
     * Every field is nullable, so an absent key simply stays null.
     */
    val RESPONSE_NAMES: List<String> = listOf("message", "message_screen", "message_title", "message_canvas_url", "message_dismissible", "message_link_to", "message_link_text", "message_do_not_repeat_until", "should_authenticate", "should_select_organization", "should_select_location")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MobileAppCheckQuery.MobileAppCheck {
      // Each local starts as null and keeps that value unless its key turns up in the object.
      var message: String? = null
      var message_screen: MobileAppCheckScreen? = null
      var message_title: String? = null
      var message_canvas_url: String? = null
      var message_dismissible: Boolean? = null
      var message_link_to: String? = null
      var message_link_text: String? = null
      var message_do_not_repeat_until: Int? = null
      var should_authenticate: Boolean? = null
      var should_select_organization: Boolean? = null
      var should_select_location: Boolean? = null
      while (true) {
        // The branch numbers follow the list positions. For example, message_do_not_repeat_until
        // sits at position 7, so branch 7 reads it with the Int adapter; inserting a name ahead of
        // it without renumbering would send that value through branch 8's Boolean adapter instead.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> message = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          // The screen value goes through the MobileAppCheckScreen adapter wrapped in nullable(),
          // so a JSON null becomes null without reaching that adapter.
          1 -> message_screen = MobileAppCheckScreen_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters) 
          2 -> message_title = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          3 -> message_canvas_url = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          4 -> message_dismissible = NullableBooleanAdapter.fromJson(reader, customScalarAdapters) 
          5 -> message_link_to = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          6 -> message_link_text = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          7 -> message_do_not_repeat_until = NullableIntAdapter.fromJson(reader, customScalarAdapters) 
          8 -> should_authenticate = NullableBooleanAdapter.fromJson(reader, customScalarAdapters) 
          9 -> should_select_organization = NullableBooleanAdapter.fromJson(reader, customScalarAdapters) 
          10 -> should_select_location = NullableBooleanAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // No field is forced with !! here, so unlike the id fields in the other response adapters
      // nothing throws when keys are missing.
      return MobileAppCheckQuery.MobileAppCheck(
        message = message,
        message_screen = message_screen,
        message_title = message_title,
        message_canvas_url = message_canvas_url,
        message_dismissible = message_dismissible,
        message_link_to = message_link_to,
        message_link_text = message_link_text,
        message_do_not_repeat_until = message_do_not_repeat_until,
        should_authenticate = should_authenticate,
        should_select_organization = should_select_organization,
        should_select_location = should_select_location
      )
    }

    /**
     * fromJson accepts any subset of keys, but this method writes all eleven keys in list order
     * with no null checks, so a null field appears as an explicit JSON null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MobileAppCheckQuery.MobileAppCheck) {
      writer.name("message")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)
      writer.name("message_screen")
      MobileAppCheckScreen_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.message_screen)
      writer.name("message_title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.message_title)
      writer.name("message_canvas_url")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.message_canvas_url)
      writer.name("message_dismissible")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.message_dismissible)
      writer.name("message_link_to")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.message_link_to)
      writer.name("message_link_text")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.message_link_text)
      writer.name("message_do_not_repeat_until")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.message_do_not_repeat_until)
      writer.name("should_authenticate")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.should_authenticate)
      writer.name("should_select_organization")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.should_select_organization)
      writer.name("should_select_location")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.should_select_location)
    }
  }
}
