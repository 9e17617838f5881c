/*
 * Converts AccountFragment to and from flat JSON with no nested objects, so it needs no buffering
 * or rewind and reads straight from whatever reader it is given. The AccountContractFragment and
 * AccountPlanFragment wrappers call it after rewinding, so it sees the full buffered account
 * object.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads the account in one pass; every field except team_id is required.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object AccountFragmentImpl_ResponseAdapter {
  object AccountFragment : Adapter<prilatia.net.optixapp.fragment.AccountFragment> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename",
      "account_id",
      "name",
      "type",
      "team_id"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccountFragment {
      var __typename: String? = null
      var account_id: String? = null
      var name: String? = null
      var type: String? = null
      // team_id is read with NullableStringAdapter, so a JSON null or a missing key both leave
      // null; the other four use StringAdapter and are checked with !! below.
      var team_id: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> account_id = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> type = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> team_id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Building fails with a NullPointerException when __typename, account_id, name or type never
      // appeared, e.g. for an object holding only account_id and name.
      return prilatia.net.optixapp.fragment.AccountFragment(
        __typename = __typename!!,
        account_id = account_id!!,
        name = name!!,
        type = type!!,
        team_id = team_id
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountFragment
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("account_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.account_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("type")
      StringAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("team_id")
      // A null team_id is written as JSON null, so the written object always has all five keys.
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.team_id)
    }
  }
}
