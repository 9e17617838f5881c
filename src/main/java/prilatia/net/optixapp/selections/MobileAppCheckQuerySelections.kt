/*
 * Describes one check query whose result is flat. All of its fields are leaves selected directly,
 * with no fragments and no __typename, so no type condition is checked at any level.
 * message_screen has a type of its own but no subselection, so it is read as a leaf value just
 * like the strings, booleans and the integer message_do_not_repeat_until.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.MobileAppCheck
import prilatia.net.optixapp.type.MobileAppCheckScreen

/**
 * Holds two lists: __mobileAppCheck, which contains the eleven leaf fields of the result, and
 * __root, which wraps them under the nullable mobileAppCheck field. __mobileAppCheck is declared
 * first because __root reads it while the object initializes. Adding a result field means adding a
 * builder to __mobileAppCheck only.
 */
public object MobileAppCheckQuerySelections {
  /**
   * Every field of the check result is nullable.
   */
  private val __mobileAppCheck: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "message",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "message_screen",
      type = MobileAppCheckScreen.type
    ).build(),
    CompiledField.Builder(
      name = "message_title",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "message_canvas_url",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "message_dismissible",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "message_link_to",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "message_link_text",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "message_do_not_repeat_until",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "should_authenticate",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "should_select_organization",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "should_select_location",
      type = GraphQLBoolean.type
    ).build()
  )

  /**
   * All ten arguments come from the optional variables; an Absent variable leaves its argument
   * unset.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "mobileAppCheck",
      type = MobileAppCheck.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "app_package_name",
        value = CompiledVariable("app_package_name")
      ).build(),
      CompiledArgument.Builder(
        name = "app_platform",
        value = CompiledVariable("app_platform")
      ).build(),
      CompiledArgument.Builder(
        name = "app_version",
        value = CompiledVariable("app_version")
      ).build(),
      CompiledArgument.Builder(
        name = "auth_token",
        value = CompiledVariable("auth_token")
      ).build(),
      CompiledArgument.Builder(
        name = "device_id",
        value = CompiledVariable("device_id")
      ).build(),
      CompiledArgument.Builder(
        name = "location_id",
        value = CompiledVariable("location_id")
      ).build(),
      CompiledArgument.Builder(
        name = "member_id",
        value = CompiledVariable("member_id")
      ).build(),
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build(),
      CompiledArgument.Builder(
        name = "os_version",
        value = CompiledVariable("os_version")
      ).build(),
      CompiledArgument.Builder(
        name = "user_id",
        value = CompiledVariable("user_id")
      ).build())
    ).selections(__mobileAppCheck)
    .build()
  )
}
