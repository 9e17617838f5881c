/*
 * Describes, as Apollo compiled selection objects, the response shape that the
 * bookingSetInviteeStatus mutation requests: a booking with its location, resource, users, cost,
 * invitees, payment, plan usage, invoices, online meetings and recurrence. Each private list is
 * the selection set of one nested field and is plugged into its parent field through selections(),
 * ending in the public __root list. Where a type is read through a shared fragment, the list pairs
 * a __typename field with a CompiledFragment that points to that fragment's own __root. The lists
 * are built once when the object is first used, and nothing changes them afterwards.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

import prilatia.net.optixapp.fragment.selections.MemberFragmentSelections
import prilatia.net.optixapp.fragment.selections.OrganizationFragmentSelections
import prilatia.net.optixapp.fragment.selections.PaymentFragmentSelections
import prilatia.net.optixapp.fragment.selections.RecurrenceFragmentSelections
import prilatia.net.optixapp.fragment.selections.ResourceFragmentSelections
import prilatia.net.optixapp.fragment.selections.UserFragmentSelections
import prilatia.net.optixapp.type.Booking
import prilatia.net.optixapp.type.BookingCost
import prilatia.net.optixapp.type.BookingInvitee
import prilatia.net.optixapp.type.BookingOnlineMeeting
import prilatia.net.optixapp.type.BookingOrigin
import prilatia.net.optixapp.type.BookingPeriod
import prilatia.net.optixapp.type.BookingPlanUsage
import prilatia.net.optixapp.type.BookingPlanUsageType
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.type.Invoice
import prilatia.net.optixapp.type.InvoiceItem
import prilatia.net.optixapp.type.InvoiceItemOrigin
import prilatia.net.optixapp.type.InvoiceItemOriginType
import prilatia.net.optixapp.type.Location
import prilatia.net.optixapp.type.Member
import prilatia.net.optixapp.type.Organization
import prilatia.net.optixapp.type.Payment
import prilatia.net.optixapp.type.Plan
import prilatia.net.optixapp.type.Recurrence
import prilatia.net.optixapp.type.Resource
import prilatia.net.optixapp.type.Team
import prilatia.net.optixapp.type.User

/**
 * Kotlin initializes the properties of this object from top to bottom, so every nested list must
 * be declared above the list that uses it. If a child list were moved below its parent, the parent
 * would capture null when it is built.
 */
public object BookingSetInviteeStatusMutationSelections {
  /**
   * Only location_id is non-null here. A location whose name is null is still a valid response.
   */
  private val __location: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "location_id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build()
  )

  /**
   * The __typename field is requested next to the fragment so the response carries the concrete
   * type. The fragment lists only "Resource" as a possible type, so its selections from
   * ResourceFragmentSelections apply only when __typename equals "Resource".
   */
  private val __resource: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Resource",
      possibleTypes = listOf("Resource")
    ).selections(
      selections = ResourceFragmentSelections.__root
    ).build()
  )

  /**
   * Selection set for the booking's own user field, which may be null. It has the same shape as
   * the other user lists below, but it is a separate instance, so editing it changes only this
   * path.
   */
  private val __user: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "User",
      possibleTypes = listOf("User")
    ).selections(
      selections = UserFragmentSelections.__root
    ).build()
  )

  /**
   * Same User fragment pattern, used for created_by_user, which is also nullable on the booking.
   */
  private val __created_by_user: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "User",
      possibleTypes = listOf("User")
    ).selections(
      selections = UserFragmentSelections.__root
    ).build()
  )

  /**
   * All three cost values are nullable. An amount can arrive as null independently of the
   * currency.
   */
  private val __cost: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "total_amount",
      type = GraphQLFloat.type
    ).build(),
    CompiledField.Builder(
      name = "currency",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "resource_price",
      type = GraphQLFloat.type
    ).build()
  )

  /**
   * User selection nested one level deeper, under each invitee, rather than under the booking
   * itself.
   */
  private val __user1: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "User",
      possibleTypes = listOf("User")
    ).selections(
      selections = UserFragmentSelections.__root
    ).build()
  )

  /**
   * Each invitee must have both a user and a status, because both are declared notNull. The
   * invitees list that holds them may itself be null.
   */
  private val __invitees: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "user",
      type = User.type.notNull()
    ).selections(
      selections = __user1
    ).build(),
    CompiledField.Builder(
      name = "status",
      type = InviteeStatus.type.notNull()
    ).build()
  )

  /**
   * Payment is read only through PaymentFragmentSelections, gated by __typename in the same way as
   * the resource.
   */
  private val __payment: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Payment",
      possibleTypes = listOf("Payment")
    ).selections(
      selections = PaymentFragmentSelections.__root
    ).build()
  )

  /**
   * User selection reached through booking → plan_usage → member → user.
   */
  private val __user2: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "User",
      possibleTypes = listOf("User")
    ).selections(
      selections = UserFragmentSelections.__root
    ).build()
  )

  /**
   * Combines the Member fragment with an explicit user sub-selection. Both apply to the same
   * object, so the member's fields from the fragment are merged with the user's fields from
   * __user2.
   */
  private val __member: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Member",
      possibleTypes = listOf("Member")
    ).selections(
      selections = MemberFragmentSelections.__root
    ).build(),
    CompiledField.Builder(
      name = "user",
      type = User.type.notNull()
    ).selections(
      selections = __user2
    ).build()
  )

  /**
   * Team under plan usage; both team_id and name are declared non-null.
   */
  private val __team: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "team_id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type.notNull()
    ).build()
  )

  /**
   * Only plan_id is required. The credit value is typed as a string here, not a float, so callers
   * get text rather than a number.
   */
  private val __plan: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "plan_id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "credit",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "unit",
      type = GraphQLString.type
    ).build()
  )

  /**
   * A plan usage entry may name a member, a team, or neither, because both fields are nullable.
   * Its type is always present, being a non-null BookingPlanUsageType. The fields credit_used and
   * plan are optional.
   */
  private val __plan_usage: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "plan_name",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "member",
      type = Member.type
    ).selections(
      selections = __member
    ).build(),
    CompiledField.Builder(
      name = "team",
      type = Team.type
    ).selections(
      selections = __team
    ).build(),
    CompiledField.Builder(
      name = "type",
      type = BookingPlanUsageType.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "credit_used",
      type = GraphQLFloat.type
    ).build(),
    CompiledField.Builder(
      name = "plan",
      type = Plan.type
    ).selections(
      selections = __plan
    ).build()
  )

  /**
   * User selection reached through booking → invoices → member → user.
   */
  private val __user3: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "User",
      possibleTypes = listOf("User")
    ).selections(
      selections = UserFragmentSelections.__root
    ).build()
  )

  /**
   * Member selection for each invoice. It follows the same fragment-plus-user layout as __member
   * but points to __user3, so the two paths stay independent.
   */
  private val __member1: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Member",
      possibleTypes = listOf("Member")
    ).selections(
      selections = MemberFragmentSelections.__root
    ).build(),
    CompiledField.Builder(
      name = "user",
      type = User.type.notNull()
    ).selections(
      selections = __user3
    ).build()
  )

  /**
   * Team selection for each invoice, with the same content as __team.
   */
  private val __team1: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "team_id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type.notNull()
    ).build()
  )

  /**
   * Organization is read only through OrganizationFragmentSelections, and the invoice field that
   * uses it is non-null.
   */
  private val __organization: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Organization",
      possibleTypes = listOf("Organization")
    ).selections(
      selections = OrganizationFragmentSelections.__root
    ).build()
  )

  /**
   * Each invoice item origin reports only its non-null type. Nothing else about the origin is
   * requested.
   */
  private val __origin1: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "type",
      type = InvoiceItemOriginType.type.notNull()
    ).build()
  )

  /**
   * Every item field except item_id is non-null. An item without an id can still be returned, but
   * a missing name, description, quantity, price or origin cannot.
   */
  private val __items: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "item_id",
      type = GraphQLID.type
    ).build(),
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "description",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "quantity",
      type = GraphQLFloat.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "price",
      type = GraphQLFloat.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "origin",
      type = InvoiceItemOrigin.type.notNull()
    ).selections(
      selections = __origin1
    ).build()
  )

  /**
   * Invoice timestamps are GraphQLInt values: created and due are required, while paid is null
   * until the invoice is paid. The six is_ flags are all non-null booleans. The totals are
   * nullable. The items field is a list that is itself non-null, but its elements may be null, as
   * written in type: InvoiceItem.type.list().notNull().
   */
  private val __invoices: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "invoice_id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "number",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "member",
      type = Member.type
    ).selections(
      selections = __member1
    ).build(),
    CompiledField.Builder(
      name = "team",
      type = Team.type
    ).selections(
      selections = __team1
    ).build(),
    CompiledField.Builder(
      name = "organization",
      type = Organization.type.notNull()
    ).selections(
      selections = __organization
    ).build(),
    CompiledField.Builder(
      name = "created_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "due_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "paid_timestamp",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "is_due",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "is_paid",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "is_void",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "is_overdue",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "is_upcoming",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "is_processing",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "total",
      type = GraphQLFloat.type
    ).build(),
    CompiledField.Builder(
      name = "balance",
      type = GraphQLFloat.type
    ).build(),
    CompiledField.Builder(
      name = "items",
      type = InvoiceItem.type.list().notNull()
    ).selections(
      selections = __items
    ).build()
  )

  /**
   * meeting_id and join_url are required for each meeting. The dial-in numbers and pass_code are
   * optional.
   */
  private val __online_meeting: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "meeting_id",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "join_url",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "toll_number",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "toll_free_number",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "pass_code",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Recurrence details come only from RecurrenceFragmentSelections, behind a "Recurrence" type
   * condition. The recurrence field on the booking is nullable.
   */
  private val __recurrence: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Recurrence",
      possibleTypes = listOf("Recurrence")
    ).selections(
      selections = RecurrenceFragmentSelections.__root
    ).build()
  )

  /**
   * Fields such as period and origin are built without selections, so they are leaf values read
   * directly from the response. The wrappers read from the innermost type outward. invoices is
   * Invoice.notNull().list().notNull(), which is [Invoice!]!: both the list and its elements are
   * required. online_meeting is [BookingOnlineMeeting!], a nullable list of non-null meetings.
   * invitees and plan_usage allow nulls at both levels.
   */
  private val __bookingSetInviteeStatus: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "booking_id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "organization_id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "location",
      type = Location.type
    ).selections(
      selections = __location
    ).build(),
    CompiledField.Builder(
      name = "resource",
      type = Resource.type
    ).selections(
      selections = __resource
    ).build(),
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "notes",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "period",
      type = BookingPeriod.type
    ).build(),
    CompiledField.Builder(
      name = "quantity",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "duration",
      type = GraphQLFloat.type
    ).build(),
    CompiledField.Builder(
      name = "start_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "end_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "created_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "ended_timestamp",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "user",
      type = User.type
    ).selections(
      selections = __user
    ).build(),
    CompiledField.Builder(
      name = "created_by_user",
      type = User.type
    ).selections(
      selections = __created_by_user
    ).build(),
    CompiledField.Builder(
      name = "is_new",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "is_approved",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "is_completed",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "is_canceled",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "is_rejected",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "origin",
      type = BookingOrigin.type
    ).build(),
    CompiledField.Builder(
      name = "cost",
      type = BookingCost.type
    ).selections(
      selections = __cost
    ).build(),
    CompiledField.Builder(
      name = "invitees",
      type = BookingInvitee.type.list()
    ).selections(
      selections = __invitees
    ).build(),
    CompiledField.Builder(
      name = "payment",
      type = Payment.type
    ).selections(
      selections = __payment
    ).build(),
    CompiledField.Builder(
      name = "plan_usage",
      type = BookingPlanUsage.type.list()
    ).selections(
      selections = __plan_usage
    ).build(),
    CompiledField.Builder(
      name = "invoices",
      type = Invoice.type.notNull().list().notNull()
    ).selections(
      selections = __invoices
    ).build(),
    CompiledField.Builder(
      name = "online_meeting",
      type = BookingOnlineMeeting.type.notNull().list()
    ).selections(
      selections = __online_meeting
    ).build(),
    CompiledField.Builder(
      name = "external_id",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "recurrence",
      type = Recurrence.type
    ).selections(
      selections = __recurrence
    ).build()
  )

  /**
   * The single root field is the mutation itself, and it returns a non-null Booking. Its three
   * arguments are bound to CompiledVariable names, which must match the operation's variable
   * names, so that their values are taken from the variables supplied when the mutation is
   * executed.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "bookingSetInviteeStatus",
      type = Booking.type.notNull()
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "booking_id",
        value = CompiledVariable("booking_id")
      ).build(),
      CompiledArgument.Builder(
        name = "status",
        value = CompiledVariable("status")
      ).build(),
      CompiledArgument.Builder(
        name = "user_id",
        value = CompiledVariable("user_id")
      ).build()
    )).selections(
      selections = __bookingSetInviteeStatus
    ).build()
  )
}
