package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.AccountWalletsQuery

/**
 * Writes the variables of AccountWalletsQuery. Optional variables are written only when Present, so
 * Absent ones are left out of the request while Present(null) is sent as an explicit null.
 */
object AccountWalletsQuery_VariablesAdapter : Adapter<AccountWalletsQuery> {
  /**
   * Variables only go out in requests, so reading them back throws IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountWalletsQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountWalletsQuery) {
    // accountId is required and always written. This method never calls beginObject, so the caller
    // must already have opened the enclosing object.
    writer.name("accountId")
    StringAdapter.toJson(writer, customScalarAdapters, value.accountId)
    if (value.accountMemberId is Optional.Present) {
      writer.name("accountMemberId")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.accountMemberId)
    }
  }
}
