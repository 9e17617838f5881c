/*
 * Declares the GraphQL query that lists an organization's product sales, filtered by product types
 * and active state and split into pages by limit and page. Apollo writes the variables through
 * serializeVariables and parses each reply into Data, where total counts every matching sale and
 * data holds the current page. Each sale's fields come from ProductSaleFragment, which spreads the
 * product, account, price, access, location and image fragments, and the document carries every
 * definition it needs.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.ProductSalesQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.ProductSalesQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.ProductSaleFragment
import prilatia.net.optixapp.selections.ProductSalesQuerySelections
import prilatia.net.optixapp.type.ProductType

/**
 * The user's purchases, one page at a time; total is the full count, used to decide whether to
 * fetch the next page.
 */
data class ProductSalesQuery(
  val organization_id: String,
  val types: Optional<List<ProductType>?> = Optional.Absent,
  val active: Optional<Boolean?> = Optional.Absent,
  val limit: Optional<Int?> = Optional.Absent,
  val page: Optional<Int?> = Optional.Absent,
) : Query<ProductSalesQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Absent filters are left out of the request. A Present empty types list is still sent, as an
    // empty array.
    ProductSalesQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the Data adapter so that it reads the enclosing JSON object around the fields.
   */
  override fun adapter(): Adapter<Data> = ProductSalesQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(ProductSalesQuerySelections.__root)
  .build()

  /**
   * productSales is null when the server returns null for the field, which is not the same as an
   * empty page with total zero.
   */
  data class Data(
    val productSales: ProductSales?,
  ) : Query.Data

  /**
   * total counts every sale matching the filters, not just this page. Taking limit as the page
   * size, with limit 20 and total 45, three requests return 20, 20 and 5 sales, and the last page
   * is reached once the sales read so far reach total.
   */
  data class ProductSales(
    val total: Int,
    val data: List<Data1?>,
  )

  /**
   * One sale holds its __typename plus the ProductSaleFragment read from the same JSON object.
   * Entries of data may be null, so each must be checked before use.
   */
  data class Data1(
    val __typename: String,
    val productSaleFragment: ProductSaleFragment,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "360a5cf0ad9c8e3025af100f3627644c85c4243b336949910f844bd559020c2a"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "query ProductSalesQuery(${'$'}organization_id: ID!, ${'$'}types: [ProductType!], ${'$'}active: Boolean, ${'$'}limit: Int, ${'$'}page: Int) { productSales(organization_id: ${'$'}organization_id, types: ${'$'}types, active: ${'$'}active, limit: ${'$'}limit, page: ${'$'}page) { total data { __typename ...ProductSaleFragment } } }  fragment ImageFragment on FileData { url }  fragment PriceUnitFragment on Unit { __typename unit_id name name_plural type currency_symbol }  fragment PriceFragment on Price { __typename unit { __typename ...PriceUnitFragment } price price_max }  fragment AccessTemplateRulesFragment on AccessTemplateRules { location_id all_resources resource_id resource_type_id all_products product_id product_collection_id checkins }  fragment AccessTemplateFragment on AccessTemplate { access_template_id name type rules { __typename ...AccessTemplateRulesFragment } }  fragment AccessFragment on Access { access_id description access_template { __typename ...AccessTemplateFragment } discount_pct allowance unlimited_allowance unit { __typename ...PriceUnitFragment } }  fragment LocationFragment on Location { location_id }  fragment ProductFragment on Product { __typename product_id name description terms image { __typename ...ImageFragment } appearance is_deleted unit_amount prices { __typename ...PriceFragment } created_timestamp tags onboarding_enabled non_onboarding_enabled type accesses { __typename ...AccessFragment } allowance_expire_days locations { __typename ...LocationFragment } }  fragment AccountFragment on Account { __typename account_id name type team_id }  fragment ProductSaleFragment on ProductSale { product_sale_id number created_timestamp quantity discount_pct allowance_used allowance_used_description total notes product { __typename ...ProductFragment } account { __typename ...AccountFragment } }"

    /**
     * Must equal the name after the query keyword in OPERATION_DOCUMENT.
     */
    const val OPERATION_NAME: String = "ProductSalesQuery"
  }
}
