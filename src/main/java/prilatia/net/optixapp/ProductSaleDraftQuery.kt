/*
 * Declares the GraphQL query that prices a product sale before it is committed, using the same
 * argument names as ProductSaleCommitMutation. Here account_id is optional too, so only
 * organization_id and product_id must be given. The reply is a list of available payments whose
 * fields come from PaymentFragment. PaymentFragment spreads AccountFragment and PriceUnitFragment,
 * and all three definitions travel in the document.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.ProductSaleDraftQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.ProductSaleDraftQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.PaymentFragment
import prilatia.net.optixapp.selections.ProductSaleDraftQuerySelections

/**
 * Prices a purchase before it is made: one available payment per way of paying (account,
 * allowance). Takes the variables of ProductSaleCommitMutation except notes, in the same order.
 */
data class ProductSaleDraftQuery(
  val organization_id: String,
  val product_id: String,
  val location_id: Optional<String?> = Optional.Absent,
  val account_id: Optional<String?> = Optional.Absent,
  val access_usage_user_id: Optional<String?> = Optional.Absent,
  val quantity: Optional<Int?> = Optional.Absent,
  val use_allowance: Optional<Boolean?> = Optional.Absent,
) : Query<ProductSaleDraftQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The two required IDs are always written, and each Optional field is written only when it is
    // Optional.Present.
    ProductSaleDraftQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = ProductSaleDraftQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(ProductSaleDraftQuerySelections.__root)
  .build()

  /**
   * productSaleDraft is null when the server returns null for the field, so a missing draft must
   * be told apart from a draft whose available_payments is null or empty.
   */
  data class Data(
    val productSaleDraft: ProductSaleDraft?,
  ) : Query.Data

  /**
   * The list may be null but its entries may not, so by GraphQL null propagation an error in one
   * payment nulls the whole list rather than the entry.
   */
  data class ProductSaleDraft(
    val available_payments: List<Available_payment>?,
  )

  /**
   * Each entry holds the payment's __typename and a PaymentFragment parsed from the same JSON
   * object, where the account, quantity, amount, tax and allowance fields live.
   */
  data class Available_payment(
    val __typename: String,
    val paymentFragment: PaymentFragment,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "77ac95e40a4fbfef4e4af9a5ab504db8299337b3fbf2a5b834d9566410a8fc8e"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "query ProductSaleDraftQuery(${'$'}organization_id: ID!, ${'$'}product_id: ID!, ${'$'}location_id: ID, ${'$'}account_id: ID, ${'$'}access_usage_user_id: ID, ${'$'}quantity: Int, ${'$'}use_allowance: Boolean) { productSaleDraft(organization_id: ${'$'}organization_id, product_id: ${'$'}product_id, location_id: ${'$'}location_id, account_id: ${'$'}account_id, access_usage_user_id: ${'$'}access_usage_user_id, quantity: ${'$'}quantity, use_allowance: ${'$'}use_allowance) { available_payments { __typename ...PaymentFragment } } }  fragment AccountFragment on Account { __typename account_id name type team_id }  fragment PriceUnitFragment on Unit { __typename unit_id name name_plural type currency_symbol }  fragment PaymentFragment on Payment { account { __typename ...AccountFragment } quantity unit_amount unit_amount_without_discount price_description tax_rate inclusive_tax_rate tax included_tax total allowance_unit { __typename ...PriceUnitFragment } allowance_available allowance_used allowance_used_description unlimited_allowance discount_pct accesses { type unit { __typename ...PriceUnitFragment } allowance_used discount_pct } }"

    /**
     * Same as the class name here, unlike the mutations, whose operation names drop the Mutation
     * suffix.
     */
    const val OPERATION_NAME: String = "ProductSaleDraftQuery"
  }
}
