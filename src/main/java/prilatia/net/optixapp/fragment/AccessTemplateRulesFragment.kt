package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for one rule of an access template. A null id means the rule does not narrow
 * that dimension; the all_* flags mark rules that cover every resource or every product.
 */
data class AccessTemplateRulesFragment(
  val location_id: String?,
  val all_resources: Boolean,
  val resource_id: String?,
  val resource_type_id: String?,
  val all_products: Boolean,
  val product_id: String?,
  val product_collection_id: String?,
  val checkins: Boolean
) : Fragment.Data {
}
