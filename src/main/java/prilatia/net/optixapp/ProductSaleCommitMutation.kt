/*
 * Declares the GraphQL mutation that commits a product sale. The constructor values become its
 * eight variables: Apollo writes them through serializeVariables and parses the reply into Data
 * through adapter(). Only organization_id, product_id and account_id are required. The other
 * variables default to Optional.Absent and are then not sent.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.ProductSaleCommitMutation_ResponseAdapter
import prilatia.net.optixapp.adapter.ProductSaleCommitMutation_VariablesAdapter
import prilatia.net.optixapp.selections.ProductSaleCommitMutationSelections

/**
 * Buys a product for an account (optionally for another user of it). Only the presence of the
 * created sale is checked by the caller.
 */
data class ProductSaleCommitMutation(
  val organization_id: String,
  val product_id: String,
  val location_id: Optional<String?> = Optional.Absent,
  val account_id: String,
  val access_usage_user_id: Optional<String?> = Optional.Absent,
  val quantity: Optional<Int?> = Optional.Absent,
  val notes: Optional<String?> = Optional.Absent,
  val use_allowance: Optional<Boolean?> = Optional.Absent,
) : Mutation<ProductSaleCommitMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // An Absent quantity is not sent at all. This differs from Optional.Present(null), which sends
    // quantity as an explicit null.
    ProductSaleCommitMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = ProductSaleCommitMutation_ResponseAdapter.Data.obj()

  /**
   * The root field is typed as the schema's Mutation root and carries the generated selection set.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Mutation.type
  )
  .selections(ProductSaleCommitMutationSelections.__root)
  .build()

  /**
   * productSaleCommit is null when the server returns null for the field, for example when the
   * field fails. The reply carries nothing else.
   */
  data class Data(
    val productSaleCommit: ProductSaleCommit?,
  ) : Mutation.Data

  /**
   * Only the new sale's id is selected, and none of the amounts that ProductSaleDraftQuery prices
   * are returned here.
   */
  data class ProductSaleCommit(
    val product_sale_id: String,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "9c0d7d476cf4a4a9c9f6f1426db9a672d790aa4bd1c844d5609faacf0934b21e"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation ProductSaleCommit(${'$'}organization_id: ID!, ${'$'}product_id: ID!, ${'$'}location_id: ID, ${'$'}account_id: ID!, ${'$'}access_usage_user_id: ID, ${'$'}quantity: Int, ${'$'}notes: String, ${'$'}use_allowance: Boolean) { productSaleCommit(organization_id: ${'$'}organization_id, product_id: ${'$'}product_id, location_id: ${'$'}location_id, account_id: ${'$'}account_id, access_usage_user_id: ${'$'}access_usage_user_id, quantity: ${'$'}quantity, notes: ${'$'}notes, use_allowance: ${'$'}use_allowance) { product_sale_id } }"

    /**
     * Matches the operation name inside OPERATION_DOCUMENT, which is the class name without the
     * Mutation suffix.
     */
    const val OPERATION_NAME: String = "ProductSaleCommit"
  }
}
