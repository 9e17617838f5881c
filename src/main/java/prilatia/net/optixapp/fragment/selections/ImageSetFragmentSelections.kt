/*
 * Lists the flat, scalar-only selection of the image set fragment: a required __typename, a
 * required has_image boolean and eight nullable strings.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLString

object ImageSetFragmentSelections {
  /**
   * There are no nested objects or fragment spreads, so no private lists are needed. The eight
   * strings come in four pairs, each base name followed by its _2x variant. All are nullable, so
   * at the type level any of them can be missing even when has_image is true.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "has_image", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "thumb", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "thumb_2x", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "large", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "large_2x", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "xlarge", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "xlarge_2x", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "round", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "round_2x", 
      type = GraphQLString.type
    ).build()
  )
}
