/*
 * Describes the GraphQL products query, whose nine variables narrow the organization's product
 * list by location, paging, name, type, onboarding flags and an access search. Only
 * organization_id is required. Every other variable is an Optional, which the variables adapter
 * leaves out while it is Absent. The response is parsed into Data, then Products, then a list of
 * Data1, where each entry's fields come from ProductFragment and from the fragments it spreads,
 * all defined in the same document.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.GetProductsQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.GetProductsQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.ProductFragment
import prilatia.net.optixapp.selections.GetProductsQuerySelections
import prilatia.net.optixapp.type.AccessSearchInput
import prilatia.net.optixapp.type.ProductType

/**
 * Products of the organization. ProductsRepository passes all nine variables positionally:
 * onboarding_enabled is sent for users who are not active members, non_onboarding_enabled for
 * active members, and access_search restricts the list to products usable for a booking, sale or
 * check-in.
 */
data class GetProductsQuery(
  val organization_id: String,
  val location_ids: Optional<List<String>?> = Optional.Absent,
  val page: Optional<Int?> = Optional.Absent,
  val limit: Optional<Int?> = Optional.Absent,
  val name: Optional<String?> = Optional.Absent,
  val types: Optional<List<ProductType>?> = Optional.Absent,
  val onboarding_enabled: Optional<Boolean?> = Optional.Absent,
  val non_onboarding_enabled: Optional<Boolean?> = Optional.Absent,
  val access_search: Optional<AccessSearchInput?> = Optional.Absent,
) : Query<GetProductsQuery.Data> {
  /**
   * Lets persisted queries send the hash of the document rather than its full text.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Each Optional has three states that serialize differently. Absent omits the key,
    // Present(null) writes an explicit null, and Present(value) writes the value. For example,
    // GetProductsQuery("o1", name = Optional.Present("desk")) sends only organization_id and name.
    GetProductsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * The Data adapter walks products.data, and its elements are Data1?, so a null entry reaches
   * callers as null.
   */
  override fun adapter(): Adapter<Data> = GetProductsQuery_ResponseAdapter.Data.obj()

  /**
   * This field tree mirrors the selections in the document. The normalized cache uses it to store
   * and read the product records.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(GetProductsQuerySelections.__root)
  .build()

  /**
   * products is nullable, so null here means the server returned no list object at all, which is
   * different from an empty list.
   */
  data class Data(
    val products: Products?,
  ) : Query.Data

  /**
   * No total count is selected, unlike the assignments query, so only the returned list itself is
   * available.
   */
  data class Products(
    val data: List<Data1?>,
  )

  /**
   * productFragment carries every product field, including prices, accesses and locations. It is
   * read from the same JSON object as __typename.
   */
  data class Data1(
    val __typename: String,
    val productFragment: ProductFragment,
  )

  /**
   * The document lists ImageFragment, PriceUnitFragment, PriceFragment,
   * AccessTemplateRulesFragment, AccessTemplateFragment, AccessFragment and LocationFragment
   * because ProductFragment spreads them, directly or through each other. Removing any one of them
   * leaves a spread the server cannot resolve.
   */
  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "7c981403fb486cb502db090f7781523f647305930b85f0fa3dac61054047885f"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "query getProducts(${'$'}organization_id: ID!, ${'$'}location_ids: [ID!], ${'$'}page: Int, ${'$'}limit: Int, ${'$'}name: String, ${'$'}types: [ProductType!], ${'$'}onboarding_enabled: Boolean, ${'$'}non_onboarding_enabled: Boolean, ${'$'}access_search: AccessSearchInput) { products(organization_id: ${'$'}organization_id, location_ids: ${'$'}location_ids, page: ${'$'}page, limit: ${'$'}limit, name: ${'$'}name, types: ${'$'}types, onboarding_enabled: ${'$'}onboarding_enabled, non_onboarding_enabled: ${'$'}non_onboarding_enabled, access_search: ${'$'}access_search) { data { __typename ...ProductFragment } } }  fragment ImageFragment on FileData { url }  fragment PriceUnitFragment on Unit { __typename unit_id name name_plural type currency_symbol }  fragment PriceFragment on Price { __typename unit { __typename ...PriceUnitFragment } price price_max }  fragment AccessTemplateRulesFragment on AccessTemplateRules { location_id all_resources resource_id resource_type_id all_products product_id product_collection_id checkins }  fragment AccessTemplateFragment on AccessTemplate { access_template_id name type rules { __typename ...AccessTemplateRulesFragment } }  fragment AccessFragment on Access { access_id description access_template { __typename ...AccessTemplateFragment } discount_pct allowance unlimited_allowance unit { __typename ...PriceUnitFragment } }  fragment LocationFragment on Location { location_id }  fragment ProductFragment on Product { __typename product_id name description terms image { __typename ...ImageFragment } appearance is_deleted unit_amount prices { __typename ...PriceFragment } created_timestamp tags onboarding_enabled non_onboarding_enabled type accesses { __typename ...AccessFragment } allowance_expire_days locations { __typename ...LocationFragment } }"

    /**
     * Sent as the operation name, and it matches the name after 'query' in the document.
     */
    const val OPERATION_NAME: String = "getProducts"
  }
}
