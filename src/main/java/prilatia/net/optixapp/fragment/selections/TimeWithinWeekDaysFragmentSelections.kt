/*
 * Lists the four fields selected for a time slot on a week day: an optional name, a non-null
 * WeekDay value, and non-null start and end times.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Time
import prilatia.net.optixapp.type.WeekDay

/**
 * Selection for the TimeWithinWeekDays fragment. start_time and end_time use the Time custom
 * scalar.
 */
object TimeWithinWeekDaysFragmentSelections {
  /**
   * ResourceTypeFragmentSelections spreads this list for every entry of time_within_week_days.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "day_of_week", 
      type = WeekDay.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "start_time", 
      type = Time.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "end_time", 
      type = Time.type.notNull()
    ).build()
  )
}
