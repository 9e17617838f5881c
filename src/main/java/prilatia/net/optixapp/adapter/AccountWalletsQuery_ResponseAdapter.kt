/*
 * Parses the AccountWalletsQuery response into its Data model and writes that model back out as
 * JSON. Data reads the optional accountWallets list and hands each entry to AccountWallet.
 * AccountWallet takes __typename and then rewinds the buffered entry, so the AccountWalletFragment
 * adapter reads the same entry from its first field. toJson mirrors this: it writes __typename,
 * then lets the fragment adapter add its fields to the same object.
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
import prilatia.net.optixapp.AccountWalletsQuery
import prilatia.net.optixapp.fragment.AccountWalletFragmentImpl_ResponseAdapter

object AccountWalletsQuery_ResponseAdapter {
  object Data: Adapter<AccountWalletsQuery.Data> {
    /**
     * Fields are matched by position: selectName returns the index in this list of the next known
     * field, and that index picks the when branch.
     */
    val RESPONSE_NAMES: List<String> = listOf("accountWallets")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountWalletsQuery.Data {
      var accountWallets: List<AccountWalletsQuery.AccountWallet>? = null
      // Loops over the object's fields. selectName skips unknown fields and returns -1 once the
      // object has no more fields, which takes the else branch out of the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Reads a nullable list of non-null wallets, each buffered by obj(true) so AccountWallet
          // can rewind it. A JSON null gives a null list.
          0 -> accountWallets = AccountWalletsQuery_ResponseAdapter.AccountWallet.obj(true).list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If accountWallets is missing from the JSON, the local stays null and Data is built with a
      // null list instead of failing.
      return AccountWalletsQuery.Data(
        accountWallets = accountWallets
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountWalletsQuery.Data) {
      writer.name("accountWallets")
      // Uses the same obj(true) chain as fromJson, so the wallet's writes and the fragment's
      // writes build one JSON object per entry.
      AccountWalletsQuery_ResponseAdapter.AccountWallet.obj(true).list().nullable().toJson(writer, customScalarAdapters, value.accountWallets)
    }
  }

  /**
   * Read with obj(true) by its parent: the fields above are read first, then the reader is rewound
   * so the fragment adapter sees the same object from its start.
   */
  object AccountWallet: Adapter<AccountWalletsQuery.AccountWallet> {
    /**
     * Only __typename is selected here; the wallet's other fields are left to the fragment
     * adapter.
     */
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountWalletsQuery.AccountWallet {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      // This call must come after rewind; otherwise the fragment would start at the end of the
      // object and find no fields.
      val accountWalletFragment = AccountWalletFragmentImpl_ResponseAdapter.AccountWalletFragment.fromJson(reader, customScalarAdapters)
      // __typename is required. If an entry lacks it, !! throws NullPointerException out of
      // fromJson, and that happens only after the fragment has already been parsed.
      return AccountWalletsQuery.AccountWallet(
        __typename = __typename!!,
        accountWalletFragment = accountWalletFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountWalletsQuery.AccountWallet) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // No name is written before this call: the fragment adapter writes its fields straight into
      // the wallet object that already holds __typename.
      AccountWalletFragmentImpl_ResponseAdapter.AccountWalletFragment.toJson(writer, customScalarAdapters, value.accountWalletFragment)
    }
  }
}
