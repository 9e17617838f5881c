package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.BookingSearchAvailabilityQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.BookingSearchAvailabilityQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.ResourceFragment
import prilatia.net.optixapp.selections.BookingSearchAvailabilityQuerySelections

/**
 * Availability search for a booking plan: every bookable resource that has a free interval of at
 * least duration_sec between start_timestamp and end_timestamp, with its free, booked and
 * service-hour intervals for that window. Only organization_id and the three times are required;
 * every filter left Optional.Absent is not sent at all.
 */
data class BookingSearchAvailabilityQuery(
  val organization_id: String,
  val location_id: Optional<String?> = Optional.Absent,
  val start_timestamp: Int,
  val end_timestamp: Int,
  val duration_sec: Int,
  val capacity: Optional<Int?> = Optional.Absent,
  val quantity: Optional<Int?> = Optional.Absent,
  val resource_type_ids: Optional<List<String>?> = Optional.Absent,
  val resource_type_group_ids: Optional<List<String>?> = Optional.Absent,
  val amenity_ids: Optional<List<String>?> = Optional.Absent,
  val price_hour_min: Optional<Double?> = Optional.Absent,
  val price_hour_max: Optional<Double?> = Optional.Absent,
  val name: Optional<String?> = Optional.Absent,
  val is_favorite: Optional<Boolean?> = Optional.Absent
) : Query<BookingSearchAvailabilityQuery.Data> {
  /**
   * Must always match document() exactly, since Apollo may send this hash instead of the text.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * organization_id and the three times are plain values, so they are always written. Each
   * Optional filter left Absent writes no key at all. Example: start_timestamp T, end_timestamp T
   * + 7200 and duration_sec 1800 ask for a 30-minute gap within a 2-hour window. Durations and
   * times are Ints, so a value cannot exceed 2,147,483,647.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    BookingSearchAvailabilityQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * The adapter decodes only the six lists selected per resource. An interval list added to the
   * document also needs a property and adapter support.
   */
  override fun adapter(): Adapter<Data> = BookingSearchAvailabilityQuery_ResponseAdapter.Data.obj()

  /**
   * The compiled selections must list the same fields as the document, because the cache reads and
   * writes through them.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(BookingSearchAvailabilityQuerySelections.__root)
  .build()

  /**
   * The list is never null; an empty list means no resource matches the search.
   */
  data class Data(
    val bookingSearchAvailability: List<BookingSearchAvailability>
  ) : Query.Data

  /**
   * Same interval lists as the home screen's availability items, without assigned and blocked,
   * which nothing reads. Every list is non-null and may be empty.
   */
  data class BookingSearchAvailability(
    val resource: Resource,
    val available_time_intervals: List<Available_time_interval>,
    val service_hours: List<Service_hour>,
    val booked: List<Booked>,
    val buffer: List<Buffer>,
    val available_time_slots: List<Available_time_slot>
  )

  /**
   * __typename is selected next to the ResourceFragment spread, so the adapter reads it with the
   * fragment.
   */
  data class Resource(
    val __typename: String,
    val resourceFragment: ResourceFragment
  )

  /**
   * Each interval is a start and end pair of Int timestamps. Nothing in this class checks that
   * start is before end.
   */
  data class Available_time_interval(
    val start_timestamp: Int,
    val end_timestamp: Int
  )

  data class Service_hour(
    val start_timestamp: Int,
    val end_timestamp: Int
  )

  /**
   * account_name and owner_name label who holds the slot; either may be hidden from the member.
   */
  data class Booked(
    val start_timestamp: Int,
    val end_timestamp: Int,
    val account_name: String?,
    val owner_name: String?
  )

  data class Buffer(
    val start_timestamp: Int,
    val end_timestamp: Int
  )

  /**
   * name is nullable, so a slot label may be missing.
   */
  data class Available_time_slot(
    val start_timestamp: Int,
    val end_timestamp: Int,
    val name: String?
  )

  /**
   * ResourceTypeGroupFragment is spread both in ResourceFragment and in ResourceTypeFragment, yet
   * is defined once. ImageFragment is reached three ways and also defined once; duplicate fragment
   * names are invalid GraphQL. price_hour_min and price_hour_max are Float in the document and
   * Double here.
   */
  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; it must be recomputed whenever the document text changes.
     */
    const val OPERATION_ID: String =
        "8a9577429716bba8a0efaa306172d3140509487c116ba5458df81b7034c2d97a"

    /**
     * `${'$'}` writes a literal dollar sign for the GraphQL variables. The fragment definitions
     * after the operation are every fragment it spreads, directly or through other fragments.
     */
    val OPERATION_DOCUMENT: String
      get() = "query BookingSearchAvailabilityQuery(${'$'}organization_id: ID!, ${'$'}location_id: ID, ${'$'}start_timestamp: Int!, ${'$'}end_timestamp: Int!, ${'$'}duration_sec: Int!, ${'$'}capacity: Int, ${'$'}quantity: Int, ${'$'}resource_type_ids: [ID!], ${'$'}resource_type_group_ids: [ID!], ${'$'}amenity_ids: [ID!], ${'$'}price_hour_min: Float, ${'$'}price_hour_max: Float, ${'$'}name: String, ${'$'}is_favorite: Boolean) { bookingSearchAvailability(organization_id: ${'$'}organization_id, location_id: ${'$'}location_id, start_timestamp: ${'$'}start_timestamp, end_timestamp: ${'$'}end_timestamp, duration_sec: ${'$'}duration_sec, capacity: ${'$'}capacity, quantity: ${'$'}quantity, resource_type_ids: ${'$'}resource_type_ids, resource_type_group_ids: ${'$'}resource_type_group_ids, amenity_ids: ${'$'}amenity_ids, price_hour_min: ${'$'}price_hour_min, price_hour_max: ${'$'}price_hour_max, name: ${'$'}name, is_favorite: ${'$'}is_favorite) { resource { __typename ...ResourceFragment } available_time_intervals { start_timestamp end_timestamp } service_hours { start_timestamp end_timestamp } booked { start_timestamp end_timestamp account_name owner_name } buffer { start_timestamp end_timestamp } available_time_slots { start_timestamp end_timestamp name } } }  fragment PriceUnitFragment on Unit { __typename unit_id name name_plural type currency_symbol }  fragment PriceFragment on Price { __typename unit { __typename ...PriceUnitFragment } price price_max }  fragment ImageFragment on FileData { url }  fragment ResourceTypeGroupFragment on ResourceTypeGroup { resource_type_group_id name description resource_count main_image { __typename ...ImageFragment } images { __typename ...ImageFragment } }  fragment TimeWithinWeekDaysFragment on TimeWithinWeekDay { name day_of_week start_time end_time }  fragment ResourceTypeFragment on ResourceType { resource_type_id name booking_experience use_custom_service_hours time_selection_type resource_count has_nonspecific_bookings type_groups { __typename ...ResourceTypeGroupFragment } time_within_week_days { __typename ...TimeWithinWeekDaysFragment } }  fragment ResourceFragment on Resource { resource_id name description directions size_sq_meters is_favorite capacity organization_id location { location_id name timezone } prices { __typename ...PriceFragment } booking_policy { is_bookable is_bookable_by_admins_only is_bookable_outside_service_hours can_have_repeat_bookings can_have_invitees min_booking_duration_sec max_booking_duration_sec min_advance_booking_time max_advance_booking_time min_advance_booking_unit max_advance_booking_unit no_return_sec buffer_time_sec editable_before_start_sec } images { __typename ...ImageFragment } amenities { amenity_id name description image } booked_as booking_group_id type { __typename ...ResourceTypeFragment } type_group { __typename ...ResourceTypeGroupFragment } }"

    /**
     * Must match the name after "query" in OPERATION_DOCUMENT.
     */
    const val OPERATION_NAME: String = "BookingSearchAvailabilityQuery"
  }
}
