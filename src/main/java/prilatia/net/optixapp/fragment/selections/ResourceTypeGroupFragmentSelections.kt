/*
 * Builds the selection tree for a ResourceTypeGroup: four leaf fields and two FileData fields,
 * each spreading the Image fragment after __typename. __main_image and __images hold the same
 * entries. They differ only in the field they hang under: one nullable single object and one list.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.FileData
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString

/**
 * Selection for the ResourceTypeGroup fragment. main_image may be null; images is a non-null list.
 */
object ResourceTypeGroupFragmentSelections {
  /**
   * Used for the single main_image object.
   */
  private val __main_image = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "FileData", 
      possibleTypes = listOf("FileData")
    ).selections(ImageFragmentSelections.__root)
        .build()
  )

  /**
   * Used for each entry of images, with the same Image fragment fields as main_image.
   */
  private val __images = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "FileData", 
      possibleTypes = listOf("FileData")
    ).selections(ImageFragmentSelections.__root)
        .build()
  )

  /**
   * resource_type_group_id, name and resource_count are non-null. ResourceFragmentSelections and
   * ResourceTypeFragmentSelections both spread this list.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "resource_type_group_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "description", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "resource_count", 
      type = GraphQLInt.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "main_image", 
      type = FileData.type
    ).selections(__main_image)
        .build(), 
    CompiledField.Builder(
      name = "images", 
      type = FileData.type.notNull().list().notNull()
    ).selections(__images)
        .build()
  )
}
