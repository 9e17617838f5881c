/*
 * Serializes every BookingCommitMutation variable into the request's variables object.
 * organization_id is written unconditionally, then twelve optional variables follow in a fixed
 * order, each behind its own Optional.Present check. Each optional pairs writer.name with an
 * adapter built by present(), which unwraps the Present value before the inner adapter writes it.
 * fromJson throws, since variables only go out.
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
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.BookingCommitMutation
import prilatia.net.optixapp.type.adapter.RecurrenceInput_InputAdapter

/**
 * Writes the mutation's variables; an Optional.Absent variable is left out of the JSON (the value
 * is kept), while Optional.Present(null) is written as an explicit null (the value is cleared).
 */
object BookingCommitMutation_VariablesAdapter : Adapter<BookingCommitMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingCommitMutation {
    // Reading variables back is refused with IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingCommitMutation) {
    writer.name("organization_id")
    // organization_id has no Present check, so it appears in every request.
    StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
    // The name is written only inside the branch; writing it outside would leave a key with no
    // value for an Absent variable.
    if (value.booking_id is Optional.Present) {
      writer.name("booking_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.booking_id)
    }
    if (value.resource_ids is Optional.Present) {
      writer.name("resource_ids")
      // nullable() wraps list(), so the list as a whole may be null but its strings may not. For
      // example, Present(listOf("r1", "r2")) writes ["r1","r2"] and Present(null) writes null.
      StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.resource_ids)
    }
    if (value.account_id is Optional.Present) {
      writer.name("account_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.account_id)
    }
    if (value.allowance_id is Optional.Present) {
      writer.name("allowance_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.allowance_id)
    }
    if (value.start_timestamp is Optional.Present) {
      writer.name("start_timestamp")
      // start_timestamp and duration_sec go out as plain JSON integers within the range of a
      // Kotlin Int.
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.start_timestamp)
    }
    if (value.duration_sec is Optional.Present) {
      writer.name("duration_sec")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.duration_sec)
    }
    if (value.recurrence is Optional.Present) {
      writer.name("recurrence")
      // obj() makes RecurrenceInput_InputAdapter write a nested JSON object, and nullable() lets
      // Present(null) write null in its place.
      RecurrenceInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.recurrence)
    }
    if (value.change_all is Optional.Present) {
      writer.name("change_all")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.change_all)
    }
    if (value.title is Optional.Present) {
      writer.name("title")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.title)
    }
    if (value.notes is Optional.Present) {
      writer.name("notes")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.notes)
    }
    if (value.invitee_emails is Optional.Present) {
      writer.name("invitee_emails")
      // Same shape as resource_ids: a nullable list of non-null strings.
      StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.invitee_emails)
    }
    if (value.create_online_meeting is Optional.Present) {
      writer.name("create_online_meeting")
      // This is the last variable written. The key order in the JSON follows the order of these
      // branches.
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.create_online_meeting)
    }
  }
}
