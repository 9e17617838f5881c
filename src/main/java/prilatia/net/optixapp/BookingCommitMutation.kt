package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.BookingCommitMutation_ResponseAdapter
import prilatia.net.optixapp.adapter.BookingCommitMutation_VariablesAdapter
import prilatia.net.optixapp.selections.BookingCommitMutationSelections
import prilatia.net.optixapp.type.RecurrenceInput

/**
 * Saves what BookingDraftQuery priced, with the same booking variables. Without booking_id it
 * creates the booking (one per resource in resource_ids); with booking_id it changes that booking
 * (edit or extend), and every variable left Optional.Absent keeps its current value, while
 * Optional.Present(null) clears title or notes. invitee_emails replaces the invitee list.
 */
data class BookingCommitMutation(
  val organization_id: String,
  val booking_id: Optional<String?> = Optional.Absent,
  val resource_ids: Optional<List<String>?> = Optional.Absent,
  val account_id: Optional<String?> = Optional.Absent,
  val allowance_id: Optional<String?> = Optional.Absent,
  val start_timestamp: Optional<Int?> = Optional.Absent,
  val duration_sec: Optional<Int?> = Optional.Absent,
  val recurrence: Optional<RecurrenceInput?> = Optional.Absent,
  val change_all: Optional<Boolean?> = Optional.Absent,
  val title: Optional<String?> = Optional.Absent,
  val notes: Optional<String?> = Optional.Absent,
  val invitee_emails: Optional<List<String>?> = Optional.Absent,
  val create_online_meeting: Optional<Boolean?> = Optional.Absent
) : Mutation<BookingCommitMutation.Data> {
  /**
   * Must always match document() exactly; Apollo may send this hash in place of the text.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Absent and Present(null) serialize differently. Absent writes no key, and Present(null) writes
   * an explicit null. This is what lets an edit keep a field or clear it.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    BookingCommitMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = BookingCommitMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Mutation.type
  )
  .selections(BookingCommitMutationSelections.__root)
  .build()

  /**
   * bookingCommit is non-null here, so a response without it cannot be represented.
   */
  data class Data(
    val bookingCommit: BookingCommit
  ) : Mutation.Data

  /**
   * Only the ids of the saved bookings are read back; the booking itself is then loaded with
   * BookingQuery, which has the full booking shape.
   */
  data class BookingCommit(
    val bookings: List<Booking?>
  )

  /**
   * Both the list entries and booking_id may be null, so callers must skip them before loading a
   * booking.
   */
  data class Booking(
    val booking_id: String?
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; it must be recomputed whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "e27680dc1112fef97feefd8a91a0447904767bd05440eeb6e155206b34a3d7a3"

    /**
     * `${'$'}` writes a literal dollar sign for the GraphQL variables.
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation BookingCommit(${'$'}organization_id: ID!, ${'$'}booking_id: ID, ${'$'}resource_ids: [ID!], ${'$'}account_id: ID, ${'$'}allowance_id: ID, ${'$'}start_timestamp: Int, ${'$'}duration_sec: Int, ${'$'}recurrence: RecurrenceInput, ${'$'}change_all: Boolean, ${'$'}title: String, ${'$'}notes: String, ${'$'}invitee_emails: [String!], ${'$'}create_online_meeting: Boolean) { bookingCommit(organization_id: ${'$'}organization_id, booking_id: ${'$'}booking_id, resource_ids: ${'$'}resource_ids, account_id: ${'$'}account_id, allowance_id: ${'$'}allowance_id, start_timestamp: ${'$'}start_timestamp, duration_sec: ${'$'}duration_sec, recurrence: ${'$'}recurrence, change_all: ${'$'}change_all, title: ${'$'}title, notes: ${'$'}notes, invitee_emails: ${'$'}invitee_emails, create_online_meeting: ${'$'}create_online_meeting) { bookings { booking_id } } }"

    /**
     * "BookingCommit" must match the name after "mutation" in the document, not the class name.
     */
    const val OPERATION_NAME: String = "BookingCommit"
  }
}
