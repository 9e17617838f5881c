/*
 * Serializes the variables of ResourceFiltersQuery. organization_id is always written, while
 * location_id, booked_as and resource_type_id are written only when they are Present.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.ResourceFiltersQuery
import prilatia.net.optixapp.type.adapter.BookingAsType_ResponseAdapter

object ResourceFiltersQuery_VariablesAdapter: Adapter<ResourceFiltersQuery> {
  /**
   * Variables are only ever written; an operation is never read back from JSON.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourceFiltersQuery = throw IllegalStateException("Input type used in output position")

  /**
   * location_id is declared Optional<String> (no null inside), so it is written with the non-null
   * StringAdapter when present.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResourceFiltersQuery) {
    // Written first and unconditionally, since organization_id is a plain non-null String.
    writer.name("organization_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
    if (value.location_id is Optional.Present) {
      writer.name("location_id")
      StringAdapter.present().toJson(writer, customScalarAdapters, value.location_id)
    }
    if (value.booked_as is Optional.Present) {
      writer.name("booked_as")
      // booked_as is a single nullable enum value here, unlike the booked_as list in the response.
      BookingAsType_ResponseAdapter.nullable().present().toJson(writer, customScalarAdapters, value.booked_as)
    }
    if (value.resource_type_id is Optional.Present) {
      writer.name("resource_type_id")
      // Both the list and its entries may be null. For example, Optional.Present(listOf("a",
      // null)) writes ["a", null].
      NullableStringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.resource_type_id)
    }
  }
}
