/*
 * Writes the only getMe variable, organization_id, as a JSON string. Variables are never read
 * back, so fromJson throws IllegalStateException on any call.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.GetMeQuery

/**
 * Writes the variables of getMe; all of them are required, so each is always written.
 */
object GetMeQuery_VariablesAdapter : Adapter<GetMeQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetMeQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetMeQuery) {
    // The key has to equal the variable name declared by the operation, since GraphQL servers bind
    // variables by name.
    writer.name("organization_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
  }
}
