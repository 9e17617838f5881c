/*
 * Defines a typed GraphQL query that lists an organization's bookings with optional filters, and
 * the Kotlin classes its response is read into. The constructor fields are the query variables and
 * are written out by BookingsQuery_VariablesAdapter. The response is parsed by
 * BookingsQuery_ResponseAdapter into the nested data classes below, whose shape mirrors the
 * selection set in OPERATION_DOCUMENT field for field. The companion constants feed id(),
 * document() and name(), so the variables, the document text, the selections object and both
 * adapters must change together.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

import java.io.IOException

import prilatia.net.optixapp.adapter.BookingsQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.BookingsQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.MemberFragment
import prilatia.net.optixapp.fragment.OrganizationFragment
import prilatia.net.optixapp.fragment.PaymentFragment
import prilatia.net.optixapp.fragment.RecurrenceFragment
import prilatia.net.optixapp.fragment.ResourceFragment
import prilatia.net.optixapp.fragment.UserFragment
import prilatia.net.optixapp.selections.BookingsQuerySelections
import prilatia.net.optixapp.type.BookingAsType
import prilatia.net.optixapp.type.BookingOrder
import prilatia.net.optixapp.type.BookingOrigin
import prilatia.net.optixapp.type.BookingPeriod
import prilatia.net.optixapp.type.BookingPlanUsageType
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.type.InvoiceItemOriginType

/**
 * Only organization_id is required, matching ID! in the document. Every other variable defaults to
 * Optional.Absent, which in Apollo means the variable is left unset, as distinct from
 * Optional.Present(null), which carries an explicit null. List nullability follows the document:
 * resource_id and location_id allow null elements ([ID]), but invited does not ([InviteeStatus!]).
 */
data class BookingsQuery(
  val organization_id: String,
  val limit: Optional<Int?> = Optional.Absent,
  val page: Optional<Int?> = Optional.Absent,
  val order: Optional<BookingOrder?> = Optional.Absent,
  val include_new: Optional<Boolean?> = Optional.Absent,
  val include_approved: Optional<Boolean?> = Optional.Absent,
  val include_completed: Optional<Boolean?> = Optional.Absent,
  val include_cancelled: Optional<Boolean?> = Optional.Absent,
  val include_rejected: Optional<Boolean?> = Optional.Absent,
  val resource_id: Optional<List<String?>?> = Optional.Absent,
  val location_id: Optional<List<String?>?> = Optional.Absent,
  val start_timestamp_from: Optional<Int?> = Optional.Absent,
  val start_timestamp_to: Optional<Int?> = Optional.Absent,
  val end_timestamp_from: Optional<Int?> = Optional.Absent,
  val end_timestamp_to: Optional<Int?> = Optional.Absent,
  val invited: Optional<List<InviteeStatus>?> = Optional.Absent,
  val booked_as: Optional<BookingAsType?> = Optional.Absent,
  val `in_progress`: Optional<Boolean?> = Optional.Absent
) : Query<BookingsQuery.Data> {
  /**
   * Returns the fixed OPERATION_ID from the companion, so every instance reports the same id
   * whatever its variables.
   */
  override fun id(): String = OPERATION_ID

  /**
   * Returns the full query text with all fragment definitions appended, which is the text a server
   * receives when the document is sent.
   */
  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Any IOException comes from the JsonWriter and is propagated to the caller rather than caught
   * here.
   */
  @Throws(IOException::class)
  override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters) {
    BookingsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * Wraps the generated Data adapter with obj() so it reads and writes the response as a JSON
   * object.
   */
  override fun adapter(): Adapter<Data> = BookingsQuery_ResponseAdapter.Data.obj()

  /**
   * Builds a description of the root field named "data", typed as the schema Query type, with the
   * generated selection tree attached. Apollo uses it to walk the response field by field without
   * reparsing the document text.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Query.type
  ).selections(BookingsQuerySelections.__root).build()

  /**
   * Top-level response object, a marker for Query.Data. The bookings field is non-null, so a
   * response without it cannot be turned into this class.
   */
  data class Data(
    val bookings: Bookings
  ) : Query.Data

  /**
   * total and data are selected as separate fields, so this class does not tie total to data.size.
   * Entries in data may be null even though the list itself is not.
   */
  data class Bookings(
    val total: Int,
    val `data`: List<Data1?>
  )

  /**
   * A booking is a resource "used" for a specific time period.
   */
  data class Data1(
    val booking_id: String,
    val organization_id: String,
    val location: Location?,
    val resource: Resource?,
    val title: String?,
    val notes: String?,
    @Deprecated(message = "No longer supported")
    val period: BookingPeriod?,
    @Deprecated(message = "No longer supported")
    val quantity: Int?,
    @Deprecated(message = "No longer supported")
    val duration: Double?,
    val start_timestamp: Int,
    val end_timestamp: Int,
    val created_timestamp: Int,
    val ended_timestamp: Int?,
    val user: User?,
    val created_by_user: Created_by_user?,
    val is_new: Boolean,
    val is_approved: Boolean,
    @Deprecated(message = "No longer supported")
    val is_completed: Boolean,
    val is_canceled: Boolean,
    val is_rejected: Boolean,
    val origin: BookingOrigin?,
    @Deprecated(message = "Replaced by payment")
    val cost: Cost?,
    val invitees: List<Invitee?>?,
    val payment: Payment?,
    @Deprecated(message = "Replaced by payment")
    val plan_usage: List<Plan_usage?>?,
    val invoices: List<Invoice>,
    val online_meeting: List<Online_meeting>?,
    /**
     * An external ID of the booking
     */
    val external_id: String?,
    val recurrence: Recurrence?
  )

  /**
   * Plain field selection with no fragment, so unlike the wrapper classes it carries no
   * __typename.
   */
  data class Location(
    val location_id: String,
    val name: String?
  )

  /**
   * Pairs __typename with the parsed ResourceFragment, mirroring "{ __typename ...ResourceFragment
   * }" in the document. The fragment in turn pulls in the price, image, resource type and type
   * group fragments.
   */
  data class Resource(
    val __typename: String,
    val resourceFragment: ResourceFragment
  )

  /**
   * A `User` is a person with an account in Optix.
   */
  data class User(
    val __typename: String,
    val userFragment: UserFragment
  )

  /**
   * A `User` is a person with an account in Optix.
   */
  data class Created_by_user(
    val __typename: String,
    val userFragment: UserFragment
  )

  /**
   * Still selected in the document even though Data1.cost is deprecated, so the server is still
   * asked for it on each request.
   */
  data class Cost(
    val total_amount: Double?,
    val currency: String?,
    val resource_price: Double?
  )

  /**
   * A booking invitee.
   */
  data class Invitee(
    val user: User1,
    val status: InviteeStatus
  )

  /**
   * A `User` is a person with an account in Optix.
   */
  data class User1(
    val __typename: String,
    val userFragment: UserFragment
  )

  /**
   * Represents booking payment.
   */
  data class Payment(
    val __typename: String,
    val paymentFragment: PaymentFragment
  )

  /**
   * The type field is non-null, while the deprecated plan_name and plan remain in the selection.
   * The member and team fields here have their own classes, Member and Team, separate from Member1
   * and Team1 on invoices.
   */
  data class Plan_usage(
    @Deprecated(message = "No longer supported")
    val plan_name: String?,
    val member: Member?,
    val team: Team?,
    val type: BookingPlanUsageType,
    val credit_used: Double?,
    @Deprecated(message = "No longer supported")
    val plan: Plan?
  )

  /**
   * A member of a team.
   */
  data class Member(
    val __typename: String,
    val user: User2,
    val memberFragment: MemberFragment
  )

  /**
   * A `User` is a person with an account in Optix.
   */
  data class User2(
    val __typename: String,
    val userFragment: UserFragment
  )

  /**
   * A team in Optix, represented by a group of `User`s.
   */
  data class Team(
    val team_id: String,
    val name: String
  )

  /**
   * credit and unit are typed as String here, not as numbers.
   */
  data class Plan(
    val name: String?,
    val plan_id: String,
    val credit: String?,
    val unit: String?
  )

  /**
   * An invoice object.
   */
  data class Invoice(
    val invoice_id: String,
    val number: String?,
    val member: Member1?,
    val team: Team1?,
    val organization: Organization,
    val created_timestamp: Int,
    val due_timestamp: Int,
    val paid_timestamp: Int?,
    val is_due: Boolean,
    val is_paid: Boolean,
    val is_void: Boolean,
    val is_overdue: Boolean,
    val is_upcoming: Boolean,
    val is_processing: Boolean,
    val total: Double?,
    val balance: Double?,
    val items: List<Item?>
  )

  /**
   * A member of a team.
   */
  data class Member1(
    val __typename: String,
    val user: User3,
    val memberFragment: MemberFragment
  )

  /**
   * A `User` is a person with an account in Optix.
   */
  data class User3(
    val __typename: String,
    val userFragment: UserFragment
  )

  /**
   * A team in Optix, represented by a group of `User`s.
   */
  data class Team1(
    val team_id: String,
    val name: String
  )

  /**
   * Non-null on Invoice. It carries the OrganizationFragment fields: organization_id, currency and
   * currency_symbol.
   */
  data class Organization(
    val __typename: String,
    val organizationFragment: OrganizationFragment
  )

  /**
   * An invoice item line.
   */
  data class Item(
    val item_id: String?,
    val name: String,
    val description: String,
    val quantity: Double,
    val price: Double,
    val origin: Origin
  )

  /**
   * Only the type field of an item's origin is selected.
   */
  data class Origin(
    val type: InvoiceItemOriginType
  )

  /**
   * In Data1 the list of meetings may be null but its entries may not. join_url and meeting_id are
   * always present, while the phone numbers and pass code may be null.
   */
  data class Online_meeting(
    val meeting_id: String,
    val join_url: String,
    val toll_number: String?,
    val toll_free_number: String?,
    val pass_code: String?
  )

  /**
   * Holds the parsed RecurrenceFragment: the rrule, its broken-out parts, and a description.
   */
  data class Recurrence(
    val __typename: String,
    val recurrenceFragment: RecurrenceFragment
  )

  /**
   * Shared by every instance. These constants back id(), document() and name(), so their values do
   * not depend on the variables.
   */
  companion object {
    // Opaque identifier returned by id(). It is kept as a literal and is not computed at runtime
    // from OPERATION_DOCUMENT.
    const val OPERATION_ID: String =
        "7c9725aaff2cc1c9f01d78dcfe797438415add8d78111c9afecd4da8a8ddb55e"

    // Each ${'$'} puts a literal dollar sign into the string, because a bare $ starts a Kotlin
    // string template. The variable list must match the constructor fields by name and type. Every
    // fragment spread, including nested ones such as PriceUnitFragment inside PriceFragment, needs
    // its definition in this same string, because a GraphQL document cannot spread an undefined
    // fragment.
    val OPERATION_DOCUMENT: String =
        "query BookingsQuery(${'$'}organization_id: ID!, ${'$'}limit: Int, ${'$'}page: Int, ${'$'}order: BookingOrder, ${'$'}include_new: Boolean, ${'$'}include_approved: Boolean, ${'$'}include_completed: Boolean, ${'$'}include_cancelled: Boolean, ${'$'}include_rejected: Boolean, ${'$'}resource_id: [ID], ${'$'}location_id: [ID], ${'$'}start_timestamp_from: Int, ${'$'}start_timestamp_to: Int, ${'$'}end_timestamp_from: Int, ${'$'}end_timestamp_to: Int, ${'$'}invited: [InviteeStatus!], ${'$'}booked_as: BookingAsType, ${'$'}in_progress: Boolean) { bookings(organization_id: ${'$'}organization_id, limit: ${'$'}limit, page: ${'$'}page, order: ${'$'}order, include_new: ${'$'}include_new, include_approved: ${'$'}include_approved, include_completed: ${'$'}include_completed, include_cancelled: ${'$'}include_cancelled, include_rejected: ${'$'}include_rejected, resource_id: ${'$'}resource_id, location_id: ${'$'}location_id, start_timestamp_from: ${'$'}start_timestamp_from, start_timestamp_to: ${'$'}start_timestamp_to, end_timestamp_from: ${'$'}end_timestamp_from, end_timestamp_to: ${'$'}end_timestamp_to, invited: ${'$'}invited, booked_as: ${'$'}booked_as, in_progress: ${'$'}in_progress) { total data { booking_id organization_id location { location_id name } resource { __typename ...ResourceFragment } title notes period quantity duration start_timestamp end_timestamp created_timestamp ended_timestamp user { __typename ...UserFragment } created_by_user { __typename ...UserFragment } is_new is_approved is_completed is_canceled is_rejected origin cost { total_amount currency resource_price } invitees { user { __typename ...UserFragment } status } payment { __typename ...PaymentFragment } plan_usage { plan_name member { __typename ...MemberFragment user { __typename ...UserFragment } } team { team_id name } type credit_used plan { name plan_id credit unit } } invoices { invoice_id number member { __typename ...MemberFragment user { __typename ...UserFragment } } team { team_id name } organization { __typename ...OrganizationFragment } created_timestamp due_timestamp paid_timestamp is_due is_paid is_void is_overdue is_upcoming is_processing total balance items { item_id name description quantity price origin { type } } } online_meeting { meeting_id join_url toll_number toll_free_number pass_code } external_id recurrence { __typename ...RecurrenceFragment } } } }  fragment PriceUnitFragment on Unit { __typename unit_id name name_plural type currency_symbol }  fragment PriceFragment on Price { __typename unit { __typename ...PriceUnitFragment } price price_max }  fragment ImageFragment on FileData { url }  fragment ResourceTypeGroupFragment on ResourceTypeGroup { resource_type_group_id name description resource_count main_image { __typename ...ImageFragment } images { __typename ...ImageFragment } }  fragment TimeWithinWeekDaysFragment on TimeWithinWeekDay { name day_of_week start_time end_time }  fragment ResourceTypeFragment on ResourceType { resource_type_id name booking_experience use_custom_service_hours time_selection_type resource_count has_nonspecific_bookings type_groups { __typename ...ResourceTypeGroupFragment } time_within_week_days { __typename ...TimeWithinWeekDaysFragment } }  fragment ResourceFragment on Resource { resource_id name description directions size_sq_meters is_favorite capacity organization_id location { location_id name timezone } prices { __typename ...PriceFragment } booking_policy { is_bookable is_bookable_by_admins_only is_bookable_outside_service_hours can_have_repeat_bookings can_have_invitees min_booking_duration_sec max_booking_duration_sec min_advance_booking_time max_advance_booking_time min_advance_booking_unit max_advance_booking_unit no_return_sec buffer_time_sec editable_before_start_sec } images { __typename ...ImageFragment } amenities { amenity_id name description image } booked_as booking_group_id type { __typename ...ResourceTypeFragment } type_group { __typename ...ResourceTypeGroupFragment } }  fragment ImageSetFragment on ImageSet { __typename has_image thumb thumb_2x large large_2x xlarge xlarge_2x round round_2x }  fragment UserFragment on User { user_id name surname fullname email image { __typename ...ImageSetFragment } }  fragment AccountFragment on Account { __typename account_id name type team_id }  fragment PaymentFragment on Payment { account { __typename ...AccountFragment } quantity unit_amount unit_amount_without_discount price_description tax_rate inclusive_tax_rate tax included_tax total allowance_unit { __typename ...PriceUnitFragment } allowance_available allowance_used allowance_used_description unlimited_allowance discount_pct accesses { type unit { __typename ...PriceUnitFragment } allowance_used discount_pct } }  fragment MemberFragment on Member { member_id }  fragment OrganizationFragment on Organization { organization_id currency currency_symbol }  fragment RecurrenceFragment on Recurrence { rrule parts { freq interval count until bymonth byweekno byyearday bymonthday byday bysetpos } description }"

    // Must match the operation name in the document text, which begins "query BookingsQuery(".
    const val OPERATION_NAME: String = "BookingsQuery"
  }
}
