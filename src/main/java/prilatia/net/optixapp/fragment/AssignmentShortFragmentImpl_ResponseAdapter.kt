/*
 * Converts the assignment list row fragment between Apollo JSON and Kotlin objects.
 * AssignmentShortFragment reads the ids, timestamps and recurrence texts and streams the resource
 * through Resource, which streams Location and reads each image through the buffered Image
 * adapter. Image reads __typename, rewinds the buffered object and hands it to ImageFragment, so
 * the image fields are parsed by that shared adapter from the same JSON. Writing follows the same
 * nesting and field order. These adapters parallel those for AssignmentFragment but have fewer
 * fields, no owner or payer, and a Location without name.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

/**
 * Reads and writes AssignmentShortFragment field by field; nested objects that carry a fragment
 * spread are buffered with obj(true) so their fragment adapter can rewind and read them again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object AssignmentShortFragmentImpl_ResponseAdapter {
  object AssignmentShortFragment : Adapter<prilatia.net.optixapp.fragment.AssignmentShortFragment> {
    /**
     * Index here is the branch in fromJson: start_timestamp is 1 and resource 5; these numbers
     * differ from the detail fragment's list, so the two fragments' adapters cannot share index
     * tables.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "assignment_id",
      "start_timestamp",
      "end_timestamp",
      "recurrence_days_of_week",
      "recurrence_time_of_day",
      "resource"
    )

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.AssignmentShortFragment {
      var assignment_id: String? = null
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      var recurrence_days_of_week: String? = null
      var recurrence_time_of_day: String? = null
      var resource: prilatia.net.optixapp.fragment.AssignmentShortFragment.Resource? = null

      // Each pass reads one field by index; any other selectName result ends the loop, and a field
      // never seen stays null until the checks below.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> assignment_id = StringAdapter.fromJson(reader, customScalarAdapters)
          // start_timestamp goes through IntAdapter and end_timestamp through NullableIntAdapter,
          // so a JSON null is accepted for the end only, matching an open-ended assignment.
          1 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          2 -> end_timestamp = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          3 -> recurrence_days_of_week = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          4 -> recurrence_time_of_day = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // resource is streamed with plain obj() because its adapter never rewinds; buffering
          // starts only at the image level.
          5 -> resource = Resource.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.AssignmentShortFragment(
        assignment_id = assignment_id!!,
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp,
        recurrence_days_of_week = recurrence_days_of_week,
        recurrence_time_of_day = recurrence_time_of_day,
        resource = resource!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AssignmentShortFragment
    ) {
      // Every field is written, including a null end_timestamp and null recurrence texts, in the
      // order fromJson lists them.
      writer.name("assignment_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.assignment_id)
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
      writer.name("recurrence_days_of_week")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.recurrence_days_of_week)
      writer.name("recurrence_time_of_day")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.recurrence_time_of_day)
      writer.name("resource")
      Resource.obj().toJson(writer, customScalarAdapters, value.resource)
    }
  }

  /**
   * Reads the resource for a list row; images are buffered per element so Image can rewind and
   * reparse each one.
   */
  object Resource : Adapter<prilatia.net.optixapp.fragment.AssignmentShortFragment.Resource> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "resource_id",
      "name",
      "location",
      "images"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AssignmentShortFragment.Resource {
      var resource_id: String? = null
      var name: String? = null
      var location: prilatia.net.optixapp.fragment.AssignmentShortFragment.Location? = null
      var images: List<prilatia.net.optixapp.fragment.AssignmentShortFragment.Image>? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> resource_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> location = Location.obj().fromJson(reader, customScalarAdapters)
          // An empty images array gives an empty list, not null, so the !! below fails when images
          // is absent from the response.
          3 -> images = Image.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // resource_id and location are required as well, while name may be null.
      return prilatia.net.optixapp.fragment.AssignmentShortFragment.Resource(
        resource_id = resource_id!!,
        name = name,
        location = location!!,
        images = images!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AssignmentShortFragment.Resource
    ) {
      writer.name("resource_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.resource_id)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("location")
      Location.obj().toJson(writer, customScalarAdapters, value.location)
      writer.name("images")
      Image.obj(true).list().toJson(writer, customScalarAdapters, value.images)
    }
  }

  /**
   * Reads only location_id and timezone; the timezone may be null and is passed through unchanged.
   */
  object Location : Adapter<prilatia.net.optixapp.fragment.AssignmentShortFragment.Location> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "location_id",
      "timezone"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AssignmentShortFragment.Location {
      var location_id: String? = null
      var timezone: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> location_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> timezone = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return prilatia.net.optixapp.fragment.AssignmentShortFragment.Location(
        location_id = location_id!!,
        timezone = timezone
      )
    }

    /**
     * Writes both keys, with an explicit null when timezone is empty.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AssignmentShortFragment.Location
    ) {
      writer.name("location_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.location_id)
      writer.name("timezone")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timezone)
    }
  }

  /**
   * Two-pass read: __typename from the buffered object, then ImageFragment from the same object
   * after rewind; without obj(true) upstream the rewind has nothing to return to.
   */
  object Image : Adapter<prilatia.net.optixapp.fragment.AssignmentShortFragment.Image> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AssignmentShortFragment.Image {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets ImageFragment read the same
      // fields again.
      reader.rewind()
      val imageFragment = ImageFragmentImpl_ResponseAdapter.ImageFragment.fromJson(reader,
          customScalarAdapters)

      // __typename is required; an image object without it throws at the !!.
      return prilatia.net.optixapp.fragment.AssignmentShortFragment.Image(
        __typename = __typename!!,
        imageFragment = imageFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AssignmentShortFragment.Image
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // ImageFragment's fields go into the same JSON object as __typename, with no key of their
      // own, matching the rewound read in fromJson.
      ImageFragmentImpl_ResponseAdapter.ImageFragment.toJson(writer, customScalarAdapters,
          value.imageFragment)
    }
  }
}
