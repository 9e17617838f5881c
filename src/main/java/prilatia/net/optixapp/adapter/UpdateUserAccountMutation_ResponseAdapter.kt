package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.UpdateUserAccountMutation

/**
 * Reads and writes the response of UpdateUserAccount. Each RESPONSE_NAMES list fixes the index of
 * every when branch below it, so names and branches must move together.
 */
object UpdateUserAccountMutation_ResponseAdapter {
  /**
   * The single field is a list in which every element must be a non-null object. obj() reads each
   * element as an object and list() reads the array around them.
   */
  object Data : Adapter<UpdateUserAccountMutation.Data> {
    val RESPONSE_NAMES: List<String> = listOf("accountUpdate")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateUserAccountMutation.Data {
      var accountUpdate: List<UpdateUserAccountMutation.AccountUpdate>? = null
      while (true) {
        // selectName gives the index of the next known name in RESPONSE_NAMES and skips unknown
        // ones. It returns -1 once the object has no more names, which falls to else and ends the
        // loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> accountUpdate = UpdateUserAccountMutation_ResponseAdapter.AccountUpdate.obj().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the response leaves its local null, and the !! below then
      // fails the parse instead of building a partial object.
      return UpdateUserAccountMutation.Data(
        accountUpdate = accountUpdate!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateUserAccountMutation.Data) {
      // Only the name-value pair is written here; the object around it is opened and closed by the
      // caller that wraps this adapter.
      writer.name("accountUpdate")
      UpdateUserAccountMutation_ResponseAdapter.AccountUpdate.obj().list().toJson(writer, customScalarAdapters, value.accountUpdate)
    }
  }

  object AccountUpdate : Adapter<UpdateUserAccountMutation.AccountUpdate> {
    val RESPONSE_NAMES: List<String> = listOf("account_id")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateUserAccountMutation.AccountUpdate {
      var account_id: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> account_id = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the response leaves its local null, and the !! below then
      // fails the parse instead of building a partial object.
      return UpdateUserAccountMutation.AccountUpdate(
        account_id = account_id!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateUserAccountMutation.AccountUpdate) {
      writer.name("account_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.account_id)
    }
  }
}
