/*
 * Apollo compiled selections of the bookingCommit mutation: thirteen variable-bound arguments go
 * in, a non-null BookingSet comes back, and only the id of each element of its bookings list is
 * read. The nested lists are declared innermost first because __root refers to them while the
 * object is initialized.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.BookingSet
import prilatia.net.optixapp.type.BookingSetElement
import prilatia.net.optixapp.type.GraphQLID

/**
 * Its first nine arguments match those of BookingDraftQuerySelections; title, notes,
 * invitee_emails and create_online_meeting appear only here.
 */
object BookingCommitMutationSelections {
  /**
   * booking_id is a nullable ID, so an element may come back without one.
   */
  private val __bookings: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "booking_id",
      type = GraphQLID.type
    ).build()
  )

  /**
   * The list is non-null but its elements are not marked non-null, so null entries fit this type.
   */
  private val __bookingCommit: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "bookings",
      type = BookingSetElement.type.list().notNull()
    ).selections(__bookings).build()
  )

  /**
   * Each argument is bound to the operation variable of the same name.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "bookingCommit",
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
      CompiledArgument.Builder("title", CompiledVariable("title")).build(),
      CompiledArgument.Builder("notes", CompiledVariable("notes")).build(),
      CompiledArgument.Builder("invitee_emails", CompiledVariable("invitee_emails")).build(),
      CompiledArgument.Builder("create_online_meeting", CompiledVariable("create_online_meeting")).build()
    )).selections(__bookingCommit).build()
  )
}
