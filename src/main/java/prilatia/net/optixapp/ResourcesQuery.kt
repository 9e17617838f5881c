package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.ResourcesQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.ResourcesQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.ResourceFragment
import prilatia.net.optixapp.selections.ResourcesQuerySelections

/**
 * venueId is the organization id and is sent as the organization_id argument; every filter is
 * optional, and an Absent filter is left out of the request so it does not narrow the list.
 */
data class ResourcesQuery(
  val venueId: String,
  val location_ids: Optional<List<String>?> = Optional.Absent,
  val resource_type_ids: Optional<List<String>?> = Optional.Absent,
  val resource_group_ids: Optional<List<String>?> = Optional.Absent,
  val is_bookable: Optional<Boolean?> = Optional.Absent,
  val show_total_count_on_server: Optional<Boolean?> = Optional.Absent,
  val limit: Optional<Int?> = Optional.Absent,
) : Query<ResourcesQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The three id lists are [ID!]: a list may be null or Absent, but none of its elements may be
    // null. Present(emptyList()) sends [], which makes a different request from leaving the filter
    // Absent.
    ResourcesQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = ResourcesQuery_ResponseAdapter.Data.obj()

  /**
   * This root field must list the same fields as OPERATION_DOCUMENT.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(ResourcesQuerySelections.__root)
  .build()

  /**
   * A null resources object is an error for the caller, while null entries inside data are only
   * dropped.
   */
  data class Data(
    val resources: Resources?,
  ) : Query.Data

  /**
   * data is non-null, so a present resources object always parses to a list, possibly empty. No
   * total field is selected, so whatever show_total_count_on_server turns on is never read.
   */
  data class Resources(
    val data: List<Data1?>,
  )

  /**
   * Named Data1 because the root class already takes the name Data.
   */
  data class Data1(
    val __typename: String,
    val resourceFragment: ResourceFragment,
  )

  /**
   * The variable in the document keeps the name venueId; only the argument is called
   * organization_id, so the variables JSON uses the key venueId. The fragment list and its order
   * match ResourceQuery, and a change to ResourceFragment changes both ids.
   */
  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; it has to be recomputed whenever the document text changes, or a
     * server that looks operations up by id would run a different document.
     */
    const val OPERATION_ID: String =
        "c74bdb3a0c82451be0f57c1e0371e89c9dc828e545626ee64ea4a91ff1aa7fb0"

    /**
     * The operation followed by every fragment definition it spreads, directly or through another
     * fragment; the server resolves only fragments sent in the same request.
     */
    val OPERATION_DOCUMENT: String
      get() = "query ResourcesQuery(${'$'}venueId: ID!, ${'$'}location_ids: [ID!], ${'$'}resource_type_ids: [ID!], ${'$'}resource_group_ids: [ID!], ${'$'}is_bookable: Boolean, ${'$'}show_total_count_on_server: Boolean, ${'$'}limit: Int) { resources(organization_id: ${'$'}venueId, location_ids: ${'$'}location_ids, resource_type_ids: ${'$'}resource_type_ids, resource_group_ids: ${'$'}resource_group_ids, is_bookable: ${'$'}is_bookable, show_total_count_on_server: ${'$'}show_total_count_on_server, limit: ${'$'}limit) { data { __typename ...ResourceFragment } } }  fragment PriceUnitFragment on Unit { __typename unit_id name name_plural type currency_symbol }  fragment PriceFragment on Price { __typename unit { __typename ...PriceUnitFragment } price price_max }  fragment ImageFragment on FileData { url }  fragment ResourceTypeGroupFragment on ResourceTypeGroup { resource_type_group_id name description resource_count main_image { __typename ...ImageFragment } images { __typename ...ImageFragment } }  fragment TimeWithinWeekDaysFragment on TimeWithinWeekDay { name day_of_week start_time end_time }  fragment ResourceTypeFragment on ResourceType { resource_type_id name booking_experience use_custom_service_hours time_selection_type resource_count has_nonspecific_bookings type_groups { __typename ...ResourceTypeGroupFragment } time_within_week_days { __typename ...TimeWithinWeekDaysFragment } }  fragment ResourceFragment on Resource { resource_id name description directions size_sq_meters is_favorite capacity organization_id location { location_id name timezone } prices { __typename ...PriceFragment } booking_policy { is_bookable is_bookable_by_admins_only is_bookable_outside_service_hours can_have_repeat_bookings can_have_invitees min_booking_duration_sec max_booking_duration_sec min_advance_booking_time max_advance_booking_time min_advance_booking_unit max_advance_booking_unit no_return_sec buffer_time_sec editable_before_start_sec } images { __typename ...ImageFragment } amenities { amenity_id name description image } booked_as booking_group_id type { __typename ...ResourceTypeFragment } type_group { __typename ...ResourceTypeGroupFragment } }"

    const val OPERATION_NAME: String = "ResourcesQuery"
  }
}
