/*
 * Builds the variables JSON for a paged, filtered booking list: organization_id plus seventeen
 * optional filters. These cover paging, sort order, status flags, resource and location ids,
 * timestamp bounds, invitee status, booking role and progress. Each filter is guarded by an
 * is-Present check and written through a present() wrapper around its own adapter, so the output
 * holds exactly the filters the caller set. The enum values order, invited and booked_as reuse the
 * type-level response adapters.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.BookingsQuery
import prilatia.net.optixapp.type.adapter.BookingAsType_ResponseAdapter
import prilatia.net.optixapp.type.adapter.BookingOrder_ResponseAdapter
import prilatia.net.optixapp.type.adapter.InviteeStatus_ResponseAdapter

object BookingsQuery_VariablesAdapter: Adapter<BookingsQuery> {
  /**
   * Variables are only ever written; an operation is never read back from JSON.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingsQuery = throw IllegalStateException("Input type used in output position")

  /**
   * Only organization_id is always written; each Optional filter is written only when Present,
   * so an Absent filter leaves the server default in place.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingsQuery) {
    writer.name("organization_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
    // limit and page are nullable Ints: Present(20) writes "limit":20, Present(null) writes
    // "limit":null, and Absent writes nothing.
    if (value.limit is Optional.Present) {
      writer.name("limit")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.limit)
    }
    if (value.page is Optional.Present) {
      writer.name("page")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.page)
    }
    if (value.order is Optional.Present) {
      writer.name("order")
      // The enum adapter is wrapped in nullable(), so Present(null) writes a JSON null instead of
      // passing null to an adapter typed for a non-null BookingOrder.
      BookingOrder_ResponseAdapter.nullable().present().toJson(writer, customScalarAdapters, value.order)
    }
    if (value.include_new is Optional.Present) {
      writer.name("include_new")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.include_new)
    }
    if (value.include_approved is Optional.Present) {
      writer.name("include_approved")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.include_approved)
    }
    if (value.include_completed is Optional.Present) {
      writer.name("include_completed")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.include_completed)
    }
    if (value.include_cancelled is Optional.Present) {
      writer.name("include_cancelled")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.include_cancelled)
    }
    if (value.include_rejected is Optional.Present) {
      writer.name("include_rejected")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.include_rejected)
    }
    if (value.resource_id is Optional.Present) {
      writer.name("resource_id")
      // Unlike the string lists in the availability search, the elements here use
      // NullableStringAdapter, so a list such as ["r1", null] is written as is, null element
      // included.
      NullableStringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.resource_id)
    }
    if (value.location_id is Optional.Present) {
      writer.name("location_id")
      NullableStringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.location_id)
    }
    // Each bound of the start and end ranges is a separate Int, so a caller can set one bound and
    // leave the other Absent so that it is not sent.
    if (value.start_timestamp_from is Optional.Present) {
      writer.name("start_timestamp_from")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.start_timestamp_from)
    }
    if (value.start_timestamp_to is Optional.Present) {
      writer.name("start_timestamp_to")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.start_timestamp_to)
    }
    if (value.end_timestamp_from is Optional.Present) {
      writer.name("end_timestamp_from")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.end_timestamp_from)
    }
    if (value.end_timestamp_to is Optional.Present) {
      writer.name("end_timestamp_to")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.end_timestamp_to)
    }
    if (value.invited is Optional.Present) {
      writer.name("invited")
      // invited is a list of InviteeStatus values: list() writes a JSON array and nullable() lets
      // the whole list be null, while each element must be non-null.
      InviteeStatus_ResponseAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.invited)
    }
    if (value.booked_as is Optional.Present) {
      writer.name("booked_as")
      // booked_as is a single enum value, not a list, unlike invited above.
      BookingAsType_ResponseAdapter.nullable().present().toJson(writer, customScalarAdapters, value.booked_as)
    }
    if (value.in_progress is Optional.Present) {
      writer.name("in_progress")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.in_progress)
    }
  }
}
