/*
 * Apollo compiled selection of the bookingCancel mutation, which takes booking_id and change_all
 * and returns a non-null Boolean.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLBoolean

/**
 * Holds only __root, as a Boolean result has no nested list.
 */
object BookingCancelMutationSelections {
  /**
   * A scalar root field: no sub-selections, only the two arguments bound to the variables.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "bookingCancel",
      type = GraphQLBoolean.type.notNull()
    ).arguments(listOf(
      CompiledArgument.Builder("booking_id", CompiledVariable("booking_id")).build(),
      CompiledArgument.Builder("change_all", CompiledVariable("change_all")).build()
    )).build()
  )
}
