/*
 * Serializes the variables of the signup-commit mutation into the request. accountId is always
 * written first. planInput and productInput go through their input-object adapters, each wrapped
 * in obj(), nullable() and present().
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import prilatia.net.optixapp.UserSignupCommitQueryMutation
import prilatia.net.optixapp.type.adapter.PlanSignupInput_InputAdapter
import prilatia.net.optixapp.type.adapter.ProductSaleInput_InputAdapter

/**
 * Writes the variables of UserSignupCommitQueryMutation. Optional variables are written only when
 * Present, so Absent ones are left out of the request while Present(null) is sent as an explicit
 * null.
 */
object UserSignupCommitQueryMutation_VariablesAdapter : Adapter<UserSignupCommitQueryMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserSignupCommitQueryMutation {
    // Variables are only written, never read back, so this direction throws.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UserSignupCommitQueryMutation) {
    writer.name("accountId")
    StringAdapter.toJson(writer, customScalarAdapters, value.accountId)
    // The check comes before writer.name because a name, once written, must be followed by a
    // value; an Absent input has no value, so its name is left out entirely.
    if (value.planInput is Optional.Present) {
      writer.name("planInput")
      // present() unwraps the Optional, nullable() lets the unwrapped value be null, and obj()
      // writes a non-null value as a JSON object.
      PlanSignupInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.planInput)
    }
    if (value.productInput is Optional.Present) {
      writer.name("productInput")
      ProductSaleInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.productInput)
    }
  }
}
