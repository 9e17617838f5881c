package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment
import prilatia.net.optixapp.type.InviteeStatus

/**
 * Apollo fragment data for a booking set: one booking session with its account, owner, recurrence
 * and member bookings. bookings is a non-null list whose entries may be null.
 */
data class BookingSetFragment(
  val booking_session_id: String,
  val account: Account,
  val owner: Owner,
  val created_by_user: Created_by_user?,
  val recurrence: Recurrence?,
  val bookings: List<Booking?>
) : Fragment.Data {
  /**
   * Wrapper that keeps the response's __typename beside the AccountFragment data; the adapter
   * reads both from the same JSON object.
   */
  data class Account(
    val __typename: String,
    val accountFragment: AccountFragment
  )

  data class Owner(
    val __typename: String,
    val userFragment: UserFragment
  )

  /**
   * Same shape as Owner, but the parent field is nullable, so a set may have no creating user.
   */
  data class Created_by_user(
    val __typename: String,
    val userFragment: UserFragment
  )

  data class Recurrence(
    val __typename: String,
    val recurrenceFragment: RecurrenceFragment
  )

  /**
   * booking_id is nullable, so an element of the set may not have an id yet. resource_id and
   * resources are separate lists.
   */
  data class Booking(
    val booking_id: String?,
    val start_timestamp: Int,
    val end_timestamp: Int,
    val ended_manually_timestamp: Int?,
    val resource_id: List<String>,
    val resources: List<Resource>,
    val payment: Payment?,
    val available_payments: List<Available_payment>?,
    val is_confirmed: Boolean,
    val is_cancelled: Boolean,
    val is_recurring: Boolean,
    val is_recurrence_exception: Boolean,
    val source: String?,
    val title: String?,
    val notes: String?,
    val invitees: List<Invitee>?,
    val create_online_meeting: Boolean,
    val external_id: String?
  )

  data class Resource(
    val __typename: String,
    val resourceFragment: ResourceFragment
  )

  data class Payment(
    val __typename: String,
    val bookingPaymentFragment: BookingPaymentFragment
  )

  /**
   * Same shape as Payment; kept as a separate type because it belongs to a different field.
   */
  data class Available_payment(
    val __typename: String,
    val bookingPaymentFragment: BookingPaymentFragment
  )

  /**
   * Not a fragment wrapper: it has no __typename, and status is an InviteeStatus enum value.
   */
  data class Invitee(
    val user: User,
    val status: InviteeStatus
  )

  data class User(
    val __typename: String,
    val userFragment: UserFragment
  )
}
