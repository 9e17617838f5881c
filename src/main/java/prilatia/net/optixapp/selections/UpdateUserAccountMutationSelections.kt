/*
 * Describes what the account update mutation returns: accountUpdate takes the organization, member
 * and primary location variables and yields a list of accounts, of which only account_id is
 * selected.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.Account
import prilatia.net.optixapp.type.GraphQLID

/**
 * Compiled selection sets of UpdateUserAccount. They mirror the document field for field, because
 * the normalized cache reads and writes through them rather than through the document text.
 */
public object UpdateUserAccountMutationSelections {
  /**
   * Only the id is read back, so no other Account field is taken from this mutation's response.
   */
  private val __accountUpdate: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "account_id",
      type = GraphQLID.type.notNull()
    ).build()
  )

  /**
   * The type reads from the inside out: each Account is non-null, and so is the list around them,
   * so neither the list nor any element may be null.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "accountUpdate",
      type = Account.type.notNull().list().notNull()
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build(),
      CompiledArgument.Builder(
        name = "member_id",
        value = CompiledVariable("member_id")
      ).build(),
      CompiledArgument.Builder(
        name = "primary_location_id",
        value = CompiledVariable("primary_location_id")
      ).build()
    )).selections(__accountUpdate)
    .build()
  )
}
