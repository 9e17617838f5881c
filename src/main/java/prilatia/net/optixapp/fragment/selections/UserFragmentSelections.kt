/*
 * Builds the selection tree for a User: a non-null user_id, four nullable name and email strings,
 * and a non-null image whose fields come from the ImageSet fragment. TeamFragmentSelections
 * spreads this tree for each team user, so a field added here appears on every such user.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.ImageSet

/**
 * Selection for the User fragment. The image field is non-null and spreads the ImageSet fragment
 * after its own __typename.
 */
object UserFragmentSelections {
  /**
   * The spread matches every image object, because ImageSet is its only possible type.
   */
  private val __image = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "ImageSet", 
      possibleTypes = listOf("ImageSet")
    ).selections(ImageSetFragmentSelections.__root)
        .build()
  )

  /**
   * __image stays declared above __root because Kotlin initialises object properties in order and
   * __root reads it.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "user_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "surname", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "fullname", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "email", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "image", 
      type = ImageSet.type.notNull()
    ).selections(__image)
        .build()
  )
}
