/*
 * Compiled shape of getMe: me → user → two boolean flags, both scoped to one organization, with no
 * fragments or lists involved.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.AuthenticatedUser
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.User

/**
 * Compiled selection sets of getMe. They mirror the document field for field, because the
 * normalized cache reads and writes through them rather than through the document text.
 */
public object GetMeQuerySelections {
  /**
   * has_plans and has_accesses are nullable Booleans with no subselection, and each takes
   * organization_id. Switching organizations therefore stores both flags under new cache keys.
   */
  private val __user: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "has_plans",
      type = GraphQLBoolean.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build()
    )).build(),
    CompiledField.Builder(
      name = "has_accesses",
      type = GraphQLBoolean.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build()
    )).build()
  )

  /**
   * user is nullable; when it is null, neither flag is read.
   */
  private val __me: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "user",
      type = User.type
    ).selections(__user)
    .build()
  )

  /**
   * me is non-null and takes no arguments.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "me",
      type = AuthenticatedUser.type.notNull()
    ).selections(__me)
    .build()
  )
}
