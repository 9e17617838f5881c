/*
 * Writes a PlanSignupInput as name and value pairs into a JSON object that the caller has already
 * opened, so this toJson must run inside an open object. plan_template_id and start_timestamp are
 * always written. Every other field is written only when it is Optional.Present: Absent leaves the
 * key out, while Present(null) writes an explicit JSON null.
 */
package prilatia.net.optixapp.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.type.PlanSignupInput

/**
 * Writes PlanSignupInput into the variables JSON; an input type is never read back from a response.
 */
object PlanSignupInput_InputAdapter : Adapter<PlanSignupInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlanSignupInput {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlanSignupInput
  ) {
    // For example, Optional.Absent writes nothing for account, while Optional.Present(null) writes
    // "account": null.
    if (value.account is Optional.Present) {
      writer.name("account")
      // obj() wraps the AccountInput fields in their own nested JSON object, nullable() allows a
      // null account, and present() unwraps the Optional before writing.
      AccountInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.account)
    }
    if (value.contact_id is Optional.Present) {
      writer.name("contact_id")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.contact_id)
    }
    // There is no Optional check here: plan_template_id and start_timestamp are non-null and are
    // always sent, in this order.
    writer.name("plan_template_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.plan_template_id)
    writer.name("start_timestamp")
    IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
    if (value.end_timestamp is Optional.Present) {
      writer.name("end_timestamp")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.end_timestamp)
    }
    if (value.renewable is Optional.Present) {
      writer.name("renewable")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.renewable)
    }
  }
}
