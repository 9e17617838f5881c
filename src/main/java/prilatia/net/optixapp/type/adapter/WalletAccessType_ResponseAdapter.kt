/*
 * Converts WalletAccessType to and from a single JSON string: fromJson passes the text to
 * WalletAccessType.safeValueOf, and toJson writes rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.WalletAccessType

/**
 * Reads and writes WalletAccessType as its raw string; unknown strings become WalletAccessType.UNKNOWN__.
 */
object WalletAccessType_ResponseAdapter : Adapter<WalletAccessType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): WalletAccessType {
    // The !! makes a JSON null throw a NullPointerException instead of returning a value.
    val rawValue = reader.nextString()!!
    return WalletAccessType.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: WalletAccessType
  ) {
    writer.value(value.rawValue)
  }
}
