/*
 * Describes the resourceFilters GraphQL operation to Apollo Kotlin and holds its typed result. The
 * query object carries the four variables, which serializeVariables writes as JSON through the
 * variables adapter. Apollo sends OPERATION_DOCUMENT together with the id and name, then parses
 * the reply through adapter() into the nested data classes. Each fragment spread in the document
 * shows up as a __typename string next to a fragment object. The document, the selections, the
 * response adapter and these classes must stay in step when the query changes.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.ResourceFiltersQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.ResourceFiltersQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.ResourceTypeFragment
import prilatia.net.optixapp.fragment.ResourceTypeGroupFragment
import prilatia.net.optixapp.fragment.TimeWithinWeekDaysFragment
import prilatia.net.optixapp.selections.ResourceFiltersQuerySelections
import prilatia.net.optixapp.type.BookingAsType

/**
 * Only organization_id is required, matching ID! in the document. The other variables default to
 * Optional.Absent, which leaves them out of the request, whereas Optional.Present(null) sends an
 * explicit null.
 */
data class ResourceFiltersQuery(
    val organization_id: String,
    val location_id: Optional<String> = Optional.Absent,
    val booked_as: Optional<BookingAsType?> = Optional.Absent,
    val resource_type_id: Optional<List<String?>?> = Optional.Absent,
) : Query<ResourceFiltersQuery.Data> {
  /**
   * Returns the constant operation identifier from the companion object, which Apollo can send in
   * place of the full document text.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Delegates to the variables adapter, which writes only the variables that are present.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    ResourceFiltersQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() turns the field-by-field Data adapter into one that reads a whole JSON object.
   */
  override fun adapter(): Adapter<Data> = ResourceFiltersQuery_ResponseAdapter.Data.obj()

  /**
   * Roots the selection tree at the schema's Query type under the name "data", so the parsed
   * fields can be matched against the selections.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Query.type
  ).selections(ResourceFiltersQuerySelections.__root).build()

  data class Data(
    val resourceFilters: ResourceFilters,
  ) : Query.Data

  /**
   * Each property maps to one field under resourceFilters, and every list may hold null entries.
   * The document fixes admin_mode to false, so no variable can change it.
   */
  data class ResourceFilters(
    val resource_types: List<Resource_type?>,
    val resource_type_groups: List<Resource_type_group?>,
    val time_slots: List<Time_slot?>,
    val time_within_week_days: List<Time_within_week_day?>,
    val capacity: List<Int?>,
    val price_hour: List<Double?>,
    val min_booking_duration_sec: List<Int?>,
    val max_booking_duration_sec: List<Int?>,
    val booked_as: List<BookingAsType?>,
    val is_bookable_outside_service_hours: List<Boolean?>,
    val amenities: List<Amenity?>,
  )

  data class Resource_type(
    val __typename: String,
    val resourceTypeFragment: ResourceTypeFragment,
  )

  /**
   * Pairs a group, wrapped for its fragment, with a quantity that is never null.
   */
  data class Resource_type_group(
    val resource_type_group: Resource_type_group1,
    val quantity: Int,
  )

  data class Resource_type_group1(
    val __typename: String,
    val resourceTypeGroupFragment: ResourceTypeGroupFragment,
  )

  /**
   * It has the same shape as Time_within_week_day, but comes from the separate time_slots field.
   */
  data class Time_slot(
    val __typename: String,
    val timeWithinWeekDaysFragment: TimeWithinWeekDaysFragment,
  )

  data class Time_within_week_day(
    val __typename: String,
    val timeWithinWeekDaysFragment: TimeWithinWeekDaysFragment,
  )

  data class Amenity(
    val amenity_id: String,
    val name: String,
    @Deprecated(message = "Discontinued", level = DeprecationLevel.WARNING)
    val description: String,
    val image: String?,
  )

  companion object {
    const val OPERATION_ID: String =
        "f5b335f3288ede8360a20b40c849788ac1361e9f7c5f38747b1dba502ffcef1b"

    /**
     * The getter builds the string on each access. ${'$'} puts a literal dollar sign into the
     * Kotlin string, and the fragment definitions follow the operation so that every spread
     * resolves.
     */
    val OPERATION_DOCUMENT: String
      get() = "query ResourceFiltersQuery(${'$'}organization_id: ID!, ${'$'}location_id: ID, ${'$'}booked_as: BookingAsType, ${'$'}resource_type_id: [ID!]) { resourceFilters(organization_id: ${'$'}organization_id, location_id: ${'$'}location_id, booked_as: ${'$'}booked_as, resource_type_id: ${'$'}resource_type_id, admin_mode: false) { resource_types { __typename ...ResourceTypeFragment } resource_type_groups { resource_type_group { __typename ...ResourceTypeGroupFragment } quantity } time_slots { __typename ...TimeWithinWeekDaysFragment } time_within_week_days { __typename ...TimeWithinWeekDaysFragment } capacity price_hour min_booking_duration_sec max_booking_duration_sec booked_as is_bookable_outside_service_hours amenities { amenity_id name description image } } }  fragment ImageFragment on FileData { url }  fragment ResourceTypeGroupFragment on ResourceTypeGroup { resource_type_group_id name description resource_count main_image { __typename ...ImageFragment } images { __typename ...ImageFragment } }  fragment TimeWithinWeekDaysFragment on TimeWithinWeekDay { name day_of_week start_time end_time }  fragment ResourceTypeFragment on ResourceType { resource_type_id name booking_experience use_custom_service_hours time_selection_type resource_count has_nonspecific_bookings type_groups { __typename ...ResourceTypeGroupFragment } time_within_week_days { __typename ...TimeWithinWeekDaysFragment } }"

    const val OPERATION_NAME: String = "ResourceFiltersQuery"
  }
}
