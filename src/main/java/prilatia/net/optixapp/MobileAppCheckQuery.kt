/*
 * Defines a GraphQL query for the Apollo Kotlin client that sends up to ten optional identity,
 * device and app-version variables to the mobileAppCheck field and reads back message details plus
 * three should_* flags. The query hands Apollo its id, document text and name from companion
 * constants. It writes its own properties out through the variables adapter and parses the reply
 * through the response adapter into Data. rootField links the same selections to the schema's
 * Query type.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

import prilatia.net.optixapp.adapter.MobileAppCheckQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.MobileAppCheckQuery_VariablesAdapter
import prilatia.net.optixapp.selections.MobileAppCheckQuerySelections
import prilatia.net.optixapp.type.MobileAppCheckScreen
import prilatia.net.optixapp.type.MobileAppPlatform

/**
 * Every variable defaults to Optional.Absent, which is a different value from
 * Optional.Present(null), so a caller can leave a variable unset instead of passing an explicit
 * null.
 */
data class MobileAppCheckQuery(
  val user_id: Optional<String?> = Optional.Absent,
  val auth_token: Optional<String?> = Optional.Absent,
  val member_id: Optional<String?> = Optional.Absent,
  val location_id: Optional<String?> = Optional.Absent,
  val organization_id: Optional<String?> = Optional.Absent,
  val device_id: Optional<String?> = Optional.Absent,
  val app_platform: Optional<MobileAppPlatform?> = Optional.Absent,
  val app_version: Optional<String?> = Optional.Absent,
  val app_package_name: Optional<String?> = Optional.Absent,
  val os_version: Optional<String?> = Optional.Absent,
) : Query<MobileAppCheckQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  @Suppress("UNCHECKED_CAST")
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Passes this query to the generated variables adapter, so the adapter reads the ten
    // properties above.
    MobileAppCheckQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the Data adapter so the reply is read as a JSON object.
   */
  override fun adapter(): Adapter<Data> = MobileAppCheckQuery_ResponseAdapter.Data.obj()

  /**
   * Names the root "data" and types it as the schema's Query, with the selection tree from
   * MobileAppCheckQuerySelections.__root.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Query.type
  ).selections(MobileAppCheckQuerySelections.__root).build()

  data class Data(
    val mobileAppCheck: MobileAppCheck?,
  ) : Query.Data

  /**
   * Every field is nullable, so callers must handle a missing value for each one, including the
   * Int message_do_not_repeat_until.
   */
  data class MobileAppCheck(
    val message: String?,
    val message_screen: MobileAppCheckScreen?,
    val message_title: String?,
    val message_canvas_url: String?,
    val message_dismissible: Boolean?,
    val message_link_to: String?,
    val message_link_text: String?,
    val message_do_not_repeat_until: Int?,
    val should_authenticate: Boolean?,
    val should_select_organization: Boolean?,
    val should_select_location: Boolean?,
  )

  companion object {
    const val OPERATION_ID: String =
        "74a7b76bc2147ed5b15f88cdf4c8603bc856d5b360f906b8447052b18c3370c7"

    val OPERATION_DOCUMENT: String
      get() =
        "query MobileAppCheckQuery(${'$'}user_id: ID, ${'$'}auth_token: String, ${'$'}member_id: ID, ${'$'}location_id: ID, ${'$'}organization_id: ID, ${'$'}device_id: String, ${'$'}app_platform: MobileAppPlatform, ${'$'}app_version: String, ${'$'}app_package_name: String, ${'$'}os_version: String) { mobileAppCheck(user_id: ${'$'}user_id, auth_token: ${'$'}auth_token, member_id: ${'$'}member_id, location_id: ${'$'}location_id, organization_id: ${'$'}organization_id, device_id: ${'$'}device_id, app_platform: ${'$'}app_platform, app_version: ${'$'}app_version, app_package_name: ${'$'}app_package_name, os_version: ${'$'}os_version) { message message_screen message_title message_canvas_url message_dismissible message_link_to message_link_text message_do_not_repeat_until should_authenticate should_select_organization should_select_location } }"

    const val OPERATION_NAME: String = "MobileAppCheckQuery"
  }
}
