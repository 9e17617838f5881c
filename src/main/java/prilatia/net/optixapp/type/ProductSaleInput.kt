package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.Optional

/**
 * Product purchase request for the user signup draft/commit operations. product_id is required;
 * the rest are left out of the variables JSON while Optional.Absent.
 */
data class ProductSaleInput(
  val account: Optional<AccountInput?> = Optional.Absent,
  val contact_id: Optional<String?> = Optional.Absent,
  val product_id: String,
  val location_id: Optional<String?> = Optional.Absent,
  val quantity: Optional<Int?> = Optional.Absent
)
