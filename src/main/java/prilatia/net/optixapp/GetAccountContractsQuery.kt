/*
 * Describes a GraphQL query that fetches the current user's account contracts for one
 * organization, with each contract's account, admin flag and team. Apollo calls the query object
 * to get the operation id, text and name. The object writes organization_id as the only variable
 * through the variables adapter. It reads responses through the response adapter into the nested
 * Data, Me, User and Account_contract classes.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.GetAccountContractsQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.GetAccountContractsQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.AccountContractFragment
import prilatia.net.optixapp.selections.GetAccountContractsQuerySelections

/**
 * organization_id fills the non-null ID! variable, and data class equality makes queries with the
 * same id compare equal.
 */
data class GetAccountContractsQuery(
  val organization_id: String,
) : Query<GetAccountContractsQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    GetAccountContractsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the Data adapter so it reads and writes a whole JSON object.
   */
  override fun adapter(): Adapter<Data> = GetAccountContractsQuery_ResponseAdapter.Data.obj()

  /**
   * Root field "data" of schema type Query, carrying this operation's selection tree.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(GetAccountContractsQuerySelections.__root)
  .build()

  data class Data(
    val me: Me,
  ) : Query.Data

  /**
   * user is nullable, so a missing user gives null here rather than an empty contract list.
   */
  data class Me(
    val user: User?,
  )

  data class User(
    val account_contracts: List<Account_contract>,
  )

  data class Account_contract(
    val __typename: String,
    val accountContractFragment: AccountContractFragment,
  )

  companion object {
    /**
     * Returned by id(), Apollo uses this to identify the operation, for example in persisted
     * queries.
     */
    const val OPERATION_ID: String =
        "2d5d120a76b1dd365680dd96d5f8d27a6e9b3d4eb49cfd7160f185da5a05e44a"

    /**
     * ${'$'} emits a literal dollar, so Kotlin does not read $organization_id as a template, and
     * the text carries every fragment AccountContractFragment uses.
     */
    val OPERATION_DOCUMENT: String
      get() = "query getAccountContracts(${'$'}organization_id: ID!) { me { user { account_contracts(organization_id: ${'$'}organization_id) { __typename ...AccountContractFragment } } } }  fragment AccountFragment on Account { __typename account_id name type team_id }  fragment ImageSetFragment on ImageSet { __typename has_image thumb thumb_2x large large_2x xlarge xlarge_2x round round_2x }  fragment UserFragment on User { user_id name surname fullname email image { __typename ...ImageSetFragment } }  fragment TeamFragment on Team { team_id name image users { __typename ...UserFragment } admins { user_id } }  fragment AccountContractFragment on AccountContract { __typename account { __typename ...AccountFragment } is_admin team { __typename ...TeamFragment } }"

    const val OPERATION_NAME: String = "getAccountContracts"
  }
}
