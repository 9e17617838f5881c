/*
 * Describes, as a static tree of Apollo compiled selections, which fields the home screen query
 * asks for and how its response is shaped: the signed-in user's id, plus the mobile home screen
 * for one location, split into groups and sections. Each private list holds the fields chosen
 * under one response object and is passed into its parent's field through `selections(...)`, so
 * the lists nest from the leaves up to the public `__root`. Where a field can hold several
 * concrete types, a non-null `__typename` sits beside the type-conditioned fragments so the
 * runtime can tell which fragment's fields apply. Reusable shapes come from the fragment selection
 * objects, through their `__root` lists. Nothing here changes after construction; Apollo reads
 * these lists when it maps a response onto cache records and typed models.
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
import prilatia.net.optixapp.fragment.selections.PaymentFragmentSelections
import prilatia.net.optixapp.fragment.selections.PlanTemplateFragmentSelections
import prilatia.net.optixapp.fragment.selections.ProductFragmentSelections
import prilatia.net.optixapp.fragment.selections.RecurrenceFragmentSelections
import prilatia.net.optixapp.fragment.selections.ResourceFragmentSelections
import prilatia.net.optixapp.fragment.selections.UserFragmentSelections
import prilatia.net.optixapp.type.AppCanvas
import prilatia.net.optixapp.type.AuthenticatedUser
import prilatia.net.optixapp.type.AvailableTimeSlot
import prilatia.net.optixapp.type.BookedTimeInterval
import prilatia.net.optixapp.type.Booking
import prilatia.net.optixapp.type.BookingCost
import prilatia.net.optixapp.type.BookingInvitee
import prilatia.net.optixapp.type.BookingOnlineMeeting
import prilatia.net.optixapp.type.BookingOrigin
import prilatia.net.optixapp.type.BookingPeriod
import prilatia.net.optixapp.type.BookingPlanUsage
import prilatia.net.optixapp.type.BookingPlanUsageType
import prilatia.net.optixapp.type.ContentGroup
import prilatia.net.optixapp.type.ContentGroupItemAction
import prilatia.net.optixapp.type.ContentGroupItemActionTypes
import prilatia.net.optixapp.type.ContentGroupItemArticle
import prilatia.net.optixapp.type.ContentGroupItemAvailability
import prilatia.net.optixapp.type.ContentGroupItemBooking
import prilatia.net.optixapp.type.ContentGroupItemCanvas
import prilatia.net.optixapp.type.ContentGroupItemPass
import prilatia.net.optixapp.type.ContentGroupItemPlanTemplate
import prilatia.net.optixapp.type.ContentGroupItemProductCollection
import prilatia.net.optixapp.type.ContentGroupSection
import prilatia.net.optixapp.type.FileData
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.HomeScreenDescription
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.type.Location
import prilatia.net.optixapp.type.Member
import prilatia.net.optixapp.type.NamedTimeInterval
import prilatia.net.optixapp.type.Payment
import prilatia.net.optixapp.type.Plan
import prilatia.net.optixapp.type.PlanTemplate
import prilatia.net.optixapp.type.Product
import prilatia.net.optixapp.type.ProductCollection
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.type.Recurrence
import prilatia.net.optixapp.type.Resource
import prilatia.net.optixapp.type.ResourceAvailability
import prilatia.net.optixapp.type.Team
import prilatia.net.optixapp.type.TimeInterval
import prilatia.net.optixapp.type.User

/**
 * Property initializers in a Kotlin object run top to bottom, so each list may only use lists
 * declared above it. A child list moved below its parent would not yet be built when the parent
 * reads it.
 */
public object HomeScreenQuerySelections {
  /**
   * Leaf selection under `me.user`. Its only field is a non-null ID, so a `user` that is present
   * always carries `user_id`.
   */
  private val __user: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "user_id",
      type = GraphQLID.type.notNull()
    ).build()
  )

  /**
   * Fields of the non-null `me` object. Its `user` field is nullable, so the response may have
   * `me` with no user, and then no `user_id` exists.
   */
  private val __me: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "user",
      type = User.type
    ).selections(__user)
    .build()
  )

  /**
   * Fields read when an item's `__typename` is `ContentGroupItemAction`. Only `type` is non-null;
   * `title`, `image` and `link_target` may each come back as null.
   */
  private val __onContentGroupItemAction: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "image",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "type",
      type = ContentGroupItemActionTypes.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "link_target",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Items of an actions section. The list element is already typed `ContentGroupItemAction`, and
   * the fragment's one possible type is that same name, so its fields apply whenever the returned
   * `__typename` matches it.
   */
  private val __items: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ContentGroupItemAction",
      possibleTypes = listOf("ContentGroupItemAction")
    ).selections(__onContentGroupItemAction)
    .build()
  )

  /**
   * Fragment body for action sections. The type `[ContentGroupItemAction]!` means the list itself
   * is never null, but any of its elements may be null.
   */
  private val __onContentGroupSectionActions: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "items",
      type = ContentGroupItemAction.type.list().notNull()
    ).selections(__items)
    .build()
  )

  /**
   * Article item fields used under the articles section. All five are nullable strings, so an item
   * may arrive with every one of them null.
   */
  private val __items1: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "description",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "url",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "link_target",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "image",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Articles-section fragment. `title` and `description` are also selected on every section in
   * `__sections`; both selections name the same response key, so they read one value rather than
   * two.
   */
  private val __onContentGroupSectionArticles: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "description",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "items",
      type = ContentGroupItemArticle.type.list().notNull()
    ).selections(__items1)
    .build()
  )

  /**
   * Resource under an availability item. The field is typed `Resource!`, so this fragment's fields
   * come from `ResourceFragmentSelections` whenever `__typename` is `Resource`.
   */
  private val __resource: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Resource",
      possibleTypes = listOf("Resource")
    ).selections(ResourceFragmentSelections.__root)
    .build()
  )

  /**
   * Interval shape with two non-null Int timestamps. `__service_hours`, `__buffer` and the first
   * two fields of the other interval lists repeat this shape, each as its own list for its own
   * parent field.
   */
  private val __available_time_intervals: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "start_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "end_timestamp",
      type = GraphQLInt.type.notNull()
    ).build()
  )

  /**
   * Service-hours entries: the start and end timestamp of each interval, both non-null.
   */
  private val __service_hours: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "start_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "end_timestamp",
      type = GraphQLInt.type.notNull()
    ).build()
  )

  /**
   * Booked intervals add `account_name` and `owner_name` to the two timestamps. Only the
   * timestamps are non-null; either name may be null for any entry.
   */
  private val __booked: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "start_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "end_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "account_name",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "owner_name",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Assigned intervals: two non-null timestamps and a nullable `name`, the same fields as
   * `__blocked`.
   */
  private val __assigned: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "start_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "end_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Blocked intervals, with the same three fields as assigned ones, kept as a separate list for
   * the `blocked` field.
   */
  private val __blocked: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "start_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "end_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Buffer intervals carry only the two non-null timestamps.
   */
  private val __buffer: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "start_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "end_timestamp",
      type = GraphQLInt.type.notNull()
    ).build()
  )

  /**
   * Available slots: two non-null timestamps and a nullable `name`.
   */
  private val __available_time_slots: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "start_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "end_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Availability of one resource: a non-null resource and seven lists, each typed `[X!]!`. Neither
   * a list nor any element in it may be null, though a list may be empty. For example, a resource
   * with no bookings returns `booked: []`, never null.
   */
  private val __resource_availability: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "resource",
      type = Resource.type.notNull()
    ).selections(__resource)
    .build(),
    CompiledField.Builder(
      name = "available_time_intervals",
      type =
          TimeInterval.type.notNull().list().notNull()
    ).selections(__available_time_intervals)
    .build(),
    CompiledField.Builder(
      name = "service_hours",
      type = TimeInterval.type.notNull().list().notNull()
    ).selections(__service_hours)
    .build(),
    CompiledField.Builder(
      name = "booked",
      type =
          BookedTimeInterval.type.notNull().list().notNull()
    ).selections(__booked)
    .build(),
    CompiledField.Builder(
      name = "assigned",
      type =
          NamedTimeInterval.type.notNull().list().notNull()
    ).selections(__assigned)
    .build(),
    CompiledField.Builder(
      name = "blocked",
      type =
          NamedTimeInterval.type.notNull().list().notNull()
    ).selections(__blocked)
    .build(),
    CompiledField.Builder(
      name = "buffer",
      type = TimeInterval.type.notNull().list().notNull()
    ).selections(__buffer)
    .build(),
    CompiledField.Builder(
      name = "available_time_slots",
      type =
          AvailableTimeSlot.type.notNull().list().notNull()
    ).selections(__available_time_slots)
    .build()
  )

  /**
   * Availability section item. `resource_availability` is nullable, so an item may carry no
   * availability at all, and then none of the lists above are present.
   */
  private val __items2: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "resource_availability",
      type = ResourceAvailability.type
    ).selections(__resource_availability)
    .build()
  )

  /**
   * Fragment body for availability sections. The item list is non-null, but its elements may be
   * null.
   */
  private val __onContentGroupSectionAvailability: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "items",
      type =
          ContentGroupItemAvailability.type.list().notNull()
    ).selections(__items2)
    .build()
  )

  /**
   * Booking location: a non-null ID and a nullable name.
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
   * Resource of a booking. It has the same shape as `__resource`, but the field is nullable here,
   * so a booking may have no resource.
   */
  private val __resource1: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Resource",
      possibleTypes = listOf("Resource")
    ).selections(ResourceFragmentSelections.__root)
    .build()
  )

  /**
   * Booking owner. Its fields come from `UserFragmentSelections` when `__typename` is `User`, and
   * the parent `user` field is nullable.
   */
  private val __user1: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "User",
      possibleTypes = listOf("User")
    ).selections(UserFragmentSelections.__root)
    .build()
  )

  /**
   * Creator of a booking, with the same User fragment as `__user1`, used only under
   * `created_by_user`.
   */
  private val __created_by_user: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "User",
      possibleTypes = listOf("User")
    ).selections(UserFragmentSelections.__root)
    .build()
  )

  /**
   * Booking cost. All three fields are nullable, so an amount may be present while `currency` is
   * null.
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
   * User of one invitee. Its parent field is `User!`, so every invitee entry has a user.
   */
  private val __user2: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "User",
      possibleTypes = listOf("User")
    ).selections(UserFragmentSelections.__root)
    .build()
  )

  /**
   * Invitee entry: a non-null user and a non-null `InviteeStatus` enum value.
   */
  private val __invitees: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "user",
      type = User.type.notNull()
    ).selections(__user2)
    .build(),
    CompiledField.Builder(
      name = "status",
      type = InviteeStatus.type.notNull()
    ).build()
  )

  /**
   * Booking payment, filled from `PaymentFragmentSelections` when `__typename` is `Payment`. The
   * field itself is nullable.
   */
  private val __payment: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Payment",
      possibleTypes = listOf("Payment")
    ).selections(PaymentFragmentSelections.__root)
    .build()
  )

  /**
   * User nested inside a plan-usage member, with the same User fragment as the other user lists.
   */
  private val __user3: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "User",
      possibleTypes = listOf("User")
    ).selections(UserFragmentSelections.__root)
    .build()
  )

  /**
   * Plan-usage member. It combines the Member fragment with a directly selected non-null `user`,
   * so member fields and the user's fragment fields arrive on the same object.
   */
  private val __member: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Member",
      possibleTypes = listOf("Member")
    ).selections(MemberFragmentSelections.__root)
    .build(),
    CompiledField.Builder(
      name = "user",
      type = User.type.notNull()
    ).selections(__user3)
    .build()
  )

  /**
   * Team used in plan usage. Both `team_id` and `name` are non-null here.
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
   * Plan used by a booking. Only `plan_id` is non-null; `credit` and `unit` are selected as
   * strings, not numbers.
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
   * One plan-usage entry. Only `type` is non-null; `member`, `team` and `plan` may each be absent,
   * and `credit_used` is a nullable Float.
   */
  private val __plan_usage: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "plan_name",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "member",
      type = Member.type
    ).selections(__member)
    .build(),
    CompiledField.Builder(
      name = "team",
      type = Team.type
    ).selections(__team)
    .build(),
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
    ).selections(__plan)
    .build()
  )

  /**
   * Online meeting details. `meeting_id` and `join_url` are always present; the phone numbers and
   * `pass_code` may be null.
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
   * Recurrence of a booking, filled from `RecurrenceFragmentSelections` when `__typename` is
   * `Recurrence`.
   */
  private val __recurrence: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Recurrence",
      possibleTypes = listOf("Recurrence")
    ).selections(RecurrenceFragmentSelections.__root)
    .build()
  )

  /**
   * Full booking shape. The two IDs, the start, end and created timestamps, and the five `is_*`
   * flags are non-null; every other field may be null. `online_meeting` is
   * `[BookingOnlineMeeting!]`: the list may be null, but a present list holds no null entries.
   * `invitees` and `plan_usage` allow null at both levels.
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
    ).selections(__location)
    .build(),
    CompiledField.Builder(
      name = "resource",
      type = Resource.type
    ).selections(__resource1)
    .build(),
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
    ).selections(__user1)
    .build(),
    CompiledField.Builder(
      name = "created_by_user",
      type = User.type
    ).selections(__created_by_user)
    .build(),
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
    ).selections(__cost)
    .build(),
    CompiledField.Builder(
      name = "invitees",
      type = BookingInvitee.type.list()
    ).selections(__invitees)
    .build(),
    CompiledField.Builder(
      name = "payment",
      type = Payment.type
    ).selections(__payment)
    .build(),
    CompiledField.Builder(
      name = "plan_usage",
      type = BookingPlanUsage.type.list()
    ).selections(__plan_usage)
    .build(),
    CompiledField.Builder(
      name = "online_meeting",
      type =
          BookingOnlineMeeting.type.notNull().list()
    ).selections(__online_meeting)
    .build(),
    CompiledField.Builder(
      name = "external_id",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "recurrence",
      type = Recurrence.type
    ).selections(__recurrence)
    .build()
  )

  /**
   * Booking section item. Its `booking` field is nullable, so an item can be present with no
   * booking.
   */
  private val __items3: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "booking",
      type = Booking.type
    ).selections(__booking)
    .build()
  )

  /**
   * Fragment body for bookings sections, with a non-null list of nullable booking items.
   */
  private val __onContentGroupSectionBookings: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "items",
      type = ContentGroupItemBooking.type.list().notNull()
    ).selections(__items3)
    .build()
  )

  /**
   * Canvas settings. `type` and `url` are non-null strings; the three Boolean flags are nullable,
   * so each may be absent rather than false.
   */
  private val __canvas: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "type",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "url",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "personal_token",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "native_loading",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "include_context_variables",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "native_browser",
      type = GraphQLBoolean.type
    ).build()
  )

  /**
   * Canvas section item: a nullable title and a nullable canvas object.
   */
  private val __items4: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "canvas",
      type = AppCanvas.type
    ).selections(__canvas)
    .build()
  )

  /**
   * Canvases-section fragment. Besides its items it selects a nullable Int `height`, a field no
   * other section fragment here requests.
   */
  private val __onContentGroupSectionCanvases: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "items",
      type = ContentGroupItemCanvas.type.list().notNull()
    ).selections(__items4)
    .build(),
    CompiledField.Builder(
      name = "height",
      type = GraphQLInt.type
    ).build()
  )

  /**
   * Image file data for a product collection. Every field is nullable, including `width`, `height`
   * and `timestamp` as Ints.
   */
  private val __image2: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "url",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "width",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "height",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "timestamp",
      type = GraphQLInt.type
    ).build()
  )

  /**
   * Product collection. Every field except `image` is non-null, including `product_count` and the
   * `ProductType` enum, so only the image may be missing.
   */
  private val __product_collection: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "product_collection_id",
      type = GraphQLID.type.notNull()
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
      name = "image",
      type = FileData.type
    ).selections(__image2)
    .build(),
    CompiledField.Builder(
      name = "is_public",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "is_on_app",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "created_timestamp",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "product_count",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "type",
      type = ProductType.type.notNull()
    ).build()
  )

  /**
   * Product-collection item: a nullable title and a nullable collection.
   */
  private val __items5: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "product_collection",
      type = ProductCollection.type
    ).selections(__product_collection)
    .build()
  )

  /**
   * Fragment body for products sections, with a non-null list whose elements may be null.
   */
  private val __onContentGroupSectionProducts: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "items",
      type =
          ContentGroupItemProductCollection.type.list().notNull()
    ).selections(__items5)
    .build()
  )

  /**
   * List-section item fields. They are the same five fields as `__items1`, in a different order,
   * and this list is attached only to `ContentGroupSectionList`.
   */
  private val __items6: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "description",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "url",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "image",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "link_target",
      type = GraphQLString.type
    ).build()
  )

  /**
   * List-section fragment. Its elements are typed `ContentGroupItemArticle`, the same element type
   * used by articles sections.
   */
  private val __onContentGroupSectionList: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "items",
      type = ContentGroupItemArticle.type.list().notNull()
    ).selections(__items6)
    .build()
  )

  /**
   * Pass product, filled from `ProductFragmentSelections` when `__typename` is `Product`.
   */
  private val __product: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Product",
      possibleTypes = listOf("Product")
    ).selections(ProductFragmentSelections.__root)
    .build()
  )

  /**
   * Pass item: a nullable title and a nullable product.
   */
  private val __items7: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "product",
      type = Product.type
    ).selections(__product)
    .build()
  )

  /**
   * Fragment body for passes sections, with a non-null list of nullable pass items.
   */
  private val __onContentGroupSectionPasses: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "items",
      type = ContentGroupItemPass.type.list().notNull()
    ).selections(__items7)
    .build()
  )

  /**
   * Plan template, filled from `PlanTemplateFragmentSelections` when `__typename` is
   * `PlanTemplate`.
   */
  private val __plan_template: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "PlanTemplate",
      possibleTypes = listOf("PlanTemplate")
    ).selections(PlanTemplateFragmentSelections.__root)
    .build()
  )

  /**
   * Plan-template item: a nullable title and a nullable template.
   */
  private val __items8: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "plan_template",
      type = PlanTemplate.type
    ).selections(__plan_template)
    .build()
  )

  /**
   * Fragment body for plan-template sections, with a non-null list whose elements may be null.
   */
  private val __onContentGroupSectionPlanTemplates: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "items",
      type =
          ContentGroupItemPlanTemplate.type.list().notNull()
    ).selections(__items8)
    .build()
  )

  /**
   * Fields of one section: six fields every section gets, then nine inline fragments, each with a
   * single possible type. The returned `__typename` picks at most one of them. For example,
   * `ContentGroupSectionBookings` adds only the booking items, while a name matching none of the
   * nine leaves just the six shared fields.
   */
  private val __sections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "description",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "link_text",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "link_target",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "pinned",
      type = GraphQLBoolean.type
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ContentGroupSectionActions",
      possibleTypes = listOf("ContentGroupSectionActions")
    ).selections(__onContentGroupSectionActions)
    .build(),
    CompiledFragment.Builder(
      typeCondition = "ContentGroupSectionArticles",
      possibleTypes = listOf("ContentGroupSectionArticles")
    ).selections(__onContentGroupSectionArticles)
    .build(),
    CompiledFragment.Builder(
      typeCondition = "ContentGroupSectionAvailability",
      possibleTypes = listOf("ContentGroupSectionAvailability")
    ).selections(__onContentGroupSectionAvailability)
    .build(),
    CompiledFragment.Builder(
      typeCondition = "ContentGroupSectionBookings",
      possibleTypes = listOf("ContentGroupSectionBookings")
    ).selections(__onContentGroupSectionBookings)
    .build(),
    CompiledFragment.Builder(
      typeCondition = "ContentGroupSectionCanvases",
      possibleTypes = listOf("ContentGroupSectionCanvases")
    ).selections(__onContentGroupSectionCanvases)
    .build(),
    CompiledFragment.Builder(
      typeCondition = "ContentGroupSectionProducts",
      possibleTypes = listOf("ContentGroupSectionProducts")
    ).selections(__onContentGroupSectionProducts)
    .build(),
    CompiledFragment.Builder(
      typeCondition = "ContentGroupSectionList",
      possibleTypes = listOf("ContentGroupSectionList")
    ).selections(__onContentGroupSectionList)
    .build(),
    CompiledFragment.Builder(
      typeCondition = "ContentGroupSectionPasses",
      possibleTypes = listOf("ContentGroupSectionPasses")
    ).selections(__onContentGroupSectionPasses)
    .build(),
    CompiledFragment.Builder(
      typeCondition = "ContentGroupSectionPlanTemplates",
      possibleTypes = listOf("ContentGroupSectionPlanTemplates")
    ).selections(__onContentGroupSectionPlanTemplates)
    .build()
  )

  /**
   * One content group: a nullable `pinned` flag and its sections. The type `[ContentGroupSection]`
   * lets both the list and each section be null.
   */
  private val __groups: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "pinned",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "sections",
      type = ContentGroupSection.type.list()
    ).selections(__sections)
    .build()
  )

  /**
   * Home screen body. `groups` is a non-null list, but any group in it may be null.
   */
  private val __mobileHomeScreen: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "groups",
      type = ContentGroup.type.list().notNull()
    ).selections(__groups)
    .build()
  )

  /**
   * Public entry point of the tree. `mobileHomeScreen` takes `location_id` from the operation
   * variable of that name, resolved when the query runs. Since the argument belongs to the field,
   * cached home screens for different location values are kept apart, while `me` takes no
   * arguments.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "me",
      type = AuthenticatedUser.type.notNull()
    ).selections(__me)
    .build(),
    CompiledField.Builder(
      name = "mobileHomeScreen",
      type = HomeScreenDescription.type.notNull()
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "location_id",
        value = CompiledVariable("location_id")
      ).build())
    ).selections(__mobileHomeScreen)
    .build()
  )
}
