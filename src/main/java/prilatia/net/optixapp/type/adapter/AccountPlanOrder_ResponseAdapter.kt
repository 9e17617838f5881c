/*
 * Converts AccountPlanOrder to and from its JSON string. Reading passes the string through
 * safeValueOf, and writing emits rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.AccountPlanOrder

/**
 * Reads and writes AccountPlanOrder as its raw string; unknown strings become AccountPlanOrder.UNKNOWN__.
 */
object AccountPlanOrder_ResponseAdapter : Adapter<AccountPlanOrder> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountPlanOrder {
    // If nextString() yields null, the !! throws NullPointerException instead of producing an enum
    // value.
    val rawValue = reader.nextString()!!
    return AccountPlanOrder.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: AccountPlanOrder
  ) {
    // The constant's rawValue is written as a bare JSON string.
    writer.value(value.rawValue)
  }
}
