/*
 * Converts the AccountAvailableWalletAccessFragment model to and from JSON. The top adapter reads
 * the five wallet-access fields in one pass. For access_template, each allowance and
 * access_usage_user it hands a buffered copy of the nested object to a small wrapper adapter. That
 * wrapper reads __typename, rewinds and lets the matching fragment adapter
 * (AccessTemplateFragment, AccountAvailableAllowanceFragment or UserFragment) read the rest. The
 * same wrappers write __typename and then let the fragment adapter write its fields. Reading needs
 * the buffered wrappers because every wrapper calls rewind.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Reads and writes AccountAvailableWalletAccessFragment field by field; nested objects that carry a
 * fragment spread are buffered with obj(true) so their fragment adapter can rewind and read them
 * again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object AccountAvailableWalletAccessFragmentImpl_ResponseAdapter {
  object AccountAvailableWalletAccessFragment : Adapter<prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment> {
    /**
     * The when in fromJson matches on positions in this list, so reordering it without renumbering
     * the branches would put values into the wrong fields; e.g. swapping unlimited_allowance and
     * discount_pct would send a number to BooleanAdapter.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "access_template",
      "allowances",
      "unlimited_allowance",
      "discount_pct",
      "access_usage_user"
    )

    /**
     * Fields may arrive in any order; each branch overwrites its variable, so a key repeated in
     * the response keeps its last value.
     */
    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment {
      var access_template: prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment.Access_template? = null
      var allowances: List<prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment.Allowance>? = null
      var unlimited_allowance: Boolean? = null
      var discount_pct: Double? = null
      var access_usage_user: prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment.Access_usage_user? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> access_template = Access_template.obj(true).fromJson(reader, customScalarAdapters)
          // list() reads a JSON array and buffers each element on its own, so an empty array
          // yields an empty list that passes the !! check below, while a missing key leaves null
          // and fails it.
          1 -> allowances = Allowance.obj(true).list().fromJson(reader, customScalarAdapters)
          2 -> unlimited_allowance = BooleanAdapter.fromJson(reader, customScalarAdapters)
          3 -> discount_pct = DoubleAdapter.fromJson(reader, customScalarAdapters)
          // nullable() returns null for a JSON null without calling the wrapper; since the
          // variable starts null, a missing key gives the same result, and this is the only field
          // not forced with !!.
          4 -> access_usage_user = Access_usage_user.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment(
        access_template = access_template!!,
        allowances = allowances!!,
        unlimited_allowance = unlimited_allowance!!,
        discount_pct = discount_pct!!,
        access_usage_user = access_usage_user
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment
    ) {
      // Fields are written in RESPONSE_NAMES order; each nested value goes through the same
      // buffered wrapper used for reading.
      writer.name("access_template")
      Access_template.obj(true).toJson(writer, customScalarAdapters, value.access_template)
      writer.name("allowances")
      Allowance.obj(true).list().toJson(writer, customScalarAdapters, value.allowances)
      writer.name("unlimited_allowance")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.unlimited_allowance)
      writer.name("discount_pct")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.discount_pct)
      writer.name("access_usage_user")
      // A null access_usage_user is written as an explicit JSON null rather than left out.
      Access_usage_user.obj(true).nullable().toJson(writer,
          customScalarAdapters, value.access_usage_user)
    }
  }

  /**
   * Wrapper for access_template: the first pass takes __typename, and the second builds the
   * AccessTemplateFragment from the rewound object; __typename is required and throws via !! when
   * absent.
   */
  object Access_template : Adapter<prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment.Access_template> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment.Access_template {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets AccessTemplateFragment read
      // the same fields again.
      reader.rewind()
      val accessTemplateFragment = AccessTemplateFragmentImpl_ResponseAdapter.AccessTemplateFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment.Access_template(
        __typename = __typename!!,
        accessTemplateFragment = accessTemplateFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment.Access_template
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment adapter writes its fields right after __typename, into the same JSON object,
      // matching the two-pass read.
      AccessTemplateFragmentImpl_ResponseAdapter.AccessTemplateFragment.toJson(writer, customScalarAdapters,
          value.accessTemplateFragment)
    }
  }

  /**
   * Wrapper called once per element of allowances, each on its own buffered object.
   */
  object Allowance : Adapter<prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment.Allowance> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment.Allowance {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets
      // AccountAvailableAllowanceFragment read the same fields again.
      reader.rewind()
      // AccountAvailableAllowanceFragment in turn buffers and rewinds its unit field, so one
      // allowance is read in nested passes: __typename here, then the allowance fields, then the
      // unit's fragment.
      val accountAvailableAllowanceFragment = AccountAvailableAllowanceFragmentImpl_ResponseAdapter.AccountAvailableAllowanceFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment.Allowance(
        __typename = __typename!!,
        accountAvailableAllowanceFragment = accountAvailableAllowanceFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment.Allowance
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      AccountAvailableAllowanceFragmentImpl_ResponseAdapter.AccountAvailableAllowanceFragment.toJson(writer, customScalarAdapters,
          value.accountAvailableAllowanceFragment)
    }
  }

  /**
   * Wrapper for access_usage_user; it runs only when the value is not JSON null, since nullable()
   * handles null before reaching it.
   */
  object Access_usage_user : Adapter<prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment.Access_usage_user> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment.Access_usage_user {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets UserFragment read the same
      // fields again.
      reader.rewind()
      val userFragment = UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment.Access_usage_user(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment.Access_usage_user
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters,
          value.userFragment)
    }
  }
}
