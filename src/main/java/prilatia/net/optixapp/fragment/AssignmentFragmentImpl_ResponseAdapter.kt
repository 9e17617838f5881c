/*
 * Converts the assignment detail fragment between Apollo JSON and Kotlin objects.
 * AssignmentFragment reads the scalar fields and three nested objects: resource is streamed
 * through Resource, which streams Location and reads its images through the buffered Image
 * adapter, while owner and payer go through the buffered Owner and Payer adapters. Image, Owner
 * and Payer each read __typename, rewind the buffered object and hand it to ImageFragment or
 * AccountFragment, so those shared fragments parse their own fields from the same JSON. toJson
 * mirrors this nesting, writing every field under its name in the order fromJson lists them.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.type.AssignmentStatus
import prilatia.net.optixapp.type.RecurrenceFrequency
import prilatia.net.optixapp.type.adapter.AssignmentStatus_ResponseAdapter
import prilatia.net.optixapp.type.adapter.RecurrenceFrequency_ResponseAdapter

/**
 * Reads and writes AssignmentFragment field by field; nested objects that carry a fragment spread
 * are buffered with obj(true) so their fragment adapter can rewind and read them again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object AssignmentFragmentImpl_ResponseAdapter {
  object AssignmentFragment : Adapter<prilatia.net.optixapp.fragment.AssignmentFragment> {
    /**
     * Index in this list is the branch number in fromJson: assignment_id is 0, deposit 9 and payer
     * 12, so a name added or moved here must get a matching branch.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "assignment_id",
      "status",
      "start_timestamp",
      "end_timestamp",
      "recurrence_days_of_week",
      "recurrence_time_of_day",
      "price",
      "price_frequency",
      "price_interval",
      "deposit",
      "resource",
      "owner",
      "payer"
    )

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.AssignmentFragment {
      var assignment_id: String? = null
      var status: AssignmentStatus? = null
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      var recurrence_days_of_week: String? = null
      var recurrence_time_of_day: String? = null
      var price: Double? = null
      var price_frequency: RecurrenceFrequency? = null
      var price_interval: Int? = null
      var deposit: Double? = null
      var resource: prilatia.net.optixapp.fragment.AssignmentFragment.Resource? = null
      var owner: prilatia.net.optixapp.fragment.AssignmentFragment.Owner? = null
      var payer: prilatia.net.optixapp.fragment.AssignmentFragment.Payer? = null

      // One field per pass; a matched name takes the branch of its index, any other result from
      // selectName ends the loop, and fields absent from the response stay null here.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> assignment_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> status = AssignmentStatus_ResponseAdapter.fromJson(reader, customScalarAdapters)
          // start_timestamp is read with IntAdapter and end_timestamp with NullableIntAdapter, so
          // only the end may arrive as JSON null and stay null in the result.
          2 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          3 -> end_timestamp = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          4 -> recurrence_days_of_week = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          5 -> recurrence_time_of_day = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> price = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          // The enum adapter is wrapped with nullable() so a JSON null becomes Kotlin null instead
          // of being handed to the enum adapter.
          7 -> price_frequency = RecurrenceFrequency_ResponseAdapter.nullable().fromJson(reader,
              customScalarAdapters)
          8 -> price_interval = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          9 -> deposit = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          // resource uses obj() without buffering because the Resource adapter never rewinds;
          // owner and payer below need obj(true) since their adapters call rewind.
          10 -> resource = Resource.obj().fromJson(reader, customScalarAdapters)
          // Owner and Payer have separate adapters even though both delegate to AccountFragment,
          // because each builds its own data class with its own __typename.
          11 -> owner = Owner.obj(true).fromJson(reader, customScalarAdapters)
          12 -> payer = Payer.obj(true).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.AssignmentFragment(
        assignment_id = assignment_id!!,
        status = status!!,
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp,
        recurrence_days_of_week = recurrence_days_of_week,
        recurrence_time_of_day = recurrence_time_of_day,
        price = price,
        price_frequency = price_frequency,
        price_interval = price_interval,
        deposit = deposit,
        resource = resource!!,
        owner = owner!!,
        payer = payer!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AssignmentFragment
    ) {
      // Fields are written in the same order as RESPONSE_NAMES, and the nullable adapters write
      // JSON null for empty values, so output from here can be read back by fromJson with every
      // key present.
      writer.name("assignment_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.assignment_id)
      writer.name("status")
      AssignmentStatus_ResponseAdapter.toJson(writer, customScalarAdapters, value.status)
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
      writer.name("recurrence_days_of_week")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.recurrence_days_of_week)
      writer.name("recurrence_time_of_day")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.recurrence_time_of_day)
      writer.name("price")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.price)
      writer.name("price_frequency")
      // nullable() writes JSON null for an empty frequency rather than calling the enum adapter
      // with null.
      RecurrenceFrequency_ResponseAdapter.nullable().toJson(writer,
          customScalarAdapters, value.price_frequency)
      writer.name("price_interval")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.price_interval)
      writer.name("deposit")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.deposit)
      writer.name("resource")
      Resource.obj().toJson(writer, customScalarAdapters, value.resource)
      writer.name("owner")
      Owner.obj(true).toJson(writer, customScalarAdapters, value.owner)
      writer.name("payer")
      Payer.obj(true).toJson(writer, customScalarAdapters, value.payer)
    }
  }

  /**
   * Streams the resource object without buffering; only its images list needs the buffered Image
   * adapter, because each image carries the ImageFragment spread.
   */
  object Resource : Adapter<prilatia.net.optixapp.fragment.AssignmentFragment.Resource> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "resource_id",
      "name",
      "location",
      "images"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AssignmentFragment.Resource {
      var resource_id: String? = null
      var name: String? = null
      var location: prilatia.net.optixapp.fragment.AssignmentFragment.Location? = null
      var images: List<prilatia.net.optixapp.fragment.AssignmentFragment.Image>? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> resource_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> location = Location.obj().fromJson(reader, customScalarAdapters)
          // Each image element is buffered by obj(true), so Image.fromJson can rewind it; an empty
          // JSON array yields an empty list.
          3 -> images = Image.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // resource_id, location and images are required, so the !! throws if the response omits any
      // of them; name alone may be null.
      return prilatia.net.optixapp.fragment.AssignmentFragment.Resource(
        resource_id = resource_id!!,
        name = name,
        location = location!!,
        images = images!!
      )
    }

    /**
     * Writes resource fields in read order; location goes through plain obj() and images through
     * obj(true).list(), matching the wrappers fromJson uses.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AssignmentFragment.Resource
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
   * Reads the flat location object; only location_id is required, while name and timezone may be
   * null or absent.
   */
  object Location : Adapter<prilatia.net.optixapp.fragment.AssignmentFragment.Location> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "location_id",
      "name",
      "timezone"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AssignmentFragment.Location {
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

      // Only location_id is checked with !!; a null timezone is kept as null and left for the
      // caller to handle.
      return prilatia.net.optixapp.fragment.AssignmentFragment.Location(
        location_id = location_id!!,
        name = name,
        timezone = timezone
      )
    }

    /**
     * Writes all three names even when name or timezone is null, so the output has the same keys
     * each time.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AssignmentFragment.Location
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
   * Keeps __typename alongside the full ImageFragment parsed from the same JSON object.
   */
  object Image : Adapter<prilatia.net.optixapp.fragment.AssignmentFragment.Image> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AssignmentFragment.Image {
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
      // ImageFragment's adapter reads from the start of the rewound object, so it sees every field
      // of the image object, not only what follows __typename.
      val imageFragment = ImageFragmentImpl_ResponseAdapter.ImageFragment.fromJson(reader,
          customScalarAdapters)

      // __typename must be present; the !! throws if the image object lacked it.
      return prilatia.net.optixapp.fragment.AssignmentFragment.Image(
        __typename = __typename!!,
        imageFragment = imageFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AssignmentFragment.Image
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ImageFragmentImpl_ResponseAdapter.ImageFragment.toJson(writer, customScalarAdapters,
          value.imageFragment)
    }
  }

  /**
   * Reads the owner object twice: once for __typename, then, after rewinding, through
   * AccountFragment, which is why obj(true) must hand it a buffered reader.
   */
  object Owner : Adapter<prilatia.net.optixapp.fragment.AssignmentFragment.Owner> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AssignmentFragment.Owner {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets AccountFragment read the
      // same fields again.
      reader.rewind()
      val accountFragment = AccountFragmentImpl_ResponseAdapter.AccountFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.AssignmentFragment.Owner(
        __typename = __typename!!,
        accountFragment = accountFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AssignmentFragment.Owner
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The account fields are written straight after __typename into the object opened by the
      // obj(true) wrapper, with no field name of their own.
      AccountFragmentImpl_ResponseAdapter.AccountFragment.toJson(writer, customScalarAdapters,
          value.accountFragment)
    }
  }

  /**
   * Same two-pass read as Owner, kept as a separate adapter because it builds the Payer class; the
   * two differ only in the type they return.
   */
  object Payer : Adapter<prilatia.net.optixapp.fragment.AssignmentFragment.Payer> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AssignmentFragment.Payer {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets AccountFragment read the
      // same fields again.
      reader.rewind()
      val accountFragment = AccountFragmentImpl_ResponseAdapter.AccountFragment.fromJson(reader,
          customScalarAdapters)

      // __typename is required here as in Owner; a payer object without it throws rather than
      // yielding a Payer.
      return prilatia.net.optixapp.fragment.AssignmentFragment.Payer(
        __typename = __typename!!,
        accountFragment = accountFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AssignmentFragment.Payer
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      AccountFragmentImpl_ResponseAdapter.AccountFragment.toJson(writer, customScalarAdapters,
          value.accountFragment)
    }
  }
}
