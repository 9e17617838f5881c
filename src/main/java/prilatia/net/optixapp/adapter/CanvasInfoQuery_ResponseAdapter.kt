/*
 * Decodes the response of the canvas info query into CanvasInfoQuery.Data, a nullable list of
 * AppCanvase entries that each hold one App, and encodes the same shape back. Each fromJson starts
 * every field as a null local and loops on selectName against its RESPONSE_NAMES, assigning by
 * index. A result outside the listed indices breaks the loop, and then the object is built. Nested
 * objects are reached through obj(), which opens and closes their JSON objects around the inner
 * adapter. The toJson methods write every field, nulls included.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.CanvasInfoQuery

/**
 * Reads and writes the response of CanvasInfoQuery. Each RESPONSE_NAMES list fixes the index of
 * every when branch below it, so names and branches must move together.
 */
object CanvasInfoQuery_ResponseAdapter {
  object Data : Adapter<CanvasInfoQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("appCanvases")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CanvasInfoQuery.Data {
      var appCanvases: List<CanvasInfoQuery.AppCanvase?>? = null
      while (true) {
        // selectName matches the next field name against RESPONSE_NAMES and returns its index, so
        // "appCanvases" yields 0. The loop runs until it returns anything else.
        when (reader.selectName(RESPONSE_NAMES)) {
          // Read inside out: AppCanvase.obj() reads one object, nullable() allows a null element,
          // list() reads the array, and the outer nullable() allows a null array. So both [null,
          // {...}] and null parse.
          0 -> appCanvases = CanvasInfoQuery_ResponseAdapter.AppCanvase.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // appCanvases is nullable in Data, so a response without the field builds Data with null
      // rather than failing.
      return CanvasInfoQuery.Data(
        appCanvases = appCanvases
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CanvasInfoQuery.Data) {
      writer.name("appCanvases")
      CanvasInfoQuery_ResponseAdapter.AppCanvase.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.appCanvases)
    }
  }

  object AppCanvase : Adapter<CanvasInfoQuery.AppCanvase> {
    val RESPONSE_NAMES: List<String> = listOf("type", "url", "title", "identification", "app", "personal_token", "native_loading", "native_browser", "include_context_variables")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CanvasInfoQuery.AppCanvase {
      // Locals start null so the constructor call below can tell which fields never arrived.
      var type: String? = null
      var url: String? = null
      var title: String? = null
      var identification: String? = null
      var app: CanvasInfoQuery.App? = null
      var personal_token: String? = null
      var native_loading: Boolean? = null
      var native_browser: Boolean? = null
      var include_context_variables: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> type = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
          // title, personal_token and the three flags use nullable adapters and stay null when
          // missing. type, url, identification and app use non-null adapters and are required.
          2 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> identification = StringAdapter.fromJson(reader, customScalarAdapters)
          // app is read with obj() but no nullable(), so a JSON null here fails the read instead
          // of yielding a null App.
          4 -> app = CanvasInfoQuery_ResponseAdapter.App.obj().fromJson(reader, customScalarAdapters)
          5 -> personal_token = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> native_loading = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          7 -> native_browser = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          8 -> include_context_variables = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the response leaves its local null, and the !! below then
      // fails the parse instead of building a partial object.
      return CanvasInfoQuery.AppCanvase(
        type = type!!,
        url = url!!,
        title = title,
        identification = identification!!,
        app = app!!,
        personal_token = personal_token,
        native_loading = native_loading,
        native_browser = native_browser,
        include_context_variables = include_context_variables
      )
    }

    /**
     * Fields are written in RESPONSE_NAMES order, and null optional fields are written as explicit
     * JSON nulls rather than skipped.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CanvasInfoQuery.AppCanvase) {
      writer.name("type")
      StringAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("url")
      StringAdapter.toJson(writer, customScalarAdapters, value.url)
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("identification")
      StringAdapter.toJson(writer, customScalarAdapters, value.identification)
      writer.name("app")
      // obj() wraps App's name/value pairs in their own JSON object, nested under the "app" key.
      CanvasInfoQuery_ResponseAdapter.App.obj().toJson(writer, customScalarAdapters, value.app)
      writer.name("personal_token")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.personal_token)
      writer.name("native_loading")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.native_loading)
      writer.name("native_browser")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.native_browser)
      writer.name("include_context_variables")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.include_context_variables)
    }
  }

  object App : Adapter<CanvasInfoQuery.App> {
    val RESPONSE_NAMES: List<String> = listOf("client_id")

    /**
     * client_id is this object's only field and is required.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CanvasInfoQuery.App {
      var client_id: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> client_id = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the response leaves its local null, and the !! below then
      // fails the parse instead of building a partial object.
      return CanvasInfoQuery.App(
        client_id = client_id!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CanvasInfoQuery.App) {
      writer.name("client_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.client_id)
    }
  }
}
