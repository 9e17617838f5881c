/*
 * Serializes BookingDraftQuery's variables. organization_id is written always, then nine optional
 * variables follow in a fixed order, each written only inside its Optional.Present branch through
 * a present()-wrapped adapter. The variables and adapters through change_all match those of the
 * booking commit mutation, with use_best_plan added at the end. Reading variables back throws.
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
import prilatia.net.optixapp.BookingDraftQuery
import prilatia.net.optixapp.type.adapter.RecurrenceInput_InputAdapter

/**
 * Writes the query's variables; an Optional.Absent variable is left out of the JSON, so the
 * server sees it as not given rather than null.
 */
object BookingDraftQuery_VariablesAdapter : Adapter<BookingDraftQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookingDraftQuery {
    // Throws for any read, since variables only flow into requests.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookingDraftQuery) {
    writer.name("organization_id")
    // organization_id is required and comes before all optional keys.
    StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
    if (value.booking_id is Optional.Present) {
      writer.name("booking_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.booking_id)
    }
    if (value.resource_ids is Optional.Present) {
      writer.name("resource_ids")
      // A nullable list of non-null strings: Present(emptyList()) writes [] and Present(null)
      // writes null.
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
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.start_timestamp)
    }
    if (value.duration_sec is Optional.Present) {
      writer.name("duration_sec")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.duration_sec)
    }
    if (value.recurrence is Optional.Present) {
      writer.name("recurrence")
      // obj() writes the recurrence as a nested object through RecurrenceInput_InputAdapter, and
      // nullable() covers Present(null).
      RecurrenceInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.recurrence)
    }
    if (value.change_all is Optional.Present) {
      writer.name("change_all")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.change_all)
    }
    if (value.use_best_plan is Optional.Present) {
      writer.name("use_best_plan")
      // present() unwraps the Boolean; the inner value may be true, false or null.
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.use_best_plan)
    }
  }
}
