/*
 * Describes one GraphQL query that fetches a product collection's product groups for a location,
 * and gives Apollo what it needs to run it. The two constructor values are written out as the
 * variables, and the document text and its id are sent to the server. The response adapter parses
 * the returned data object into Data, then ProductCollection, then a list of Product_group. Each
 * group's fields come from ProductGroupFragment, which in turn spreads the product, price, access,
 * location and image fragments that follow the query in the document.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.GetProductCollectionDetailQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.GetProductCollectionDetailQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.ProductGroupFragment
import prilatia.net.optixapp.selections.GetProductCollectionDetailQuerySelections

/**
 * One collection with its product groups, for the products sold at the given location.
 */
data class GetProductCollectionDetailQuery(
  val product_collection_id: String,
  val location_id: String,
) : Query<GetProductCollectionDetailQuery.Data> {
  /**
   * Returned so Apollo can send this hash in place of the full document when persisted queries are
   * in use.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The document declares both variables as non-null ID!, so both are always written and neither
    // can be left out.
    GetProductCollectionDetailQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the generated Data adapter so that it reads the JSON object found under the
   * response's data key.
   */
  override fun adapter(): Adapter<Data> = GetProductCollectionDetailQuery_ResponseAdapter.Data.obj()

  /**
   * Apollo's normalized cache walks the field tree built here to store and read this response. The
   * tree is rooted at a field named data of the schema's Query type.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(GetProductCollectionDetailQuerySelections.__root)
  .build()

  /**
   * productCollection is null whenever the server returns null for that field, so callers must
   * check it before reading the groups.
   */
  data class Data(
    val productCollection: ProductCollection?,
  ) : Query.Data

  /**
   * product_groups is a non-null list with non-null entries. An empty list is a valid answer and
   * simply yields no groups.
   */
  data class ProductCollection(
    val product_groups: List<Product_group>,
  )

  /**
   * Apollo reads the fragment's fields from the same JSON object as __typename.
   * productGroupFragment is therefore built from the group itself, not from a nested key.
   */
  data class Product_group(
    val __typename: String,
    val productGroupFragment: ProductGroupFragment,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "8988bb7fc1d2da51deb1caeb48bafb09c4965cd06b24de480b40151f3fce9fef"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "query getProductCollectionDetail(${'$'}product_collection_id: ID!, ${'$'}location_id: ID!) { productCollection(product_collection_id: ${'$'}product_collection_id, location_id: ${'$'}location_id) { product_groups { __typename ...ProductGroupFragment } } }  fragment ImageFragment on FileData { url }  fragment PriceUnitFragment on Unit { __typename unit_id name name_plural type currency_symbol }  fragment PriceFragment on Price { __typename unit { __typename ...PriceUnitFragment } price price_max }  fragment AccessTemplateRulesFragment on AccessTemplateRules { location_id all_resources resource_id resource_type_id all_products product_id product_collection_id checkins }  fragment AccessTemplateFragment on AccessTemplate { access_template_id name type rules { __typename ...AccessTemplateRulesFragment } }  fragment AccessFragment on Access { access_id description access_template { __typename ...AccessTemplateFragment } discount_pct allowance unlimited_allowance unit { __typename ...PriceUnitFragment } }  fragment LocationFragment on Location { location_id }  fragment ProductFragment on Product { __typename product_id name description terms image { __typename ...ImageFragment } appearance is_deleted unit_amount prices { __typename ...PriceFragment } created_timestamp tags onboarding_enabled non_onboarding_enabled type accesses { __typename ...AccessFragment } allowance_expire_days locations { __typename ...LocationFragment } }  fragment ProductGroupFragment on ProductGroup { product_group_id name products { __typename ...ProductFragment } }"

    /**
     * Must equal the name written after 'query' in OPERATION_DOCUMENT. A server that is given an
     * operation name matching no operation in the document rejects the request.
     */
    const val OPERATION_NAME: String = "getProductCollectionDetail"
  }
}
