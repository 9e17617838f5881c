/*
 * Turns a MessageCreateMutation into the JSON variables object of its request. organization_id and
 * message go through the string adapter, and target goes through the MessageTargetInput input
 * adapter.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.MessageCreateMutation
import prilatia.net.optixapp.type.adapter.MessageTargetInput_InputAdapter

/**
 * Writes the variables of MessageCreate; all of them are required, so each is always written.
 */
object MessageCreateMutation_VariablesAdapter : Adapter<MessageCreateMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MessageCreateMutation {
    // Reading variables back from JSON is not supported: every call ends here with an
    // IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MessageCreateMutation) {
    writer.name("organization_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
    writer.name("target")
    // obj() wraps the target adapter, so the target is written as its own nested JSON object
    // rather than as loose fields beside the strings.
    MessageTargetInput_InputAdapter.obj().toJson(writer, customScalarAdapters, value.target)
    writer.name("message")
    StringAdapter.toJson(writer, customScalarAdapters, value.message)
  }
}
