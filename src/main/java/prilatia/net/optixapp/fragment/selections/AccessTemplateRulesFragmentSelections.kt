/*
 * Flat selection of AccessTemplateRules scalars with no nested objects, so the selections that
 * include it gain no further initialization dependency.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLID

/**
 * Selection tree of AccessTemplateRulesFragment, used by Apollo to write and read the normalized
 * cache; field names and notNull markers follow the fragment definition and the schema.
 */
object AccessTemplateRulesFragmentSelections {
  /**
   * The three boolean fields are notNull and all five ID fields are nullable. Readers of a rule
   * must handle a null location_id, resource_id, resource_type_id, product_id or
   * product_collection_id, but can rely on all_resources, all_products and checkins being present.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "location_id", 
      type = GraphQLID.type
    ).build(), 
    CompiledField.Builder(
      name = "all_resources", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "resource_id", 
      type = GraphQLID.type
    ).build(), 
    CompiledField.Builder(
      name = "resource_type_id", 
      type = GraphQLID.type
    ).build(), 
    CompiledField.Builder(
      name = "all_products", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "product_id", 
      type = GraphQLID.type
    ).build(), 
    CompiledField.Builder(
      name = "product_collection_id", 
      type = GraphQLID.type
    ).build(), 
    CompiledField.Builder(
      name = "checkins", 
      type = GraphQLBoolean.type.notNull()
    ).build()
  )
}
