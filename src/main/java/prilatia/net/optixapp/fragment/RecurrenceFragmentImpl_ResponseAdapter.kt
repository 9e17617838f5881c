/*
 * Converts a recurrence between Apollo's JSON reader and writer and the RecurrenceFragment data
 * classes, using one adapter for the outer object and one for its parts. The outer fromJson hands
 * the parts value to the Parts adapter through obj(), which opens and closes the nested JSON
 * object, so Parts only deals with names and values. Reading matches fields by name in any order
 * and then checks the non-null ones with !!, while writing emits every field in RESPONSE_NAMES
 * order, nulls included.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.type.RecurrenceFrequency
import prilatia.net.optixapp.type.adapter.RecurrenceFrequency_ResponseAdapter

/**
 * Reads the recurrence in one pass; parts is read with a plain obj() because it spreads no
 * fragment.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object RecurrenceFragmentImpl_ResponseAdapter {
  object RecurrenceFragment : Adapter<prilatia.net.optixapp.fragment.RecurrenceFragment> {
    /**
     * Each name's position is the index selectName returns, and the when branches in fromJson use
     * those same numbers, so reordering or inserting a name means renumbering the branches too.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "rrule",
      "parts",
      "description"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.RecurrenceFragment {
      var rrule: String? = null
      var parts: prilatia.net.optixapp.fragment.RecurrenceFragment.Parts? = null
      var description: String? = null

      // Each pass stores one field, and any result outside 0..2 ends the loop. For
      // {"description":"Every week","rrule":"FREQ=WEEKLY","parts":{…}} the branches run as 2, 0,
      // 1.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> rrule = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> parts = Parts.obj().fromJson(reader, customScalarAdapters)
          2 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // All three fields are non-null in the data class, so if the response lacked any of them the
      // !! throws a NullPointerException and no partial object is built.
      return prilatia.net.optixapp.fragment.RecurrenceFragment(
        rrule = rrule!!,
        parts = parts!!,
        description = description!!
      )
    }

    /**
     * Writes only names and values and opens no JSON object itself, so the caller must already be
     * inside one.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.RecurrenceFragment
    ) {
      writer.name("rrule")
      StringAdapter.toJson(writer, customScalarAdapters, value.rrule)
      writer.name("parts")
      Parts.obj().toJson(writer, customScalarAdapters, value.parts)
      writer.name("description")
      StringAdapter.toJson(writer, customScalarAdapters, value.description)
    }
  }

  object Parts : Adapter<prilatia.net.optixapp.fragment.RecurrenceFragment.Parts> {
    /**
     * Same index-to-branch rule as above: freq is 0 and bysetpos is 9.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "freq",
      "interval",
      "count",
      "until",
      "bymonth",
      "byweekno",
      "byyearday",
      "bymonthday",
      "byday",
      "bysetpos"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.RecurrenceFragment.Parts {
      var freq: RecurrenceFrequency? = null
      var interval: Int? = null
      var count: Int? = null
      var until: Int? = null
      var bymonth: List<Int>? = null
      var byweekno: List<Int>? = null
      var byyearday: List<Int>? = null
      var bymonthday: List<Int>? = null
      var byday: List<String>? = null
      var bysetpos: List<Int>? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> freq = RecurrenceFrequency_ResponseAdapter.fromJson(reader, customScalarAdapters)
          1 -> interval = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          2 -> count = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          3 -> until = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // list().nullable() accepts null for the whole list but reads each element with the
          // non-null IntAdapter, so [1, 15] gives a two-item list and null gives null.
          4 -> bymonth = IntAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          5 -> byweekno = IntAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          6 -> byyearday = IntAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          7 -> bymonthday = IntAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          8 -> byday = StringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          9 -> bysetpos = IntAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Only freq is forced. A parts object holding just freq and "interval": 2 builds Parts with
      // interval 2 and every other field null, while one without freq throws here.
      return prilatia.net.optixapp.fragment.RecurrenceFragment.Parts(
        freq = freq!!,
        interval = interval,
        count = count,
        until = until,
        bymonth = bymonth,
        byweekno = byweekno,
        byyearday = byyearday,
        bymonthday = bymonthday,
        byday = byday,
        bysetpos = bysetpos
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.RecurrenceFragment.Parts
    ) {
      // All ten keys are written even when null, so a Parts with only freq set still serialises
      // nine keys as null.
      writer.name("freq")
      RecurrenceFrequency_ResponseAdapter.toJson(writer, customScalarAdapters, value.freq)
      writer.name("interval")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.interval)
      writer.name("count")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.count)
      writer.name("until")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.until)
      writer.name("bymonth")
      IntAdapter.list().nullable().toJson(writer, customScalarAdapters, value.bymonth)
      writer.name("byweekno")
      IntAdapter.list().nullable().toJson(writer, customScalarAdapters, value.byweekno)
      writer.name("byyearday")
      IntAdapter.list().nullable().toJson(writer, customScalarAdapters, value.byyearday)
      writer.name("bymonthday")
      IntAdapter.list().nullable().toJson(writer, customScalarAdapters, value.bymonthday)
      writer.name("byday")
      StringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.byday)
      writer.name("bysetpos")
      IntAdapter.list().nullable().toJson(writer, customScalarAdapters, value.bysetpos)
    }
  }
}
