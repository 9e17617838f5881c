/*
 * Defines a GraphQL mutation that sets one invitee's status on a booking and the typed result
 * returned for that booking. The three constructor values are written out as variables. The
 * document text, id and name identify the operation. The response adapter parses the reply into
 * the nested classes below. Each nested class mirrors one selection block in the document. Blocks
 * that spread a fragment keep `__typename` next to an instance of that fragment's generated class.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

import prilatia.net.optixapp.adapter.BookingSetInviteeStatusMutation_ResponseAdapter
import prilatia.net.optixapp.adapter.BookingSetInviteeStatusMutation_VariablesAdapter
import prilatia.net.optixapp.fragment.MemberFragment
import prilatia.net.optixapp.fragment.OrganizationFragment
import prilatia.net.optixapp.fragment.PaymentFragment
import prilatia.net.optixapp.fragment.RecurrenceFragment
import prilatia.net.optixapp.fragment.ResourceFragment
import prilatia.net.optixapp.fragment.UserFragment
import prilatia.net.optixapp.selections.BookingSetInviteeStatusMutationSelections
import prilatia.net.optixapp.type.BookingOrigin
import prilatia.net.optixapp.type.BookingPeriod
import prilatia.net.optixapp.type.BookingPlanUsageType
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.type.InvoiceItemOriginType

/**
 * The three values fill the document's `$booking_id`, `$user_id` and `$status` variables, which
 * are all non-null (`ID!` and `InviteeStatus!`), so none of them is nullable here.
 */
data class BookingSetInviteeStatusMutation(
    val booking_id: String,
    val user_id: String,
    val status: InviteeStatus
) : Mutation<BookingSetInviteeStatusMutation.Data> {
    companion object {
/**
 * Fixed identifier returned by id(), which Apollo exposes next to name() and document().
 */
const val OPERATION_ID: String = "0b1cc09497d10947c3460d48fa1a863ad7e78204fd592b5578bdee6e367a742a"

const val OPERATION_NAME: String = "BookingSetInviteeStatus"

/**
 * Each `${'$'}` inserts a literal dollar sign: a bare `$booking_id` would be read as a Kotlin
 * string template. Every fragment spread, including nested ones such as PriceUnitFragment reached
 * through PriceFragment, is defined after the operation in this same string, so the text sent is
 * self-contained.
 */
val OPERATION_DOCUMENT: String
    get() = "mutation BookingSetInviteeStatus(${'$'}booking_id: ID!, ${'$'}user_id: ID!, ${'$'}status: InviteeStatus!) { bookingSetInviteeStatus(booking_id: ${'$'}booking_id, user_id: ${'$'}user_id, status: ${'$'}status) { booking_id organization_id location { location_id name } resource { __typename ...ResourceFragment } title notes period quantity duration start_timestamp end_timestamp created_timestamp ended_timestamp user { __typename ...UserFragment } created_by_user { __typename ...UserFragment } is_new is_approved is_completed is_canceled is_rejected origin cost { total_amount currency resource_price } invitees { user { __typename ...UserFragment } status } payment { __typename ...PaymentFragment } plan_usage { plan_name member { __typename ...MemberFragment user { __typename ...UserFragment } } team { team_id name } type credit_used plan { name plan_id credit unit } } invoices { invoice_id number member { __typename ...MemberFragment user { __typename ...UserFragment } } team { team_id name } organization { __typename ...OrganizationFragment } created_timestamp due_timestamp paid_timestamp is_due is_paid is_void is_overdue is_upcoming is_processing total balance items { item_id name description quantity price origin { type } } } online_meeting { meeting_id join_url toll_number toll_free_number pass_code } external_id recurrence { __typename ...RecurrenceFragment } } }  fragment PriceUnitFragment on Unit { __typename unit_id name name_plural type currency_symbol }  fragment PriceFragment on Price { __typename unit { __typename ...PriceUnitFragment } price price_max }  fragment ImageFragment on FileData { url }  fragment ResourceTypeGroupFragment on ResourceTypeGroup { resource_type_group_id name description resource_count main_image { __typename ...ImageFragment } images { __typename ...ImageFragment } }  fragment TimeWithinWeekDaysFragment on TimeWithinWeekDay { name day_of_week start_time end_time }  fragment ResourceTypeFragment on ResourceType { resource_type_id name booking_experience use_custom_service_hours time_selection_type resource_count has_nonspecific_bookings type_groups { __typename ...ResourceTypeGroupFragment } time_within_week_days { __typename ...TimeWithinWeekDaysFragment } }  fragment ResourceFragment on Resource { resource_id name description directions size_sq_meters is_favorite capacity organization_id location { location_id name timezone } prices { __typename ...PriceFragment } booking_policy { is_bookable is_bookable_by_admins_only is_bookable_outside_service_hours can_have_repeat_bookings can_have_invitees min_booking_duration_sec max_booking_duration_sec min_advance_booking_time max_advance_booking_time min_advance_booking_unit max_advance_booking_unit no_return_sec buffer_time_sec editable_before_start_sec } images { __typename ...ImageFragment } amenities { amenity_id name description image } booked_as booking_group_id type { __typename ...ResourceTypeFragment } type_group { __typename ...ResourceTypeGroupFragment } }  fragment ImageSetFragment on ImageSet { __typename has_image thumb thumb_2x large large_2x xlarge xlarge_2x round round_2x }  fragment UserFragment on User { user_id name surname fullname email image { __typename ...ImageSetFragment } }  fragment AccountFragment on Account { __typename account_id name type team_id }  fragment PaymentFragment on Payment { account { __typename ...AccountFragment } quantity unit_amount unit_amount_without_discount price_description tax_rate inclusive_tax_rate tax included_tax total allowance_unit { __typename ...PriceUnitFragment } allowance_available allowance_used allowance_used_description unlimited_allowance discount_pct accesses { type unit { __typename ...PriceUnitFragment } allowance_used discount_pct } }  fragment MemberFragment on Member { member_id }  fragment OrganizationFragment on Organization { organization_id currency currency_symbol }  fragment RecurrenceFragment on Recurrence { rrule parts { freq interval count until bymonth byweekno byyearday bymonthday byday bysetpos } description }"
    }

    override fun document() = OPERATION_DOCUMENT

    override fun id() = OPERATION_ID

    override fun name() = OPERATION_NAME

    /**
     * Delegates to the generated variables adapter, which writes this instance's booking_id,
     * user_id and status under the matching variable names.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) = BookingSetInviteeStatusMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)

    /**
     * The generated response adapter for Data is wrapped by obj() so that it is read from and
     * written to a JSON object.
     */
    override fun adapter(): Adapter<Data> = BookingSetInviteeStatusMutation_ResponseAdapter.Data.obj()

    /**
     * The schema type is fully qualified because the bare name Mutation in this file means the
     * Apollo interface imported above. The root is named "data" and carries the generated
     * selection tree for the whole response.
     */
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = prilatia.net.optixapp.type.Mutation.type
    )
    .selections(BookingSetInviteeStatusMutationSelections.__root)
    .build()

/**
 * The whole response holds the single root field selected by the document.
 */
data class Data(
    val bookingSetInviteeStatus: BookingSetInviteeStatus
) : Mutation.Data

/**
 * Nullability follows the selection. Ids, start, end and created timestamps, and the status flags
 * are non-null. Timestamps are plain Int values. `invitees` is a nullable list whose entries may
 * also be null. `invoices` is a non-null list of non-null entries, so callers must null-check only
 * the former. Deprecated fields are still filled because the document still selects them.
 */
data class BookingSetInviteeStatus(
    val booking_id: String,
    val organization_id: String,
    val location: Location?,
    val resource: Resource?,
    val title: String?,
    val notes: String?,
        @Suppress("DEPRECATION")
    @Deprecated(message = "No longer supported")
    val period: BookingPeriod?,
        @Suppress("DEPRECATION")
    @Deprecated(message = "No longer supported")
    val quantity: Int?,
        @Suppress("DEPRECATION")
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
        @Suppress("DEPRECATION")
    @Deprecated(message = "No longer supported")
    val is_completed: Boolean,
    val is_canceled: Boolean,
    val is_rejected: Boolean,
    val origin: BookingOrigin?,
        @Suppress("DEPRECATION")
    @Deprecated(message = "Replaced by payment")
    val cost: Cost?,
    val invitees: List<Invitee?>?,
    val payment: Payment?,
        @Suppress("DEPRECATION")
    @Deprecated(message = "Replaced by payment")
    val plan_usage: List<Plan_usage?>?,
    val invoices: List<Invoice>,
    val online_meeting: List<Online_meeting>?,
    val external_id: String?,
    val recurrence: Recurrence?
)

data class Location(
    val location_id: String,
    val name: String?
)

/**
 * `__typename` is read together with the spread, and the ResourceFragment instance is non-null
 * because the spread sits directly on the Resource type.
 */
data class Resource(
    val __typename: String,
    val resourceFragment: ResourceFragment
)

data class User(
    val __typename: String,
    val userFragment: UserFragment
)

/**
 * Has the same shape as User but is a separate class because it maps a different selection
 * position. The two types are not interchangeable without copying their fields.
 */
data class Created_by_user(
    val __typename: String,
    val userFragment: UserFragment
)

data class Cost(
    val total_amount: Double?,
    val currency: String?,
    val resource_price: Double?
)

/**
 * `status` uses the same InviteeStatus enum as the mutation's `status` argument, and `user` is
 * non-null even though the list entry holding this Invitee may be null.
 */
data class Invitee(
    val user: User1,
    val status: InviteeStatus
)

/**
 * The numeric suffix separates this invitee's user type from the booking-level User. The shape is
 * identical.
 */
data class User1(
    val __typename: String,
    val userFragment: UserFragment
)

data class Payment(
    val __typename: String,
    val paymentFragment: PaymentFragment
)

/**
 * Only `type` is non-null. Member, team and credit may each be absent for a given usage entry.
 */
data class Plan_usage(
        @Suppress("DEPRECATION")
    @Deprecated(message = "No longer supported")
    val plan_name: String?,
    val member: Member?,
    val team: Team?,
    val type: BookingPlanUsageType,
    val credit_used: Double?,
        @Suppress("DEPRECATION")
    @Deprecated(message = "No longer supported")
    val plan: Plan?
)

/**
 * The selection spreads MemberFragment and also asks for an explicit user block. The user
 * therefore arrives as its own field beside memberFragment rather than inside it.
 */
data class Member(
    val __typename: String,
    val user: User2,
    val memberFragment: MemberFragment
)

data class User2(
    val __typename: String,
    val userFragment: UserFragment
)

data class Team(
    val team_id: String,
    val name: String
)

data class Plan(
    val name: String?,
    val plan_id: String,
    val credit: String?,
    val unit: String?
)

/**
 * The is_due, is_paid, is_void, is_overdue, is_upcoming and is_processing flags are separate
 * booleans parsed as sent. The code derives none of them from another. `total` and `balance` may
 * be null, and `items` is a non-null list with nullable entries.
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
 * Same shape as Member, but tied to the invoice's member selection, hence the suffix.
 */
data class Member1(
    val __typename: String,
    val user: User3,
    val memberFragment: MemberFragment
)

data class User3(
    val __typename: String,
    val userFragment: UserFragment
)

data class Team1(
    val team_id: String,
    val name: String
)

/**
 * Always present on an Invoice and carries the organization's currency data through
 * OrganizationFragment.
 */
data class Organization(
    val __typename: String,
    val organizationFragment: OrganizationFragment
)

/**
 * `item_id` is the only nullable field. Name, description, quantity, price and origin are always
 * set for a present item.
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
 * Wraps only the item's origin type, because the selection asks for nothing else under `origin`.
 */
data class Origin(
    val type: InvoiceItemOriginType
)

/**
 * The list holding these entries is nullable. Within an entry, `meeting_id` and `join_url` are
 * always set, while the dial-in numbers and pass code may be null.
 */
data class Online_meeting(
    val meeting_id: String,
    val join_url: String,
    val toll_number: String?,
    val toll_free_number: String?,
    val pass_code: String?
)

/**
 * Wraps RecurrenceFragment, which carries the rrule text, its parsed parts and a description.
 */
data class Recurrence(
    val __typename: String,
    val recurrenceFragment: RecurrenceFragment
)
}
