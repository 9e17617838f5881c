/*
 * Converts the booking query's JSON response into BookingQuery model objects and back, with one
 * adapter object for each nested selection. Reading starts at Data, which passes the "booking"
 * value to Booking. Booking calls the adapters for location, resource, users, cost, invitees,
 * payment, plan usage, invoices, online meetings and recurrence, and Invoice goes further down to
 * members, teams, organization, items and item origin. Each fromJson matches keys against its
 * RESPONSE_NAMES list, keeps each value in a local variable, and builds the model once the loop
 * ends, using `!!` on fields the model requires. Adapters whose model holds a fragment read
 * __typename, rewind, and let the fragment adapter read the same object again, so their callers
 * wrap them with obj(true).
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
import prilatia.net.optixapp.BookingQuery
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
 * Holds only adapter singletons whose one property is a fixed name list, so no state carries over
 * between reads or writes.
 */
object BookingQuery_ResponseAdapter {
  /**
   * Adapter for the response root. Its only key is "booking", and a root without that key yields
   * Data with booking = null because _booking keeps its initial null.
   */
  object Data: Adapter<BookingQuery.Data> {
    /**
     * A name's position in this list is the number selectName returns, so "booking" gives 0.
     */
    val RESPONSE_NAMES: List<String> = listOf("booking")

    /**
     * Calls neither beginObject nor endObject, so the caller must already have the reader inside
     * the root object.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Data {
      var _booking: BookingQuery.Booking? = null
      // Each pass handles one key. A repeated key is assigned again, so its last occurrence wins,
      // and any result other than a listed index ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() opens and closes the nested object around Booking.fromJson. nullable() returns
          // null for a JSON null instead of handing it to Booking.
          0 -> _booking = BookingQuery_ResponseAdapter.Booking.obj().nullable().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return BookingQuery.Data(
        booking = _booking
      )
    }

    /**
     * Writes only the name/value pair. The enclosing braces are left to the caller, as in
     * fromJson.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Data) {
      writer.name("booking")
      // Uses the same adapter chain as the read path, so the output has the shape fromJson
      // expects; a null booking is written as JSON null.
      BookingQuery_ResponseAdapter.Booking.obj().nullable().toJson(writer, customScalarAdapters, value.booking)
    }
  }

  /**
   * Adapter for the booking object, the largest selection. Every nested object is handed to a
   * sibling adapter in this object.
   */
  object Booking: Adapter<BookingQuery.Booking> {
    /**
     * 29 names, and each one's index is its branch number in fromJson. For example,
     * "start_timestamp" is 9 and "recurrence" is 28, so inserting a name mid-list shifts every
     * later branch.
     */
    val RESPONSE_NAMES: List<String> = listOf("booking_id", "organization_id", "location", "resource", "title", "notes", "period", "quantity", "duration", "start_timestamp", "end_timestamp", "created_timestamp", "ended_timestamp", "user", "created_by_user", "is_new", "is_approved", "is_completed", "is_canceled", "is_rejected", "origin", "cost", "invitees", "payment", "plan_usage", "invoices", "online_meeting", "external_id", "recurrence")

    /**
     * Every field starts as null so the loop can fill them in whatever order the keys arrive.
     * Required fields are checked only when the model is built.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Booking {
      var booking_id: String? = null
      var organization_id: String? = null
      var location: BookingQuery.Location? = null
      var resource: BookingQuery.Resource? = null
      var title: String? = null
      var notes: String? = null
      var period: BookingPeriod? = null
      var quantity: Int? = null
      var duration: Double? = null
      // Timestamps are held as Int, the type IntAdapter produces.
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      var created_timestamp: Int? = null
      var ended_timestamp: Int? = null
      var user: BookingQuery.User? = null
      var created_by_user: BookingQuery.Created_by_user? = null
      var is_new: Boolean? = null
      var is_approved: Boolean? = null
      var is_completed: Boolean? = null
      var is_canceled: Boolean? = null
      var is_rejected: Boolean? = null
      var origin: BookingOrigin? = null
      var cost: BookingQuery.Cost? = null
      var invitees: List<BookingQuery.Invitee?>? = null
      var payment: BookingQuery.Payment? = null
      var plan_usage: List<BookingQuery.Plan_usage?>? = null
      var invoices: List<BookingQuery.Invoice>? = null
      var online_meeting: List<BookingQuery.Online_meeting>? = null
      var external_id: String? = null
      var recurrence: BookingQuery.Recurrence? = null
      // Picks the branch only from the key's index in RESPONSE_NAMES, not from where the key sits
      // in the JSON.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // StringAdapter has no nullable wrapper and is used for fields the model requires;
          // booking_id!! below rejects a missing key.
          0 -> booking_id = StringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> organization_id = StringAdapter.fromJson(reader, customScalarAdapters) 
          // Location is read unbuffered because Location.fromJson never rewinds.
          2 -> location = BookingQuery_ResponseAdapter.Location.obj().nullable().fromJson(reader, customScalarAdapters) 
          // obj(true) buffers the whole resource object so Resource.fromJson can rewind and read
          // it a second time through ResourceFragment. The buffering is what lets that rewind
          // work.
          3 -> resource = BookingQuery_ResponseAdapter.Resource.obj(true).nullable().fromJson(reader, customScalarAdapters) 
          4 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          5 -> notes = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          // The period enum goes through BookingPeriod_ResponseAdapter, and nullable() allows a
          // JSON null.
          6 -> period = BookingPeriod_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters) 
          7 -> quantity = NullableIntAdapter.fromJson(reader, customScalarAdapters) 
          8 -> duration = NullableDoubleAdapter.fromJson(reader, customScalarAdapters) 
          9 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          10 -> end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          11 -> created_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          12 -> ended_timestamp = NullableIntAdapter.fromJson(reader, customScalarAdapters) 
          // user and created_by_user are buffered for the same rewind as resource. Their adapters
          // differ, but both read through UserFragment underneath.
          13 -> user = BookingQuery_ResponseAdapter.User.obj(true).nullable().fromJson(reader, customScalarAdapters) 
          14 -> created_by_user = BookingQuery_ResponseAdapter.Created_by_user.obj(true).nullable().fromJson(reader, customScalarAdapters) 
          // The five status flags use the non-null BooleanAdapter and are asserted with `!!`
          // below, so each one must be present.
          15 -> is_new = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          16 -> is_approved = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          17 -> is_completed = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          18 -> is_canceled = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          19 -> is_rejected = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          20 -> origin = BookingOrigin_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters) 
          21 -> cost = BookingQuery_ResponseAdapter.Cost.obj().nullable().fromJson(reader, customScalarAdapters) 
          // A nullable list whose entries may also be null. For example, "invitees": [null, {...}]
          // gives a two-element list starting with null, and "invitees": null gives null.
          22 -> invitees = BookingQuery_ResponseAdapter.Invitee.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters) 
          23 -> payment = BookingQuery_ResponseAdapter.Payment.obj(true).nullable().fromJson(reader, customScalarAdapters) 
          // Same shape as invitees: the list and each of its entries may be null.
          24 -> plan_usage = BookingQuery_ResponseAdapter.Plan_usage.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters) 
          // Neither the list nor its entries may be null. Invoice.fromJson never rewinds, so
          // buffering is turned off with obj(false).
          25 -> invoices = BookingQuery_ResponseAdapter.Invoice.obj(false).list().fromJson(reader, customScalarAdapters) 
          // The list may be null but its entries may not, which is the reverse of the items list
          // inside Invoice.
          26 -> online_meeting = BookingQuery_ResponseAdapter.Online_meeting.obj().list().nullable().fromJson(reader, customScalarAdapters) 
          27 -> external_id = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          // Buffered because Recurrence.fromJson rewinds into RecurrenceFragment.
          28 -> recurrence = BookingQuery_ResponseAdapter.Recurrence.obj(true).nullable().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Eleven `!!` checks run here, only after the whole object has been consumed. For example, a
      // booking without "invoices" fails at invoices!! even though every other field was read.
      return BookingQuery.Booking(
        booking_id = booking_id!!,
        organization_id = organization_id!!,
        location = location,
        resource = resource,
        title = title,
        notes = notes,
        period = period,
        quantity = quantity,
        duration = duration,
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp!!,
        created_timestamp = created_timestamp!!,
        ended_timestamp = ended_timestamp,
        user = user,
        created_by_user = created_by_user,
        is_new = is_new!!,
        is_approved = is_approved!!,
        is_completed = is_completed!!,
        is_canceled = is_canceled!!,
        is_rejected = is_rejected!!,
        origin = origin,
        cost = cost,
        invitees = invitees,
        payment = payment,
        plan_usage = plan_usage,
        invoices = invoices!!,
        online_meeting = online_meeting,
        external_id = external_id,
        recurrence = recurrence
      )
    }

    /**
     * Writes every field in RESPONSE_NAMES order, nulls included, with the same adapter chains as
     * fromJson.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Booking) {
      writer.name("booking_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.booking_id)
      writer.name("organization_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
      writer.name("location")
      BookingQuery_ResponseAdapter.Location.obj().nullable().toJson(writer, customScalarAdapters, value.location)
      writer.name("resource")
      BookingQuery_ResponseAdapter.Resource.obj(true).nullable().toJson(writer, customScalarAdapters, value.resource)
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("notes")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.notes)
      writer.name("period")
      BookingPeriod_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.period)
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
      // An ended_timestamp of null is written as JSON null rather than left out.
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.ended_timestamp)
      writer.name("user")
      BookingQuery_ResponseAdapter.User.obj(true).nullable().toJson(writer, customScalarAdapters, value.user)
      writer.name("created_by_user")
      BookingQuery_ResponseAdapter.Created_by_user.obj(true).nullable().toJson(writer, customScalarAdapters, value.created_by_user)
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
      BookingOrigin_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.origin)
      writer.name("cost")
      BookingQuery_ResponseAdapter.Cost.obj().nullable().toJson(writer, customScalarAdapters, value.cost)
      writer.name("invitees")
      // Writes null for a null list and for null entries inside it, matching the read shape.
      BookingQuery_ResponseAdapter.Invitee.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.invitees)
      writer.name("payment")
      BookingQuery_ResponseAdapter.Payment.obj(true).nullable().toJson(writer, customScalarAdapters, value.payment)
      writer.name("plan_usage")
      BookingQuery_ResponseAdapter.Plan_usage.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.plan_usage)
      writer.name("invoices")
      // invoices is non-null in the model, so it is always written as an array, which is empty
      // when there are no invoices.
      BookingQuery_ResponseAdapter.Invoice.obj(false).list().toJson(writer, customScalarAdapters, value.invoices)
      writer.name("online_meeting")
      BookingQuery_ResponseAdapter.Online_meeting.obj().list().nullable().toJson(writer, customScalarAdapters, value.online_meeting)
      writer.name("external_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.external_id)
      writer.name("recurrence")
      BookingQuery_ResponseAdapter.Recurrence.obj(true).nullable().toJson(writer, customScalarAdapters, value.recurrence)
    }
  }

  /**
   * Adapter for a booking's location, where only location_id is required.
   */
  object Location: Adapter<BookingQuery.Location> {
    val RESPONSE_NAMES: List<String> = listOf("location_id", "name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Location {
      var location_id: String? = null
      var name: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> location_id = StringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // A location without "location_id" fails at location_id!!, while a missing name stays null.
      return BookingQuery.Location(
        location_id = location_id!!,
        name = name
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Location) {
      writer.name("location_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.location_id)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }

  /**
   * The Resource model keeps __typename on its own and takes every other field from
   * ResourceFragment.
   */
  object Resource: Adapter<BookingQuery.Resource> {
    /**
     * Only __typename is picked out here; the fragment adapter reads the rest after the rewind.
     */
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * Reads one object in two passes. The loop finds __typename, then rewind goes back to the
     * object's start and ResourceFragment reads it again. This depends on the buffered reader that
     * obj(true) supplies at the call site.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Resource {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Without this rewind the fragment adapter would start at the object's end and find none of
      // its keys.
      reader.rewind()
      // The fragment adapter reads from the same reader and meets __typename again; what it does
      // with that key depends on that adapter.
      val resourceFragment = ResourceFragmentImpl_ResponseAdapter.ResourceFragment.fromJson(reader, customScalarAdapters)
      return BookingQuery.Resource(
        __typename = __typename!!,
        resourceFragment = resourceFragment
      )
    }

    /**
     * Writes __typename, then the fragment's fields with no name of their own, so they go into the
     * same object as __typename.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Resource) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ResourceFragmentImpl_ResponseAdapter.ResourceFragment.toJson(writer, customScalarAdapters, value.resourceFragment)
    }
  }

  /**
   * Same two-pass read as Resource, with UserFragment as the second reader, for the booking's
   * user.
   */
  object User: Adapter<BookingQuery.User> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.User {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      reader.rewind()
      val userFragment = UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader, customScalarAdapters)
      return BookingQuery.User(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.User) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters, value.userFragment)
    }
  }

  /**
   * Same shape as User but builds Created_by_user, so the booking's creator has its own model
   * type.
   */
  object Created_by_user: Adapter<BookingQuery.Created_by_user> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Created_by_user {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      reader.rewind()
      val userFragment = UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader, customScalarAdapters)
      return BookingQuery.Created_by_user(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Created_by_user) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters, value.userFragment)
    }
  }

  /**
   * Every cost field is nullable, so an empty {} reads as a Cost with three nulls and nothing can
   * fail at construction.
   */
  object Cost: Adapter<BookingQuery.Cost> {
    val RESPONSE_NAMES: List<String> = listOf("total_amount", "currency", "resource_price")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Cost {
      var total_amount: Double? = null
      var currency: String? = null
      var resource_price: Double? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> total_amount = NullableDoubleAdapter.fromJson(reader, customScalarAdapters) 
          1 -> currency = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          2 -> resource_price = NullableDoubleAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return BookingQuery.Cost(
        total_amount = total_amount,
        currency = currency,
        resource_price = resource_price
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Cost) {
      writer.name("total_amount")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.total_amount)
      writer.name("currency")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.currency)
      writer.name("resource_price")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.resource_price)
    }
  }

  /**
   * Invitee is not buffered at its call site because it never rewinds; only its nested user is.
   */
  object Invitee: Adapter<BookingQuery.Invitee> {
    val RESPONSE_NAMES: List<String> = listOf("user", "status")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Invitee {
      var user: BookingQuery.User1? = null
      var status: InviteeStatus? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // user is buffered and has no nullable(), so a JSON null user is not turned into null,
          // and a missing user fails at user!!.
          0 -> user = BookingQuery_ResponseAdapter.User1.obj(true).fromJson(reader, customScalarAdapters) 
          // status has no nullable() wrapper, so every invitee must carry its status enum.
          1 -> status = InviteeStatus_ResponseAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return BookingQuery.Invitee(
        user = user!!,
        status = status!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Invitee) {
      writer.name("user")
      BookingQuery_ResponseAdapter.User1.obj(true).toJson(writer, customScalarAdapters, value.user)
      writer.name("status")
      InviteeStatus_ResponseAdapter.toJson(writer, customScalarAdapters, value.status)
    }
  }

  /**
   * Two-pass read through UserFragment, used for an invitee's user.
   */
  object User1: Adapter<BookingQuery.User1> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.User1 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      reader.rewind()
      val userFragment = UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader, customScalarAdapters)
      return BookingQuery.User1(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.User1) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters, value.userFragment)
    }
  }

  /**
   * Two-pass read: __typename first, then rewind and PaymentFragment. It is buffered at its call
   * site in Booking.
   */
  object Payment: Adapter<BookingQuery.Payment> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Payment {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      reader.rewind()
      val paymentFragment = PaymentFragmentImpl_ResponseAdapter.PaymentFragment.fromJson(reader, customScalarAdapters)
      return BookingQuery.Payment(
        __typename = __typename!!,
        paymentFragment = paymentFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Payment) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      PaymentFragmentImpl_ResponseAdapter.PaymentFragment.toJson(writer, customScalarAdapters, value.paymentFragment)
    }
  }

  /**
   * One plan-usage entry, where type is the only required field.
   */
  object Plan_usage: Adapter<BookingQuery.Plan_usage> {
    val RESPONSE_NAMES: List<String> = listOf("plan_name", "member", "team", "type", "credit_used", "plan")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Plan_usage {
      var plan_name: String? = null
      var member: BookingQuery.Member? = null
      var team: BookingQuery.Team? = null
      var type: BookingPlanUsageType? = null
      var credit_used: Double? = null
      var plan: BookingQuery.Plan? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> plan_name = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          // member is buffered because Member.fromJson rewinds, while team is not because Team
          // never rewinds.
          1 -> member = BookingQuery_ResponseAdapter.Member.obj(true).nullable().fromJson(reader, customScalarAdapters) 
          2 -> team = BookingQuery_ResponseAdapter.Team.obj().nullable().fromJson(reader, customScalarAdapters) 
          // The usage type enum has no nullable(), and type!! below makes it this object's one
          // required field.
          3 -> type = BookingPlanUsageType_ResponseAdapter.fromJson(reader, customScalarAdapters) 
          4 -> credit_used = NullableDoubleAdapter.fromJson(reader, customScalarAdapters) 
          5 -> plan = BookingQuery_ResponseAdapter.Plan.obj().nullable().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return BookingQuery.Plan_usage(
        plan_name = plan_name,
        member = member,
        team = team,
        type = type!!,
        credit_used = credit_used,
        plan = plan
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Plan_usage) {
      writer.name("plan_name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.plan_name)
      writer.name("member")
      BookingQuery_ResponseAdapter.Member.obj(true).nullable().toJson(writer, customScalarAdapters, value.member)
      writer.name("team")
      BookingQuery_ResponseAdapter.Team.obj().nullable().toJson(writer, customScalarAdapters, value.team)
      writer.name("type")
      BookingPlanUsageType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("credit_used")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.credit_used)
      writer.name("plan")
      BookingQuery_ResponseAdapter.Plan.obj().nullable().toJson(writer, customScalarAdapters, value.plan)
    }
  }

  /**
   * Reads two of its own fields before rewinding, so the member object is read twice: first for
   * __typename and user, then by MemberFragment.
   */
  object Member: Adapter<BookingQuery.Member> {
    val RESPONSE_NAMES: List<String> = listOf("__typename", "user")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Member {
      var __typename: String? = null
      var user: BookingQuery.User2? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          // user is buffered as well, since User2.fromJson rewinds.
          1 -> user = BookingQuery_ResponseAdapter.User2.obj(true).fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Goes back to the start of the member object, including the user key already read, so
      // MemberFragment sees every key again.
      reader.rewind()
      val memberFragment = MemberFragmentImpl_ResponseAdapter.MemberFragment.fromJson(reader, customScalarAdapters)
      // Both __typename and user are required. user comes from this adapter and the rest of the
      // member comes from memberFragment.
      return BookingQuery.Member(
        __typename = __typename!!,
        user = user!!,
        memberFragment = memberFragment
      )
    }

    /**
     * Writes __typename and user under their names, then the fragment's fields into the same
     * object.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Member) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("user")
      BookingQuery_ResponseAdapter.User2.obj(true).toJson(writer, customScalarAdapters, value.user)
      MemberFragmentImpl_ResponseAdapter.MemberFragment.toJson(writer, customScalarAdapters, value.memberFragment)
    }
  }

  /**
   * Two-pass read through UserFragment, used for a plan-usage member's user.
   */
  object User2: Adapter<BookingQuery.User2> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.User2 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      reader.rewind()
      val userFragment = UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader, customScalarAdapters)
      return BookingQuery.User2(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.User2) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters, value.userFragment)
    }
  }

  /**
   * Both team fields are required, so a team missing team_id or name fails at the `!!` below.
   */
  object Team: Adapter<BookingQuery.Team> {
    val RESPONSE_NAMES: List<String> = listOf("team_id", "name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Team {
      var team_id: String? = null
      var name: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> team_id = StringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return BookingQuery.Team(
        team_id = team_id!!,
        name = name!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Team) {
      writer.name("team_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.team_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }

  /**
   * Only plan_id is required. credit and unit are read as strings through NullableStringAdapter.
   */
  object Plan: Adapter<BookingQuery.Plan> {
    val RESPONSE_NAMES: List<String> = listOf("name", "plan_id", "credit", "unit")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Plan {
      var name: String? = null
      var plan_id: String? = null
      var credit: String? = null
      var unit: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> plan_id = StringAdapter.fromJson(reader, customScalarAdapters) 
          2 -> credit = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          3 -> unit = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return BookingQuery.Plan(
        name = name,
        plan_id = plan_id!!,
        credit = credit,
        unit = unit
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Plan) {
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
   * Adapter for one invoice. It never rewinds, which is why Booking wraps it with obj(false).
   */
  object Invoice: Adapter<BookingQuery.Invoice> {
    /**
     * 17 names with indices 0 to 16, so "items" is 16 and matches the last branch below.
     */
    val RESPONSE_NAMES: List<String> = listOf("invoice_id", "number", "member", "team", "organization", "created_timestamp", "due_timestamp", "paid_timestamp", "is_due", "is_paid", "is_void", "is_overdue", "is_upcoming", "is_processing", "total", "balance", "items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Invoice {
      var invoice_id: String? = null
      var number: String? = null
      var member: BookingQuery.Member1? = null
      var team: BookingQuery.Team1? = null
      var organization: BookingQuery.Organization? = null
      var created_timestamp: Int? = null
      var due_timestamp: Int? = null
      var paid_timestamp: Int? = null
      var is_due: Boolean? = null
      var is_paid: Boolean? = null
      var is_void: Boolean? = null
      var is_overdue: Boolean? = null
      var is_upcoming: Boolean? = null
      var is_processing: Boolean? = null
      var total: Double? = null
      var balance: Double? = null
      var items: List<BookingQuery.Item?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> invoice_id = StringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> number = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          2 -> member = BookingQuery_ResponseAdapter.Member1.obj(true).nullable().fromJson(reader, customScalarAdapters) 
          3 -> team = BookingQuery_ResponseAdapter.Team1.obj().nullable().fromJson(reader, customScalarAdapters) 
          // organization is buffered for OrganizationFragment's rewind and has no nullable(), so
          // every invoice must carry one.
          4 -> organization = BookingQuery_ResponseAdapter.Organization.obj(true).fromJson(reader, customScalarAdapters) 
          5 -> created_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          6 -> due_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          // paid_timestamp is the only nullable timestamp here; created and due are required.
          7 -> paid_timestamp = NullableIntAdapter.fromJson(reader, customScalarAdapters) 
          8 -> is_due = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          9 -> is_paid = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          10 -> is_void = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          11 -> is_overdue = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          12 -> is_upcoming = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          13 -> is_processing = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          14 -> total = NullableDoubleAdapter.fromJson(reader, customScalarAdapters) 
          15 -> balance = NullableDoubleAdapter.fromJson(reader, customScalarAdapters) 
          // A non-null list whose entries may be null. For example, "items": [null] gives a
          // one-element list holding null.
          16 -> items = BookingQuery_ResponseAdapter.Item.obj().nullable().list().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Eleven `!!` checks. If any required key is absent the exception leaves this adapter, and
      // the booking being read fails with it.
      return BookingQuery.Invoice(
        invoice_id = invoice_id!!,
        number = number,
        member = member,
        team = team,
        organization = organization!!,
        created_timestamp = created_timestamp!!,
        due_timestamp = due_timestamp!!,
        paid_timestamp = paid_timestamp,
        is_due = is_due!!,
        is_paid = is_paid!!,
        is_void = is_void!!,
        is_overdue = is_overdue!!,
        is_upcoming = is_upcoming!!,
        is_processing = is_processing!!,
        total = total,
        balance = balance,
        items = items!!
      )
    }

    /**
     * Writes all 17 fields in list order, with null written for an absent number, member, team,
     * paid_timestamp, total or balance.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Invoice) {
      writer.name("invoice_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.invoice_id)
      writer.name("number")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.number)
      writer.name("member")
      BookingQuery_ResponseAdapter.Member1.obj(true).nullable().toJson(writer, customScalarAdapters, value.member)
      writer.name("team")
      BookingQuery_ResponseAdapter.Team1.obj().nullable().toJson(writer, customScalarAdapters, value.team)
      writer.name("organization")
      BookingQuery_ResponseAdapter.Organization.obj(true).toJson(writer, customScalarAdapters, value.organization)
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
      BookingQuery_ResponseAdapter.Item.obj().nullable().list().toJson(writer, customScalarAdapters, value.items)
    }
  }

  /**
   * Same shape as Member but for an invoice's member: __typename and user are read first, then
   * MemberFragment reads again after the rewind.
   */
  object Member1: Adapter<BookingQuery.Member1> {
    val RESPONSE_NAMES: List<String> = listOf("__typename", "user")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Member1 {
      var __typename: String? = null
      var user: BookingQuery.User3? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> user = BookingQuery_ResponseAdapter.User3.obj(true).fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // The rewind also covers the user key, so the fragment reads the full member object.
      reader.rewind()
      val memberFragment = MemberFragmentImpl_ResponseAdapter.MemberFragment.fromJson(reader, customScalarAdapters)
      return BookingQuery.Member1(
        __typename = __typename!!,
        user = user!!,
        memberFragment = memberFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Member1) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("user")
      BookingQuery_ResponseAdapter.User3.obj(true).toJson(writer, customScalarAdapters, value.user)
      MemberFragmentImpl_ResponseAdapter.MemberFragment.toJson(writer, customScalarAdapters, value.memberFragment)
    }
  }

  /**
   * Two-pass read through UserFragment, used for an invoice member's user.
   */
  object User3: Adapter<BookingQuery.User3> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.User3 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      reader.rewind()
      val userFragment = UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader, customScalarAdapters)
      return BookingQuery.User3(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.User3) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters, value.userFragment)
    }
  }

  /**
   * Same two required fields as Team, but builds Team1 for invoices.
   */
  object Team1: Adapter<BookingQuery.Team1> {
    val RESPONSE_NAMES: List<String> = listOf("team_id", "name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Team1 {
      var team_id: String? = null
      var name: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> team_id = StringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return BookingQuery.Team1(
        team_id = team_id!!,
        name = name!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Team1) {
      writer.name("team_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.team_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }

  /**
   * Two-pass read: __typename first, then rewind and OrganizationFragment.
   */
  object Organization: Adapter<BookingQuery.Organization> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Organization {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      reader.rewind()
      val organizationFragment = OrganizationFragmentImpl_ResponseAdapter.OrganizationFragment.fromJson(reader, customScalarAdapters)
      return BookingQuery.Organization(
        __typename = __typename!!,
        organizationFragment = organizationFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Organization) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      OrganizationFragmentImpl_ResponseAdapter.OrganizationFragment.toJson(writer, customScalarAdapters, value.organizationFragment)
    }
  }

  /**
   * One invoice line, where every field except item_id is required.
   */
  object Item: Adapter<BookingQuery.Item> {
    val RESPONSE_NAMES: List<String> = listOf("item_id", "name", "description", "quantity", "price", "origin")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Item {
      var item_id: String? = null
      var name: String? = null
      var description: String? = null
      var quantity: Double? = null
      var price: Double? = null
      var origin: BookingQuery.Origin? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> item_id = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters) 
          2 -> description = StringAdapter.fromJson(reader, customScalarAdapters) 
          // quantity and price use the non-null DoubleAdapter rather than the nullable doubles
          // used elsewhere, and both are asserted with `!!` below.
          3 -> quantity = DoubleAdapter.fromJson(reader, customScalarAdapters) 
          4 -> price = DoubleAdapter.fromJson(reader, customScalarAdapters) 
          // origin is an unbuffered object with no nullable(), holding only the origin type enum.
          5 -> origin = BookingQuery_ResponseAdapter.Origin.obj().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return BookingQuery.Item(
        item_id = item_id,
        name = name!!,
        description = description!!,
        quantity = quantity!!,
        price = price!!,
        origin = origin!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Item) {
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
      BookingQuery_ResponseAdapter.Origin.obj().toJson(writer, customScalarAdapters, value.origin)
    }
  }

  /**
   * Wraps the single required type enum, so an empty {} fails at type!!.
   */
  object Origin: Adapter<BookingQuery.Origin> {
    val RESPONSE_NAMES: List<String> = listOf("type")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Origin {
      var type: InvoiceItemOriginType? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> type = InvoiceItemOriginType_ResponseAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return BookingQuery.Origin(
        type = type!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Origin) {
      writer.name("type")
      InvoiceItemOriginType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
    }
  }

  /**
   * One online-meeting entry, where meeting_id and join_url are required and the three dial-in
   * fields are optional.
   */
  object Online_meeting: Adapter<BookingQuery.Online_meeting> {
    val RESPONSE_NAMES: List<String> = listOf("meeting_id", "join_url", "toll_number", "toll_free_number", "pass_code")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Online_meeting {
      var meeting_id: String? = null
      var join_url: String? = null
      var toll_number: String? = null
      var toll_free_number: String? = null
      var pass_code: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> meeting_id = StringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> join_url = StringAdapter.fromJson(reader, customScalarAdapters) 
          2 -> toll_number = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          3 -> toll_free_number = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          4 -> pass_code = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return BookingQuery.Online_meeting(
        meeting_id = meeting_id!!,
        join_url = join_url!!,
        toll_number = toll_number,
        toll_free_number = toll_free_number,
        pass_code = pass_code
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Online_meeting) {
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
   * Two-pass read through RecurrenceFragment, buffered at its call site in Booking.
   */
  object Recurrence: Adapter<BookingQuery.Recurrence> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingQuery.Recurrence {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      reader.rewind()
      val recurrenceFragment = RecurrenceFragmentImpl_ResponseAdapter.RecurrenceFragment.fromJson(reader, customScalarAdapters)
      return BookingQuery.Recurrence(
        __typename = __typename!!,
        recurrenceFragment = recurrenceFragment
      )
    }

    /**
     * Writes __typename, then the recurrence fragment's fields into the same object.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingQuery.Recurrence) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      RecurrenceFragmentImpl_ResponseAdapter.RecurrenceFragment.toJson(writer, customScalarAdapters, value.recurrenceFragment)
    }
  }
}
