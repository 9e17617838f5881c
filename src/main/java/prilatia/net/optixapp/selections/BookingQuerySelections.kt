/*
 * Describes, as Apollo compiled selections, the field tree of a GraphQL query that fetches one
 * booking by the operation variable booking_id. The only public entry point is __root, which
 * selects "booking", binds its argument and hands off to __booking; __booking in turn points at
 * smaller private lists for each nested object, and several of those point at lists further down.
 * Shared fragments such as UserFragmentSelections.__root are reused wherever a nested object is
 * selected through a fragment. Properties of the object are set up top to bottom, so each list
 * sits above every list that refers to it.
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
 * All members are immutable lists built once when the object is first used; only __root is visible
 * outside, and the rest exist solely to be nested under it.
 */
public object BookingQuerySelections {
  /**
   * The location object's fields; location_id is non-null, so a returned location must carry it,
   * while name may come back null.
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
   * Pairs __typename with a fragment whose only possible type is Resource, so the fragment's
   * fields apply when the returned __typename is "Resource"; the fragment's field list itself
   * lives in ResourceFragmentSelections.
   */
  private val __resource: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Resource",
      possibleTypes = listOf("Resource")
    ).selections(ResourceFragmentSelections.__root).build()
  )

  /**
   * Fields for the booking's own user, taken entirely from the shared User fragment, with
   * __typename kept non-null so the type condition can be checked.
   */
  private val __user: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "User",
      possibleTypes = listOf("User")
    ).selections(UserFragmentSelections.__root).build()
  )

  /**
   * Has the same contents as __user but is a separate list, so editing the fields selected under
   * created_by_user does not change those under user.
   */
  private val __created_by_user: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "User",
      possibleTypes = listOf("User")
    ).selections(UserFragmentSelections.__root).build()
  )

  /**
   * All three cost fields are nullable, so a cost object may arrive with any of them missing.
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
   * The User fragment selection used under each invitee; like the other per-path user lists it is
   * independent of __user.
   */
  private val __invitee_user: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "User",
      possibleTypes = listOf("User")
    ).selections(UserFragmentSelections.__root).build()
  )

  /**
   * Each invitee must have a non-null user and a non-null status, whereas the invitees list that
   * holds these entries is nullable in __booking.
   */
  private val __invitees: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "user",
      type = User.type.notNull()
    ).selections(__invitee_user).build(),
    CompiledField.Builder(
      name = "status",
      type = InviteeStatus.type.notNull()
    ).build()
  )

  /**
   * Payment details come only through the shared Payment fragment, selected when __typename is
   * "Payment".
   */
  private val __payment: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Payment",
      possibleTypes = listOf("Payment")
    ).selections(PaymentFragmentSelections.__root).build()
  )

  /**
   * The user nested inside a plan-usage member, selected through the shared User fragment.
   */
  private val __member_user: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "User",
      possibleTypes = listOf("User")
    ).selections(UserFragmentSelections.__root).build()
  )

  /**
   * Besides the Member fragment, user is selected directly on the member object next to the
   * fragment, and is non-null here, so each returned member must include a user.
   */
  private val __member: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Member",
      possibleTypes = listOf("Member")
    ).selections(MemberFragmentSelections.__root).build(),
    CompiledField.Builder(
      name = "user",
      type = User.type.notNull()
    ).selections(__member_user).build()
  )

  /**
   * The team fields under plan usage; both team_id and name are non-null, though the team field
   * itself is nullable in __plan_usage.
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
   * Only plan_id is required; name, credit and unit may each be null, and credit is typed as a
   * string rather than a number.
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
   * One entry of the booking's plan_usage list; type is the only non-null scalar, while member,
   * team and plan are nullable objects each with its own nested list.
   */
  private val __plan_usage: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "plan_name",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "member",
      type = Member.type
    ).selections(__member).build(),
    CompiledField.Builder(
      name = "team",
      type = Team.type
    ).selections(__team).build(),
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
    ).selections(__plan).build()
  )

  /**
   * The user nested under an invoice's member, separate from the other user lists although it
   * selects the same fragment.
   */
  private val __member1_user: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "User",
      possibleTypes = listOf("User")
    ).selections(UserFragmentSelections.__root).build()
  )

  /**
   * Same shape as __member, but attached to invoices, so the two can be changed apart from each
   * other.
   */
  private val __invoice_member: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Member",
      possibleTypes = listOf("Member")
    ).selections(MemberFragmentSelections.__root).build(),
    CompiledField.Builder(
      name = "user",
      type = User.type.notNull()
    ).selections(__member1_user).build()
  )

  /**
   * Team fields for an invoice; identical in content to __team yet held as a distinct list.
   */
  private val __invoice_team: List<CompiledSelection> = listOf(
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
   * The invoice's organization through the shared Organization fragment; the organization field
   * that uses this list is non-null.
   */
  private val __organization: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Organization",
      possibleTypes = listOf("Organization")
    ).selections(OrganizationFragmentSelections.__root).build()
  )

  /**
   * An invoice item's origin selects only its non-null type enum.
   */
  private val __origin: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "type",
      type = InvoiceItemOriginType.type.notNull()
    ).build()
  )

  /**
   * Invoice line fields; item_id is the one nullable field here, and name, description, quantity,
   * price and origin must all be present.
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
    ).selections(__origin).build()
  )

  /**
   * Invoice fields: invoice_id, organization, created and due timestamps and all six is_ flags are
   * non-null, while number, member, team, paid_timestamp, total and balance may be null. The items
   * field is a non-null list whose elements are nullable, so a null item inside the list is
   * allowed.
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
    ).selections(__invoice_member).build(),
    CompiledField.Builder(
      name = "team",
      type = Team.type
    ).selections(__invoice_team).build(),
    CompiledField.Builder(
      name = "organization",
      type = Organization.type.notNull()
    ).selections(__organization).build(),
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
    ).selections(__items).build()
  )

  /**
   * meeting_id and join_url are required for each online meeting; the phone numbers and pass_code
   * may be null.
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
   * Recurrence details through the shared Recurrence fragment, applied when __typename is
   * "Recurrence".
   */
  private val __recurrence: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Recurrence",
      possibleTypes = listOf("Recurrence")
    ).selections(RecurrenceFragmentSelections.__root).build()
  )

  /**
   * The top-level booking fields. Type modifiers wrap outward: invoices, as
   * Invoice.type.notNull().list().notNull(), is a non-null list of non-null invoices;
   * online_meeting, as notNull().list(), may be null as a whole but holds no null entries;
   * invitees and plan_usage, as plain list(), allow both a null list and null entries. Period,
   * origin and the is_ flags are scalars or enums, so they carry no nested selections.
   */
  private val __booking: List<CompiledSelection> = listOf(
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
    ).selections(__location).build(),
    CompiledField.Builder(
      name = "resource",
      type = Resource.type
    ).selections(__resource).build(),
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
    ).selections(__user).build(),
    CompiledField.Builder(
      name = "created_by_user",
      type = User.type
    ).selections(__created_by_user).build(),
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
    ).selections(__cost).build(),
    CompiledField.Builder(
      name = "invitees",
      type = BookingInvitee.type.list()
    ).selections(__invitees).build(),
    CompiledField.Builder(
      name = "payment",
      type = Payment.type
    ).selections(__payment).build(),
    CompiledField.Builder(
      name = "plan_usage",
      type = BookingPlanUsage.type.list()
    ).selections(__plan_usage).build(),
    CompiledField.Builder(
      name = "invoices",
      type = Invoice.type.notNull().list().notNull()
    ).selections(__invoices).build(),
    CompiledField.Builder(
      name = "online_meeting",
      type = BookingOnlineMeeting.type.notNull().list()
    ).selections(__online_meeting).build(),
    CompiledField.Builder(
      name = "external_id",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "recurrence",
      type = Recurrence.type
    ).selections(__recurrence).build()
  )

  /**
   * Selects booking with a booking_id argument whose value is the operation variable of the same
   * name, so the id comes from the variables supplied when the operation runs rather than being
   * fixed here. Booking.type is nullable, so a response with no booking yields null for this
   * field.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "booking",
      type = Booking.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "booking_id",
          value = CompiledVariable("booking_id")
      ).build()
    )).selections(__booking).build()
  )
}
