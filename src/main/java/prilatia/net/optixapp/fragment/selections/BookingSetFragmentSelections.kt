/*
 * Describes the selection tree of the booking set fragment: a booking session with its account,
 * owner, optional creator, optional recurrence and a list of bookings. Most nested objects are not
 * spelled out here. Each is a __typename field plus a fragment restricted to one type, whose
 * fields come from the Account, User, Recurrence, Resource and BookingPayment selection objects.
 * __root is the public entry and is built from the private lists above it, which Kotlin
 * initializes top to bottom on first access. Each referenced object is itself initialized when its
 * __root is first read.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.Account
import prilatia.net.optixapp.type.BookingInvitee
import prilatia.net.optixapp.type.BookingPayment
import prilatia.net.optixapp.type.BookingSetElement
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.type.Recurrence
import prilatia.net.optixapp.type.Resource
import prilatia.net.optixapp.type.User

object BookingSetFragmentSelections {
  /**
   * Same account spread as in the booking payment selections. Both delegate to
   * AccountFragmentSelections.__root, so a change there reaches both.
   */
  private val __account = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Account", 
      possibleTypes = listOf("Account")
    ).selections(AccountFragmentSelections.__root)
        .build()
  )

  /**
   * __owner, __created_by_user and __user have identical content, each spreading
   * UserFragmentSelections.__root. They are separate lists, so any one can be changed without
   * affecting the other two.
   */
  private val __owner = listOf(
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

  private val __created_by_user = listOf(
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
   * Used by the nullable root recurrence field; its fields come from
   * RecurrenceFragmentSelections.__root.
   */
  private val __recurrence = listOf(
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
   * Applied to each element of a booking's resources list, spreading
   * ResourceFragmentSelections.__root.
   */
  private val __resources = listOf(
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
   * __payment and __available_payments both spread BookingPaymentFragmentSelections.__root. As a
   * result, the single payment and every entry of available_payments carry the same fields,
   * including that object's own nested account and allowance selections.
   */
  private val __payment = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "BookingPayment", 
      possibleTypes = listOf("BookingPayment")
    ).selections(BookingPaymentFragmentSelections.__root)
        .build()
  )

  private val __available_payments = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "BookingPayment", 
      possibleTypes = listOf("BookingPayment")
    ).selections(BookingPaymentFragmentSelections.__root)
        .build()
  )

  private val __user = listOf(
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
   * Each invitee pairs a required user, expanded via __user declared just above, with a required
   * InviteeStatus value.
   */
  private val __invitees = listOf(
    CompiledField.Builder(
      name = "user", 
      type = User.type.notNull()
    ).selections(__user)
        .build(), 
    CompiledField.Builder(
      name = "status", 
      type = InviteeStatus.type.notNull()
    ).build()
  )

  /**
   * Per-element selection for bookings. booking_id itself is nullable, while the start and end
   * timestamps and the four is_ flags are required. resource_id is a required list of required IDs
   * selected as plain scalars, next to resources, a list of the same shape expanded into objects.
   * payment is nullable, and available_payments and invitees are nullable lists whose entries,
   * when present, are non-null.
   */
  private val __bookings = listOf(
    CompiledField.Builder(
      name = "booking_id", 
      type = GraphQLID.type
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
      name = "ended_manually_timestamp", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "resource_id", 
      type = GraphQLID.type.notNull().list().notNull()
    ).build(), 
    CompiledField.Builder(
      name = "resources", 
      type = Resource.type.notNull().list().notNull()
    ).selections(__resources)
        .build(), 
    CompiledField.Builder(
      name = "payment", 
      type = BookingPayment.type
    ).selections(__payment)
        .build(), 
    CompiledField.Builder(
      name = "available_payments", 
      type = BookingPayment.type.notNull().list()
    ).selections(__available_payments)
        .build(), 
    CompiledField.Builder(
      name = "is_confirmed", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "is_cancelled", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "is_recurring", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "is_recurrence_exception", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "source", 
      type = GraphQLString.type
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
      name = "invitees", 
      type = BookingInvitee.type.notNull().list()
    ).selections(__invitees)
        .build(), 
    CompiledField.Builder(
      name = "create_online_meeting", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "external_id", 
      type = GraphQLString.type
    ).build()
  )

  /**
   * Entry point. Only booking_session_id, account, owner and bookings are required. bookings uses
   * BookingSetElement.type.list().notNull(), so the list must be present but, unlike the other
   * lists here, its elements may be null.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "booking_session_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "account", 
      type = Account.type.notNull()
    ).selections(__account)
        .build(), 
    CompiledField.Builder(
      name = "owner", 
      type = User.type.notNull()
    ).selections(__owner)
        .build(), 
    CompiledField.Builder(
      name = "created_by_user", 
      type = User.type
    ).selections(__created_by_user)
        .build(), 
    CompiledField.Builder(
      name = "recurrence", 
      type = Recurrence.type
    ).selections(__recurrence)
        .build(), 
    CompiledField.Builder(
      name = "bookings", 
      type = BookingSetElement.type.list().notNull()
    ).selections(__bookings)
        .build()
  )
}
