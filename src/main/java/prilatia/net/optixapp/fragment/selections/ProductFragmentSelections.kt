/*
 * Declares everything read for one product: identity, text, pricing, flags and the objects it
 * links to. __root keeps the scalar fields and hands four nested objects to helper lists. Each
 * helper pairs __typename with a shared fragment selection for image, prices, accesses or
 * locations. Prices go deeper through PriceFragmentSelections into unit selections, so a product
 * read walks product, then price, then unit. The helpers precede __root because its initializer
 * reads them. ProductGroup and ProductSale selections embed this whole tree.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.Access
import prilatia.net.optixapp.type.FileData
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Location
import prilatia.net.optixapp.type.Price
import prilatia.net.optixapp.type.ProductType

/**
 * Selection tree of ProductFragment, used by Apollo to write and read the normalized cache; field
 * names and notNull markers follow the fragment definition and the schema.
 */
object ProductFragmentSelections {
  /**
   * Image selection. The object itself is optional, and the FileData fragment fields apply only
   * when __typename is "FileData".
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
   * Per-price selection: __typename, then the Price fields, which already include __typename,
   * unit, price and price_max.
   */
  private val __prices = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Price", 
      possibleTypes = listOf("Price")
    ).selections(PriceFragmentSelections.__root)
        .build()
  )

  /**
   * Per-access selection, the same shape PlanTemplateFragmentSelections uses for its accesses.
   */
  private val __accesses = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Access", 
      possibleTypes = listOf("Access")
    ).selections(AccessFragmentSelections.__root)
        .build()
  )

  /**
   * Per-location selection that adds location_id under a "Location" type condition.
   */
  private val __locations = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Location", 
      possibleTypes = listOf("Location")
    ).selections(LocationFragmentSelections.__root)
        .build()
  )

  /**
   * Eighteen entries, starting with __typename. prices, accesses and locations are [X!]!, so each
   * is a list, possibly empty, with no null items. tags differs: [String!] lets the whole list be
   * null, but any list that is present holds only non-null strings. terms, image, appearance and
   * allowance_expire_days are the only other nullable fields.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "product_id", 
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
      name = "terms", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "image", 
      type = FileData.type
    ).selections(__image)
        .build(), 
    CompiledField.Builder(
      name = "appearance", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "is_deleted", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "unit_amount", 
      type = GraphQLFloat.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "prices", 
      type = Price.type.notNull().list().notNull()
    ).selections(__prices)
        .build(), 
    CompiledField.Builder(
      name = "created_timestamp", 
      type = GraphQLInt.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "tags", 
      type = GraphQLString.type.notNull().list()
    ).build(), 
    CompiledField.Builder(
      name = "onboarding_enabled", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "non_onboarding_enabled", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "type", 
      type = ProductType.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "accesses", 
      type = Access.type.notNull().list().notNull()
    ).selections(__accesses)
        .build(), 
    CompiledField.Builder(
      name = "allowance_expire_days", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "locations", 
      type = Location.type.notNull().list().notNull()
    ).selections(__locations)
        .build()
  )
}
