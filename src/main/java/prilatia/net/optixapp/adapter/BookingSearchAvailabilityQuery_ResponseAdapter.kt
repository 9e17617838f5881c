/*
 * Parses the bookingSearchAvailability response into BookingSearchAvailabilityQuery.Data and
 * serializes it back. Data reads a required list of availability entries. Each entry is one
 * BookingSearchAvailability holding a resource and five required lists of time ranges. The
 * resource is buffered with obj(true), so its adapter can read __typename, rewind, and hand the
 * same object to the ResourceFragment adapter. The five range adapters each read a start and an
 * end Int timestamp; Booked adds two nullable names and Available_time_slot adds one. Every
 * fromJson has the same shape: it collects fields in a selectName loop, then checks the required
 * ones with !!.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.BookingSearchAvailabilityQuery
import prilatia.net.optixapp.fragment.ResourceFragmentImpl_ResponseAdapter

object BookingSearchAvailabilityQuery_ResponseAdapter {
  object Data : Adapter<BookingSearchAvailabilityQuery.Data> {
    /**
     * Only one top-level field is selected. selectName skips any other field and returns -1 after
     * the last one, which ends the loop.
     */
    val RESPONSE_NAMES: List<String> = listOf("bookingSearchAvailability")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingSearchAvailabilityQuery.Data {
      var _bookingSearchAvailability: List<BookingSearchAvailabilityQuery.BookingSearchAvailability>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Reads a required list of non-null entries. Each entry uses plain obj(), because its
          // own adapter never rewinds.
          0 -> _bookingSearchAvailability = BookingSearchAvailabilityQuery_ResponseAdapter.BookingSearchAvailability.obj().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A missing list throws NullPointerException; an empty JSON array gives an empty list.
      return BookingSearchAvailabilityQuery.Data(
        bookingSearchAvailability = _bookingSearchAvailability!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingSearchAvailabilityQuery.Data) {
      writer.name("bookingSearchAvailability")
      // Writes the list back with the same adapter chain used to read it.
      BookingSearchAvailabilityQuery_ResponseAdapter.BookingSearchAvailability.obj().list().toJson(writer, customScalarAdapters, value.bookingSearchAvailability)
    }
  }

  object BookingSearchAvailability : Adapter<BookingSearchAvailabilityQuery.BookingSearchAvailability> {
    /**
     * The when-branch indexes below follow the order of this list.
     */
    val RESPONSE_NAMES: List<String> = listOf("resource", "available_time_intervals", "service_hours", "booked", "buffer", "available_time_slots")

    /**
     * Each local starts null and is set when its field appears, in any order; a field given twice
     * keeps its later value.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingSearchAvailabilityQuery.BookingSearchAvailability {
      var resource: BookingSearchAvailabilityQuery.Resource? = null
      var available_time_intervals: List<BookingSearchAvailabilityQuery.Available_time_interval>? = null
      var service_hours: List<BookingSearchAvailabilityQuery.Service_hour>? = null
      var booked: List<BookingSearchAvailabilityQuery.Booked>? = null
      var buffer: List<BookingSearchAvailabilityQuery.Buffer>? = null
      var available_time_slots: List<BookingSearchAvailabilityQuery.Available_time_slot>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers the resource object, because its adapter rewinds the reader to hand
          // the same fields to ResourceFragment.
          0 -> resource = BookingSearchAvailabilityQuery_ResponseAdapter.Resource.obj(true).fromJson(reader, customScalarAdapters)
          // available_time_intervals is a required list of start and end pairs.
          1 -> available_time_intervals = BookingSearchAvailabilityQuery_ResponseAdapter.Available_time_interval.obj().list().fromJson(reader, customScalarAdapters)
          2 -> service_hours = BookingSearchAvailabilityQuery_ResponseAdapter.Service_hour.obj().list().fromJson(reader, customScalarAdapters)
          3 -> booked = BookingSearchAvailabilityQuery_ResponseAdapter.Booked.obj().list().fromJson(reader, customScalarAdapters)
          4 -> buffer = BookingSearchAvailabilityQuery_ResponseAdapter.Buffer.obj().list().fromJson(reader, customScalarAdapters)
          5 -> available_time_slots = BookingSearchAvailabilityQuery_ResponseAdapter.Available_time_slot.obj().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // All six fields are required. A missing one makes its !! throw NullPointerException, and no
      // entry is returned.
      return BookingSearchAvailabilityQuery.BookingSearchAvailability(
        resource = resource!!,
        available_time_intervals = available_time_intervals!!,
        service_hours = service_hours!!,
        booked = booked!!,
        buffer = buffer!!,
        available_time_slots = available_time_slots!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingSearchAvailabilityQuery.BookingSearchAvailability) {
      writer.name("resource")
      // Written with obj(true), the same wrapper used in fromJson, so the fragment's fields join
      // the resource object.
      BookingSearchAvailabilityQuery_ResponseAdapter.Resource.obj(true).toJson(writer, customScalarAdapters, value.resource)
      writer.name("available_time_intervals")
      // Each list is written under its own name, in the order of RESPONSE_NAMES.
      BookingSearchAvailabilityQuery_ResponseAdapter.Available_time_interval.obj().list().toJson(writer, customScalarAdapters, value.available_time_intervals)
      writer.name("service_hours")
      BookingSearchAvailabilityQuery_ResponseAdapter.Service_hour.obj().list().toJson(writer, customScalarAdapters, value.service_hours)
      writer.name("booked")
      BookingSearchAvailabilityQuery_ResponseAdapter.Booked.obj().list().toJson(writer, customScalarAdapters, value.booked)
      writer.name("buffer")
      BookingSearchAvailabilityQuery_ResponseAdapter.Buffer.obj().list().toJson(writer, customScalarAdapters, value.buffer)
      writer.name("available_time_slots")
      BookingSearchAvailabilityQuery_ResponseAdapter.Available_time_slot.obj().list().toJson(writer, customScalarAdapters, value.available_time_slots)
    }
  }

  object Resource : Adapter<BookingSearchAvailabilityQuery.Resource> {
    /**
     * Only __typename is selected before the rewind; the fragment adapter reads the rest.
     */
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingSearchAvailabilityQuery.Resource {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Back to the start of the buffered object, so the fragment adapter reads every field.
      reader.rewind()
      // This call must follow rewind; read from the end of the object, the fragment would get no
      // fields.
      val resourceFragment = ResourceFragmentImpl_ResponseAdapter.ResourceFragment.fromJson(reader, customScalarAdapters)
      // __typename!! is checked after the fragment read, so a missing __typename surfaces only
      // once the fragment has been parsed.
      return BookingSearchAvailabilityQuery.Resource(
        __typename = __typename!!,
        resourceFragment = resourceFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingSearchAvailabilityQuery.Resource) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // No writer.name here: the fragment writes its fields into the resource object next to
      // __typename.
      ResourceFragmentImpl_ResponseAdapter.ResourceFragment.toJson(writer, customScalarAdapters, value.resourceFragment)
    }
  }

  object Available_time_interval : Adapter<BookingSearchAvailabilityQuery.Available_time_interval> {
    /**
     * Branch 0 reads start_timestamp and branch 1 reads end_timestamp.
     */
    val RESPONSE_NAMES: List<String> = listOf("start_timestamp", "end_timestamp")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingSearchAvailabilityQuery.Available_time_interval {
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Start and end are stored as given; nothing here orders or compares them.
          0 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Both timestamps are required; a missing one throws NullPointerException.
      return BookingSearchAvailabilityQuery.Available_time_interval(
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingSearchAvailabilityQuery.Available_time_interval) {
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
    }
  }

  object Service_hour : Adapter<BookingSearchAvailabilityQuery.Service_hour> {
    /**
     * Same field pair as Available_time_interval, read into its own model type.
     */
    val RESPONSE_NAMES: List<String> = listOf("start_timestamp", "end_timestamp")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingSearchAvailabilityQuery.Service_hour {
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Both ends are required and checked with !!.
      return BookingSearchAvailabilityQuery.Service_hour(
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingSearchAvailabilityQuery.Service_hour) {
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
    }
  }

  object Booked : Adapter<BookingSearchAvailabilityQuery.Booked> {
    /**
     * Two required timestamps are followed by two optional names; indexes 0 to 3 follow this
     * order.
     */
    val RESPONSE_NAMES: List<String> = listOf("start_timestamp", "end_timestamp", "account_name", "owner_name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingSearchAvailabilityQuery.Booked {
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      var account_name: String? = null
      var owner_name: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          // account_name and owner_name accept a JSON null, and they also stay null when the field
          // is missing.
          2 -> account_name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> owner_name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Only the timestamps are checked with !!; the names pass through as read.
      return BookingSearchAvailabilityQuery.Booked(
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp!!,
        account_name = account_name,
        owner_name = owner_name
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingSearchAvailabilityQuery.Booked) {
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
      writer.name("account_name")
      // Null names are written as an explicit JSON null, so both keys are always present.
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.account_name)
      writer.name("owner_name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.owner_name)
    }
  }

  object Buffer : Adapter<BookingSearchAvailabilityQuery.Buffer> {
    /**
     * Same start and end pair as the other range adapters.
     */
    val RESPONSE_NAMES: List<String> = listOf("start_timestamp", "end_timestamp")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingSearchAvailabilityQuery.Buffer {
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A buffer entry without both timestamps throws NullPointerException.
      return BookingSearchAvailabilityQuery.Buffer(
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingSearchAvailabilityQuery.Buffer) {
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
    }
  }

  object Available_time_slot : Adapter<BookingSearchAvailabilityQuery.Available_time_slot> {
    /**
     * name, at index 2, is the only optional field of a slot.
     */
    val RESPONSE_NAMES: List<String> = listOf("start_timestamp", "end_timestamp", "name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingSearchAvailabilityQuery.Available_time_slot {
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      var name: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          // A JSON null and a missing name both leave name null.
          2 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The timestamps are required; name passes through and may be null.
      return BookingSearchAvailabilityQuery.Available_time_slot(
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp!!,
        name = name
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingSearchAvailabilityQuery.Available_time_slot) {
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
      writer.name("name")
      // name is always written, as null when the value is null.
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }
}
