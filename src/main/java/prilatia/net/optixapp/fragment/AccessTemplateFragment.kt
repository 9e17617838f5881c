package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Apollo fragment data for an access template. type is the raw template kind string (the same
 * values dataModels.AllowanceAccessTemplateType.safeValueOf understands); name is what wallet rows
 * show as the plan name.
 */
data class AccessTemplateFragment(
  val access_template_id: String,
  val name: String,
  val type: String,
  val rules: List<Rule>
) : Fragment.Data {
  /**
   * The __typename field keeps the concrete GraphQL type beside the shared rules fragment fields.
   */
  data class Rule(
    val __typename: String,
    val accessTemplateRulesFragment: AccessTemplateRulesFragment
  )
}
