/*
 * Carries the variables for pricing a booking and gives Apollo the document, the variable writer
 * and the parser that turns the reply into Data. organization_id is the only required value. The
 * nine Optional variables default to Optional.Absent and are then left out of the request
 * entirely; this is how "not given" differs from an explicit Optional.Present(null). The reply's
 * bookingDraft pairs a BookingSetFragment with a list of recurrence conflicts. That fragment's
 * nested fragments pull in accounts, users, recurrence rules, resources with prices and booking
 * policies, the chosen payment and every available payment. BookingCommitMutation declares the
 * same booking variables except use_best_plan, so values used here can be copied into a commit.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.BookingDraftQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.BookingDraftQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.BookingSetFragment
import prilatia.net.optixapp.selections.BookingDraftQuerySelections
import prilatia.net.optixapp.type.RecurrenceInput

/**
 * Prices a booking without saving it. With booking_id it revalidates an existing booking (edit or
 * extend), where an absent start_timestamp or duration_sec keeps the booking's own value; without
 * it, resource_ids, account_id and allowance_id describe the new booking. change_all applies the
 * draft to every booking of a recurring series.
 */
data class BookingDraftQuery(
  val organization_id: String,
  val booking_id: Optional<String?> = Optional.Absent,
  val resource_ids: Optional<List<String>?> = Optional.Absent,
  val account_id: Optional<String?> = Optional.Absent,
  val allowance_id: Optional<String?> = Optional.Absent,
  val start_timestamp: Optional<Int?> = Optional.Absent,
  val duration_sec: Optional<Int?> = Optional.Absent,
  val recurrence: Optional<RecurrenceInput?> = Optional.Absent,
  val change_all: Optional<Boolean?> = Optional.Absent,
  val use_best_plan: Optional<Boolean?> = Optional.Absent
) : Query<BookingDraftQuery.Data> {
  /**
   * Returns the fixed hash that Apollo can send instead of the long document text. It is only
   * valid while OPERATION_DOCUMENT stays byte-for-byte the same.
   */
  override fun id(): String = OPERATION_ID

  /**
   * Returns the full text, operation plus fragment definitions. Apollo sends it when the request
   * is not made by id alone.
   */
  override fun document(): String = OPERATION_DOCUMENT

  /**
   * Returns "BookingDraftQuery", which matches the operation name in the document.
   */
  override fun name(): String = OPERATION_NAME

  /**
   * organization_id is always written, and each Optional only when it is Present. For example, an
   * extend that sets booking_id and duration_sec = Optional.Present(7200) sends just those two
   * plus organization_id.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    BookingDraftQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * Parses the reply into Data. Every nested fragment in the document is decoded into
   * BookingSetFragment and its own fragment classes.
   */
  override fun adapter(): Adapter<Data> = BookingDraftQuery_ResponseAdapter.Data.obj()

  /**
   * Root selections from BookingDraftQuerySelections, used for parsing and caching. They must list
   * the same fields as OPERATION_DOCUMENT, including recurrence_conflicts, or the two shapes
   * diverge.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(BookingDraftQuerySelections.__root)
  .build()

  /**
   * bookingDraft is non-null, so a reply whose bookingDraft is null cannot be turned into Data.
   */
  data class Data(
    val bookingDraft: BookingDraft
  ) : Query.Data

  /**
   * The priced booking set: one entry in bookingSetFragment.bookings per booking (each resource,
   * each occurrence), with its payment and the payment options. recurrence_conflicts lists the
   * occurrences that cannot be booked; it is empty when there are none.
   */
  data class BookingDraft(
    val __typename: String,
    val recurrence_conflicts: List<Recurrence_conflict>,
    val bookingSetFragment: BookingSetFragment
  )

  /**
   * timestamp is the start of the occurrence in epoch seconds; message says why it fails.
   */
  data class Recurrence_conflict(
    val timestamp: Int,
    val message: String
  )

  /**
   * Holds the constants that id(), document() and name() return. A change to the query text needs
   * a new OPERATION_ID and regenerated selections and adapters together.
   */
  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; it must be recomputed whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "f34faaef2c19cdfb7655b36d61dbe9e959afb3c085f3635f22893f7e48b75dad"

    /**
     * `${'$'}` writes a literal dollar sign for the GraphQL variables. The fragment definitions
     * after the operation are every fragment it spreads, directly or through other fragments.
     */
    val OPERATION_DOCUMENT: String
      get() = "query BookingDraftQuery(${'$'}organization_id: ID!, ${'$'}booking_id: ID, ${'$'}resource_ids: [ID!], ${'$'}account_id: ID, ${'$'}allowance_id: ID, ${'$'}start_timestamp: Int, ${'$'}duration_sec: Int, ${'$'}recurrence: RecurrenceInput, ${'$'}change_all: Boolean, ${'$'}use_best_plan: Boolean) { bookingDraft(organization_id: ${'$'}organization_id, booking_id: ${'$'}booking_id, resource_ids: ${'$'}resource_ids, account_id: ${'$'}account_id, allowance_id: ${'$'}allowance_id, start_timestamp: ${'$'}start_timestamp, duration_sec: ${'$'}duration_sec, recurrence: ${'$'}recurrence, change_all: ${'$'}change_all, use_best_plan: ${'$'}use_best_plan) { __typename ...BookingSetFragment recurrence_conflicts { timestamp message } } }  fragment AccountFragment on Account { __typename account_id name type team_id }  fragment ImageSetFragment on ImageSet { __typename has_image thumb thumb_2x large large_2x xlarge xlarge_2x round round_2x }  fragment UserFragment on User { user_id name surname fullname email image { __typename ...ImageSetFragment } }  fragment RecurrenceFragment on Recurrence { rrule parts { freq interval count until bymonth byweekno byyearday bymonthday byday bysetpos } description }  fragment PriceUnitFragment on Unit { __typename unit_id name name_plural type currency_symbol }  fragment PriceFragment on Price { __typename unit { __typename ...PriceUnitFragment } price price_max }  fragment ImageFragment on FileData { url }  fragment ResourceTypeGroupFragment on ResourceTypeGroup { resource_type_group_id name description resource_count main_image { __typename ...ImageFragment } images { __typename ...ImageFragment } }  fragment TimeWithinWeekDaysFragment on TimeWithinWeekDay { name day_of_week start_time end_time }  fragment ResourceTypeFragment on ResourceType { resource_type_id name booking_experience use_custom_service_hours time_selection_type resource_count has_nonspecific_bookings type_groups { __typename ...ResourceTypeGroupFragment } time_within_week_days { __typename ...TimeWithinWeekDaysFragment } }  fragment ResourceFragment on Resource { resource_id name description directions size_sq_meters is_favorite capacity organization_id location { location_id name timezone } prices { __typename ...PriceFragment } booking_policy { is_bookable is_bookable_by_admins_only is_bookable_outside_service_hours can_have_repeat_bookings can_have_invitees min_booking_duration_sec max_booking_duration_sec min_advance_booking_time max_advance_booking_time min_advance_booking_unit max_advance_booking_unit no_return_sec buffer_time_sec editable_before_start_sec } images { __typename ...ImageFragment } amenities { amenity_id name description image } booked_as booking_group_id type { __typename ...ResourceTypeFragment } type_group { __typename ...ResourceTypeGroupFragment } }  fragment BookingPaymentFragment on BookingPayment { account { __typename ...AccountFragment } quantity unit_amount unit_amount_without_discount price_description tax_rate inclusive_tax_rate tax included_tax total allowance_unit { __typename ...PriceUnitFragment } allowance_available allowance_used unlimited_allowance discount_pct accesses { type unit { __typename ...PriceUnitFragment } allowance_used discount_pct } allowance_usage { allowance { allowance_id name description origin discount start_timestamp end_timestamp is_unlimited total available unit plan_subscription { subscription_id subscription_type description start_timestamp end_timestamp active plan_id charged_plan_start_timestamp charged_plan_end_timestamp deposit deposit_pending_invoice_item_id deposit_refund_pending_invoice_item_id } } amount } }  fragment BookingSetFragment on BookingSet { booking_session_id account { __typename ...AccountFragment } owner { __typename ...UserFragment } created_by_user { __typename ...UserFragment } recurrence { __typename ...RecurrenceFragment } bookings { booking_id start_timestamp end_timestamp ended_manually_timestamp resource_id resources { __typename ...ResourceFragment } payment { __typename ...BookingPaymentFragment } available_payments { __typename ...BookingPaymentFragment } is_confirmed is_cancelled is_recurring is_recurrence_exception source title notes invitees { user { __typename ...UserFragment } status } create_online_meeting external_id } }"

    /**
     * Must equal the name after "query" in OPERATION_DOCUMENT. The commit mutation uses its own
     * name, BookingCommit.
     */
    const val OPERATION_NAME: String = "BookingDraftQuery"
  }
}
