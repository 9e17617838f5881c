/*
 * Parses the bookingDraft query response into BookingDraftQuery.Data and writes it back. Data
 * reads the required bookingDraft object, buffered with obj(true). BookingDraft picks __typename
 * and the recurrence_conflicts list out of it, then rewinds and passes the same object to the
 * BookingSetFragment adapter, which starts again from the object's first field.
 * Recurrence_conflict reads one timestamp and message pair per list entry. Every field read here
 * is required and is checked with !! after its read loop.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.BookingDraftQuery
import prilatia.net.optixapp.fragment.BookingSetFragmentImpl_ResponseAdapter

object BookingDraftQuery_ResponseAdapter {
  object Data : Adapter<BookingDraftQuery.Data> {
    /**
     * bookingDraft is index 0 for selectName. The loop ends when selectName returns -1 after the
     * last field.
     */
    val RESPONSE_NAMES: List<String> = listOf("bookingDraft")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingDraftQuery.Data {
      var _bookingDraft: BookingDraftQuery.BookingDraft? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers the object, because BookingDraft rewinds the reader for the
          // BookingSetFragment spread.
          0 -> _bookingDraft = BookingDraftQuery_ResponseAdapter.BookingDraft.obj(true).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If bookingDraft is absent, !! throws NullPointerException.
      return BookingDraftQuery.Data(
        bookingDraft = _bookingDraft!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingDraftQuery.Data) {
      writer.name("bookingDraft")
      // obj(true) here matches fromJson, so the fragment's writes and the draft's own fields end
      // up in one buffered object.
      BookingDraftQuery_ResponseAdapter.BookingDraft.obj(true).toJson(writer, customScalarAdapters, value.bookingDraft)
    }
  }

  object BookingDraft : Adapter<BookingDraftQuery.BookingDraft> {
    /**
     * The order of this list sets the branch numbers below: 0 for __typename and 1 for
     * recurrence_conflicts.
     */
    val RESPONSE_NAMES: List<String> = listOf("__typename", "recurrence_conflicts")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingDraftQuery.BookingDraft {
      var __typename: String? = null
      var recurrence_conflicts: List<BookingDraftQuery.Recurrence_conflict>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          // Reads a non-null list of non-null conflict objects. Plain obj() is enough because
          // Recurrence_conflict never rewinds.
          1 -> recurrence_conflicts = BookingDraftQuery_ResponseAdapter.Recurrence_conflict.obj().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The fragment reads the same buffered object again from its start.
      reader.rewind()
      val bookingSetFragment = BookingSetFragmentImpl_ResponseAdapter.BookingSetFragment.fromJson(reader, customScalarAdapters)
      // The !! checks run after the fragment has been read, so a missing __typename or
      // recurrence_conflicts fails only after fragment parsing.
      return BookingDraftQuery.BookingDraft(
        __typename = __typename!!,
        recurrence_conflicts = recurrence_conflicts!!,
        bookingSetFragment = bookingSetFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingDraftQuery.BookingDraft) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("recurrence_conflicts")
      BookingDraftQuery_ResponseAdapter.Recurrence_conflict.obj().list().toJson(writer, customScalarAdapters, value.recurrence_conflicts)
      // Called without writer.name: the fragment adds its fields to the draft object that
      // obj(true) opened.
      BookingSetFragmentImpl_ResponseAdapter.BookingSetFragment.toJson(writer, customScalarAdapters, value.bookingSetFragment)
    }
  }

  object Recurrence_conflict : Adapter<BookingDraftQuery.Recurrence_conflict> {
    /**
     * timestamp maps to branch 0 and message to branch 1.
     */
    val RESPONSE_NAMES: List<String> = listOf("timestamp", "message")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingDraftQuery.Recurrence_conflict {
      var timestamp: Int? = null
      var message: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The timestamp is read as a Kotlin Int.
          0 -> timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> message = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Both fields are required; a conflict without a timestamp or a message throws
      // NullPointerException.
      return BookingDraftQuery.Recurrence_conflict(
        timestamp = timestamp!!,
        message = message!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingDraftQuery.Recurrence_conflict) {
      writer.name("timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.timestamp)
      writer.name("message")
      // Fields are written in the same order as RESPONSE_NAMES.
      StringAdapter.toJson(writer, customScalarAdapters, value.message)
    }
  }
}
