package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.CheckinDraftQuery

/**
 * Writes the variables of CheckinDraftQuery. Required variables are always written; an Optional one
 * only when Present, so Absent leaves it out of the request and Present(null) sends an explicit
 * null.
 */
object CheckinDraftQuery_VariablesAdapter : Adapter<CheckinDraftQuery> {
  /**
   * Variables are only ever written into a request, so reading this operation back from JSON is
   * unsupported and always throws.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckinDraftQuery {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * organization_id is a required String and is always written. location_id and user_id are
   * written only when Present; otherwise their keys are left out entirely.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckinDraftQuery) {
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
