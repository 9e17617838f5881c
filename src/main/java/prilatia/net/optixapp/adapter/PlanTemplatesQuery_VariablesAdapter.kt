/*
 * Builds the variables object for PlanTemplatesQuery from one required account id and five
 * Optional filters. accountId is written on every call through the non-null StringAdapter, while
 * each filter is guarded by its own Present check.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.PlanTemplatesQuery
import prilatia.net.optixapp.type.adapter.AccessSearchInput_InputAdapter

/**
 * Writes the variables of PlanTemplatesQuery. Optional variables are written only when Present, so
 * Absent ones are left out of the request while Present(null) is sent as an explicit null.
 */
object PlanTemplatesQuery_VariablesAdapter : Adapter<PlanTemplatesQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlanTemplatesQuery {
    // Variables are only sent and never parsed, so any attempt to read them throws.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlanTemplatesQuery) {
    writer.name("accountId")
    StringAdapter.toJson(writer, customScalarAdapters, value.accountId)
    if (value.limit is Optional.Present) {
      writer.name("limit")
      // For example, limit = Optional.Present(20) writes "limit": 20, while Optional.Absent adds
      // neither the key nor a value.
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.limit)
    }
    if (value.clientPerspective is Optional.Present) {
      writer.name("clientPerspective")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.clientPerspective)
    }
    if (value.sale is Optional.Present) {
      writer.name("sale")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.sale)
    }
    if (value.online is Optional.Present) {
      writer.name("online")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.online)
    }
    if (value.accessSearchInput is Optional.Present) {
      writer.name("accessSearchInput")
      // The search input is the only object-valued variable. obj() writes it as a nested JSON
      // object, nullable() lets Present(null) become a JSON null, and present() unwraps the
      // Optional before both.
      AccessSearchInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.accessSearchInput)
    }
  }
}
