/*
 * Builds the GraphQL request for the PASS-type product collections of an organization at one
 * location. The Apollo runtime takes id, document and name to send it, calls serializeVariables to
 * write the four constructor values as variables, and parses the reply through adapter into Data.
 * The nested classes of Data follow the shape of the selection set.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.GetPassesCollectionsQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.GetPassesCollectionsQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.ProductPassesCollectionFragment
import prilatia.net.optixapp.selections.GetPassesCollectionsQuerySelections

/**
 * Pass collections of the organization at a location. Parameter order is fixed (accountId,
 * locationId, availableProductsLimit, collectionsLimit): ProductsRepository passes them
 * positionally.
 */
data class GetPassesCollectionsQuery(
  val accountId: String,
  val locationId: String,
  val availableProductsLimit: Optional<Int?> = Optional.Absent,
  val collectionsLimit: Optional<Int?> = Optional.Absent,
) : Query<GetPassesCollectionsQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The variables adapter writes accountId and locationId; each limit follows Optional, so
    // Absent leaves it out and Present(null) sends an explicit null.
    GetPassesCollectionsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = GetPassesCollectionsQuery_ResponseAdapter.Data.obj()

  /**
   * The root field named data, of type Query, carries the selection tree that the normalized cache
   * uses to store and read this response.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(GetPassesCollectionsQuerySelections.__root)
  .build()

  /**
   * A null productCollections means no collections object came back, which is different from
   * getting an empty data list.
   */
  data class Data(
    val productCollections: ProductCollections?,
  ) : Query.Data

  /**
   * Entries may be null, and a null entry carries no fragment to read.
   */
  data class ProductCollections(
    val data: List<Data1?>,
  )

  data class Data1(
    val __typename: String,
    val productPassesCollectionFragment: ProductPassesCollectionFragment,
  )

  /**
   * In the document, accountId fills organization_id, locationId fills location_id, and types is
   * fixed to [PASS], so this query never returns other collection types.
   */
  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "f764229e3a7242806f0bc3c108f24aeabe94a379585375e27df6a8dcf8579733"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "query getPassesCollections(${'$'}accountId: ID!, ${'$'}locationId: ID!, ${'$'}availableProductsLimit: Int, ${'$'}collectionsLimit: Int) { productCollections(organization_id: ${'$'}accountId, location_id: ${'$'}locationId, types: [PASS], limit: ${'$'}collectionsLimit, available_products_limit: ${'$'}availableProductsLimit) { data { __typename ...ProductPassesCollectionFragment } } }  fragment ImageFragment on FileData { url }  fragment ProductPassesCollectionFragment on ProductCollection { product_collection_id name description image { __typename ...ImageFragment } product_count is_public product_groups { products { non_onboarding_enabled } } }"

    /**
     * This must match the operation name inside OPERATION_DOCUMENT, so it changes together with
     * that text and with OPERATION_ID.
     */
    const val OPERATION_NAME: String = "getPassesCollections"
  }
}
