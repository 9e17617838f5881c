/*
 * Converts AccountContractFragment to and from JSON. The top adapter reads __typename, account,
 * is_admin and team in one pass. Account and team go to wrapper adapters, which read __typename,
 * rewind the buffered object and let AccountFragment or TeamFragment read it again. Writing
 * follows the same order, with the fragment adapters writing their fields after each wrapper's
 * __typename.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Response adapter for AccountContractFragment; account and team are buffered with obj(true) for
 * their fragment rewinds.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object AccountContractFragmentImpl_ResponseAdapter {
  /**
   * The field order in RESPONSE_NAMES matches both the when branches in fromJson and the write
   * order in toJson.
   */
  object AccountContractFragment : Adapter<prilatia.net.optixapp.fragment.AccountContractFragment> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename",
      "account",
      "is_admin",
      "team"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccountContractFragment {
      var __typename: String? = null
      var account: prilatia.net.optixapp.fragment.AccountContractFragment.Account? = null
      var is_admin: Boolean? = null
      var team: prilatia.net.optixapp.fragment.AccountContractFragment.Team? = null

      // selectName gives positions within RESPONSE_NAMES, e.g. "is_admin" yields 2; a repeated key
      // overwrites the earlier value, and any other result ends the loop.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> account = Account.obj(true).fromJson(reader, customScalarAdapters)
          2 -> is_admin = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // team may be JSON null or missing, and both leave null; account is not wrapped in
          // nullable() and must be present.
          3 -> team = Team.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // __typename, account and is_admin are forced with !!, so a response missing any of them
      // throws a NullPointerException here; team stays optional.
      return prilatia.net.optixapp.fragment.AccountContractFragment(
        __typename = __typename!!,
        account = account!!,
        is_admin = is_admin!!,
        team = team
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountContractFragment
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("account")
      Account.obj(true).toJson(writer, customScalarAdapters, value.account)
      writer.name("is_admin")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_admin)
      writer.name("team")
      // A null team is written as JSON null rather than omitted.
      Team.obj(true).nullable().toJson(writer, customScalarAdapters, value.team)
    }
  }

  /**
   * Wrapper for account; it needs the buffered reader from obj(true) because it rewinds after
   * reading __typename.
   */
  object Account : Adapter<prilatia.net.optixapp.fragment.AccountContractFragment.Account> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccountContractFragment.Account {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Rewinding lets AccountFragment read the whole object again, including __typename, which it
      // also requires.
      reader.rewind()
      val accountFragment = AccountFragmentImpl_ResponseAdapter.AccountFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.AccountContractFragment.Account(
        __typename = __typename!!,
        accountFragment = accountFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountContractFragment.Account
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      AccountFragmentImpl_ResponseAdapter.AccountFragment.toJson(writer, customScalarAdapters,
          value.accountFragment)
    }
  }

  /**
   * Wrapper for team; it is reached only when team is not JSON null.
   */
  object Team : Adapter<prilatia.net.optixapp.fragment.AccountContractFragment.Team> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccountContractFragment.Team {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Same second pass as in Account: TeamFragment rereads the buffered team object from its
      // start.
      reader.rewind()
      val teamFragment = TeamFragmentImpl_ResponseAdapter.TeamFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.AccountContractFragment.Team(
        __typename = __typename!!,
        teamFragment = teamFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountContractFragment.Team
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      TeamFragmentImpl_ResponseAdapter.TeamFragment.toJson(writer, customScalarAdapters,
          value.teamFragment)
    }
  }
}
