/*
 * Serializes the account-update variables as three string fields in a fixed order: organization,
 * member, then primary location.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.UpdateUserAccountMutation

/**
 * Writes the variables of UpdateUserAccount; all of them are required, so each is always written.
 */
object UpdateUserAccountMutation_VariablesAdapter : Adapter<UpdateUserAccountMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateUserAccountMutation {
    // Variables only go out with the request, so reading them back from JSON is refused with an
    // exception rather than parsed.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateUserAccountMutation) {
    // Each name call must come directly before its value, because the writer pairs the next value
    // written with the last name given.
    writer.name("organization_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
    writer.name("member_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.member_id)
    writer.name("primary_location_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.primary_location_id)
  }
}
