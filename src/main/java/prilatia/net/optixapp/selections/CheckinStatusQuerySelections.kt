/*
 * Compiled shape of CheckinStatusQuery, walking me → user → active_checkins → checkin_id to read
 * the current user's active check-ins. Each level's list is declared above its parent so it is
 * initialized before the parent embeds it.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.AuthenticatedUser
import prilatia.net.optixapp.type.Checkin
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.User

/**
 * Compiled selection sets of CheckinStatusQuery. They mirror the document field for field, because
 * the normalized cache reads and writes through them rather than through the document text.
 */
public object CheckinStatusQuerySelections {
  /**
   * Only the non-null checkin_id of each active check-in is selected.
   */
  private val __active_checkins: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "checkin_id",
      type = GraphQLID.type.notNull()
    ).build()
  )

  /**
   * active_checkins is filtered by the organization_id and location_ids variables. The list itself
   * may be null, but its entries may not.
   */
  private val __user: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "active_checkins",
      type = Checkin.type.notNull().list()
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build(),
      CompiledArgument.Builder(
        name = "location_ids",
        value = CompiledVariable("location_ids")
      ).build()
    )).selections(__active_checkins)
    .build()
  )

  /**
   * user is nullable; when it is null, the whole active_checkins subtree is absent from the
   * result.
   */
  private val __me: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "user",
      type = User.type
    ).selections(__user)
    .build()
  )

  /**
   * me is non-null and takes no arguments; the query's variables are used only deeper down, at
   * active_checkins.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "me",
      type = AuthenticatedUser.type.notNull()
    ).selections(__me)
    .build()
  )
}
