/*
 * Supplies the single-field list that the plan template and product selections nest under a
 * "Location" type condition.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLID

/**
 * Selection for the Location fragment: the required location_id only.
 */
object LocationFragmentSelections {
  /**
   * There is no __typename at this level; the wrapping lists select it.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "location_id", 
      type = GraphQLID.type.notNull()
    ).build()
  )
}
