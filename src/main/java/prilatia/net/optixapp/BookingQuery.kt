/*
 * Defines one GraphQL query that fetches a single booking by id, plus the Kotlin types its
 * response is read into. The query object gives the Apollo runtime the query text, name and id. It
 * writes its single variable through BookingQuery_VariablesAdapter and returns
 * BookingQuery_ResponseAdapter.Data to turn the response JSON into the nested data classes. Each
 * nested class mirrors one selection in OPERATION_DOCUMENT. Classes holding a __typename and a
 * fragment field carry that fragment's fields, read from the same JSON object.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.BookingQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.BookingQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.MemberFragment
import prilatia.net.optixapp.fragment.OrganizationFragment
import prilatia.net.optixapp.fragment.PaymentFragment
import prilatia.net.optixapp.fragment.RecurrenceFragment
import prilatia.net.optixapp.fragment.ResourceFragment
import prilatia.net.optixapp.fragment.UserFragment
import prilatia.net.optixapp.selections.BookingQuerySelections
import prilatia.net.optixapp.type.BookingOrigin
import prilatia.net.optixapp.type.BookingPeriod
import prilatia.net.optixapp.type.BookingPlanUsageType
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.type.InvoiceItemOriginType

/**
 * booking_id fills the $booking_id variable, which the document declares as ID!, so it must be
 * present; because this is a data class, two queries for the same id are equal and hash alike.
 */
data class BookingQuery(val booking_id: String) : com.apollographql.apollo3.api.Query<BookingQuery.Data> {
  /**
   * Returns the companion constant, which is paired with OPERATION_DOCUMENT and identifies this
   * operation to the runtime.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Apollo calls this while building the request; it passes this query to the variables adapter,
   * which writes the variables object holding booking_id.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    BookingQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() makes the Data adapter read a JSON object, namely the value under the response's data
   * key.
   */
  override fun adapter(): Adapter<Data> = BookingQuery_ResponseAdapter.Data.obj()

  /**
   * Gives the root selection set used by Apollo's normalized cache: a field named data of the
   * schema Query type whose children come from BookingQuerySelections.__root.
   */
  override fun rootField(): CompiledField {
    return CompiledField.Builder(
      name = "data",
      type = prilatia.net.optixapp.type.Query.type
    )
    .selections(BookingQuerySelections.__root)
    .build()
  }

  /**
   * Fields marked deprecated are still selected in OPERATION_DOCUMENT and still parsed, so
   * removing one here also needs the document text and response adapter changed to match. invoices
   * is a non-null list, while invitees, plan_usage and online_meeting may be null as a whole;
   * invitees and plan_usage may also hold null entries.
   */
  data class Booking(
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
    val external_id: String?,
    val recurrence: Recurrence?
  )

  /**
   * booking is null whenever the booking field of the response is null.
   */
  data class Data(
    val booking: Booking?
  ) : Query.Data

  /**
   * rrule, parts and description reach RecurrenceFragment from the same recurrence object as
   * __typename.
   */
  data class Recurrence(
    val __typename: String,
    val recurrenceFragment: RecurrenceFragment
  )

  /**
   * Only meeting_id and join_url are guaranteed; the dial-in numbers and pass code may each be
   * null.
   */
  data class Online_meeting(
    val meeting_id: String,
    val join_url: String,
    val toll_number: String?,
    val toll_free_number: String?,
    val pass_code: String?
  )

  /**
   * member and team are nullable separately, and items is a non-null list that can still contain
   * null entries, so code walking it must skip nulls.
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
   * type is the only field always present besides nothing else; member, team, credit_used and the
   * deprecated plan_name and plan may each be null.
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
   * Payment amounts and allowances live in PaymentFragment, read from the same payment object.
   */
  data class Payment(
    val __typename: String,
    val paymentFragment: PaymentFragment
  )

  /**
   * user is non-null here, unlike Booking.user, and status always has a value.
   */
  data class Invitee(
    val user: User1,
    val status: InviteeStatus
  )

  /**
   * Superseded by payment; total_amount, currency and resource_price may each be null
   * independently.
   */
  data class Cost(
    val total_amount: Double?,
    val currency: String?,
    val resource_price: Double?
  )

  data class Organization(
    val __typename: String,
    val organizationFragment: OrganizationFragment
  )

  data class Resource(
    val __typename: String,
    val resourceFragment: ResourceFragment
  )

  /**
   * Keeps a user selection next to MemberFragment because that fragment selects only member_id;
   * both are read from one member object under plan_usage.
   */
  data class Member(
    val __typename: String,
    val user: User2,
    val memberFragment: MemberFragment
  )

  /**
   * quantity and price are Doubles and origin is always present, so every item has an origin type.
   */
  data class Item(
    val item_id: String?,
    val name: String,
    val description: String,
    val quantity: Double,
    val price: Double,
    val origin: Origin
  )

  data class Origin(
    val type: InvoiceItemOriginType
  )

  data class Plan(
    val name: String?,
    val plan_id: String,
    val credit: String?,
    val unit: String?
  )

  data class Created_by_user(
    val __typename: String,
    val userFragment: UserFragment
  )

  /**
   * Same fields as User, User2 and User3, but a separate type for invitees.user, so values cannot
   * be passed between these types without copying fields.
   */
  data class User1(
    val __typename: String,
    val userFragment: UserFragment
  )

  /**
   * Type for Booking.user, the user the booking belongs to, as selected in the document.
   */
  data class User(
    val __typename: String,
    val userFragment: UserFragment
  )

  /**
   * Type for the user under plan_usage.member.
   */
  data class User2(
    val __typename: String,
    val userFragment: UserFragment
  )

  /**
   * Invoice-side counterpart of Member, with its own user type User3.
   */
  data class Member1(
    val __typename: String,
    val user: User3,
    val memberFragment: MemberFragment
  )

  /**
   * Type for the user under invoices.member.
   */
  data class User3(
    val __typename: String,
    val userFragment: UserFragment
  )

  /**
   * Invoice-side team; Team has the same two fields for plan_usage.team.
   */
  data class Team1(
    val team_id: String,
    val name: String
  )

  data class Team(
    val team_id: String,
    val name: String
  )

  /**
   * Only the id and a nullable name are selected for the booking's location.
   */
  data class Location(
    val location_id: String,
    val name: String?
  )

  companion object {
    // Fixed identifier sent by id() for this operation.
    const val OPERATION_ID: String =
        "7bf69b91befbf5703ae91373d8dac1abe382b51982aaf5532505a8358b441ffe"

    // A getter, so the string is rebuilt on each access. ${'$'} yields a literal dollar, so
    // ${'$'}booking_id becomes $booking_id in the text instead of Kotlin interpolation. Every
    // fragment the query uses, directly or through another fragment, follows the query. For
    // example, ResourceFragment pulls in PriceFragment, PriceUnitFragment, ImageFragment,
    // ResourceTypeFragment and ResourceTypeGroupFragment.
    val OPERATION_DOCUMENT: String
      get() =
        "query BookingQuery(${'$'}booking_id: ID!) { booking(booking_id: ${'$'}booking_id) { booking_id organization_id location { location_id name } resource { __typename ...ResourceFragment } title notes period quantity duration start_timestamp end_timestamp created_timestamp ended_timestamp user { __typename ...UserFragment } created_by_user { __typename ...UserFragment } is_new is_approved is_completed is_canceled is_rejected origin cost { total_amount currency resource_price } invitees { user { __typename ...UserFragment } status } payment { __typename ...PaymentFragment } plan_usage { plan_name member { __typename ...MemberFragment user { __typename ...UserFragment } } team { team_id name } type credit_used plan { name plan_id credit unit } } invoices { invoice_id number member { __typename ...MemberFragment user { __typename ...UserFragment } } team { team_id name } organization { __typename ...OrganizationFragment } created_timestamp due_timestamp paid_timestamp is_due is_paid is_void is_overdue is_upcoming is_processing total balance items { item_id name description quantity price origin { type } } } online_meeting { meeting_id join_url toll_number toll_free_number pass_code } external_id recurrence { __typename ...RecurrenceFragment } } }  fragment PriceUnitFragment on Unit { __typename unit_id name name_plural type currency_symbol }  fragment PriceFragment on Price { __typename unit { __typename ...PriceUnitFragment } price price_max }  fragment ImageFragment on FileData { url }  fragment ResourceTypeGroupFragment on ResourceTypeGroup { resource_type_group_id name description resource_count main_image { __typename ...ImageFragment } images { __typename ...ImageFragment } }  fragment TimeWithinWeekDaysFragment on TimeWithinWeekDay { name day_of_week start_time end_time }  fragment ResourceTypeFragment on ResourceType { resource_type_id name booking_experience use_custom_service_hours time_selection_type resource_count has_nonspecific_bookings type_groups { __typename ...ResourceTypeGroupFragment } time_within_week_days { __typename ...TimeWithinWeekDaysFragment } }  fragment ResourceFragment on Resource { resource_id name description directions size_sq_meters is_favorite capacity organization_id location { location_id name timezone } prices { __typename ...PriceFragment } booking_policy { is_bookable is_bookable_by_admins_only is_bookable_outside_service_hours can_have_repeat_bookings can_have_invitees min_booking_duration_sec max_booking_duration_sec min_advance_booking_time max_advance_booking_time min_advance_booking_unit max_advance_booking_unit no_return_sec buffer_time_sec editable_before_start_sec } images { __typename ...ImageFragment } amenities { amenity_id name description image } booked_as booking_group_id type { __typename ...ResourceTypeFragment } type_group { __typename ...ResourceTypeGroupFragment } }  fragment ImageSetFragment on ImageSet { __typename has_image thumb thumb_2x large large_2x xlarge xlarge_2x round round_2x }  fragment UserFragment on User { user_id name surname fullname email image { __typename ...ImageSetFragment } }  fragment AccountFragment on Account { __typename account_id name type team_id }  fragment PaymentFragment on Payment { account { __typename ...AccountFragment } quantity unit_amount unit_amount_without_discount price_description tax_rate inclusive_tax_rate tax included_tax total allowance_unit { __typename ...PriceUnitFragment } allowance_available allowance_used allowance_used_description unlimited_allowance discount_pct accesses { type unit { __typename ...PriceUnitFragment } allowance_used discount_pct } }  fragment MemberFragment on Member { member_id }  fragment OrganizationFragment on Organization { organization_id currency currency_symbol }  fragment RecurrenceFragment on Recurrence { rrule parts { freq interval count until bymonth byweekno byyearday bymonthday byday bysetpos } description }"

    // Matches the name after the query keyword in OPERATION_DOCUMENT.
    const val OPERATION_NAME: String = "BookingQuery"
  }
}
