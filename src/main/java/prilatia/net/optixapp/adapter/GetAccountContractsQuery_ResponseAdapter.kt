/*
 * Parses the response of GetAccountContractsQuery, a chain of me, then a nullable user, then a
 * non-null list of account contracts, and writes it back in the same shape. Each level's fromJson
 * loops over selectName until it returns -1 at the end of its object, then builds the Kotlin
 * object, using !! to fail the parse when a required field was never seen. Account contract
 * entries are read with obj(true), so Account_contract can first pick out __typename and then
 * rewind to let AccountContractFragmentImpl_ResponseAdapter read the same entry for its own
 * fields.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.GetAccountContractsQuery
import prilatia.net.optixapp.fragment.AccountContractFragmentImpl_ResponseAdapter

object GetAccountContractsQuery_ResponseAdapter {
  object Data: Adapter<GetAccountContractsQuery.Data> {
    /**
     * Each name's position in this list is the number its when branch matches, so "me" at index 0
     * pairs with branch 0.
     */
    val RESPONSE_NAMES: List<String> = listOf("me")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetAccountContractsQuery.Data {
      var me: GetAccountContractsQuery.Me? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> me = GetAccountContractsQuery_ResponseAdapter.Me.obj().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // A response without me leaves the local null, and !! throws here; a JSON null for me has
      // already failed inside obj().
      return GetAccountContractsQuery.Data(
        me = me!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetAccountContractsQuery.Data) {
      writer.name("me")
      GetAccountContractsQuery_ResponseAdapter.Me.obj().toJson(writer, customScalarAdapters, value.me)
    }
  }

  object Me: Adapter<GetAccountContractsQuery.Me> {
    val RESPONSE_NAMES: List<String> = listOf("user")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetAccountContractsQuery.Me {
      var user: GetAccountContractsQuery.User? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> user = GetAccountContractsQuery_ResponseAdapter.User.obj().nullable().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // user ends up null both when the field is JSON null and when it is missing. nullable()
      // returns null in the first case, and in the second the local keeps its starting null.
      return GetAccountContractsQuery.Me(
        user = user
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetAccountContractsQuery.Me) {
      writer.name("user")
      GetAccountContractsQuery_ResponseAdapter.User.obj().nullable().toJson(writer, customScalarAdapters, value.user)
    }
  }

  object User: Adapter<GetAccountContractsQuery.User> {
    val RESPONSE_NAMES: List<String> = listOf("account_contracts")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetAccountContractsQuery.User {
      var account_contracts: List<GetAccountContractsQuery.Account_contract>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // [AccountContract!]!: neither the list nor an entry may be null. obj(true) buffers each
          // entry because Account_contract rewinds for AccountContractFragment.
          0 -> account_contracts = GetAccountContractsQuery_ResponseAdapter.Account_contract.obj(true).list().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return GetAccountContractsQuery.User(
        account_contracts = account_contracts!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetAccountContractsQuery.User) {
      writer.name("account_contracts")
      GetAccountContractsQuery_ResponseAdapter.Account_contract.obj(true).list().toJson(writer, customScalarAdapters, value.account_contracts)
    }
  }

  object Account_contract: Adapter<GetAccountContractsQuery.Account_contract> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetAccountContractsQuery.Account_contract {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // The loop above has consumed every field up to the end of this entry, so without rewinding,
      // the fragment adapter would find nothing left to read.
      reader.rewind()
      val accountContractFragment = AccountContractFragmentImpl_ResponseAdapter.AccountContractFragment.fromJson(reader, customScalarAdapters)
      return GetAccountContractsQuery.Account_contract(
        __typename = __typename!!,
        accountContractFragment = accountContractFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetAccountContractsQuery.Account_contract) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment's fields are written into the same JSON object right after __typename,
      // matching how fromJson read both from one entry.
      AccountContractFragmentImpl_ResponseAdapter.AccountContractFragment.toJson(writer, customScalarAdapters, value.accountContractFragment)
    }
  }
}
