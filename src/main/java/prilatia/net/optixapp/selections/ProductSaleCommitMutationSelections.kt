/*
 * Describes a mutation that commits a product sale. __root calls productSaleCommit with eight
 * arguments bound to variables, and __productSaleCommit returns only the new product_sale_id. Its
 * arguments match those of the product sale draft query plus notes, so a draft can be previewed
 * and then committed with the same values.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.ProductSale

/**
 * Compiled selection sets of ProductSaleCommitMutation, mirroring its document field for field; the
 * normalized cache reads and writes through these rather than through the query text.
 */
public object ProductSaleCommitMutationSelections {
  /**
   * product_sale_id is non-null and is the only field selected, so nothing else about the sale is
   * cached from this call.
   */
  private val __productSaleCommit: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "product_sale_id",
      type = GraphQLID.type.notNull()
    ).build()
  )

  /**
   * productSaleCommit is nullable. Each of the eight arguments reads the variable of the same
   * name, including notes, which the draft query does not take.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "productSaleCommit",
      type = ProductSale.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "access_usage_user_id",
        value = CompiledVariable("access_usage_user_id")
      ).build(),
      CompiledArgument.Builder(
        name = "account_id",
        value = CompiledVariable("account_id")
      ).build(),
      CompiledArgument.Builder(
        name = "location_id",
        value = CompiledVariable("location_id")
      ).build(),
      CompiledArgument.Builder(
        name = "notes",
        value = CompiledVariable("notes")
      ).build(),
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build(),
      CompiledArgument.Builder(
        name = "product_id",
        value = CompiledVariable("product_id")
      ).build(),
      CompiledArgument.Builder(
        name = "quantity",
        value = CompiledVariable("quantity")
      ).build(),
      CompiledArgument.Builder(
        name = "use_allowance",
        value = CompiledVariable("use_allowance")
      ).build()
    )).selections(__productSaleCommit).build()
  )
}
