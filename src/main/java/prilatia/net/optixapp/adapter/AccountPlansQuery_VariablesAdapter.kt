/*
 * Serializes AccountPlansQuery's variables into the request's variables object. accountId is
 * written first and unconditionally, then limit, order and statuses, each inside its own Present
 * branch. The reverse direction, reading variables from JSON, is refused.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.AccountPlansQuery
import prilatia.net.optixapp.type.adapter.AccountPlanOrder_ResponseAdapter
import prilatia.net.optixapp.type.adapter.AccountPlanStatus_ResponseAdapter

/**
 * Writes the variables of AccountPlansQuery. Optional variables are written only when Present, so
 * Absent ones are left out of the request while Present(null) is sent as an explicit null.
 */
object AccountPlansQuery_VariablesAdapter : Adapter<AccountPlansQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountPlansQuery {
    // Variables only travel toward the server, so reading them back is not supported and fails at
    // once with IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountPlansQuery) {
    // accountId has no Optional wrapper, so it appears in every request.
    writer.name("accountId")
    StringAdapter.toJson(writer, customScalarAdapters, value.accountId)
    if (value.limit is Optional.Present) {
      writer.name("limit")
      // present() unwraps the Optional.Present, and NullableIntAdapter then writes its Int or an
      // explicit JSON null.
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.limit)
    }
    if (value.order is Optional.Present) {
      writer.name("order")
      // nullable() sits inside present(), so Present(null) is written as null instead of being
      // passed to the enum adapter.
      AccountPlanOrder_ResponseAdapter.nullable().present().toJson(writer, customScalarAdapters, value.order)
    }
    if (value.statuses is Optional.Present) {
      writer.name("statuses")
      // Read the chain inside out: each status may be null, they form a list, and the list itself
      // may be null. For example, Present(listOf(null)) writes [null] and Present(null) writes
      // null.
      AccountPlanStatus_ResponseAdapter.nullable().list().nullable().present().toJson(writer, customScalarAdapters, value.statuses)
    }
  }
}
