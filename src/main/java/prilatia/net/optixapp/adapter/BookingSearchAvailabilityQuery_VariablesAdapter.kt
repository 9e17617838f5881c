/*
 * Serializes the arguments of a booking availability search into a JSON variables object. The
 * organization, the two timestamps and duration_sec are always sent. Every other filter goes
 * through the same is-Present guard, followed by a present() adapter. Only name/value pairs are
 * written, with no beginObject or endObject here, so the method relies on being called while an
 * object is already open.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.BookingSearchAvailabilityQuery

/**
 * Writes the query's variables; an Optional.Absent variable is left out of the JSON, so the
 * server sees it as not given rather than null.
 */
object BookingSearchAvailabilityQuery_VariablesAdapter : Adapter<BookingSearchAvailabilityQuery> {
  /**
   * Variables only travel from client to server, so decoding them has no use and fails at once
   * with IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingSearchAvailabilityQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingSearchAvailabilityQuery) {
    writer.name("organization_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
    // The is check smart-casts the field to Optional.Present, which present() needs in order to
    // unwrap it. Present(null) then reaches NullableStringAdapter and is written as an explicit
    // JSON null.
    if (value.location_id is Optional.Present) {
      writer.name("location_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.location_id)
    }
    // The two timestamps and duration_sec go through IntAdapter, so each must fit a 32-bit Int, at
    // most 2147483647.
    writer.name("start_timestamp")
    IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
    writer.name("end_timestamp")
    IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
    writer.name("duration_sec")
    IntAdapter.toJson(writer, customScalarAdapters, value.duration_sec)
    if (value.capacity is Optional.Present) {
      writer.name("capacity")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.capacity)
    }
    if (value.quantity is Optional.Present) {
      writer.name("quantity")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.quantity)
    }
    if (value.resource_type_ids is Optional.Present) {
      writer.name("resource_type_ids")
      // Adapters apply inside out: present() unwraps the Optional, nullable() lets the whole list
      // be null, and list() writes a JSON array whose elements must be non-null strings. So
      // Present(listOf("a", "b")) becomes ["a","b"].
      StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.resource_type_ids)
    }
    if (value.resource_type_group_ids is Optional.Present) {
      writer.name("resource_type_group_ids")
      StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.resource_type_group_ids)
    }
    if (value.amenity_ids is Optional.Present) {
      writer.name("amenity_ids")
      StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.amenity_ids)
    }
    if (value.price_hour_min is Optional.Present) {
      writer.name("price_hour_min")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.price_hour_min)
    }
    if (value.price_hour_max is Optional.Present) {
      writer.name("price_hour_max")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.price_hour_max)
    }
    if (value.name is Optional.Present) {
      writer.name("name")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.name)
    }
    if (value.is_favorite is Optional.Present) {
      writer.name("is_favorite")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.is_favorite)
    }
  }
}
