/*
 * Converts the bookingCommit mutation response into BookingCommitMutation.Data and back, with one
 * nested adapter per level. Data holds the required bookingCommit object, BookingCommit holds the
 * required bookings list, and Booking reads the booking_id of each entry. Each fromJson collects
 * known fields in a selectName loop before building its model, so the order of fields in the JSON
 * does not matter. Required fields are checked with !! only after the loop has finished.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.BookingCommitMutation

object BookingCommitMutation_ResponseAdapter {
  object Data : Adapter<BookingCommitMutation.Data> {
    val RESPONSE_NAMES: List<String> = listOf("bookingCommit")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingCommitMutation.Data {
      var _bookingCommit: BookingCommitMutation.BookingCommit? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() wraps BookingCommit in beginObject and endObject. No buffering is needed because
          // nothing below rewinds the reader.
          0 -> _bookingCommit = BookingCommitMutation_ResponseAdapter.BookingCommit.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A missing bookingCommit makes !! throw NullPointerException here.
      return BookingCommitMutation.Data(
        bookingCommit = _bookingCommit!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingCommitMutation.Data) {
      writer.name("bookingCommit")
      BookingCommitMutation_ResponseAdapter.BookingCommit.obj().toJson(writer, customScalarAdapters, value.bookingCommit)
    }
  }

  object BookingCommit : Adapter<BookingCommitMutation.BookingCommit> {
    val RESPONSE_NAMES: List<String> = listOf("bookings")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingCommitMutation.BookingCommit {
      var bookings: List<BookingCommitMutation.Booking?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // [BookingSetElement]!: the list is required, its entries may be null.
          0 -> bookings = BookingCommitMutation_ResponseAdapter.Booking.obj().nullable().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // bookings!! fails when the field is absent; an empty JSON array passes and gives an empty
      // list.
      return BookingCommitMutation.BookingCommit(
        bookings = bookings!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingCommitMutation.BookingCommit) {
      writer.name("bookings")
      // Null entries are written as JSON null inside the array, matching the nullable entries that
      // fromJson accepts.
      BookingCommitMutation_ResponseAdapter.Booking.obj().nullable().list().toJson(writer, customScalarAdapters, value.bookings)
    }
  }

  object Booking : Adapter<BookingCommitMutation.Booking> {
    /**
     * booking_id is the only field selected; every other field of an entry is skipped.
     */
    val RESPONSE_NAMES: List<String> = listOf("booking_id")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingCommitMutation.Booking {
      var booking_id: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // NullableStringAdapter accepts a JSON null, and a missing field also leaves booking_id
          // null, so a Booking is built in either case.
          0 -> booking_id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return BookingCommitMutation.Booking(
        booking_id = booking_id
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingCommitMutation.Booking) {
      writer.name("booking_id")
      // A null booking_id is written as an explicit JSON null and is never omitted.
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.booking_id)
    }
  }
}
