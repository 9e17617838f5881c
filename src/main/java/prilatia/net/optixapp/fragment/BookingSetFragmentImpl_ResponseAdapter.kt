/*
 * Converts booking set JSON to and from BookingSetFragment and its nested classes, with one
 * Adapter object for each class. Each fromJson collects values by their position in RESPONSE_NAMES
 * until selectName ends the loop, then builds the data class, applying !! to every property the
 * class declares non-null. A wrapper that holds only __typename and a spread fragment reads
 * __typename, rewinds, and passes the whole object to that fragment's own adapter. Each toJson
 * writes the same keys in RESPONSE_NAMES order, using the same adapter chains as reading, so its
 * output can be parsed back by fromJson.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.type.adapter.InviteeStatus_ResponseAdapter

/**
 * Response adapter for BookingSetFragment. The wrappers that spread a fragment (account, owner,
 * created_by_user, recurrence, resources, payment, available_payments, invitee user) are read with
 * obj(true) so that their adapters can rewind.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object BookingSetFragmentImpl_ResponseAdapter {
  object BookingSetFragment : Adapter<prilatia.net.optixapp.fragment.BookingSetFragment> {
    /**
     * Order matters: selectName returns the position of the matched key in this list, and the when
     * branches in fromJson use those numbers, so inserting a name shifts every later branch.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "booking_session_id",
      "account",
      "owner",
      "created_by_user",
      "recurrence",
      "bookings"
    )

    /**
     * Keys may arrive in any order, since each is matched by name. The enclosing obj() wrapper at
     * the call site opens and closes the object around this call.
     */
    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingSetFragment {
      // Every local starts null so construction can tell which keys never appeared; a key seen
      // twice keeps its last value.
      var booking_session_id: String? = null
      var account: prilatia.net.optixapp.fragment.BookingSetFragment.Account? = null
      var owner: prilatia.net.optixapp.fragment.BookingSetFragment.Owner? = null
      var created_by_user: prilatia.net.optixapp.fragment.BookingSetFragment.Created_by_user? = null
      var recurrence: prilatia.net.optixapp.fragment.BookingSetFragment.Recurrence? = null
      var bookings: List<prilatia.net.optixapp.fragment.BookingSetFragment.Booking?>? = null

      // selectName skips keys that are not in RESPONSE_NAMES, together with their values, and
      // returns -1 once the object has no keys left, which reaches else and leaves the loop.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> booking_session_id = StringAdapter.fromJson(reader, customScalarAdapters)
          // obj(true) buffers the account object so Account.fromJson can rewind it. There is no
          // nullable() here, unlike created_by_user and recurrence, which matches the non-null
          // property.
          1 -> account = Account.obj(true).fromJson(reader, customScalarAdapters)
          2 -> owner = Owner.obj(true).fromJson(reader, customScalarAdapters)
          // nullable() sits outside obj(true), so a JSON null yields null without opening an
          // object. A missing key also leaves created_by_user null, and neither case throws.
          3 -> created_by_user = Created_by_user.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          4 -> recurrence = Recurrence.obj(true).nullable().fromJson(reader, customScalarAdapters)
          // The wrappers apply inside out: obj() reads one booking, nullable() lets each element
          // be null, and list() reads the array. For example, [{...}, null] gives a two-element
          // list whose second entry is null. Booking never rewinds, so it is not buffered.
          5 -> bookings = Booking.obj().nullable().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Required keys are checked here: if booking_session_id, account, owner or bookings never
      // appeared, !! throws NullPointerException and no object is built.
      return prilatia.net.optixapp.fragment.BookingSetFragment(
        booking_session_id = booking_session_id!!,
        account = account!!,
        owner = owner!!,
        created_by_user = created_by_user,
        recurrence = recurrence,
        bookings = bookings!!
      )
    }

    /**
     * Writes the six keys into the object opened by the caller's obj() wrapper, using the same
     * adapter chain per key as fromJson.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingSetFragment
    ) {
      writer.name("booking_session_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.booking_session_id)
      writer.name("account")
      Account.obj(true).toJson(writer, customScalarAdapters, value.account)
      writer.name("owner")
      Owner.obj(true).toJson(writer, customScalarAdapters, value.owner)
      writer.name("created_by_user")
      // A null created_by_user is written as JSON null through nullable(), not omitted, so the key
      // is present in every output.
      Created_by_user.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.created_by_user)
      writer.name("recurrence")
      Recurrence.obj(true).nullable().toJson(writer, customScalarAdapters, value.recurrence)
      writer.name("bookings")
      Booking.obj().nullable().list().toJson(writer, customScalarAdapters, value.bookings)
    }
  }

  /**
   * Wrapper that pairs __typename with the whole AccountFragment parsed from the same JSON object.
   */
  object Account : Adapter<prilatia.net.optixapp.fragment.BookingSetFragment.Account> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingSetFragment.Account {
      var __typename: String? = null

      // Only __typename is picked out here. Every other key is skipped now and read by the
      // fragment adapter after the rewind.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Moves the reader back to the start of the current object, which works only because the
      // caller buffered it with obj(true). Without the rewind, the fragment adapter would start at
      // the end of the object and find none of its fields.
      reader.rewind()
      val accountFragment = AccountFragmentImpl_ResponseAdapter.AccountFragment.fromJson(reader,
          customScalarAdapters)

      // __typename!! throws if the object had no __typename key, even though the fragment itself
      // parsed.
      return prilatia.net.optixapp.fragment.BookingSetFragment.Account(
        __typename = __typename!!,
        accountFragment = accountFragment
      )
    }

    /**
     * Writes __typename first and then lets AccountFragment's adapter add its fields to the same
     * object, reversing how fromJson splits them.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingSetFragment.Account
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      AccountFragmentImpl_ResponseAdapter.AccountFragment.toJson(writer, customScalarAdapters,
          value.accountFragment)
    }
  }

  /**
   * Follows the same read, rewind and delegate steps as Account, with UserFragment as the spread.
   * Created_by_user and User use that fragment adapter too.
   */
  object Owner : Adapter<prilatia.net.optixapp.fragment.BookingSetFragment.Owner> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingSetFragment.Owner {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      reader.rewind()
      val userFragment = UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.BookingSetFragment.Owner(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingSetFragment.Owner
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters,
          value.userFragment)
    }
  }

  /**
   * Has the same shape as Owner. nullable() at the call site handles a null created_by_user, so
   * this adapter is called only for an object that is present.
   */
  object Created_by_user : Adapter<prilatia.net.optixapp.fragment.BookingSetFragment.Created_by_user> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingSetFragment.Created_by_user {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      reader.rewind()
      val userFragment = UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.BookingSetFragment.Created_by_user(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingSetFragment.Created_by_user
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters,
          value.userFragment)
    }
  }

  /**
   * Rewinds and delegates to RecurrenceFragment's adapter. Like Created_by_user, it sits behind
   * nullable(), so a set whose recurrence is null never enters it.
   */
  object Recurrence : Adapter<prilatia.net.optixapp.fragment.BookingSetFragment.Recurrence> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingSetFragment.Recurrence {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      reader.rewind()
      val recurrenceFragment = RecurrenceFragmentImpl_ResponseAdapter.RecurrenceFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.BookingSetFragment.Recurrence(
        __typename = __typename!!,
        recurrenceFragment = recurrenceFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingSetFragment.Recurrence
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      RecurrenceFragmentImpl_ResponseAdapter.RecurrenceFragment.toJson(writer, customScalarAdapters,
          value.recurrenceFragment)
    }
  }

  /**
   * Reads one booking field by field, with no fragment spread and no rewind, which is why the call
   * site wraps it in plain obj() rather than obj(true).
   */
  object Booking : Adapter<prilatia.net.optixapp.fragment.BookingSetFragment.Booking> {
    /**
     * There are eighteen names, and their positions 0 to 17 are the branch numbers in fromJson, so
     * this list and the when must change together.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "booking_id",
      "start_timestamp",
      "end_timestamp",
      "ended_manually_timestamp",
      "resource_id",
      "resources",
      "payment",
      "available_payments",
      "is_confirmed",
      "is_cancelled",
      "is_recurring",
      "is_recurrence_exception",
      "source",
      "title",
      "notes",
      "invitees",
      "create_online_meeting",
      "external_id"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingSetFragment.Booking {
      // booking_id, ended_manually_timestamp, payment, available_payments, source, title, notes,
      // invitees and external_id may stay null. Every other local must be set, or construction
      // throws.
      var booking_id: String? = null
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      var ended_manually_timestamp: Int? = null
      var resource_id: List<String>? = null
      var resources: List<prilatia.net.optixapp.fragment.BookingSetFragment.Resource>? = null
      var payment: prilatia.net.optixapp.fragment.BookingSetFragment.Payment? = null
      var available_payments: List<prilatia.net.optixapp.fragment.BookingSetFragment.Available_payment>? = null
      var is_confirmed: Boolean? = null
      var is_cancelled: Boolean? = null
      var is_recurring: Boolean? = null
      var is_recurrence_exception: Boolean? = null
      var source: String? = null
      var title: String? = null
      var notes: String? = null
      var invitees: List<prilatia.net.optixapp.fragment.BookingSetFragment.Invitee>? = null
      var create_online_meeting: Boolean? = null
      var external_id: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> booking_id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          2 -> end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          3 -> ended_manually_timestamp = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // StringAdapter has no nullable() around it, so each entry of resource_id is expected to
          // be a string, unlike the nullable entries allowed in bookings.
          4 -> resource_id = StringAdapter.list().fromJson(reader, customScalarAdapters)
          // Each resource object is buffered so Resource.fromJson can rewind it. The list is
          // required, and its entries are non-null.
          5 -> resources = Resource.obj(true).list().fromJson(reader, customScalarAdapters)
          6 -> payment = Payment.obj(true).nullable().fromJson(reader, customScalarAdapters)
          // Here list() sits inside nullable(): the whole array may be null, but its entries may
          // not, which is the reverse of bookings. null gives null, and [] gives an empty list.
          7 -> available_payments = Available_payment.obj(true).list().nullable().fromJson(reader,
              customScalarAdapters)
          8 -> is_confirmed = BooleanAdapter.fromJson(reader, customScalarAdapters)
          9 -> is_cancelled = BooleanAdapter.fromJson(reader, customScalarAdapters)
          10 -> is_recurring = BooleanAdapter.fromJson(reader, customScalarAdapters)
          11 -> is_recurrence_exception = BooleanAdapter.fromJson(reader, customScalarAdapters)
          12 -> source = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          13 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          14 -> notes = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Invitee uses unbuffered obj() because it does not rewind; only its nested user needs
          // buffering, which User.obj(true) supplies.
          15 -> invitees = Invitee.obj().list().nullable().fromJson(reader, customScalarAdapters)
          16 -> create_online_meeting = BooleanAdapter.fromJson(reader, customScalarAdapters)
          17 -> external_id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // !! throws here if a booking lacks start_timestamp, end_timestamp, resource_id, resources,
      // any of the four is_ flags or create_online_meeting.
      return prilatia.net.optixapp.fragment.BookingSetFragment.Booking(
        booking_id = booking_id,
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp!!,
        ended_manually_timestamp = ended_manually_timestamp,
        resource_id = resource_id!!,
        resources = resources!!,
        payment = payment,
        available_payments = available_payments,
        is_confirmed = is_confirmed!!,
        is_cancelled = is_cancelled!!,
        is_recurring = is_recurring!!,
        is_recurrence_exception = is_recurrence_exception!!,
        source = source,
        title = title,
        notes = notes,
        invitees = invitees,
        create_online_meeting = create_online_meeting!!,
        external_id = external_id
      )
    }

    /**
     * Writes all eighteen keys in RESPONSE_NAMES order, and null values become JSON null rather
     * than being left out.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingSetFragment.Booking
    ) {
      writer.name("booking_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.booking_id)
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
      writer.name("ended_manually_timestamp")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.ended_manually_timestamp)
      writer.name("resource_id")
      StringAdapter.list().toJson(writer, customScalarAdapters, value.resource_id)
      writer.name("resources")
      Resource.obj(true).list().toJson(writer, customScalarAdapters, value.resources)
      writer.name("payment")
      Payment.obj(true).nullable().toJson(writer, customScalarAdapters, value.payment)
      writer.name("available_payments")
      Available_payment.obj(true).list().nullable().toJson(writer, customScalarAdapters,
          value.available_payments)
      writer.name("is_confirmed")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_confirmed)
      writer.name("is_cancelled")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_cancelled)
      writer.name("is_recurring")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_recurring)
      writer.name("is_recurrence_exception")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_recurrence_exception)
      writer.name("source")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.source)
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("notes")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.notes)
      writer.name("invitees")
      Invitee.obj().list().nullable().toJson(writer, customScalarAdapters, value.invitees)
      writer.name("create_online_meeting")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.create_online_meeting)
      writer.name("external_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.external_id)
    }
  }

  /**
   * Uses the same rewind steps, with ResourceFragment, and runs once for each element of a
   * booking's resources array.
   */
  object Resource : Adapter<prilatia.net.optixapp.fragment.BookingSetFragment.Resource> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingSetFragment.Resource {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      reader.rewind()
      val resourceFragment = ResourceFragmentImpl_ResponseAdapter.ResourceFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.BookingSetFragment.Resource(
        __typename = __typename!!,
        resourceFragment = resourceFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingSetFragment.Resource
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ResourceFragmentImpl_ResponseAdapter.ResourceFragment.toJson(writer, customScalarAdapters,
          value.resourceFragment)
    }
  }

  /**
   * Payment and Available_payment both spread BookingPaymentFragment; they differ only in the
   * class they build.
   */
  object Payment : Adapter<prilatia.net.optixapp.fragment.BookingSetFragment.Payment> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingSetFragment.Payment {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      reader.rewind()
      val bookingPaymentFragment = BookingPaymentFragmentImpl_ResponseAdapter.BookingPaymentFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.BookingSetFragment.Payment(
        __typename = __typename!!,
        bookingPaymentFragment = bookingPaymentFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingSetFragment.Payment
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      BookingPaymentFragmentImpl_ResponseAdapter.BookingPaymentFragment.toJson(writer, customScalarAdapters,
          value.bookingPaymentFragment)
    }
  }

  /**
   * Runs once for each element of available_payments, and only when that array is not null.
   */
  object Available_payment : Adapter<prilatia.net.optixapp.fragment.BookingSetFragment.Available_payment> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingSetFragment.Available_payment {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      reader.rewind()
      val bookingPaymentFragment = BookingPaymentFragmentImpl_ResponseAdapter.BookingPaymentFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.BookingSetFragment.Available_payment(
        __typename = __typename!!,
        bookingPaymentFragment = bookingPaymentFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingSetFragment.Available_payment
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      BookingPaymentFragmentImpl_ResponseAdapter.BookingPaymentFragment.toJson(writer, customScalarAdapters,
          value.bookingPaymentFragment)
    }
  }

  /**
   * Reads an invitee's user and status without rewinding, so the invitee object itself needs no
   * buffering.
   */
  object Invitee : Adapter<prilatia.net.optixapp.fragment.BookingSetFragment.Invitee> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "user",
      "status"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingSetFragment.Invitee {
      var user: prilatia.net.optixapp.fragment.BookingSetFragment.User? = null
      var status: InviteeStatus? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The user object is buffered with obj(true) because User.fromJson rewinds it to parse
          // UserFragment.
          0 -> user = User.obj(true).fromJson(reader, customScalarAdapters)
          1 -> status = InviteeStatus_ResponseAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Both fields are required, so an invitee without user or status throws here.
      return prilatia.net.optixapp.fragment.BookingSetFragment.Invitee(
        user = user!!,
        status = status!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingSetFragment.Invitee
    ) {
      writer.name("user")
      // Uses the same obj(true) chain as reading, so the written user object has the shape
      // fromJson expects.
      User.obj(true).toJson(writer, customScalarAdapters, value.user)
      writer.name("status")
      InviteeStatus_ResponseAdapter.toJson(writer, customScalarAdapters, value.status)
    }
  }

  /**
   * Has the same shape as Owner; in this document it is reached only through an invitee's user.
   */
  object User : Adapter<prilatia.net.optixapp.fragment.BookingSetFragment.User> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingSetFragment.User {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The rewind is needed for the same reason as in Account: the loop above has already
      // consumed the object up to its end.
      reader.rewind()
      val userFragment = UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.BookingSetFragment.User(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    /**
     * Writes __typename and then UserFragment's fields into the same object.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingSetFragment.User
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters,
          value.userFragment)
    }
  }
}
