/*
 * Writes MessageTargetInput into the request variables. Its only field, users, is emitted when
 * Optional.Present and omitted otherwise. The adapter refuses to read and throws
 * IllegalStateException instead.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.type.MessageTargetInput

/**
 * Writes MessageTargetInput into the variables JSON; an input type is never read back from a response.
 */
object MessageTargetInput_InputAdapter : Adapter<MessageTargetInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MessageTargetInput {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Only a name/value pair is written here; the enclosing beginObject and endObject come from the
   * caller, so an Absent users leaves that object empty.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: MessageTargetInput
  ) {
    if (value.users is Optional.Present) {
      writer.name("users")
      // For example, Present(listOf("u1")) writes "users": ["u1"], while Present(null) writes
      // "users": null.
      StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.users)
    }
  }
}
