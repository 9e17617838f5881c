package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.Optional

/**
 * Recipients of a chat message, given as user ids. Left out of the variables JSON while
 * Optional.Absent.
 */
data class MessageTargetInput(
  val users: Optional<List<String>?> = Optional.Absent
)
