/*
 * Converts the wallet fragment between Apollo JSON and Kotlin objects. The outer adapter reads
 * type, name, image and the accesses list, and hands each list element to Access through a
 * buffered obj(true) wrapper. Access reads __typename, rewinds the buffer and passes the same
 * object to the AccountAvailableWalletAccessFragment adapter, so each element holds both the type
 * name and the nested fragment. Writing runs the same way: the outer toJson names each field and
 * delegates, and Access writes __typename followed by the fragment's own fields inside the one
 * JSON object the wrapper opens.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.type.WalletType
import prilatia.net.optixapp.type.adapter.WalletType_ResponseAdapter

/**
 * Reads and writes AccountWalletFragment field by field; nested objects that carry a fragment
 * spread are buffered with obj(true) so their fragment adapter can rewind and read them again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object AccountWalletFragmentImpl_ResponseAdapter {
  object AccountWalletFragment : Adapter<prilatia.net.optixapp.fragment.AccountWalletFragment> {
    /**
     * Positions in this list are the indices the when in fromJson matches, so type is 0 and
     * accesses is 3; adding or reordering a name needs the branches renumbered to match.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "type",
      "name",
      "image",
      "accesses"
    )

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.AccountWalletFragment {
      var type: WalletType? = null
      var name: String? = null
      var image: String? = null
      var accesses: List<prilatia.net.optixapp.fragment.AccountWalletFragment.Access>? = null

      // Each pass reads one field: selectName returns the index of the matched name, any other
      // result ends the loop, and fields never seen stay null until the checks below.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> type = WalletType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> image = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // The list adapter applies the buffered Access adapter to each array element, so an
          // empty JSON array gives an empty list and passes the !! check below.
          3 -> accesses = Access.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.AccountWalletFragment(
        type = type!!,
        name = name,
        image = image,
        accesses = accesses!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountWalletFragment
    ) {
      writer.name("type")
      WalletType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("image")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.image)
      writer.name("accesses")
      Access.obj(true).list().toJson(writer, customScalarAdapters, value.accesses)
    }
  }

  object Access : Adapter<prilatia.net.optixapp.fragment.AccountWalletFragment.Access> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccountWalletFragment.Access {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets
      // AccountAvailableWalletAccessFragment read the same fields again.
      reader.rewind()
      val accountAvailableWalletAccessFragment = AccountAvailableWalletAccessFragmentImpl_ResponseAdapter.AccountAvailableWalletAccessFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.AccountWalletFragment.Access(
        __typename = __typename!!,
        accountAvailableWalletAccessFragment = accountAvailableWalletAccessFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountWalletFragment.Access
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // No field name is written before the fragment's fields; they go into the same object as
      // __typename, matching how fromJson reads both from one rewound object.
      AccountAvailableWalletAccessFragmentImpl_ResponseAdapter.AccountAvailableWalletAccessFragment.toJson(writer, customScalarAdapters,
          value.accountAvailableWalletAccessFragment)
    }
  }
}
