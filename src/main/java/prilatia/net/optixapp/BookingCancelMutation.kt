package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.BookingCancelMutation_ResponseAdapter
import prilatia.net.optixapp.adapter.BookingCancelMutation_VariablesAdapter
import prilatia.net.optixapp.selections.BookingCancelMutationSelections

/**
 * Cancels a booking that has not started yet, or ends one in progress at the current time.
 * change_all does the same to every booking of its recurring series.
 */
data class BookingCancelMutation(
  val booking_id: String,
  val change_all: Optional<Boolean?> = Optional.Absent
) : Mutation<BookingCancelMutation.Data> {
  /**
   * Must always match document() exactly, since Apollo may send this hash instead of the text.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * change_all left Optional.Absent is omitted entirely. Present(false) sends an explicit false.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    BookingCancelMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * The adapter reads one Boolean field. There is no object selection to extend without changing
   * the document.
   */
  override fun adapter(): Adapter<Data> = BookingCancelMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Mutation.type
  )
  .selections(BookingCancelMutationSelections.__root)
  .build()

  /**
   * bookingCancel is a plain Boolean (true when done); failures come back as GraphQL errors.
   */
  data class Data(
    val bookingCancel: Boolean
  ) : Mutation.Data

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; it must be recomputed whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "45293aa290d68c1c63937d763befbb4835bb3345a526c066e1e5e56f443f15dc"

    /**
     * `${'$'}` writes a literal dollar sign for the GraphQL variables.
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation BookingCancel(${'$'}booking_id: ID!, ${'$'}change_all: Boolean) { bookingCancel(booking_id: ${'$'}booking_id, change_all: ${'$'}change_all) }"

    /**
     * The name is "BookingCancel", not the class name. It must match the name after "mutation" in
     * the document.
     */
    const val OPERATION_NAME: String = "BookingCancel"
  }
}
