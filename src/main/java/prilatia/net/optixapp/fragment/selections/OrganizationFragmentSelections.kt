/*
 * Declares three flat scalar fields with no nested objects or type conditions.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLString

/**
 * Selection for the Organization fragment. currency and currency_symbol are nullable.
 */
object OrganizationFragmentSelections {
  /**
   * organization_id is the only notNull entry, so every organization read must carry it; there is
   * no __typename at this level.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "organization_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "currency", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "currency_symbol", 
      type = GraphQLString.type
    ).build()
  )
}
