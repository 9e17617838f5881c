/*
 * Describes the signup-commit mutation for the Apollo client: the account id and two optional
 * inputs are written as request variables by the variables adapter, and the reply's data object is
 * read by the response adapter into Data, then UserSignupCommit, then its Invoice list. The client
 * sends OPERATION_DOCUMENT or its OPERATION_ID, and rootField ties the parsed reply to the
 * generated selection tree. accountId is sent as the organization_id argument of userSignupCommit.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.UserSignupCommitQueryMutation_ResponseAdapter
import prilatia.net.optixapp.adapter.UserSignupCommitQueryMutation_VariablesAdapter
import prilatia.net.optixapp.selections.UserSignupCommitQueryMutationSelections
import prilatia.net.optixapp.type.PlanSignupInput
import prilatia.net.optixapp.type.ProductSaleInput

/**
 * Commits a plan or product signup validated by UserSignupDraftQuery; callers only check that
 * userSignupCommit is not null.
 */
data class UserSignupCommitQueryMutation(
  val accountId: String,
  val planInput: Optional<PlanSignupInput?> = Optional.Absent,
  val productInput: Optional<ProductSaleInput?> = Optional.Absent,
) : Mutation<UserSignupCommitQueryMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Optional lets a caller tell an input left out (Absent, the default) from one sent as an
   * explicit null (Present(null)).
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    UserSignupCommitQueryMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = UserSignupCommitQueryMutation_ResponseAdapter.Data.obj()

  /**
   * The root is the data field of the schema's Mutation type, so the generated selections must
   * keep matching the fields in OPERATION_DOCUMENT.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Mutation.type
  )
  .selections(UserSignupCommitQueryMutationSelections.__root)
  .build()

  /**
   * Nullable because userSignupCommit is nullable in the selection.
   */
  data class Data(
    val userSignupCommit: UserSignupCommit?,
  ) : Mutation.Data

  /**
   * The list itself is never null but may be empty; only each invoice's id is selected.
   */
  data class UserSignupCommit(
    val invoices: List<Invoice>,
  )

  data class Invoice(
    val invoice_id: String,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; regenerate it whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "4ad1843a605251ae3b13ef2745b09e6f265d9ee9c937ee14642beac9db69a189"

    /**
     * One-line document followed by every fragment definition it spreads (two spaces between
     * definitions).
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation UserSignupCommitQuery(${'$'}accountId: ID!, ${'$'}planInput: PlanSignupInput, ${'$'}productInput: ProductSaleInput) { userSignupCommit(organization_id: ${'$'}accountId, plan: ${'$'}planInput, product: ${'$'}productInput) { invoices { invoice_id } } }"

    /**
     * Must equal the operation name written in OPERATION_DOCUMENT.
     */
    const val OPERATION_NAME: String = "UserSignupCommitQuery"
  }
}
