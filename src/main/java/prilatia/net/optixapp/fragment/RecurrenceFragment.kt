package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment
import prilatia.net.optixapp.type.RecurrenceFrequency

/**
 * Apollo fragment data for a booking recurrence: the raw RRULE text, its parsed parts and a
 * readable description. Each by* list may be null when the rule does not use it.
 */
data class RecurrenceFragment(
  val rrule: String,
  val parts: Parts,
  val description: String
) : Fragment.Data {
  /**
   * freq is required; interval, count, until and the by* lists are only present when the rule sets
   * them.
   */
  data class Parts(
    val freq: RecurrenceFrequency,
    val interval: Int?,
    val count: Int?,
    val until: Int?,
    val bymonth: List<Int>?,
    val byweekno: List<Int>?,
    val byyearday: List<Int>?,
    val bymonthday: List<Int>?,
    val byday: List<String>?,
    val bysetpos: List<Int>?
  )
}
