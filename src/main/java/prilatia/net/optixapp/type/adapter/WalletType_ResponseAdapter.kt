/*
 * Converts WalletType to and from one JSON string: reading goes through WalletType.safeValueOf,
 * and writing emits the enum's rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.WalletType

/**
 * Reads and writes WalletType as its raw string; unknown strings become WalletType.UNKNOWN__.
 */
object WalletType_ResponseAdapter : Adapter<WalletType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): WalletType {
    // The !! means a JSON null here throws a NullPointerException.
    val rawValue = reader.nextString()!!
    return WalletType.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: WalletType
  ) {
    writer.value(value.rawValue)
  }
}
