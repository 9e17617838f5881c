package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.ResourceQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.ResourceQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.ResourceFragment
import prilatia.net.optixapp.selections.ResourceQuerySelections

/**
 * Loads one resource by id; a null resource is turned into an error by the caller.
 */
data class ResourceQuery(
  val resource_id: String,
) : Query<ResourceQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // resource_id is the only variable and is ID!, so it is always sent.
    ResourceQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = ResourceQuery_ResponseAdapter.Data.obj()

  /**
   * This root field must list the same fields as OPERATION_DOCUMENT, or parsing and the request
   * disagree on what comes back.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(ResourceQuerySelections.__root)
  .build()

  /**
   * resource is nullable, so an unknown id parses as a null resource rather than failing.
   */
  data class Data(
    val resource: Resource?,
  ) : Query.Data

  /**
   * __typename is selected next to the spread so the adapter can read it before handing the same
   * object to ResourceFragment.
   */
  data class Resource(
    val __typename: String,
    val resourceFragment: ResourceFragment,
  )

  /**
   * The fragment definitions are hashed in the order written, so reordering them changes
   * OPERATION_ID even though the server reads them the same way. ResourcesQuery uses the same
   * fragment list, so a change to ResourceFragment changes both ids.
   */
  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; it has to be recomputed whenever the document text changes, or a
     * server that looks operations up by id would run a different document.
     */
    const val OPERATION_ID: String =
        "476fb93ec3fbca56484e041c09ca9d116804d8f7f3aedf8f0c945f81dee208d5"

    /**
     * The operation followed by every fragment definition it spreads, directly or through another
     * fragment; the server resolves only fragments sent in the same request.
     */
    val OPERATION_DOCUMENT: String
      get() = "query ResourceQuery(${'$'}resource_id: ID!) { resource(resource_id: ${'$'}resource_id) { __typename ...ResourceFragment } }  fragment PriceUnitFragment on Unit { __typename unit_id name name_plural type currency_symbol }  fragment PriceFragment on Price { __typename unit { __typename ...PriceUnitFragment } price price_max }  fragment ImageFragment on FileData { url }  fragment ResourceTypeGroupFragment on ResourceTypeGroup { resource_type_group_id name description resource_count main_image { __typename ...ImageFragment } images { __typename ...ImageFragment } }  fragment TimeWithinWeekDaysFragment on TimeWithinWeekDay { name day_of_week start_time end_time }  fragment ResourceTypeFragment on ResourceType { resource_type_id name booking_experience use_custom_service_hours time_selection_type resource_count has_nonspecific_bookings type_groups { __typename ...ResourceTypeGroupFragment } time_within_week_days { __typename ...TimeWithinWeekDaysFragment } }  fragment ResourceFragment on Resource { resource_id name description directions size_sq_meters is_favorite capacity organization_id location { location_id name timezone } prices { __typename ...PriceFragment } booking_policy { is_bookable is_bookable_by_admins_only is_bookable_outside_service_hours can_have_repeat_bookings can_have_invitees min_booking_duration_sec max_booking_duration_sec min_advance_booking_time max_advance_booking_time min_advance_booking_unit max_advance_booking_unit no_return_sec buffer_time_sec editable_before_start_sec } images { __typename ...ImageFragment } amenities { amenity_id name description image } booked_as booking_group_id type { __typename ...ResourceTypeFragment } type_group { __typename ...ResourceTypeGroupFragment } }"

    const val OPERATION_NAME: String = "ResourceQuery"
  }
}
