package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.Optional

/**
 * Repeat rule sent with a booking draft or commit, in the same parts the server returns in
 * Recurrence.parts: freq with interval (every n), and either count or until (epoch seconds) to end
 * it. byday holds two-letter day codes ("MO", "TU", ...), bymonthday days of the month.
 */
data class RecurrenceInput(
  val freq: RecurrenceFrequency,
  val interval: Optional<Int?> = Optional.Absent,
  val count: Optional<Int?> = Optional.Absent,
  val until: Optional<Int?> = Optional.Absent,
  val bymonthday: Optional<List<Int>?> = Optional.Absent,
  val byday: Optional<List<String>?> = Optional.Absent
)
