/*
 * Serializes the GetProductsQuery variables to JSON. organization_id is written on every call, and
 * eight optional filters follow, each behind its own Present check. Read the adapter chains inside
 * out: for location_ids, StringAdapter writes each element, list() wraps them in an array,
 * nullable() allows a null list, and present() unwraps the Optional.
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
import prilatia.net.optixapp.GetProductsQuery
import prilatia.net.optixapp.type.adapter.AccessSearchInput_InputAdapter
import prilatia.net.optixapp.type.adapter.ProductType_ResponseAdapter

/**
 * Writes the variables of GetProductsQuery. Optional variables are written only when Present, so
 * Absent ones are left out of the request while Present(null) is sent as an explicit null.
 */
object GetProductsQuery_VariablesAdapter : Adapter<GetProductsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetProductsQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetProductsQuery) {
    writer.name("organization_id")
    StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
    if (value.location_ids is Optional.Present) {
      writer.name("location_ids")
      // Elements use the non-null StringAdapter, so only the list as a whole may be null. For
      // example, Present(listOf("a", "b")) writes ["a","b"].
      StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.location_ids)
    }
    if (value.page is Optional.Present) {
      writer.name("page")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.page)
    }
    if (value.limit is Optional.Present) {
      writer.name("limit")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.limit)
    }
    if (value.name is Optional.Present) {
      writer.name("name")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.name)
    }
    if (value.types is Optional.Present) {
      writer.name("types")
      // Each entry of types is written by ProductType_ResponseAdapter, the same adapter that
      // handles this type in responses.
      ProductType_ResponseAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.types)
    }
    if (value.onboarding_enabled is Optional.Present) {
      writer.name("onboarding_enabled")
      // onboarding_enabled and non_onboarding_enabled are separate flags, each sent only when
      // Present, so either can be set without the other.
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.onboarding_enabled)
    }
    if (value.non_onboarding_enabled is Optional.Present) {
      writer.name("non_onboarding_enabled")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.non_onboarding_enabled)
    }
    if (value.access_search is Optional.Present) {
      writer.name("access_search")
      // access_search is written as a nested JSON object: AccessSearchInput_InputAdapter writes
      // its fields, and obj() adds the braces around them.
      AccessSearchInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.access_search)
    }
  }
}
