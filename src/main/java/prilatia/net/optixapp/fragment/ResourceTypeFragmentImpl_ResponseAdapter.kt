/*
 * Converts between JSON and ResourceTypeFragment, including its nested type groups and weekly time
 * slots. fromJson walks the object's fields once, storing each recognised one in a nullable local,
 * and then builds the data class. toJson writes the same fields back in the same order. Each
 * nested list element goes to Type_group or Time_within_week_day, which read __typename, rewind
 * the element, and hand the same object to the ResourceTypeGroupFragment or
 * TimeWithinWeekDaysFragment adapter. Neither toJson opens or closes a JSON object; the caller or
 * the obj wrapper writes the braces.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.type.BookingExperience
import prilatia.net.optixapp.type.TimeSelectionType
import prilatia.net.optixapp.type.adapter.BookingExperience_ResponseAdapter
import prilatia.net.optixapp.type.adapter.TimeSelectionType_ResponseAdapter

/**
 * Response adapter for ResourceTypeFragment; type_groups and time_within_week_days hold fragment
 * spreads and are buffered with obj(true).
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object ResourceTypeFragmentImpl_ResponseAdapter {
  object ResourceTypeFragment : Adapter<prilatia.net.optixapp.fragment.ResourceTypeFragment> {
    /**
     * The position in this list is the index that selectName returns, so it must stay in step with
     * the when branches in fromJson. For example, the name time_selection_type gives 4 and is read
     * by TimeSelectionType_ResponseAdapter.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "resource_type_id",
      "name",
      "booking_experience",
      "use_custom_service_hours",
      "time_selection_type",
      "resource_count",
      "has_nonspecific_bookings",
      "type_groups",
      "time_within_week_days"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ResourceTypeFragment {
      // Every local starts as null, so after the loop a null means the field never appeared;
      // fields may arrive in any order.
      var resource_type_id: String? = null
      var name: String? = null
      var booking_experience: BookingExperience? = null
      var use_custom_service_hours: Boolean? = null
      var time_selection_type: TimeSelectionType? = null
      var resource_count: Int? = null
      var has_nonspecific_bookings: Boolean? = null
      var type_groups: List<prilatia.net.optixapp.fragment.ResourceTypeFragment.Type_group>? = null
      var time_within_week_days: List<prilatia.net.optixapp.fragment.ResourceTypeFragment.Time_within_week_day>? = null

      // selectName gives the index of the next recognised name in RESPONSE_NAMES. Any other
      // result, including the end of the object, falls to else and ends the loop. Names not in the
      // list fill no local.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> resource_type_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          // Enum-typed fields go through their own generated adapters, so the local holds a
          // BookingExperience value rather than the raw JSON string.
          2 -> booking_experience = BookingExperience_ResponseAdapter.fromJson(reader,
              customScalarAdapters)
          3 -> use_custom_service_hours = BooleanAdapter.fromJson(reader, customScalarAdapters)
          4 -> time_selection_type = TimeSelectionType_ResponseAdapter.fromJson(reader,
              customScalarAdapters)
          5 -> resource_count = IntAdapter.fromJson(reader, customScalarAdapters)
          6 -> has_nonspecific_bookings = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // Type_group.fromJson rewinds its element, and that needs the element buffered by
          // obj(true). An empty JSON array yields an empty list, not null.
          7 -> type_groups = Type_group.obj(true).list().fromJson(reader, customScalarAdapters)
          8 -> time_within_week_days = Time_within_week_day.obj(true).list().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }

      // All nine fields are declared non-null, so a response that lacks any one of them throws
      // NullPointerException at that field's !! rather than producing a partly filled object.
      return prilatia.net.optixapp.fragment.ResourceTypeFragment(
        resource_type_id = resource_type_id!!,
        name = name!!,
        booking_experience = booking_experience!!,
        use_custom_service_hours = use_custom_service_hours!!,
        time_selection_type = time_selection_type!!,
        resource_count = resource_count!!,
        has_nonspecific_bookings = has_nonspecific_bookings!!,
        type_groups = type_groups!!,
        time_within_week_days = time_within_week_days!!
      )
    }

    /**
     * Writes the nine fields in RESPONSE_NAMES order, with the same adapter per field as fromJson,
     * so fromJson can read the output back.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ResourceTypeFragment
    ) {
      writer.name("resource_type_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.resource_type_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("booking_experience")
      BookingExperience_ResponseAdapter.toJson(writer, customScalarAdapters,
          value.booking_experience)
      writer.name("use_custom_service_hours")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.use_custom_service_hours)
      writer.name("time_selection_type")
      TimeSelectionType_ResponseAdapter.toJson(writer, customScalarAdapters,
          value.time_selection_type)
      writer.name("resource_count")
      IntAdapter.toJson(writer, customScalarAdapters, value.resource_count)
      writer.name("has_nonspecific_bookings")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.has_nonspecific_bookings)
      writer.name("type_groups")
      // The same obj(true).list() chain as in fromJson writes the array, and the braces around
      // each element that Type_group.toJson fills.
      Type_group.obj(true).list().toJson(writer, customScalarAdapters, value.type_groups)
      writer.name("time_within_week_days")
      Time_within_week_day.obj(true).list().toJson(writer, customScalarAdapters,
          value.time_within_week_days)
    }
  }

  /**
   * Builds one type_groups element, which carries the ResourceTypeGroupFragment spread beside its
   * __typename.
   */
  object Type_group : Adapter<prilatia.net.optixapp.fragment.ResourceTypeFragment.Type_group> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ResourceTypeFragment.Type_group {
      var __typename: String? = null

      // First pass: only __typename is kept, and every other field of the element is passed over
      // here for the second pass.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Puts the buffered reader back at the start of this element so the group adapter sees every
      // field, including those the first pass went past. This is why callers wrap this adapter
      // with obj(true).
      reader.rewind()
      // For an element such as
      // {"__typename":"ResourceTypeGroup","resource_type_group_id":"7",...}, the first pass kept
      // the typename, and this call now takes resource_type_group_id "7" and the remaining group
      // fields.
      val resourceTypeGroupFragment = ResourceTypeGroupFragmentImpl_ResponseAdapter.ResourceTypeGroupFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.ResourceTypeFragment.Type_group(
        __typename = __typename!!,
        resourceTypeGroupFragment = resourceTypeGroupFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ResourceTypeFragment.Type_group
    ) {
      // __typename goes first, then the fragment adapter writes its fields into the same object.
      // This gives the flat shape that fromJson reads.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ResourceTypeGroupFragmentImpl_ResponseAdapter.ResourceTypeGroupFragment.toJson(writer, customScalarAdapters,
          value.resourceTypeGroupFragment)
    }
  }

  /**
   * Uses the same two-pass scheme as Type_group, but the second pass goes to the
   * TimeWithinWeekDaysFragment adapter.
   */
  object Time_within_week_day : Adapter<prilatia.net.optixapp.fragment.ResourceTypeFragment.Time_within_week_day> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ResourceTypeFragment.Time_within_week_day {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Returns to the element start so name, day_of_week, start_time and end_time, which the
      // first pass skipped, can be read by the fragment adapter.
      reader.rewind()
      val timeWithinWeekDaysFragment = TimeWithinWeekDaysFragmentImpl_ResponseAdapter.TimeWithinWeekDaysFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.ResourceTypeFragment.Time_within_week_day(
        __typename = __typename!!,
        timeWithinWeekDaysFragment = timeWithinWeekDaysFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ResourceTypeFragment.Time_within_week_day
    ) {
      // As in Type_group.toJson, the typename and the time window fields share one object.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      TimeWithinWeekDaysFragmentImpl_ResponseAdapter.TimeWithinWeekDaysFragment.toJson(writer, customScalarAdapters,
          value.timeWithinWeekDaysFragment)
    }
  }
}
