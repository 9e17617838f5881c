/*
 * Reads MobileAppPlatform from a JSON string via safeValueOf and writes it back as rawValue.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.type.MobileAppPlatform

/**
 * Reads and writes MobileAppPlatform as its raw string; unknown strings become MobileAppPlatform.UNKNOWN__.
 */
object MobileAppPlatform_ResponseAdapter : Adapter<MobileAppPlatform> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MobileAppPlatform {
    // The !! rejects a null string with NullPointerException, so only non-null strings are looked
    // up.
    val rawValue = reader.nextString()!!
    return MobileAppPlatform.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: MobileAppPlatform
  ) {
    // The constant's rawValue is emitted as one JSON string token.
    writer.value(value.rawValue)
  }
}
