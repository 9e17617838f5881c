package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.Optional

/**
 * Filter on the accesses of plan templates and products: which offerings (bookable resources),
 * products or check-in access they grant. Every field is optional; Optional.Absent fields are left
 * out of the variables JSON.
 */
data class AccessSearchInput(
  val clientPerspective: Optional<Boolean?> = Optional.Absent,
  val isActive: Optional<Boolean?> = Optional.Absent,
  val offeringIds: Optional<List<String>?> = Optional.Absent,
  val productIds: Optional<List<String>?> = Optional.Absent,
  val publicIdRefs: Optional<Boolean?> = Optional.Absent,
  val searchLinkedPlanTemplate: Optional<Boolean?> = Optional.Absent
)
