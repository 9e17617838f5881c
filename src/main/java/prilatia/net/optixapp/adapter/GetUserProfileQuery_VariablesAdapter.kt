/*
 * Writes organization_id and user_id as JSON strings into the variables object. fromJson throws
 * because variables are never read back from JSON.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.GetUserProfileQuery

/**
 * Writes the variables of getUserProfile; all of them are required, so each is always written.
 */
object GetUserProfileQuery_VariablesAdapter : Adapter<GetUserProfileQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetUserProfileQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetUserProfileQuery) {
    writer.name("organization_id")
    // Both values are typed as non-null String, so StringAdapter can never be handed a null to
    // send.
    StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
    writer.name("user_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.user_id)
  }
}
