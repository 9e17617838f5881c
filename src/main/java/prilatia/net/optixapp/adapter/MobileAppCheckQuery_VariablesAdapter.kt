/*
 * Serializes the ten optional variables of MobileAppCheckQuery into the request's variables
 * object. Each variable is an Optional and is checked on its own, so any subset can be sent; when
 * every one is Absent, the writer receives no names at all. String variables go through
 * NullableStringAdapter and the platform goes through its own adapter. Each adapter is wrapped by
 * present(), which unwraps the Optional before the value is written.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.MobileAppCheckQuery
import prilatia.net.optixapp.type.adapter.MobileAppPlatform_ResponseAdapter

object MobileAppCheckQuery_VariablesAdapter: Adapter<MobileAppCheckQuery> {
  /**
   * Variables are only ever written; an operation is never read back from JSON.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MobileAppCheckQuery = throw IllegalStateException("Input type used in output position")

  /**
   * Only Optional.Present values are written; an Absent variable is left out of the JSON so the
   * server treats it as not given, while Present(null) is written as an explicit null.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MobileAppCheckQuery) {
    // The name write sits inside the check, so a key is emitted only when a value is about to
    // follow it; the same guard repeats for each of the ten variables below.
    if (value.user_id is Optional.Present) {
      writer.name("user_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.user_id)
    }
    if (value.auth_token is Optional.Present) {
      writer.name("auth_token")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.auth_token)
    }
    if (value.member_id is Optional.Present) {
      writer.name("member_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.member_id)
    }
    if (value.location_id is Optional.Present) {
      writer.name("location_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.location_id)
    }
    if (value.organization_id is Optional.Present) {
      writer.name("organization_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.organization_id)
    }
    if (value.device_id is Optional.Present) {
      writer.name("device_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.device_id)
    }
    if (value.app_platform is Optional.Present) {
      writer.name("app_platform")
      // nullable() sits inside present(), so Present(null) is written as a JSON null without
      // reaching the platform adapter, while a non-null platform is passed on to it.
      MobileAppPlatform_ResponseAdapter.nullable().present().toJson(writer, customScalarAdapters, value.app_platform)
    }
    if (value.app_version is Optional.Present) {
      writer.name("app_version")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.app_version)
    }
    if (value.app_package_name is Optional.Present) {
      writer.name("app_package_name")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.app_package_name)
    }
    if (value.os_version is Optional.Present) {
      writer.name("os_version")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.os_version)
    }
  }
}
