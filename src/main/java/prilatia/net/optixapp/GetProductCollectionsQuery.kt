/*
 * Describes the GraphQL query that lists product collections for an organization at one location,
 * filtered by product type and optionally paged. The data class fields become the query variables,
 * and page and limit are written only when they are set. The response adapter turns the returned
 * data into Data, then ProductCollections, then a list of Data1 entries, each carrying a
 * ProductCollectionFragment.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.GetProductCollectionsQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.GetProductCollectionsQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.ProductCollectionFragment
import prilatia.net.optixapp.selections.GetProductCollectionsQuerySelections
import prilatia.net.optixapp.type.ProductType

/**
 * Product collections of the organization at a location; an empty types list asks for every type.
 */
data class GetProductCollectionsQuery(
  val organization_id: String,
  val location_id: String,
  val page: Optional<Int?> = Optional.Absent,
  val limit: Optional<Int?> = Optional.Absent,
  val types: List<ProductType>,
) : Query<GetProductCollectionsQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // An Absent page or limit is not written at all, while types is required and always written.
    // For example, types = emptyList() with no paging gives variables with organization_id,
    // location_id and an empty types array, and no page or limit keys.
    GetProductCollectionsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = GetProductCollectionsQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(GetProductCollectionsQuerySelections.__root)
  .build()

  data class Data(
    val productCollections: ProductCollections?,
  ) : Query.Data

  /**
   * Entries of data may be null, so callers have to skip or handle null items rather than assume
   * that every element holds a collection.
   */
  data class ProductCollections(
    val data: List<Data1?>,
  )

  /**
   * productCollectionFragment is read from the same JSON object as __typename, since the
   * fragment's fields sit directly on each collection.
   */
  data class Data1(
    val __typename: String,
    val productCollectionFragment: ProductCollectionFragment,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "692f3ebd243abe943c0455e7f2bcbe3b5b07af0ba4766c9bff61c5fb1814b508"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "query getProductCollections(${'$'}organization_id: ID!, ${'$'}location_id: ID!, ${'$'}page: Int, ${'$'}limit: Int, ${'$'}types: [ProductType!]!) { productCollections(organization_id: ${'$'}organization_id, location_id: ${'$'}location_id, page: ${'$'}page, limit: ${'$'}limit, types: ${'$'}types) { data { __typename ...ProductCollectionFragment } } }  fragment ImageFragment on FileData { url }  fragment ProductCollectionFragment on ProductCollection { product_collection_id name description image { __typename ...ImageFragment } type product_count is_public }"

    /**
     * Kept identical to the name after 'query' in the document, because it is sent with the
     * request as the operation name.
     */
    const val OPERATION_NAME: String = "getProductCollections"
  }
}
