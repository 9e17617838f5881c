/*
 * Lists the fields requested on an AccessTemplate and whether each may be null. The rules list is
 * read through the private __rules selection, which delegates to
 * AccessTemplateRulesFragmentSelections and must be declared before __root because object
 * properties initialize in order.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.AccessTemplateRules
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLString

/**
 * Selection tree of AccessTemplateFragment, used by Apollo to write and read the normalized cache;
 * field names and notNull markers follow the fragment definition and the schema.
 */
object AccessTemplateFragmentSelections {
  /**
   * Element selection for each entry of rules. __typename lets the fragment's possibleTypes be
   * checked on every element.
   */
  private val __rules = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "AccessTemplateRules", 
      possibleTypes = listOf("AccessTemplateRules")
    ).selections(AccessTemplateRulesFragmentSelections.__root)
        .build()
  )

  /**
   * rules is [AccessTemplateRules!]!. The inner notNull() applies to the elements and the outer
   * one to the list, so neither the list nor any entry may be null, though the list may be empty.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "access_template_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "type", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "rules", 
      type = AccessTemplateRules.type.notNull().list().notNull()
    ).selections(__rules)
        .build()
  )
}
