package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLInt

/**
 * Selection for the Member fragment: only member_id, typed Int! to match the Int the data class
 * holds.
 */
object MemberFragmentSelections {
  /**
   * member_id is a GraphQLInt, unlike the GraphQLID keys of the other fragments here. It is also
   * the only field this fragment selects.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "member_id", 
      type = GraphQLInt.type.notNull()
    ).build()
  )
}
