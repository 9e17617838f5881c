/*
 * Describes, as static Apollo CompiledSelection trees, the fields a bookings query requests: one
 * paginated bookings field with eighteen variable-bound arguments, a total count and a list of
 * bookings. Each booking is expanded through location, resource, users, cost, invitees, payment,
 * plan usage, invoices with their items, online meetings and recurrence. Each private list is the
 * selection set of one field, and a parent field attaches its child list through selections(), so
 * the tree is built bottom-up and only __root is public. Where a field uses a shared fragment, the
 * list pairs a __typename field with a CompiledFragment whose selections come from another
 * object's __root.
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
import prilatia.net.optixapp.type.BookingPagination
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
 * Kotlin initializes an object's properties in declaration order when the object is first
 * accessed. Every list must therefore be declared above the list that references it, as it is here
 * from the leaves up to __root. If a parent were moved above its child, the parent would capture
 * null for that child during initialization.
 */
public object BookingsQuerySelections {
  /**
   * Leaf selection for a booking's location: notNull() makes location_id an ID!, while name stays
   * a nullable String.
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
   * Resource selection; the fragment's type condition and its only possible type are both
   * Resource. The __typename field is selected so the fragment's condition can be checked against
   * the concrete type of the returned object. The fields themselves come from
   * ResourceFragmentSelections.__root.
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
   * User selection for the booking's own user field. The lists __created_by_user, __user1, __user2
   * and __user3 have the same contents, but each field path owns its own list. Editing this one
   * leaves the other user selections unchanged.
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
   * Same shape as __user, attached to the booking's created_by_user field; it is a separate list
   * so that this path can change on its own.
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
   * Cost selection with three nullable scalars and no nested objects, so each of them may be
   * absent in a response.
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
   * User selection used by each invitee's user field, which is typed User!, unlike the nullable
   * user fields on the booking itself.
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
   * Selection for one invitee entry: a non-null user expanded through __user1 and a non-null
   * InviteeStatus. The invitees field that uses this list is a nullable list of nullable entries.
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
   * Payment selection: __typename plus a fragment conditioned on Payment, with its fields taken
   * from PaymentFragmentSelections.__root.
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
   * User selection nested under the member of a plan usage entry, reached through __member below.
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
   * Member selection that combines the Member fragment with a direct user field. Both sets of
   * fields are selected on the same object. The user sub-selection here is expanded through
   * __user2, whatever the fragment itself selects.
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
   * Team selection where team_id and name are both non-null. __team1 has the same contents and is
   * used by invoices instead.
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
   * Plan selection where only plan_id is non-null. credit is requested as a String, not as a
   * numeric type.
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
   * Selection for one plan usage entry. type is the only non-null field. member, team and plan are
   * nullable objects expanded through __member, __team and __plan, and credit_used is a nullable
   * Float.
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
   * User selection for the member attached to an invoice, reached through __member1.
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
   * Same contents as __member, but it nests __user3, so the invoice member path can be changed
   * without affecting plan usage.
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
   * Team selection for an invoice's team, a separate copy of __team.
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
   * Organization selection: __typename plus a fragment conditioned on Organization. The invoice
   * field that uses it is typed Organization!.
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
   * Selection for an invoice item's origin, which requests only its non-null type.
   */
  private val __origin1: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "type",
      type = InvoiceItemOriginType.type.notNull()
    ).build()
  )

  /**
   * Selection for one invoice item. item_id is the only nullable field; name, description,
   * quantity, price and origin are all non-null.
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
   * Selection for one invoice. Timestamps are requested as Int; created and due are non-null,
   * while paid_timestamp is nullable. The six is_ flags are non-null Booleans, and total and
   * balance are nullable Floats. items is typed [InvoiceItem]!, so the list itself is always
   * present but its entries may be null.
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
   * Online meeting selection: meeting_id and join_url are non-null, and the toll numbers and
   * pass_code are nullable.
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
   * Recurrence selection: __typename plus a fragment conditioned on Recurrence, with its fields
   * taken from RecurrenceFragmentSelections.__root.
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
   * Selection for one booking. Type wrappers read from the inside out. For example,
   * Invoice.type.notNull().list().notNull() becomes Invoice!, then [Invoice!], then [Invoice!]!,
   * so neither the invoices list nor any entry in it may be null. online_meeting is
   * [BookingOnlineMeeting!], a list that may be null with non-null entries. invitees and
   * plan_usage are nullable lists of nullable entries. period and origin have no sub-selections,
   * so they are read as leaf values.
   */
  private val __data: List<CompiledSelection> = listOf(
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
   * Selection for the pagination result: a non-null Int total and data typed [Booking]!. The data
   * list is always present, but its entries are nullable, and each entry is expanded through
   * __data.
   */
  private val __bookings: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "total",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "data",
      type = Booking.type.list().notNull()
    ).selections(
      selections = __data
    ).build()
  )

  /**
   * Public entry point of the tree, with the single field bookings typed BookingPagination!. Each
   * of the eighteen arguments takes its value from the CompiledVariable of the same name, so no
   * argument value is fixed here. Renaming an argument or its variable string changes which
   * variable value is sent for it.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "bookings",
      type = BookingPagination.type.notNull()
    ).arguments(
      listOf(
        CompiledArgument.Builder(
          name = "booked_as",
          value = CompiledVariable("booked_as")
        ).build(),
        CompiledArgument.Builder(
          name = "end_timestamp_from",
          value = CompiledVariable("end_timestamp_from")
        ).build(),
        CompiledArgument.Builder(
          name = "end_timestamp_to",
          value = CompiledVariable("end_timestamp_to")
        ).build(),
        CompiledArgument.Builder(
          name = "in_progress",
          value = CompiledVariable("in_progress")
        ).build(),
        CompiledArgument.Builder(
          name = "include_approved",
          value = CompiledVariable("include_approved")
        ).build(),
        CompiledArgument.Builder(
          name = "include_cancelled",
          value = CompiledVariable("include_cancelled")
        ).build(),
        CompiledArgument.Builder(
          name = "include_completed",
          value = CompiledVariable("include_completed")
        ).build(),
        CompiledArgument.Builder(
          name = "include_new",
          value = CompiledVariable("include_new")
        ).build(),
        CompiledArgument.Builder(
          name = "include_rejected",
          value = CompiledVariable("include_rejected")
        ).build(),
        CompiledArgument.Builder(
          name = "invited",
          value = CompiledVariable("invited")
        ).build(),
        CompiledArgument.Builder(
          name = "limit",
          value = CompiledVariable("limit")
        ).build(),
        CompiledArgument.Builder(
          name = "location_id",
          value = CompiledVariable("location_id")
        ).build(),
        CompiledArgument.Builder(
          name = "order",
          value = CompiledVariable("order")
        ).build(),
        CompiledArgument.Builder(
          name = "organization_id",
          value = CompiledVariable("organization_id")
        ).build(),
        CompiledArgument.Builder(
          name = "page",
          value = CompiledVariable("page")
        ).build(),
        CompiledArgument.Builder(
          name = "resource_id",
          value = CompiledVariable("resource_id")
        ).build(),
        CompiledArgument.Builder(
          name = "start_timestamp_from",
          value = CompiledVariable("start_timestamp_from")
        ).build(),
        CompiledArgument.Builder(
          name = "start_timestamp_to",
          value = CompiledVariable("start_timestamp_to")
        ).build()
      )
    ).selections(
      selections = __bookings
    ).build()
  )
}
