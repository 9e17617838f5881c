/*
 * Declares a product collection's summary fields. image is the only object field; it goes through
 * __image, which reuses the image fragment on FileData behind a __typename check.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.FileData
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.ProductType

/**
 * Selection tree of ProductCollectionFragment, used by Apollo to write and read the normalized
 * cache; field names and notNull markers follow the fragment definition and the schema.
 */
object ProductCollectionFragmentSelections {
  /**
   * Image selection, declared before __root because __root's initializer reads it. The
   * ImageFragmentSelections fields apply only when __typename is "FileData".
   */
  private val __image = listOf(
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
   * Seven fields, all notNull except image. Unlike ProductPassesCollectionFragmentSelections, this
   * list reads type but not product_groups, so product_count is its only information about the
   * products the collection holds.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "product_collection_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "description", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "image", 
      type = FileData.type
    ).selections(__image)
        .build(), 
    CompiledField.Builder(
      name = "type", 
      type = ProductType.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "product_count", 
      type = GraphQLInt.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "is_public", 
      type = GraphQLBoolean.type.notNull()
    ).build()
  )
}
