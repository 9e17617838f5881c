/*
 * Serialises AccountInput into the request variables as name/value pairs for five optional string
 * ids. A field is emitted only when it is Optional.Present, so leaving it absent is not the same
 * as sending it as null.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.type.AccountInput

/**
 * Writes AccountInput into the variables JSON; an input type is never read back from a response.
 */
object AccountInput_InputAdapter : Adapter<AccountInput> {
  /**
   * Any call fails with IllegalStateException, since this adapter handles only the variables
   * direction.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountInput {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Fields are written in a fixed order: id, visualId, organizationId, userId, teamId. The
   * enclosing object is opened and closed by the caller.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: AccountInput
  ) {
    if (value.id is Optional.Present) {
      writer.name("id")
      // Present(null) is written as JSON null and Present("x") as "x"; an Absent id writes no key
      // at all.
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.id)
    }
    if (value.visualId is Optional.Present) {
      writer.name("visualId")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.visualId)
    }
    if (value.organizationId is Optional.Present) {
      writer.name("organizationId")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.organizationId)
    }
    if (value.userId is Optional.Present) {
      writer.name("userId")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.userId)
    }
    if (value.teamId is Optional.Present) {
      writer.name("teamId")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.teamId)
    }
  }
}
