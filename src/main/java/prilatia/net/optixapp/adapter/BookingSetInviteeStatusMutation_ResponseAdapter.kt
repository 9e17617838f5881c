/*
 * Converts the JSON response of BookingSetInviteeStatusMutation into its model objects and writes
 * those models back to JSON, using Apollo's Adapter contract. Reading starts at Data, which hands
 * the booking object to BookingSetInviteeStatus, which passes each nested object to the adapter
 * object of the same name, so models are built bottom-up as the tree is walked. Plain objects are
 * read in one pass of a selectName loop. Objects that carry a fragment are read twice: once for
 * their own listed keys, then again after reader.rewind() by a fragment adapter, which is why
 * every caller wraps them with obj(true). Writing emits keys in one fixed order per type.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.BookingSetInviteeStatusMutation
import prilatia.net.optixapp.fragment.MemberFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.fragment.OrganizationFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.fragment.PaymentFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.fragment.RecurrenceFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.fragment.ResourceFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.fragment.UserFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.type.BookingOrigin
import prilatia.net.optixapp.type.BookingPeriod
import prilatia.net.optixapp.type.BookingPlanUsageType
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.type.InvoiceItemOriginType
import prilatia.net.optixapp.type.adapter.BookingOrigin_ResponseAdapter
import prilatia.net.optixapp.type.adapter.BookingPeriod_ResponseAdapter
import prilatia.net.optixapp.type.adapter.BookingPlanUsageType_ResponseAdapter
import prilatia.net.optixapp.type.adapter.InviteeStatus_ResponseAdapter
import prilatia.net.optixapp.type.adapter.InvoiceItemOriginType_ResponseAdapter

/**
 * Groups one Adapter object per selection level of the response. Nested adapters are reached
 * through obj(), nullable() and list() wrappers chosen per field, so a field's nullability and
 * list shape are decided at the call site, not inside the adapter.
 */
object BookingSetInviteeStatusMutation_ResponseAdapter {
  /**
   * Entry adapter for the top-level data object. It is not wrapped in obj() here, so opening and
   * closing the surrounding JSON object is left to whoever calls fromJson and toJson.
   */
  object Data : Adapter<BookingSetInviteeStatusMutation.Data> {
    /**
     * A key's position in this list is the number selectName returns for it, so the when branches
     * below must keep matching this order.
     */
    public val RESPONSE_NAMES: List<String> = listOf("bookingSetInviteeStatus")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Data {
      var _bookingSetInviteeStatus: BookingSetInviteeStatusMutation.BookingSetInviteeStatus? =
          null
      // Reads keys until selectName gives a value with no branch; it returns -1 once no listed
      // name is left in the object.
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The booking object must be present and non-null here, because it is read through obj()
          // with no nullable() wrapper.
          0 -> _bookingSetInviteeStatus =
              BookingSetInviteeStatus.obj().fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // If the response had no bookingSetInviteeStatus key, the local is still null and !! throws
      // a NullPointerException, not a partial Data.
      return BookingSetInviteeStatusMutation.Data(
        bookingSetInviteeStatus = _bookingSetInviteeStatus!!
      )
    }

    /**
     * Writes only the name and value; the caller opens and closes the enclosing object, which
     * mirrors how fromJson is entered.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Data,
    ) {
      writer.name("bookingSetInviteeStatus")
      BookingSetInviteeStatus.obj().toJson(writer, customScalarAdapters,
          value.bookingSetInviteeStatus)
    }
  }

  /**
   * Reads and writes the booking returned by the mutation. Scalars are handled inline, and each
   * nested object or list is delegated to a sibling adapter in this file.
   */
  object BookingSetInviteeStatus : Adapter<BookingSetInviteeStatusMutation.BookingSetInviteeStatus>
      {
    /**
     * Twenty-nine keys, indexed from 0. For example "is_new" is the sixteenth entry, so selectName
     * returns 15 for it and branch 15 below stores it; adding a key anywhere but the end shifts
     * every later index.
     */
    public val RESPONSE_NAMES: List<String> = listOf("booking_id", "organization_id", "location",
        "resource", "title", "notes", "period", "quantity", "duration", "start_timestamp",
        "end_timestamp", "created_timestamp", "ended_timestamp", "user", "created_by_user", "is_new",
        "is_approved", "is_completed", "is_canceled", "is_rejected", "origin", "cost", "invitees",
        "payment", "plan_usage", "invoices", "online_meeting", "external_id", "recurrence")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.BookingSetInviteeStatus {
      // Every local starts as null so that, after the loop, a null means the key was absent or
      // held JSON null; required fields are then checked with !! when the model is built.
      var _booking_id: String? = null
      var _organization_id: String? = null
      var _location: BookingSetInviteeStatusMutation.Location? = null
      var _resource: BookingSetInviteeStatusMutation.Resource? = null
      var _title: String? = null
      var _notes: String? = null
      var _period: BookingPeriod? = null
      var _quantity: Int? = null
      var _duration: Double? = null
      var _start_timestamp: Int? = null
      var _end_timestamp: Int? = null
      var _created_timestamp: Int? = null
      var _ended_timestamp: Int? = null
      var _user: BookingSetInviteeStatusMutation.User? = null
      var _created_by_user: BookingSetInviteeStatusMutation.Created_by_user? = null
      var _is_new: Boolean? = null
      var _is_approved: Boolean? = null
      var _is_completed: Boolean? = null
      var _is_canceled: Boolean? = null
      var _is_rejected: Boolean? = null
      var _origin: BookingOrigin? = null
      var _cost: BookingSetInviteeStatusMutation.Cost? = null
      var _invitees: List<BookingSetInviteeStatusMutation.Invitee?>? = null
      var _payment: BookingSetInviteeStatusMutation.Payment? = null
      var _plan_usage: List<BookingSetInviteeStatusMutation.Plan_usage?>? = null
      var _invoices: List<BookingSetInviteeStatusMutation.Invoice>? = null
      var _online_meeting: List<BookingSetInviteeStatusMutation.Online_meeting>? = null
      var _external_id: String? = null
      var _recurrence: BookingSetInviteeStatusMutation.Recurrence? = null
      // Keys may arrive in any order because each one is matched by name. A key that appears twice
      // simply overwrites the earlier value, since each branch only assigns.
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _booking_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _organization_id = StringAdapter.fromJson(reader, customScalarAdapters)
          // Location is an optional plain object: JSON null gives a null location, otherwise
          // Location reads it in a single pass.
          2 -> _location = Location.obj().nullable().fromJson(reader,
              customScalarAdapters)
          // obj(true) buffers this object so that Resource.fromJson can call reader.rewind() and
          // let the fragment adapter read the same keys again.
          3 -> _resource = Resource.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          4 -> _title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _notes = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // The enum adapter is wrapped with nullable(), so a JSON null period becomes null and
          // does not reach the enum adapter.
          6 -> _period = BookingPeriod_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          // quantity is read as a 32-bit Int while duration is read as a Double, so a fractional
          // duration such as 1.5 is kept, but quantity must be a whole number in Int range.
          7 -> _quantity = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          8 -> _duration = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          // The three timestamps in branches 9 to 11 use the non-null IntAdapter, so a JSON null
          // here fails while reading, not later at the !! check.
          9 -> _start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          10 -> _end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          11 -> _created_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          // Unlike the other timestamps, ended_timestamp may be null or missing and then stays
          // null in the model.
          12 -> _ended_timestamp = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // Both user objects go through obj(true) because their adapters rewind to read a
          // UserFragment.
          13 -> _user = User.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          14 -> _created_by_user = Created_by_user.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          // Branches 15 to 19 read required booleans; any of them missing makes the matching !!
          // throw when the model is built.
          15 -> _is_new = BooleanAdapter.fromJson(reader, customScalarAdapters)
          16 -> _is_approved = BooleanAdapter.fromJson(reader, customScalarAdapters)
          17 -> _is_completed = BooleanAdapter.fromJson(reader, customScalarAdapters)
          18 -> _is_canceled = BooleanAdapter.fromJson(reader, customScalarAdapters)
          19 -> _is_rejected = BooleanAdapter.fromJson(reader, customScalarAdapters)
          20 -> _origin = BookingOrigin_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          21 -> _cost = Cost.obj().nullable().fromJson(reader,
              customScalarAdapters)
          // The wrappers apply from the inside out: each element may be null, the elements form a
          // list, and the whole list may be null. For example [ {…}, null ] gives a two-element
          // list whose second element is null, while a JSON null gives a null list.
          22 -> _invitees = Invitee.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          // Payment is buffered with obj(true) because Payment.fromJson rewinds to read a
          // PaymentFragment.
          23 -> _payment = Payment.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          // Same shape as invitees: a nullable list whose elements may also be null.
          24 -> _plan_usage = Plan_usage.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          // invoices has no nullable() at either level, so the list and every invoice in it must
          // be present; an empty array is accepted and yields an empty list.
          25 -> _invoices = Invoice.obj().list().fromJson(reader,
              customScalarAdapters)
          // online_meeting may be null as a whole, but each element inside a present list must be
          // a non-null object.
          26 -> _online_meeting = Online_meeting.obj().list().nullable().fromJson(reader,
              customScalarAdapters)
          27 -> _external_id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Recurrence is buffered for the same rewind-and-reread step as the other
          // fragment-backed fields.
          28 -> _recurrence = Recurrence.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // Only the fields read with non-null adapters are forced with !!, so the set of !! here must
      // stay in step with the choice of StringAdapter, IntAdapter, BooleanAdapter or a
      // non-nullable wrapper above.
      return BookingSetInviteeStatusMutation.BookingSetInviteeStatus(
        booking_id = _booking_id!!,
        organization_id = _organization_id!!,
        location = _location,
        resource = _resource,
        title = _title,
        notes = _notes,
        period = _period,
        quantity = _quantity,
        duration = _duration,
        start_timestamp = _start_timestamp!!,
        end_timestamp = _end_timestamp!!,
        created_timestamp = _created_timestamp!!,
        ended_timestamp = _ended_timestamp,
        user = _user,
        created_by_user = _created_by_user,
        is_new = _is_new!!,
        is_approved = _is_approved!!,
        is_completed = _is_completed!!,
        is_canceled = _is_canceled!!,
        is_rejected = _is_rejected!!,
        origin = _origin,
        cost = _cost,
        invitees = _invitees,
        payment = _payment,
        plan_usage = _plan_usage,
        invoices = _invoices!!,
        online_meeting = _online_meeting,
        external_id = _external_id,
        recurrence = _recurrence
      )
    }

    /**
     * Writes the keys in the same order as RESPONSE_NAMES. Each value goes through the same
     * adapter chain used to read it, so null optional fields are written as JSON null rather than
     * left out.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.BookingSetInviteeStatus,
    ) {
      writer.name("booking_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.booking_id)
      writer.name("organization_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
      writer.name("location")
      // Written through the same obj().nullable() chain used when reading, so a null location
      // becomes JSON null.
      Location.obj().nullable().toJson(writer, customScalarAdapters, value.location)
      writer.name("resource")
      // obj(true) is kept on the write side as well, so reading and writing use the same wrapper
      // for this field.
      Resource.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.resource)
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("notes")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.notes)
      writer.name("period")
      BookingPeriod_ResponseAdapter.nullable().toJson(writer, customScalarAdapters,
          value.period)
      writer.name("quantity")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.quantity)
      writer.name("duration")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.duration)
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
      writer.name("created_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.created_timestamp)
      writer.name("ended_timestamp")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.ended_timestamp)
      writer.name("user")
      User.obj(true).nullable().toJson(writer, customScalarAdapters, value.user)
      writer.name("created_by_user")
      Created_by_user.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.created_by_user)
      writer.name("is_new")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_new)
      writer.name("is_approved")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_approved)
      writer.name("is_completed")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_completed)
      writer.name("is_canceled")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_canceled)
      writer.name("is_rejected")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_rejected)
      writer.name("origin")
      BookingOrigin_ResponseAdapter.nullable().toJson(writer, customScalarAdapters,
          value.origin)
      writer.name("cost")
      Cost.obj().nullable().toJson(writer, customScalarAdapters, value.cost)
      writer.name("invitees")
      // Writing a null element inside invitees emits null in the array; writing a null list emits
      // a single null value.
      Invitee.obj().nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.invitees)
      writer.name("payment")
      Payment.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.payment)
      writer.name("plan_usage")
      Plan_usage.obj().nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.plan_usage)
      writer.name("invoices")
      // The invoices list is non-null, so the writer iterates it directly; an empty list is
      // written as [].
      Invoice.obj().list().toJson(writer, customScalarAdapters, value.invoices)
      writer.name("online_meeting")
      Online_meeting.obj().list().nullable().toJson(writer,
          customScalarAdapters, value.online_meeting)
      writer.name("external_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.external_id)
      writer.name("recurrence")
      Recurrence.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.recurrence)
    }
  }

  /**
   * Reads a location's id and optional name in one pass, with no fragment and no rewind.
   */
  object Location : Adapter<BookingSetInviteeStatusMutation.Location> {
    public val RESPONSE_NAMES: List<String> = listOf("location_id", "name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Location {
      var _location_id: String? = null
      var _name: String? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // location_id must be a non-null string; name may be null or missing.
          0 -> _location_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      return BookingSetInviteeStatusMutation.Location(
        location_id = _location_id!!,
        name = _name
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Location,
    ) {
      writer.name("location_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.location_id)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }

  /**
   * Reads a resource by first taking its __typename and then letting
   * ResourceFragmentImpl_ResponseAdapter read the fragment's fields from the same buffered object.
   */
  object Resource : Adapter<BookingSetInviteeStatusMutation.Resource> {
    /**
     * Only __typename is listed, so the loop below stores that key and steps past every other key.
     */
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Resource {
      var __typename: String? = null
      // This first pass only captures __typename; the keys that belong to the fragment are left
      // for the second pass.
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // Moves the buffered reader back to the start of the object. For an object like
      // {"__typename": …, other keys}, the loop has already gone past every key, and without the
      // rewind the fragment adapter would find nothing left to read.
      reader.rewind()
      // The fragment adapter reads the whole object again and picks out its own keys; it is called
      // without obj(), because this adapter is already inside the object opened by the caller's
      // wrapper.
      val resourceFragment =
          ResourceFragmentImpl_ResponseAdapter.ResourceFragment.fromJson(reader,
          customScalarAdapters)
      // A resource object with no __typename key makes this !! throw, even if the fragment read
      // succeeded.
      return BookingSetInviteeStatusMutation.Resource(
        __typename = __typename!!,
        resourceFragment = resourceFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Resource,
    ) {
      // __typename is written first, then the fragment adapter adds its own keys to the same JSON
      // object, since no name or nested object is opened between the two calls.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ResourceFragmentImpl_ResponseAdapter.ResourceFragment.toJson(writer, customScalarAdapters,
          value.resourceFragment)
    }
  }

  /**
   * Handles the booking's user field with the same two-pass pattern, where the second pass reads a
   * UserFragment.
   */
  object User : Adapter<BookingSetInviteeStatusMutation.User> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.User {
      var __typename: String? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // Same rewind as in Resource: the first pass only needed __typename, and the UserFragment
      // read needs the object from its start.
      reader.rewind()
      val userFragment =
          UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader, customScalarAdapters)
      return BookingSetInviteeStatusMutation.User(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    /**
     * Writes __typename followed by the UserFragment keys into one flat object.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.User,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters,
          value.userFragment)
    }
  }

  /**
   * Handles created_by_user; it reads and writes exactly as User does, but produces the distinct
   * Created_by_user model type.
   */
  object Created_by_user : Adapter<BookingSetInviteeStatusMutation.Created_by_user> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Created_by_user {
      var __typename: String? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // Rewinds so UserFragment can read the created_by_user object from its first key.
      reader.rewind()
      val userFragment =
          UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader, customScalarAdapters)
      return BookingSetInviteeStatusMutation.Created_by_user(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Created_by_user,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters,
          value.userFragment)
    }
  }

  /**
   * Reads the optional cost of the booking. Every field is optional, so an empty object {} yields
   * a Cost whose three values are all null instead of an error.
   */
  object Cost : Adapter<BookingSetInviteeStatusMutation.Cost> {
    public val RESPONSE_NAMES: List<String> = listOf("total_amount", "currency", "resource_price")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Cost {
      var _total_amount: Double? = null
      var _currency: String? = null
      var _resource_price: Double? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Amounts are read as Double and currency as a string; none of the three fields is
          // checked with !! below.
          0 -> _total_amount = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          1 -> _currency = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _resource_price = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      return BookingSetInviteeStatusMutation.Cost(
        total_amount = _total_amount,
        currency = _currency,
        resource_price = _resource_price
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Cost,
    ) {
      writer.name("total_amount")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.total_amount)
      writer.name("currency")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.currency)
      writer.name("resource_price")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.resource_price)
    }
  }

  /**
   * Reads one entry of the invitees list. Both the user and the status are required.
   */
  object Invitee : Adapter<BookingSetInviteeStatusMutation.Invitee> {
    public val RESPONSE_NAMES: List<String> = listOf("user", "status")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Invitee {
      var _user: BookingSetInviteeStatusMutation.User1? = null
      var _status: InviteeStatus? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // User1 is read through obj(true) without nullable(), so a JSON null user fails here;
          // the buffering is needed for the rewind in User1.
          0 -> _user = User1.obj(true).fromJson(reader, customScalarAdapters)
          // status goes straight to the enum adapter with no nullable() wrapper, so it must be a
          // non-null value.
          1 -> _status = InviteeStatus_ResponseAdapter.fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // Either key missing from an invitee object makes the matching !! throw.
      return BookingSetInviteeStatusMutation.Invitee(
        user = _user!!,
        status = _status!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Invitee,
    ) {
      writer.name("user")
      // The user object is written through obj(true) and then the status enum, in that order.
      User1.obj(true).toJson(writer, customScalarAdapters, value.user)
      writer.name("status")
      InviteeStatus_ResponseAdapter.toJson(writer, customScalarAdapters, value.status)
    }
  }

  /**
   * Invitee's user: the same two-pass pattern as User, reached only through an Invitee element.
   */
  object User1 : Adapter<BookingSetInviteeStatusMutation.User1> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.User1 {
      var __typename: String? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // Returns to the start of the buffered invitee user object for the UserFragment read.
      reader.rewind()
      val userFragment =
          UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader, customScalarAdapters)
      return BookingSetInviteeStatusMutation.User1(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.User1,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters,
          value.userFragment)
    }
  }

  /**
   * Reads the booking's payment as __typename plus a PaymentFragment taken from the same buffered
   * object.
   */
  object Payment : Adapter<BookingSetInviteeStatusMutation.Payment> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Payment {
      var __typename: String? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // Rewinds so PaymentFragment sees the payment object from its start.
      reader.rewind()
      val paymentFragment =
          PaymentFragmentImpl_ResponseAdapter.PaymentFragment.fromJson(reader,
          customScalarAdapters)
      return BookingSetInviteeStatusMutation.Payment(
        __typename = __typename!!,
        paymentFragment = paymentFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Payment,
    ) {
      // Writes __typename, then the PaymentFragment keys follow in the same object.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      PaymentFragmentImpl_ResponseAdapter.PaymentFragment.toJson(writer, customScalarAdapters,
          value.paymentFragment)
    }
  }

  /**
   * Reads one element of plan_usage. Only the usage type is required; plan name, member, team,
   * credit used and plan may all be null.
   */
  object Plan_usage : Adapter<BookingSetInviteeStatusMutation.Plan_usage> {
    public val RESPONSE_NAMES: List<String> = listOf("plan_name", "member", "team", "type",
        "credit_used", "plan")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Plan_usage {
      var _plan_name: String? = null
      var _member: BookingSetInviteeStatusMutation.Member? = null
      var _team: BookingSetInviteeStatusMutation.Team? = null
      var _type: BookingPlanUsageType? = null
      var _credit_used: Double? = null
      var _plan: BookingSetInviteeStatusMutation.Plan? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _plan_name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Member rewinds to read a MemberFragment, so it is buffered with obj(true); Team and
          // Plan below are plain objects and use obj().
          1 -> _member = Member.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          2 -> _team = Team.obj().nullable().fromJson(reader,
              customScalarAdapters)
          // type has no nullable() wrapper, so a JSON null here fails during the read, and a
          // missing key fails at the !! below.
          3 -> _type = BookingPlanUsageType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          // credit_used is a Double here, while the nested Plan carries its credit as a string.
          4 -> _credit_used = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          5 -> _plan = Plan.obj().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // type is the only field forced with !!, matching the one non-null adapter used in the loop.
      return BookingSetInviteeStatusMutation.Plan_usage(
        plan_name = _plan_name,
        member = _member,
        team = _team,
        type = _type!!,
        credit_used = _credit_used,
        plan = _plan
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Plan_usage,
    ) {
      writer.name("plan_name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.plan_name)
      writer.name("member")
      Member.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.member)
      writer.name("team")
      Team.obj().nullable().toJson(writer, customScalarAdapters, value.team)
      writer.name("type")
      BookingPlanUsageType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("credit_used")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.credit_used)
      writer.name("plan")
      Plan.obj().nullable().toJson(writer, customScalarAdapters, value.plan)
    }
  }

  /**
   * Reads a plan-usage member. Unlike the other fragment-backed adapters, it lists a second key,
   * user, so the first pass reads both __typename and a nested user before rewinding for
   * MemberFragment.
   */
  object Member : Adapter<BookingSetInviteeStatusMutation.Member> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename", "user")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Member {
      var __typename: String? = null
      var _user: BookingSetInviteeStatusMutation.User2? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          // The nested user is itself buffered with obj(true) because User2 rewinds inside its own
          // object.
          1 -> _user = User2.obj(true).fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // Rewinds the member object after the first pass has already read its user; the
      // MemberFragment read then starts again from the member's first key.
      reader.rewind()
      val memberFragment =
          MemberFragmentImpl_ResponseAdapter.MemberFragment.fromJson(reader, customScalarAdapters)
      // Both __typename and user are required, so a member object missing either key throws at its
      // !! check.
      return BookingSetInviteeStatusMutation.Member(
        __typename = __typename!!,
        user = _user!!,
        memberFragment = memberFragment
      )
    }

    /**
     * Writes __typename and user, then lets MemberFragment add its keys to the same object.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Member,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("user")
      User2.obj(true).toJson(writer, customScalarAdapters, value.user)
      MemberFragmentImpl_ResponseAdapter.MemberFragment.toJson(writer, customScalarAdapters,
          value.memberFragment)
    }
  }

  /**
   * The user nested in a plan-usage member: __typename first, then a UserFragment read after
   * rewinding.
   */
  object User2 : Adapter<BookingSetInviteeStatusMutation.User2> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.User2 {
      var __typename: String? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // Rewinds within the user object only; the enclosing member's own rewind happens after this
      // adapter has returned.
      reader.rewind()
      val userFragment =
          UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader, customScalarAdapters)
      return BookingSetInviteeStatusMutation.User2(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.User2,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters,
          value.userFragment)
    }
  }

  /**
   * Reads a plan-usage team. Both id and name use StringAdapter, so a team with a null name fails,
   * unlike Location, whose name may be null.
   */
  object Team : Adapter<BookingSetInviteeStatusMutation.Team> {
    public val RESPONSE_NAMES: List<String> = listOf("team_id", "name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Team {
      var _team_id: String? = null
      var _name: String? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _team_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      return BookingSetInviteeStatusMutation.Team(
        team_id = _team_id!!,
        name = _name!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Team,
    ) {
      writer.name("team_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.team_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }

  /**
   * Reads the plan referenced by a plan usage. Only plan_id is required; name, credit and unit may
   * be null.
   */
  object Plan : Adapter<BookingSetInviteeStatusMutation.Plan> {
    public val RESPONSE_NAMES: List<String> = listOf("name", "plan_id", "credit", "unit")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Plan {
      var _name: String? = null
      var _plan_id: String? = null
      var _credit: String? = null
      var _unit: String? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _plan_id = StringAdapter.fromJson(reader, customScalarAdapters)
          // credit is read as a string, not a number, so a JSON number here would not fit
          // StringAdapter's expected type.
          2 -> _credit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // A plan object without plan_id makes this !! throw; the three optional strings pass through
      // as they are.
      return BookingSetInviteeStatusMutation.Plan(
        name = _name,
        plan_id = _plan_id!!,
        credit = _credit,
        unit = _unit
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Plan,
    ) {
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("plan_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.plan_id)
      writer.name("credit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.credit)
      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)
    }
  }

  /**
   * Reads one invoice attached to the booking. Identity, organization, created and due timestamps,
   * the six status flags and the items list are required; number, member, team, paid timestamp,
   * total and balance may be null.
   */
  object Invoice : Adapter<BookingSetInviteeStatusMutation.Invoice> {
    public val RESPONSE_NAMES: List<String> = listOf("invoice_id", "number", "member", "team",
        "organization", "created_timestamp", "due_timestamp", "paid_timestamp", "is_due",
        "is_paid", "is_void", "is_overdue", "is_upcoming", "is_processing", "total", "balance",
        "items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Invoice {
      var _invoice_id: String? = null
      var _number: String? = null
      var _member: BookingSetInviteeStatusMutation.Member1? = null
      var _team: BookingSetInviteeStatusMutation.Team1? = null
      var _organization: BookingSetInviteeStatusMutation.Organization? = null
      var _created_timestamp: Int? = null
      var _due_timestamp: Int? = null
      var _paid_timestamp: Int? = null
      var _is_due: Boolean? = null
      var _is_paid: Boolean? = null
      var _is_void: Boolean? = null
      var _is_overdue: Boolean? = null
      var _is_upcoming: Boolean? = null
      var _is_processing: Boolean? = null
      var _total: Double? = null
      var _balance: Double? = null
      var _items: List<BookingSetInviteeStatusMutation.Item?>? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _invoice_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _number = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Member1 rewinds to read a MemberFragment, so it is buffered with obj(true), while the
          // plain Team1 uses obj().
          2 -> _member = Member1.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          3 -> _team = Team1.obj().nullable().fromJson(reader,
              customScalarAdapters)
          // organization is required and read through obj(true) without nullable(), because
          // Organization rewinds to read its fragment.
          4 -> _organization = Organization.obj(true).fromJson(reader, customScalarAdapters)
          5 -> _created_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          6 -> _due_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          // paid_timestamp is the only nullable timestamp in an invoice; created and due
          // timestamps use the non-null IntAdapter.
          7 -> _paid_timestamp = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          8 -> _is_due = BooleanAdapter.fromJson(reader, customScalarAdapters)
          9 -> _is_paid = BooleanAdapter.fromJson(reader, customScalarAdapters)
          10 -> _is_void = BooleanAdapter.fromJson(reader, customScalarAdapters)
          11 -> _is_overdue = BooleanAdapter.fromJson(reader, customScalarAdapters)
          12 -> _is_upcoming = BooleanAdapter.fromJson(reader, customScalarAdapters)
          13 -> _is_processing = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // total and balance are optional Doubles; no relation between them is checked here.
          14 -> _total = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          15 -> _balance = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          // items is a required list whose elements may be null, the reverse of online_meeting on
          // the booking, which is an optional list of required elements.
          16 -> _items = Item.obj().nullable().list().fromJson(reader,
              customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // !! is applied to every field read with a non-null adapter, which includes all six is_
      // flags.
      return BookingSetInviteeStatusMutation.Invoice(
        invoice_id = _invoice_id!!,
        number = _number,
        member = _member,
        team = _team,
        organization = _organization!!,
        created_timestamp = _created_timestamp!!,
        due_timestamp = _due_timestamp!!,
        paid_timestamp = _paid_timestamp,
        is_due = _is_due!!,
        is_paid = _is_paid!!,
        is_void = _is_void!!,
        is_overdue = _is_overdue!!,
        is_upcoming = _is_upcoming!!,
        is_processing = _is_processing!!,
        total = _total,
        balance = _balance,
        items = _items!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Invoice,
    ) {
      writer.name("invoice_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.invoice_id)
      writer.name("number")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.number)
      writer.name("member")
      Member1.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.member)
      writer.name("team")
      Team1.obj().nullable().toJson(writer, customScalarAdapters, value.team)
      writer.name("organization")
      // organization is written without nullable(), which matches its non-null model field.
      Organization.obj(true).toJson(writer, customScalarAdapters, value.organization)
      writer.name("created_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.created_timestamp)
      writer.name("due_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.due_timestamp)
      writer.name("paid_timestamp")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.paid_timestamp)
      writer.name("is_due")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_due)
      writer.name("is_paid")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_paid)
      writer.name("is_void")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_void)
      writer.name("is_overdue")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_overdue)
      writer.name("is_upcoming")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_upcoming)
      writer.name("is_processing")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_processing)
      writer.name("total")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.total)
      writer.name("balance")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.balance)
      writer.name("items")
      // The items list is written element by element, and null elements are written as JSON null.
      Item.obj().nullable().list().toJson(writer, customScalarAdapters,
          value.items)
    }
  }

  /**
   * The invoice's member: the same two-pass read as Member, producing Member1 with a nested User3.
   */
  object Member1 : Adapter<BookingSetInviteeStatusMutation.Member1> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename", "user")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Member1 {
      var __typename: String? = null
      var _user: BookingSetInviteeStatusMutation.User3? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          // Buffered with obj(true) so User3 can rewind inside the nested user object.
          1 -> _user = User3.obj(true).fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // Rewinds the invoice member so MemberFragment reads it from the first key, including the
      // user already read in the first pass.
      reader.rewind()
      val memberFragment =
          MemberFragmentImpl_ResponseAdapter.MemberFragment.fromJson(reader, customScalarAdapters)
      return BookingSetInviteeStatusMutation.Member1(
        __typename = __typename!!,
        user = _user!!,
        memberFragment = memberFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Member1,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("user")
      User3.obj(true).toJson(writer, customScalarAdapters, value.user)
      MemberFragmentImpl_ResponseAdapter.MemberFragment.toJson(writer, customScalarAdapters,
          value.memberFragment)
    }
  }

  /**
   * The user nested in an invoice member, read as __typename plus a UserFragment.
   */
  object User3 : Adapter<BookingSetInviteeStatusMutation.User3> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.User3 {
      var __typename: String? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // Rewinds within this user object for the UserFragment read.
      reader.rewind()
      val userFragment =
          UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader, customScalarAdapters)
      return BookingSetInviteeStatusMutation.User3(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.User3,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters,
          value.userFragment)
    }
  }

  /**
   * The invoice's team; it has the same required id and name rules as Team, but produces the
   * separate Team1 type.
   */
  object Team1 : Adapter<BookingSetInviteeStatusMutation.Team1> {
    public val RESPONSE_NAMES: List<String> = listOf("team_id", "name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Team1 {
      var _team_id: String? = null
      var _name: String? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _team_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      return BookingSetInviteeStatusMutation.Team1(
        team_id = _team_id!!,
        name = _name!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Team1,
    ) {
      writer.name("team_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.team_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }

  /**
   * Reads the invoice's organization as __typename plus an OrganizationFragment taken from the
   * same buffered object.
   */
  object Organization : Adapter<BookingSetInviteeStatusMutation.Organization> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Organization {
      var __typename: String? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // Rewinds so OrganizationFragment reads the organization object from its start.
      reader.rewind()
      val organizationFragment =
          OrganizationFragmentImpl_ResponseAdapter.OrganizationFragment.fromJson(reader,
          customScalarAdapters)
      return BookingSetInviteeStatusMutation.Organization(
        __typename = __typename!!,
        organizationFragment = organizationFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Organization,
    ) {
      // __typename is written first, then OrganizationFragment adds its keys to the same object.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      OrganizationFragmentImpl_ResponseAdapter.OrganizationFragment.toJson(writer,
          customScalarAdapters, value.organizationFragment)
    }
  }

  /**
   * Reads one invoice line item. All fields except item_id are required.
   */
  object Item : Adapter<BookingSetInviteeStatusMutation.Item> {
    public val RESPONSE_NAMES: List<String> = listOf("item_id", "name", "description", "quantity",
        "price", "origin")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Item {
      var _item_id: String? = null
      var _name: String? = null
      var _description: String? = null
      var _quantity: Double? = null
      var _price: Double? = null
      var _origin: BookingSetInviteeStatusMutation.Origin? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // item_id may be null, while name and description must be non-null strings.
          0 -> _item_id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _description = StringAdapter.fromJson(reader, customScalarAdapters)
          // quantity is a Double here, so a value such as 0.5 is read as is, whereas the booking's
          // own quantity is an Int.
          3 -> _quantity = DoubleAdapter.fromJson(reader, customScalarAdapters)
          4 -> _price = DoubleAdapter.fromJson(reader, customScalarAdapters)
          // origin is a required plain object; a JSON null fails here because Origin is wrapped
          // with obj() only.
          5 -> _origin = Origin.obj().fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // Any required item key that is missing makes the matching !! throw, and the whole invoice
      // read fails with it.
      return BookingSetInviteeStatusMutation.Item(
        item_id = _item_id,
        name = _name!!,
        description = _description!!,
        quantity = _quantity!!,
        price = _price!!,
        origin = _origin!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Item,
    ) {
      writer.name("item_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.item_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("description")
      StringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("quantity")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.quantity)
      writer.name("price")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.price)
      writer.name("origin")
      Origin.obj().toJson(writer, customScalarAdapters, value.origin)
    }
  }

  /**
   * Reads the origin of a line item, which holds a single required enum value.
   */
  object Origin : Adapter<BookingSetInviteeStatusMutation.Origin> {
    public val RESPONSE_NAMES: List<String> = listOf("type")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Origin {
      var _type: InvoiceItemOriginType? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _type = InvoiceItemOriginType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // An origin object without a type key makes this !! throw.
      return BookingSetInviteeStatusMutation.Origin(
        type = _type!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Origin,
    ) {
      writer.name("type")
      InvoiceItemOriginType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
    }
  }

  /**
   * Reads one online meeting entry. The meeting id and join URL are required; the phone numbers
   * and pass code are optional.
   */
  object Online_meeting : Adapter<BookingSetInviteeStatusMutation.Online_meeting> {
    public val RESPONSE_NAMES: List<String> = listOf("meeting_id", "join_url", "toll_number",
        "toll_free_number", "pass_code")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Online_meeting {
      var _meeting_id: String? = null
      var _join_url: String? = null
      var _toll_number: String? = null
      var _toll_free_number: String? = null
      var _pass_code: String? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Branches 0 and 1 use StringAdapter, so a null meeting_id or join_url fails while
          // reading.
          0 -> _meeting_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _join_url = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _toll_number = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _toll_free_number = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _pass_code = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // Only the two required strings are forced with !!; the three nullable strings are passed
      // through as they are.
      return BookingSetInviteeStatusMutation.Online_meeting(
        meeting_id = _meeting_id!!,
        join_url = _join_url!!,
        toll_number = _toll_number,
        toll_free_number = _toll_free_number,
        pass_code = _pass_code
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Online_meeting,
    ) {
      writer.name("meeting_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.meeting_id)
      writer.name("join_url")
      StringAdapter.toJson(writer, customScalarAdapters, value.join_url)
      writer.name("toll_number")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.toll_number)
      writer.name("toll_free_number")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.toll_free_number)
      writer.name("pass_code")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.pass_code)
    }
  }

  /**
   * Reads the booking's recurrence as __typename plus a RecurrenceFragment taken from the same
   * buffered object.
   */
  object Recurrence : Adapter<BookingSetInviteeStatusMutation.Recurrence> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        BookingSetInviteeStatusMutation.Recurrence {
      var __typename: String? = null
      BLOCK@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@BLOCK
        }
      }
      // Rewinds so RecurrenceFragment reads the recurrence object from its start, after the first
      // pass has gone past all of its keys.
      reader.rewind()
      val recurrenceFragment =
          RecurrenceFragmentImpl_ResponseAdapter.RecurrenceFragment.fromJson(reader,
          customScalarAdapters)
      return BookingSetInviteeStatusMutation.Recurrence(
        __typename = __typename!!,
        recurrenceFragment = recurrenceFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: BookingSetInviteeStatusMutation.Recurrence,
    ) {
      // Writes __typename and then the RecurrenceFragment keys into one object, in the same way as
      // the other fragment-backed adapters.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      RecurrenceFragmentImpl_ResponseAdapter.RecurrenceFragment.toJson(writer,
          customScalarAdapters, value.recurrenceFragment)
    }
  }
}
