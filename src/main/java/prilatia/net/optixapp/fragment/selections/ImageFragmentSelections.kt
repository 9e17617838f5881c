package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import prilatia.net.optixapp.type.GraphQLString

/**
 * Selection for the Image fragment on FileData: just the nullable url.
 */
object ImageFragmentSelections {
  /**
   * url is nullable, so an image element can exist without a url.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "url", 
      type = GraphQLString.type
    ).build()
  )
}
