/*
 * Turns a JSON string into an AccountPlanStatus via safeValueOf, and writes a constant back out as
 * its rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.AccountPlanStatus

/**
 * Reads and writes AccountPlanStatus as its raw string; unknown strings become AccountPlanStatus.UNKNOWN__.
 */
object AccountPlanStatus_ResponseAdapter : Adapter<AccountPlanStatus> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountPlanStatus {
    // The !! makes a null string fail with NullPointerException; only non-null strings reach
    // safeValueOf.
    val rawValue = reader.nextString()!!
    return AccountPlanStatus.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: AccountPlanStatus
  ) {
    // The output is the stored rawValue, not the Kotlin constant name.
    writer.value(value.rawValue)
  }
}
