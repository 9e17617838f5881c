/*
 * Turns the JSON response of the account plans query into its Kotlin model and back. Data holds an
 * optional AccountPlans, whose required data list holds one entry per plan. Each entry reads its
 * __typename, rewinds, and then lets the plan fragment adapter read the same object for the plan's
 * own fields. Writing mirrors reading and merges the fragment's fields into each entry.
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
import prilatia.net.optixapp.AccountPlansQuery
import prilatia.net.optixapp.fragment.AccountPlanFragmentImpl_ResponseAdapter

object AccountPlansQuery_ResponseAdapter {
  object Data: Adapter<AccountPlansQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("accountPlans")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountPlansQuery.Data {
      var accountPlans: AccountPlansQuery.AccountPlans? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // nullable() means a JSON null for accountPlans gives Data(accountPlans = null) instead
          // of an error.
          0 -> accountPlans = AccountPlansQuery_ResponseAdapter.AccountPlans.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return AccountPlansQuery.Data(
        accountPlans = accountPlans
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountPlansQuery.Data) {
      writer.name("accountPlans")
      AccountPlansQuery_ResponseAdapter.AccountPlans.obj().nullable().toJson(writer, customScalarAdapters, value.accountPlans)
    }
  }

  object AccountPlans: Adapter<AccountPlansQuery.AccountPlans> {
    val RESPONSE_NAMES: List<String> = listOf("data")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountPlansQuery.AccountPlans {
      var data: List<AccountPlansQuery.Data1>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Unlike the invoice list, entries here may not be null. obj(true) buffers each entry
          // because Data1 rewinds its reader.
          0 -> data = AccountPlansQuery_ResponseAdapter.Data1.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A response that has accountPlans but no data list throws here through !!.
      return AccountPlansQuery.AccountPlans(
        data = data!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountPlansQuery.AccountPlans) {
      writer.name("data")
      AccountPlansQuery_ResponseAdapter.Data1.obj(true).list().toJson(writer, customScalarAdapters, value.data)
    }
  }

  /**
   * Read with obj(true) by its parent: the fields above are read first, then the reader is rewound
   * so the fragment adapter sees the same object from its start.
   */
  object Data1: Adapter<AccountPlansQuery.Data1> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountPlansQuery.Data1 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      // After the rewind the fragment adapter reads the entry again from its start, so a plan's
      // fields come only from this fragment.
      val accountPlanFragment = AccountPlanFragmentImpl_ResponseAdapter.AccountPlanFragment.fromJson(reader, customScalarAdapters)
      return AccountPlansQuery.Data1(
        __typename = __typename!!,
        accountPlanFragment = accountPlanFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountPlansQuery.Data1) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // No name is written before the fragment, so its fields are written into the same entry
      // object, after __typename.
      AccountPlanFragmentImpl_ResponseAdapter.AccountPlanFragment.toJson(writer, customScalarAdapters, value.accountPlanFragment)
    }
  }
}
