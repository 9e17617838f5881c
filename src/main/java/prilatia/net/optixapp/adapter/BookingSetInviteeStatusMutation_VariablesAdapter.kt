/*
 * Writes the three required arguments of the invitee-status mutation, booking_id, user_id and
 * status, in a fixed order with no Optional guards, so each one appears in every request.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import prilatia.net.optixapp.BookingSetInviteeStatusMutation
import prilatia.net.optixapp.type.adapter.InviteeStatus_ResponseAdapter

object BookingSetInviteeStatusMutation_VariablesAdapter: Adapter<BookingSetInviteeStatusMutation> {
  /**
   * Variables are only ever written; an operation is never read back from JSON.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingSetInviteeStatusMutation = throw IllegalStateException("Input type used in output position")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingSetInviteeStatusMutation) {
    writer.name("booking_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.booking_id)
    writer.name("user_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.user_id)
    writer.name("status")
    // The status enum is encoded by InviteeStatus_ResponseAdapter, the same adapter used for
    // response data, so requests and responses encode it the same way.
    InviteeStatus_ResponseAdapter.toJson(writer, customScalarAdapters, value.status)
  }
}
