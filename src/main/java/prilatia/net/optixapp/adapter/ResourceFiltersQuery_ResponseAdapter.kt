/*
 * Converts the ResourceFiltersQuery response between JSON and its Kotlin model, with one adapter
 * object for each nested selection. Reading starts at Data, which passes the resourceFilters
 * object to ResourceFilters. ResourceFilters reads eleven lists, building their entries through
 * Resource_type, Resource_type_group, Time_slot, Time_within_week_day and Amenity, and
 * Resource_type_group nests Resource_type_group1. Four of these adapters capture __typename,
 * rewind the reader, and let a fragment adapter read the same object a second time, so their
 * parents must wrap them in obj(true). Writing walks the same tree and emits the fields in their
 * listed order.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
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
import prilatia.net.optixapp.ResourceFiltersQuery
import prilatia.net.optixapp.fragment.ResourceTypeFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.fragment.ResourceTypeGroupFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.fragment.TimeWithinWeekDaysFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.type.BookingAsType
import prilatia.net.optixapp.type.adapter.BookingAsType_ResponseAdapter

object ResourceFiltersQuery_ResponseAdapter {
  /**
   * Entry adapter for the whole data object, whose only field is the required resourceFilters.
   */
  object Data: Adapter<ResourceFiltersQuery.Data> {
    /**
     * The position of each name in this list is the number that the when branch in fromJson
     * matches. Reordering the list without changing the branches would store values in the wrong
     * fields.
     */
    val RESPONSE_NAMES: List<String> = listOf("resourceFilters")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourceFiltersQuery.Data {
      var resourceFilters: ResourceFiltersQuery.ResourceFilters? = null
      // Loops over the object's fields until selectName returns an index that has no branch. If a
      // name appears twice, the later value overwrites the earlier one.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Plain obj() is enough here, because ResourceFilters reads its fields in a single pass
          // and never rewinds.
          0 -> resourceFilters = ResourceFiltersQuery_ResponseAdapter.ResourceFilters.obj().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // If resourceFilters never appeared in the response, the !! throws, so a missing required
      // object fails the whole parse.
      return ResourceFiltersQuery.Data(
        resourceFilters = resourceFilters!!
      )
    }

    /**
     * Writes no braces of its own, so it must be called inside an object that is already open; for
     * nested adapters, obj() opens and closes that object.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResourceFiltersQuery.Data) {
      writer.name("resourceFilters")
      ResourceFiltersQuery_ResponseAdapter.ResourceFilters.obj().toJson(writer, customScalarAdapters, value.resourceFilters)
    }
  }

  /**
   * Each of the eleven lists is decoded by an adapter chain built from the inside out: the entry
   * adapter, then nullable() to allow null entries, then list().
   */
  object ResourceFilters: Adapter<ResourceFiltersQuery.ResourceFilters> {
    /**
     * Every list is required ([T]!) while its entries may be null, matching the List<T?> fields.
     */
    val RESPONSE_NAMES: List<String> = listOf("resource_types", "resource_type_groups", "time_slots", "time_within_week_days", "capacity", "price_hour", "min_booking_duration_sec", "max_booking_duration_sec", "booked_as", "is_bookable_outside_service_hours", "amenities")

    /**
     * Every local starts as null and is set by the branch for its name. The constructor call then
     * asserts that all eleven fields were seen.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourceFiltersQuery.ResourceFilters {
      var resource_types: List<ResourceFiltersQuery.Resource_type?>? = null
      var resource_type_groups: List<ResourceFiltersQuery.Resource_type_group?>? = null
      var time_slots: List<ResourceFiltersQuery.Time_slot?>? = null
      var time_within_week_days: List<ResourceFiltersQuery.Time_within_week_day?>? = null
      var capacity: List<Int?>? = null
      var price_hour: List<Double?>? = null
      var min_booking_duration_sec: List<Int?>? = null
      var max_booking_duration_sec: List<Int?>? = null
      var booked_as: List<BookingAsType?>? = null
      var is_bookable_outside_service_hours: List<Boolean?>? = null
      var amenities: List<ResourceFiltersQuery.Amenity?>? = null
      while (true) {
        // For example, the name "capacity" sits at position 4 in RESPONSE_NAMES, so branch 4 runs
        // and reads a list such as [4, null, 10] into a List<Int?>.
        when (reader.selectName(RESPONSE_NAMES)) {
          // Resource_type, Time_slot and Time_within_week_day rewind inside their fromJson, so
          // their entries use obj(true) to buffer each object. Resource_type_group and Amenity
          // read in one pass and use plain obj().
          0 -> resource_types = ResourceFiltersQuery_ResponseAdapter.Resource_type.obj(true).nullable().list().fromJson(reader, customScalarAdapters) 
          1 -> resource_type_groups = ResourceFiltersQuery_ResponseAdapter.Resource_type_group.obj().nullable().list().fromJson(reader, customScalarAdapters) 
          2 -> time_slots = ResourceFiltersQuery_ResponseAdapter.Time_slot.obj(true).nullable().list().fromJson(reader, customScalarAdapters) 
          3 -> time_within_week_days = ResourceFiltersQuery_ResponseAdapter.Time_within_week_day.obj(true).nullable().list().fromJson(reader, customScalarAdapters) 
          4 -> capacity = NullableIntAdapter.list().fromJson(reader, customScalarAdapters) 
          5 -> price_hour = NullableDoubleAdapter.list().fromJson(reader, customScalarAdapters) 
          6 -> min_booking_duration_sec = NullableIntAdapter.list().fromJson(reader, customScalarAdapters) 
          7 -> max_booking_duration_sec = NullableIntAdapter.list().fromJson(reader, customScalarAdapters) 
          // booked_as entries are enum values read by BookingAsType_ResponseAdapter, and
          // nullable() lets a JSON null appear in the list.
          8 -> booked_as = BookingAsType_ResponseAdapter.nullable().list().fromJson(reader, customScalarAdapters) 
          9 -> is_bookable_outside_service_hours = NullableBooleanAdapter.list().fromJson(reader, customScalarAdapters) 
          10 -> amenities = ResourceFiltersQuery_ResponseAdapter.Amenity.obj().nullable().list().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // A list missing from the response leaves its local null, and the matching !! throws, so the
      // result is never built with a missing list. An empty JSON list [] is accepted as an empty
      // List.
      return ResourceFiltersQuery.ResourceFilters(
        resource_types = resource_types!!,
        resource_type_groups = resource_type_groups!!,
        time_slots = time_slots!!,
        time_within_week_days = time_within_week_days!!,
        capacity = capacity!!,
        price_hour = price_hour!!,
        min_booking_duration_sec = min_booking_duration_sec!!,
        max_booking_duration_sec = max_booking_duration_sec!!,
        booked_as = booked_as!!,
        is_bookable_outside_service_hours = is_bookable_outside_service_hours!!,
        amenities = amenities!!
      )
    }

    /**
     * Writes all eleven fields unconditionally, since every list is non-null in the model. It uses
     * the same adapter chains as fromJson, including obj(true) versus obj(), so the output has the
     * shape that fromJson expects.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResourceFiltersQuery.ResourceFilters) {
      writer.name("resource_types")
      ResourceFiltersQuery_ResponseAdapter.Resource_type.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.resource_types)
      writer.name("resource_type_groups")
      ResourceFiltersQuery_ResponseAdapter.Resource_type_group.obj().nullable().list().toJson(writer, customScalarAdapters, value.resource_type_groups)
      writer.name("time_slots")
      ResourceFiltersQuery_ResponseAdapter.Time_slot.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.time_slots)
      writer.name("time_within_week_days")
      ResourceFiltersQuery_ResponseAdapter.Time_within_week_day.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.time_within_week_days)
      writer.name("capacity")
      NullableIntAdapter.list().toJson(writer, customScalarAdapters, value.capacity)
      writer.name("price_hour")
      NullableDoubleAdapter.list().toJson(writer, customScalarAdapters, value.price_hour)
      writer.name("min_booking_duration_sec")
      NullableIntAdapter.list().toJson(writer, customScalarAdapters, value.min_booking_duration_sec)
      writer.name("max_booking_duration_sec")
      NullableIntAdapter.list().toJson(writer, customScalarAdapters, value.max_booking_duration_sec)
      writer.name("booked_as")
      BookingAsType_ResponseAdapter.nullable().list().toJson(writer, customScalarAdapters, value.booked_as)
      writer.name("is_bookable_outside_service_hours")
      NullableBooleanAdapter.list().toJson(writer, customScalarAdapters, value.is_bookable_outside_service_hours)
      writer.name("amenities")
      ResourceFiltersQuery_ResponseAdapter.Amenity.obj().nullable().list().toJson(writer, customScalarAdapters, value.amenities)
    }
  }

  /**
   * Holds __typename alongside a ResourceTypeFragment whose fields come from this same JSON
   * object, not from a nested one.
   */
  object Resource_type: Adapter<ResourceFiltersQuery.Resource_type> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourceFiltersQuery.Resource_type {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Only __typename is captured in this pass; the fragment adapter reads the object's
          // other fields after the rewind.
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Moves the reader back to the start of the current object. This works only if the entry was
      // buffered by obj(true), as ResourceFilters does. Without the rewind, the fragment adapter
      // would start at the end of the object and find no fields.
      reader.rewind()
      val resourceTypeFragment = ResourceTypeFragmentImpl_ResponseAdapter.ResourceTypeFragment.fromJson(reader, customScalarAdapters)
      return ResourceFiltersQuery.Resource_type(
        __typename = __typename!!,
        resourceTypeFragment = resourceTypeFragment
      )
    }

    /**
     * __typename and the fragment's fields are written into one object with no nested braces,
     * mirroring how fromJson read them.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResourceFiltersQuery.Resource_type) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ResourceTypeFragmentImpl_ResponseAdapter.ResourceTypeFragment.toJson(writer, customScalarAdapters, value.resourceTypeFragment)
    }
  }

  /**
   * Pairs a group with a quantity. This object is read in one pass, while its nested group rewinds
   * and so is buffered.
   */
  object Resource_type_group: Adapter<ResourceFiltersQuery.Resource_type_group> {
    val RESPONSE_NAMES: List<String> = listOf("resource_type_group", "quantity")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourceFiltersQuery.Resource_type_group {
      var resource_type_group: ResourceFiltersQuery.Resource_type_group1? = null
      var quantity: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) is required because Resource_type_group1.fromJson rewinds the reader.
          0 -> resource_type_group = ResourceFiltersQuery_ResponseAdapter.Resource_type_group1.obj(true).fromJson(reader, customScalarAdapters) 
          // quantity is read with the non-null IntAdapter, matching the model's non-null Int.
          1 -> quantity = IntAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return ResourceFiltersQuery.Resource_type_group(
        resource_type_group = resource_type_group!!,
        quantity = quantity!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResourceFiltersQuery.Resource_type_group) {
      writer.name("resource_type_group")
      ResourceFiltersQuery_ResponseAdapter.Resource_type_group1.obj(true).toJson(writer, customScalarAdapters, value.resource_type_group)
      writer.name("quantity")
      IntAdapter.toJson(writer, customScalarAdapters, value.quantity)
    }
  }

  /**
   * Reads __typename, then rewinds so ResourceTypeGroupFragment can read the same object.
   */
  object Resource_type_group1: Adapter<ResourceFiltersQuery.Resource_type_group1> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourceFiltersQuery.Resource_type_group1 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Depends on Resource_type_group wrapping this adapter in obj(true); with plain obj(), there
      // would be no buffered object to return to.
      reader.rewind()
      val resourceTypeGroupFragment = ResourceTypeGroupFragmentImpl_ResponseAdapter.ResourceTypeGroupFragment.fromJson(reader, customScalarAdapters)
      return ResourceFiltersQuery.Resource_type_group1(
        __typename = __typename!!,
        resourceTypeGroupFragment = resourceTypeGroupFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResourceFiltersQuery.Resource_type_group1) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ResourceTypeGroupFragmentImpl_ResponseAdapter.ResourceTypeGroupFragment.toJson(writer, customScalarAdapters, value.resourceTypeGroupFragment)
    }
  }

  /**
   * Decodes each time slot through TimeWithinWeekDaysFragment, the same fragment that
   * Time_within_week_day uses, while the two remain separate model classes.
   */
  object Time_slot: Adapter<ResourceFiltersQuery.Time_slot> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourceFiltersQuery.Time_slot {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Same rewind rule as Resource_type: the obj(true) in ResourceFilters makes the rewind
      // possible.
      reader.rewind()
      val timeWithinWeekDaysFragment = TimeWithinWeekDaysFragmentImpl_ResponseAdapter.TimeWithinWeekDaysFragment.fromJson(reader, customScalarAdapters)
      return ResourceFiltersQuery.Time_slot(
        __typename = __typename!!,
        timeWithinWeekDaysFragment = timeWithinWeekDaysFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResourceFiltersQuery.Time_slot) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      TimeWithinWeekDaysFragmentImpl_ResponseAdapter.TimeWithinWeekDaysFragment.toJson(writer, customScalarAdapters, value.timeWithinWeekDaysFragment)
    }
  }

  object Time_within_week_day: Adapter<ResourceFiltersQuery.Time_within_week_day> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * Differs from Time_slot only in the model class it builds.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourceFiltersQuery.Time_within_week_day {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Returns to the start of the buffered entry so the fragment adapter sees its fields again.
      reader.rewind()
      val timeWithinWeekDaysFragment = TimeWithinWeekDaysFragmentImpl_ResponseAdapter.TimeWithinWeekDaysFragment.fromJson(reader, customScalarAdapters)
      return ResourceFiltersQuery.Time_within_week_day(
        __typename = __typename!!,
        timeWithinWeekDaysFragment = timeWithinWeekDaysFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResourceFiltersQuery.Time_within_week_day) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      TimeWithinWeekDaysFragmentImpl_ResponseAdapter.TimeWithinWeekDaysFragment.toJson(writer, customScalarAdapters, value.timeWithinWeekDaysFragment)
    }
  }

  /**
   * Read in one pass with plain obj(). amenity_id, name and description are required, while image
   * may be null.
   */
  object Amenity: Adapter<ResourceFiltersQuery.Amenity> {
    val RESPONSE_NAMES: List<String> = listOf("amenity_id", "name", "description", "image")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourceFiltersQuery.Amenity {
      var amenity_id: String? = null
      var name: String? = null
      var description: String? = null
      var image: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> amenity_id = StringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters) 
          2 -> description = StringAdapter.fromJson(reader, customScalarAdapters) 
          // image has no !! below, so both a JSON null and a missing image field result in null.
          3 -> image = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Each of the three required strings throws at its !! if absent. Empty strings pass through
      // unchanged.
      return ResourceFiltersQuery.Amenity(
        amenity_id = amenity_id!!,
        name = name!!,
        description = description!!,
        image = image
      )
    }

    /**
     * image is always written, as null when the model has none, so the output contains the key
     * even when the input left it out.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResourceFiltersQuery.Amenity) {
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
}
