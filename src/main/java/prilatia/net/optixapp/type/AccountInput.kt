package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.Optional

/**
 * Identifies the account to bill: either directly (id), by the member's visual id, or by
 * organization together with a user or a team. Every field is optional; Optional.Absent fields are
 * left out of the variables JSON.
 */
data class AccountInput(
  val id: Optional<String?> = Optional.Absent,
  val visualId: Optional<String?> = Optional.Absent,
  val organizationId: Optional<String?> = Optional.Absent,
  val userId: Optional<String?> = Optional.Absent,
  val teamId: Optional<String?> = Optional.Absent
)
