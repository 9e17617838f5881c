package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.Checkin
import prilatia.net.optixapp.type.GraphQLID

/**
 * Compiled selection sets of CheckoutCommit. They mirror the document field for field, because the
 * normalized cache reads and writes through them rather than through the document text.
 */
public object CheckoutCommitMutationSelections {
  /**
   * Only the checkin_id of the closed check-in is read back, and it may not be null.
   */
  private val __checkoutCommit: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "checkin_id",
      type = GraphQLID.type.notNull()
    ).build()
  )

  /**
   * The checkoutCommit result may be null. It takes organization_id, location_id and user_id, each
   * bound to the variable of the same name.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "checkoutCommit",
      type = Checkin.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build(),
      CompiledArgument.Builder(
        name = "location_id",
        value = CompiledVariable("location_id")
      ).build(),
      CompiledArgument.Builder(
        name = "user_id",
        value = CompiledVariable("user_id")
      ).build()
    )).selections(__checkoutCommit)
    .build()
  )
}
