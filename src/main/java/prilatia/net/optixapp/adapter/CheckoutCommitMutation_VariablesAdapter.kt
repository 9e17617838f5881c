package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.CheckoutCommitMutation

/**
 * Writes the variables of CheckoutCommit. Required variables are always written; an Optional one
 * only when Present, so Absent leaves it out of the request and Present(null) sends an explicit
 * null.
 */
object CheckoutCommitMutation_VariablesAdapter : Adapter<CheckoutCommitMutation> {
  /**
   * This adapter is write-only. Reading variables back from JSON always throws.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckoutCommitMutation {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * organization_id is always written. location_id and user_id are written only when Present, so
   * Absent omits the key and Present(null) sends an explicit null.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckoutCommitMutation) {
    writer.name("organization_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
    if (value.location_id is Optional.Present) {
      writer.name("location_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.location_id)
    }
    if (value.user_id is Optional.Present) {
      writer.name("user_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.user_id)
    }
  }
}
