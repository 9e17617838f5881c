/*
 * Serialises an AccessSearchInput as the body of a JSON object in the request variables. Each of
 * its six fields is written in a fixed order, and only when it is Optional.Present. An absent
 * field is therefore left out, not sent as null. Reading is refused with an exception.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.type.AccessSearchInput

/**
 * Writes AccessSearchInput into the variables JSON; an input type is never read back from a response.
 */
object AccessSearchInput_InputAdapter : Adapter<AccessSearchInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccessSearchInput {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Only name/value pairs are written here; no beginObject or endObject is issued, so the caller
   * must open and close the enclosing object.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: AccessSearchInput
  ) {
    if (value.clientPerspective is Optional.Present) {
      writer.name("clientPerspective")
      // present() unwraps the Optional, so Present(null) writes "clientPerspective": null while
      // Present(true) writes true.
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.clientPerspective)
    }
    if (value.isActive is Optional.Present) {
      writer.name("isActive")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.isActive)
    }
    if (value.offeringIds is Optional.Present) {
      writer.name("offeringIds")
      // A Present list of non-null strings, such as ["a", "b"], is written as a JSON array;
      // Present(null) writes null instead.
      StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.offeringIds)
    }
    if (value.productIds is Optional.Present) {
      writer.name("productIds")
      StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.productIds)
    }
    if (value.publicIdRefs is Optional.Present) {
      writer.name("publicIdRefs")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.publicIdRefs)
    }
    if (value.searchLinkedPlanTemplate is Optional.Present) {
      writer.name("searchLinkedPlanTemplate")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.searchLinkedPlanTemplate)
    }
  }
}
