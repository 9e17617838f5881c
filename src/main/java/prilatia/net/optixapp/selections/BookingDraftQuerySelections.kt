/*
 * Apollo compiled selections of the bookingDraft query: ten variable-bound arguments describe a
 * booking, and the non-null BookingSet result is read through BookingSetFragment along with a list
 * of recurrence conflicts. Each private list is declared before the list that uses it, because
 * object initialization runs top to bottom and an earlier reference would see null.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.BookingSetFragmentSelections
import prilatia.net.optixapp.type.BookingSet
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.RecurrenceConflict

/**
 * use_best_plan is the one argument the commit mutation does not take, and recurrence_conflicts is
 * selected here but not by the commit.
 */
object BookingDraftQuerySelections {
  /**
   * Each conflict has a non-null GraphQL Int timestamp, a signed 32-bit value, and a non-null
   * message.
   */
  private val __recurrence_conflicts: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "message",
      type = GraphQLString.type.notNull()
    ).build()
  )

  /**
   * __typename sits beside the fragment so its BookingSet type condition can be matched;
   * recurrence_conflicts is selected here directly, next to the fragment's fields, and neither the
   * list nor any entry may be null.
   */
  private val __bookingDraft: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "BookingSet",
      possibleTypes = listOf("BookingSet")
    ).selections(BookingSetFragmentSelections.__root).build(),
    CompiledField.Builder(
      name = "recurrence_conflicts",
      type = RecurrenceConflict.type.notNull().list().notNull()
    ).selections(__recurrence_conflicts).build()
  )

  /**
   * Each argument is bound to the operation variable of the same name.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "bookingDraft",
      type = BookingSet.type.notNull()
    ).arguments(listOf(
      CompiledArgument.Builder("organization_id", CompiledVariable("organization_id")).build(),
      CompiledArgument.Builder("booking_id", CompiledVariable("booking_id")).build(),
      CompiledArgument.Builder("resource_ids", CompiledVariable("resource_ids")).build(),
      CompiledArgument.Builder("account_id", CompiledVariable("account_id")).build(),
      CompiledArgument.Builder("allowance_id", CompiledVariable("allowance_id")).build(),
      CompiledArgument.Builder("start_timestamp", CompiledVariable("start_timestamp")).build(),
      CompiledArgument.Builder("duration_sec", CompiledVariable("duration_sec")).build(),
      CompiledArgument.Builder("recurrence", CompiledVariable("recurrence")).build(),
      CompiledArgument.Builder("change_all", CompiledVariable("change_all")).build(),
      CompiledArgument.Builder("use_best_plan", CompiledVariable("use_best_plan")).build()
    )).selections(__bookingDraft).build()
  )
}
