/*
 * Converts a resource, and each nested object it selects, between Apollo's JSON reader and writer
 * and the ResourceFragment data classes, with one adapter object per nested class. The top-level
 * fromJson walks the field names and hands location, booking_policy and amenities to adapters
 * wrapped in obj(). Prices, images, type and type_group go to adapters wrapped in obj(true). Each
 * of those four reads __typename, rewinds the buffered object and lets the spread fragment's own
 * adapter read it again from its first key. Writing follows the same order, placing each
 * fragment's keys after __typename in one object.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.type.BookingAsType
import prilatia.net.optixapp.type.TimeUnit
import prilatia.net.optixapp.type.adapter.BookingAsType_ResponseAdapter
import prilatia.net.optixapp.type.adapter.TimeUnit_ResponseAdapter

/**
 * Response adapter for ResourceFragment. Nested objects that spread a fragment (prices, images,
 * type, type_group) are buffered with obj(true) so that their adapters can rewind.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object ResourceFragmentImpl_ResponseAdapter {
  /**
   * fromJson returns a fully built ResourceFragment or throws if a non-null field is missing.
   */
  object ResourceFragment : Adapter<prilatia.net.optixapp.fragment.ResourceFragment> {
    /**
     * An index in this list equals the branch number in fromJson, so location is 8 and type_group
     * is 16. Reordering names without renumbering the branches would store values in the wrong
     * fields.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "resource_id",
      "name",
      "description",
      "directions",
      "size_sq_meters",
      "is_favorite",
      "capacity",
      "organization_id",
      "location",
      "prices",
      "booking_policy",
      "images",
      "amenities",
      "booked_as",
      "booking_group_id",
      "type",
      "type_group"
    )

    /**
     * Every field starts null. Nullable fields stay null when absent, and required ones are
     * checked only after the loop.
     */
    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ResourceFragment {
      var resource_id: String? = null
      var name: String? = null
      var description: String? = null
      var directions: String? = null
      var size_sq_meters: Double? = null
      var is_favorite: Boolean? = null
      var capacity: Int? = null
      var organization_id: String? = null
      var location: prilatia.net.optixapp.fragment.ResourceFragment.Location? = null
      var prices: List<prilatia.net.optixapp.fragment.ResourceFragment.Price>? = null
      var booking_policy: prilatia.net.optixapp.fragment.ResourceFragment.Booking_policy? = null
      var images: List<prilatia.net.optixapp.fragment.ResourceFragment.Image>? = null
      var amenities: List<prilatia.net.optixapp.fragment.ResourceFragment.Amenity?>? = null
      var booked_as: BookingAsType? = null
      var booking_group_id: String? = null
      var type: prilatia.net.optixapp.fragment.ResourceFragment.Type? = null
      var type_group: prilatia.net.optixapp.fragment.ResourceFragment.Type_group? = null

      // Fields may arrive in any order. selectName maps each name to its index, and any result
      // outside 0..16 ends the loop.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> resource_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> directions = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> size_sq_meters = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          5 -> is_favorite = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          6 -> capacity = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          7 -> organization_id = StringAdapter.fromJson(reader, customScalarAdapters)
          8 -> location = Location.obj().fromJson(reader, customScalarAdapters)
          // prices is read as an array of objects, each buffered by obj(true) so that the Price
          // adapter can rewind it. An empty array gives an empty list, and the chain has no
          // nullable(), matching the non-null list type.
          9 -> prices = Price.obj(true).list().fromJson(reader, customScalarAdapters)
          10 -> booking_policy = Booking_policy.obj().fromJson(reader, customScalarAdapters)
          11 -> images = Image.obj(true).list().fromJson(reader, customScalarAdapters)
          // Read from the outside in. The outer nullable() lets the whole field be null, list()
          // reads an array, and the inner nullable() lets an entry be null. obj() then opens each
          // remaining entry for the Amenity adapter, so [{…}, null] gives a two-item list whose
          // second entry is null.
          12 -> amenities = Amenity.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          // booked_as goes through the enum adapter, and nullable() passes a JSON null through as
          // null.
          13 -> booked_as = BookingAsType_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          14 -> booking_group_id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          15 -> type = Type.obj(true).fromJson(reader, customScalarAdapters)
          // nullable() sits outside obj(true), so a null type_group is returned as null before any
          // object is opened or buffered. type above has no nullable() and is required.
          16 -> type_group = Type_group.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The seven !! calls match the fields the data class declares non-null. If the JSON lacked
      // one of them, for example organization_id, a NullPointerException is thrown here and no
      // ResourceFragment is produced.
      return prilatia.net.optixapp.fragment.ResourceFragment(
        resource_id = resource_id!!,
        name = name,
        description = description,
        directions = directions,
        size_sq_meters = size_sq_meters,
        is_favorite = is_favorite,
        capacity = capacity,
        organization_id = organization_id!!,
        location = location!!,
        prices = prices!!,
        booking_policy = booking_policy!!,
        images = images!!,
        amenities = amenities,
        booked_as = booked_as,
        booking_group_id = booking_group_id,
        type = type!!,
        type_group = type_group
      )
    }

    /**
     * Emits all seventeen keys in list order and opens no object itself, so the caller must
     * already be inside one. Nested values get their own objects or arrays through obj() and
     * list().
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ResourceFragment
    ) {
      writer.name("resource_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.resource_id)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("directions")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.directions)
      writer.name("size_sq_meters")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.size_sq_meters)
      writer.name("is_favorite")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.is_favorite)
      writer.name("capacity")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.capacity)
      writer.name("organization_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
      writer.name("location")
      Location.obj().toJson(writer, customScalarAdapters, value.location)
      writer.name("prices")
      // The write side uses the same obj(true) chain as reading, so each Price becomes one object
      // holding __typename followed by the PriceFragment adapter's output.
      Price.obj(true).list().toJson(writer, customScalarAdapters, value.prices)
      writer.name("booking_policy")
      Booking_policy.obj().toJson(writer, customScalarAdapters, value.booking_policy)
      writer.name("images")
      Image.obj(true).list().toJson(writer, customScalarAdapters, value.images)
      writer.name("amenities")
      Amenity.obj().nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.amenities)
      writer.name("booked_as")
      BookingAsType_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.booked_as)
      writer.name("booking_group_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.booking_group_id)
      writer.name("type")
      Type.obj(true).toJson(writer, customScalarAdapters, value.type)
      writer.name("type_group")
      Type_group.obj(true).nullable().toJson(writer, customScalarAdapters, value.type_group)
    }
  }

  /**
   * Plain nested object with no fragment spread, so it is read once through obj() and never
   * rewound. Only location_id is required.
   */
  object Location : Adapter<prilatia.net.optixapp.fragment.ResourceFragment.Location> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "location_id",
      "name",
      "timezone"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ResourceFragment.Location {
      var location_id: String? = null
      var name: String? = null
      var timezone: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> location_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> timezone = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return prilatia.net.optixapp.fragment.ResourceFragment.Location(
        location_id = location_id!!,
        name = name,
        timezone = timezone
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ResourceFragment.Location
    ) {
      writer.name("location_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.location_id)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("timezone")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timezone)
    }
  }

  /**
   * Price itself stores just __typename; the rest of the price data is in priceFragment, read from
   * the same JSON object.
   */
  object Price : Adapter<prilatia.net.optixapp.fragment.ResourceFragment.Price> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ResourceFragment.Price {
      var __typename: String? = null

      // RESPONSE_NAMES lists only __typename, so this loop keeps only that value and leaves the
      // rest of the object to the fragment adapter below.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // rewind moves the reader back to the start of the buffered object, which relies on the
      // caller wrapping this adapter in obj(true). The PriceFragment adapter then reads the object
      // from its first key, including keys this loop did not store.
      reader.rewind()
      val priceFragment = PriceFragmentImpl_ResponseAdapter.PriceFragment.fromJson(reader,
          customScalarAdapters)

      // __typename is required on its own. Even after the fragment has been read, a missing
      // __typename throws here.
      return prilatia.net.optixapp.fragment.ResourceFragment.Price(
        __typename = __typename!!,
        priceFragment = priceFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ResourceFragment.Price
    ) {
      // The fragment adapter is called straight after __typename with no object opened between
      // them, so its keys go into the same object, just as reading took both from one object.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      PriceFragmentImpl_ResponseAdapter.PriceFragment.toJson(writer, customScalarAdapters,
          value.priceFragment)
    }
  }

  /**
   * Plain nested object read through obj(). Eight of its fourteen fields are required: the five
   * flags, both booking durations and editable_before_start_sec. The other six may be null.
   */
  object Booking_policy : Adapter<prilatia.net.optixapp.fragment.ResourceFragment.Booking_policy> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "is_bookable",
      "is_bookable_by_admins_only",
      "is_bookable_outside_service_hours",
      "can_have_repeat_bookings",
      "can_have_invitees",
      "min_booking_duration_sec",
      "max_booking_duration_sec",
      "min_advance_booking_time",
      "max_advance_booking_time",
      "min_advance_booking_unit",
      "max_advance_booking_unit",
      "no_return_sec",
      "buffer_time_sec",
      "editable_before_start_sec"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ResourceFragment.Booking_policy {
      var is_bookable: Boolean? = null
      var is_bookable_by_admins_only: Boolean? = null
      var is_bookable_outside_service_hours: Boolean? = null
      var can_have_repeat_bookings: Boolean? = null
      var can_have_invitees: Boolean? = null
      var min_booking_duration_sec: Int? = null
      var max_booking_duration_sec: Int? = null
      var min_advance_booking_time: Int? = null
      var max_advance_booking_time: Int? = null
      var min_advance_booking_unit: TimeUnit? = null
      var max_advance_booking_unit: TimeUnit? = null
      var no_return_sec: Int? = null
      var buffer_time_sec: Int? = null
      var editable_before_start_sec: Int? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> is_bookable = BooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> is_bookable_by_admins_only = BooleanAdapter.fromJson(reader, customScalarAdapters)
          2 -> is_bookable_outside_service_hours = BooleanAdapter.fromJson(reader,
              customScalarAdapters)
          3 -> can_have_repeat_bookings = BooleanAdapter.fromJson(reader, customScalarAdapters)
          4 -> can_have_invitees = BooleanAdapter.fromJson(reader, customScalarAdapters)
          5 -> min_booking_duration_sec = IntAdapter.fromJson(reader, customScalarAdapters)
          6 -> max_booking_duration_sec = IntAdapter.fromJson(reader, customScalarAdapters)
          7 -> min_advance_booking_time = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          8 -> max_advance_booking_time = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // The unit fields use the TimeUnit enum adapter made nullable, and the matching times at
          // indices 7 and 8 use NullableIntAdapter. Each of the four is read on its own, so any
          // pairing of a time with its unit comes from the response as sent.
          9 -> min_advance_booking_unit = TimeUnit_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          10 -> max_advance_booking_unit = TimeUnit_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          11 -> no_return_sec = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          12 -> buffer_time_sec = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          13 -> editable_before_start_sec = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // A policy without buffer_time_sec builds with that field null, but one without
      // editable_before_start_sec throws a NullPointerException here.
      return prilatia.net.optixapp.fragment.ResourceFragment.Booking_policy(
        is_bookable = is_bookable!!,
        is_bookable_by_admins_only = is_bookable_by_admins_only!!,
        is_bookable_outside_service_hours = is_bookable_outside_service_hours!!,
        can_have_repeat_bookings = can_have_repeat_bookings!!,
        can_have_invitees = can_have_invitees!!,
        min_booking_duration_sec = min_booking_duration_sec!!,
        max_booking_duration_sec = max_booking_duration_sec!!,
        min_advance_booking_time = min_advance_booking_time,
        max_advance_booking_time = max_advance_booking_time,
        min_advance_booking_unit = min_advance_booking_unit,
        max_advance_booking_unit = max_advance_booking_unit,
        no_return_sec = no_return_sec,
        buffer_time_sec = buffer_time_sec,
        editable_before_start_sec = editable_before_start_sec!!
      )
    }

    /**
     * Writes all fourteen keys in list order, nulls included, inside the object opened by the
     * obj() wrapper in the parent adapter.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ResourceFragment.Booking_policy
    ) {
      writer.name("is_bookable")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_bookable)
      writer.name("is_bookable_by_admins_only")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_bookable_by_admins_only)
      writer.name("is_bookable_outside_service_hours")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_bookable_outside_service_hours)
      writer.name("can_have_repeat_bookings")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.can_have_repeat_bookings)
      writer.name("can_have_invitees")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.can_have_invitees)
      writer.name("min_booking_duration_sec")
      IntAdapter.toJson(writer, customScalarAdapters, value.min_booking_duration_sec)
      writer.name("max_booking_duration_sec")
      IntAdapter.toJson(writer, customScalarAdapters, value.max_booking_duration_sec)
      writer.name("min_advance_booking_time")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.min_advance_booking_time)
      writer.name("max_advance_booking_time")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.max_advance_booking_time)
      writer.name("min_advance_booking_unit")
      TimeUnit_ResponseAdapter.nullable().toJson(writer, customScalarAdapters,
          value.min_advance_booking_unit)
      writer.name("max_advance_booking_unit")
      TimeUnit_ResponseAdapter.nullable().toJson(writer, customScalarAdapters,
          value.max_advance_booking_unit)
      writer.name("no_return_sec")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.no_return_sec)
      writer.name("buffer_time_sec")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.buffer_time_sec)
      writer.name("editable_before_start_sec")
      IntAdapter.toJson(writer, customScalarAdapters, value.editable_before_start_sec)
    }
  }

  /**
   * Reads in the same two steps as Price: first __typename, then the ImageFragment adapter over
   * the rewound object. The rewind depends on the buffered reader that obj(true) at the call site
   * provides.
   */
  object Image : Adapter<prilatia.net.optixapp.fragment.ResourceFragment.Image> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ResourceFragment.Image {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      reader.rewind()
      val imageFragment = ImageFragmentImpl_ResponseAdapter.ImageFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.ResourceFragment.Image(
        __typename = __typename!!,
        imageFragment = imageFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ResourceFragment.Image
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // ImageFragment's keys land in the same object, right after __typename.
      ImageFragmentImpl_ResponseAdapter.ImageFragment.toJson(writer, customScalarAdapters,
          value.imageFragment)
    }
  }

  /**
   * description is read with the non-null StringAdapter and forced with !! even though the data
   * class marks it deprecated. Each non-null amenity in a response must therefore still contain
   * it.
   */
  object Amenity : Adapter<prilatia.net.optixapp.fragment.ResourceFragment.Amenity> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "amenity_id",
      "name",
      "description",
      "image"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ResourceFragment.Amenity {
      var amenity_id: String? = null
      var name: String? = null
      var description: String? = null
      var image: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> amenity_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> image = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // amenity_id, name and description are required, and only image may be absent or null.
      return prilatia.net.optixapp.fragment.ResourceFragment.Amenity(
        amenity_id = amenity_id!!,
        name = name!!,
        description = description!!,
        image = image
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ResourceFragment.Amenity
    ) {
      writer.name("amenity_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.amenity_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("description")
      StringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("image")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.image)
    }
  }

  /**
   * Required wrapper for the resource type. It reads __typename, rewinds and passes the whole
   * object to ResourceTypeFragment's adapter, relying on obj(true) at the call site.
   */
  object Type : Adapter<prilatia.net.optixapp.fragment.ResourceFragment.Type> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ResourceFragment.Type {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Without this rewind the fragment adapter would start where the loop stopped instead of at
      // the object's first key.
      reader.rewind()
      val resourceTypeFragment = ResourceTypeFragmentImpl_ResponseAdapter.ResourceTypeFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.ResourceFragment.Type(
        __typename = __typename!!,
        resourceTypeFragment = resourceTypeFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ResourceFragment.Type
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Writes the type fragment's keys into the object that already holds __typename.
      ResourceTypeFragmentImpl_ResponseAdapter.ResourceTypeFragment.toJson(writer, customScalarAdapters,
          value.resourceTypeFragment)
    }
  }

  /**
   * Works the same way as Type. The parent reads it through nullable(), so this adapter only sees
   * a non-null object.
   */
  object Type_group : Adapter<prilatia.net.optixapp.fragment.ResourceFragment.Type_group> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ResourceFragment.Type_group {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Rewinds the buffered object so that ResourceTypeGroupFragment's adapter reads it from its
      // first key.
      reader.rewind()
      val resourceTypeGroupFragment = ResourceTypeGroupFragmentImpl_ResponseAdapter.ResourceTypeGroupFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.ResourceFragment.Type_group(
        __typename = __typename!!,
        resourceTypeGroupFragment = resourceTypeGroupFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ResourceFragment.Type_group
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // As with Type, __typename and the group fragment's keys end up in one object.
      ResourceTypeGroupFragmentImpl_ResponseAdapter.ResourceTypeGroupFragment.toJson(writer, customScalarAdapters,
          value.resourceTypeGroupFragment)
    }
  }
}
