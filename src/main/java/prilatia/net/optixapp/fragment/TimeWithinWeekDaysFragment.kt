package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment
import prilatia.net.optixapp.type.WeekDay

/**
 * Apollo fragment data for a named time window on one week day. start_time and end_time are a
 * custom scalar with no Kotlin mapping, so they arrive as Any; callers cast them to String.
 */
data class TimeWithinWeekDaysFragment(
  val name: String?,
  val day_of_week: WeekDay,
  val start_time: Any,
  val end_time: Any
) : Fragment.Data
