/*
 * Converts between JSON and TimeWithinWeekDaysFragment in a single pass with no nested objects.
 * fromJson fills four nullable locals by their index in RESPONSE_NAMES and then builds the data
 * class; toJson writes the same four fields in the same order.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.WeekDay
import prilatia.net.optixapp.type.adapter.WeekDay_ResponseAdapter

/**
 * start_time and end_time are read with AnyAdapter, which keeps the JSON value as it is (a String
 * for time text).
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object TimeWithinWeekDaysFragmentImpl_ResponseAdapter {
  object TimeWithinWeekDaysFragment : Adapter<prilatia.net.optixapp.fragment.TimeWithinWeekDaysFragment> {
    /**
     * Index order must match the when branches; for example, start_time is 2 and end_time is 3.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "name",
      "day_of_week",
      "start_time",
      "end_time"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.TimeWithinWeekDaysFragment {
      var name: String? = null
      var day_of_week: WeekDay? = null
      var start_time: Any? = null
      var end_time: Any? = null

      // Stops once selectName gives no index from 0 to 3, such as at the end of the object.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> day_of_week = WeekDay_ResponseAdapter.fromJson(reader, customScalarAdapters)
          // AnyAdapter keeps whatever JSON value arrives, so time text stays a String and a JSON
          // object would become a Map. No conversion to a time type happens here.
          2 -> start_time = AnyAdapter.fromJson(reader, customScalarAdapters)
          3 -> end_time = AnyAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // name alone may be null. A missing day_of_week, start_time or end_time throws
      // NullPointerException at its !!.
      return prilatia.net.optixapp.fragment.TimeWithinWeekDaysFragment(
        name = name,
        day_of_week = day_of_week!!,
        start_time = start_time!!,
        end_time = end_time!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.TimeWithinWeekDaysFragment
    ) {
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("day_of_week")
      WeekDay_ResponseAdapter.toJson(writer, customScalarAdapters, value.day_of_week)
      writer.name("start_time")
      // AnyAdapter writes each value back in the JSON form of its Kotlin type, so a String time is
      // written as a JSON string.
      AnyAdapter.toJson(writer, customScalarAdapters, value.start_time)
      writer.name("end_time")
      AnyAdapter.toJson(writer, customScalarAdapters, value.end_time)
    }
  }
}
