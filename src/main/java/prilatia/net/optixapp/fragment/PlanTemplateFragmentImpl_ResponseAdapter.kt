/*
 * Turns a plan template's JSON object into a PlanTemplateFragment and writes one back out, through
 * Apollo's Adapter interface. The PlanTemplateFragment adapter walks the fields by name. It parses
 * scalars directly and the two enums through their own adapters, and hands each accesses entry,
 * each locations entry and the image to the Access, Location and Image adapters below. Each of
 * those three reads __typename, rewinds its buffered object and lets the shared AccessFragment,
 * LocationFragment or ImageFragment adapter parse the rest of that same object. Writing mirrors
 * this: each nested object gets __typename followed by the fields its fragment adapter writes.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.type.PlanEndDate
import prilatia.net.optixapp.type.PlanFrequency
import prilatia.net.optixapp.type.adapter.PlanEndDate_ResponseAdapter
import prilatia.net.optixapp.type.adapter.PlanFrequency_ResponseAdapter

/**
 * Reads and writes PlanTemplateFragment field by field; nested objects that carry a fragment spread
 * are buffered with obj(true) so their fragment adapter can rewind and read them again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object PlanTemplateFragmentImpl_ResponseAdapter {
  /**
   * Neither method opens or closes the JSON object. fromJson expects the reader to already be
   * inside it, and toJson writes only name and value pairs, so the braces come from the caller,
   * such as an obj() wrapper around this adapter.
   */
  object PlanTemplateFragment : Adapter<prilatia.net.optixapp.fragment.PlanTemplateFragment> {
    /**
     * selectName returns a name's position in this list, and the when in fromJson is keyed by that
     * position, so "price" at index 4 lands in branch 4; adding or reordering names means
     * renumbering those branches to match.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "plan_template_id",
      "name",
      "description",
      "terms",
      "price",
      "price_frequency",
      "deposit",
      "set_up_fee",
      "free_trial_days",
      "start_billing_on",
      "initial_invoice_due",
      "default_end_date",
      "default_end_date_days",
      "onboarding_enabled",
      "non_onboarding_enabled",
      "accesses",
      "locations",
      "image",
      "appearance"
    )

    /**
     * Fields may come in any order, each filling its local as its name appears; a name sent twice
     * keeps the later value, and a nullable field that never appears stays null in the result.
     */
    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.PlanTemplateFragment {
      var plan_template_id: String? = null
      var name: String? = null
      var description: String? = null
      var terms: String? = null
      var price: Double? = null
      var price_frequency: PlanFrequency? = null
      var deposit: Double? = null
      var set_up_fee: Double? = null
      var free_trial_days: Int? = null
      var start_billing_on: String? = null
      var initial_invoice_due: String? = null
      var default_end_date: PlanEndDate? = null
      var default_end_date_days: Int? = null
      var onboarding_enabled: Boolean? = null
      var non_onboarding_enabled: Boolean? = null
      var accesses: List<prilatia.net.optixapp.fragment.PlanTemplateFragment.Access>? = null
      var locations: List<prilatia.net.optixapp.fragment.PlanTemplateFragment.Location>? = null
      var image: prilatia.net.optixapp.fragment.PlanTemplateFragment.Image? = null
      var appearance: String? = null

      // Any result of selectName outside 0 to 18, such as the -1 it gives when the object has no
      // more fields, reaches else and ends the loop.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> plan_template_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> terms = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> price = DoubleAdapter.fromJson(reader, customScalarAdapters)
          // The two enum fields, price_frequency and default_end_date, go through their own
          // generated adapters rather than plain string adapters.
          5 -> price_frequency = PlanFrequency_ResponseAdapter.fromJson(reader,
              customScalarAdapters)
          6 -> deposit = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          7 -> set_up_fee = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          8 -> free_trial_days = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          9 -> start_billing_on = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          10 -> initial_invoice_due = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          11 -> default_end_date = PlanEndDate_ResponseAdapter.fromJson(reader,
              customScalarAdapters)
          12 -> default_end_date_days = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          13 -> onboarding_enabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
          14 -> non_onboarding_enabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // obj(true) buffers each array element so the Access adapter can rewind it. list() has
          // no nullable() around it, so a JSON null for accesses fails the read instead of
          // yielding null.
          15 -> accesses = Access.obj(true).list().fromJson(reader, customScalarAdapters)
          // An empty locations array reads as an empty list, not null, so the !! check for
          // locations still passes.
          16 -> locations = Location.obj(true).list().fromJson(reader, customScalarAdapters)
          // nullable() sits outside obj(true), so a JSON null image becomes null without the Image
          // adapter ever running, and only a real object is buffered.
          17 -> image = Image.obj(true).nullable().fromJson(reader, customScalarAdapters)
          18 -> appearance = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.PlanTemplateFragment(
        plan_template_id = plan_template_id!!,
        name = name!!,
        description = description,
        terms = terms,
        price = price!!,
        price_frequency = price_frequency!!,
        deposit = deposit,
        set_up_fee = set_up_fee,
        free_trial_days = free_trial_days,
        start_billing_on = start_billing_on,
        initial_invoice_due = initial_invoice_due,
        default_end_date = default_end_date!!,
        default_end_date_days = default_end_date_days,
        onboarding_enabled = onboarding_enabled!!,
        non_onboarding_enabled = non_onboarding_enabled!!,
        accesses = accesses!!,
        locations = locations!!,
        image = image,
        appearance = appearance
      )
    }

    /**
     * Writes all 19 keys in RESPONSE_NAMES order, with explicit JSON nulls for empty nullable
     * fields, so a later fromJson finds every required field.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.PlanTemplateFragment
    ) {
      // Each name call must be followed by exactly one value, which the paired adapter call
      // supplies; dropping either half leaves the writer out of step.
      writer.name("plan_template_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.plan_template_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("terms")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.terms)
      writer.name("price")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.price)
      writer.name("price_frequency")
      PlanFrequency_ResponseAdapter.toJson(writer, customScalarAdapters, value.price_frequency)
      writer.name("deposit")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.deposit)
      writer.name("set_up_fee")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.set_up_fee)
      writer.name("free_trial_days")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.free_trial_days)
      writer.name("start_billing_on")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.start_billing_on)
      writer.name("initial_invoice_due")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.initial_invoice_due)
      writer.name("default_end_date")
      PlanEndDate_ResponseAdapter.toJson(writer, customScalarAdapters, value.default_end_date)
      writer.name("default_end_date_days")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.default_end_date_days)
      writer.name("onboarding_enabled")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.onboarding_enabled)
      writer.name("non_onboarding_enabled")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.non_onboarding_enabled)
      writer.name("accesses")
      // The same obj(true) wrappers as in fromJson give each element its own JSON object, with the
      // Access adapter writing inside those braces.
      Access.obj(true).list().toJson(writer, customScalarAdapters, value.accesses)
      writer.name("locations")
      Location.obj(true).list().toJson(writer, customScalarAdapters, value.locations)
      writer.name("image")
      // A null image is written as JSON null by nullable() before obj(true) or the Image adapter
      // is reached.
      Image.obj(true).nullable().toJson(writer, customScalarAdapters, value.image)
      writer.name("appearance")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.appearance)
    }
  }

  /**
   * Must be reached through obj(true), since fromJson rewinds the reader and that needs the
   * buffered copy obj(true) provides.
   */
  object Access : Adapter<prilatia.net.optixapp.fragment.PlanTemplateFragment.Access> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    /**
     * Only __typename is matched at this level; the remaining fields of the access object are left
     * for AccessFragment after the rewind.
     */
    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.PlanTemplateFragment.Access {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets AccessFragment read the same
      // fields again.
      reader.rewind()
      // Runs over the same object from its first field, so __typename and accessFragment both come
      // from one JSON object.
      val accessFragment = AccessFragmentImpl_ResponseAdapter.AccessFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.PlanTemplateFragment.Access(
        __typename = __typename!!,
        accessFragment = accessFragment
      )
    }

    /**
     * Writes __typename and then lets AccessFragment add its fields to the same JSON object, which
     * is the shape the two-pass read expects.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.PlanTemplateFragment.Access
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      AccessFragmentImpl_ResponseAdapter.AccessFragment.toJson(writer, customScalarAdapters,
          value.accessFragment)
    }
  }

  /**
   * Same two-pass shape as Access, but the rewound object is handed to LocationFragment; it too
   * depends on obj(true) buffering.
   */
  object Location : Adapter<prilatia.net.optixapp.fragment.PlanTemplateFragment.Location> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.PlanTemplateFragment.Location {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets LocationFragment read the
      // same fields again.
      reader.rewind()
      // Because of the rewind, the __typename loop above leaves no read position that this call
      // has to account for.
      val locationFragment = LocationFragmentImpl_ResponseAdapter.LocationFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.PlanTemplateFragment.Location(
        __typename = __typename!!,
        locationFragment = locationFragment
      )
    }

    /**
     * Writes __typename, then the LocationFragment fields, inside the braces the parent's
     * obj(true) supplies for each list element.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.PlanTemplateFragment.Location
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      LocationFragmentImpl_ResponseAdapter.LocationFragment.toJson(writer, customScalarAdapters,
          value.locationFragment)
    }
  }

  /**
   * In this file it is reached only for a present image, since the parent's nullable() wrapper
   * handles JSON null first.
   */
  object Image : Adapter<prilatia.net.optixapp.fragment.PlanTemplateFragment.Image> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.PlanTemplateFragment.Image {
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
      // ImageFragment reads the rewound image object from its first field, so its values and
      // __typename come from one object.
      val imageFragment = ImageFragmentImpl_ResponseAdapter.ImageFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.PlanTemplateFragment.Image(
        __typename = __typename!!,
        imageFragment = imageFragment
      )
    }

    /**
     * Mirror of fromJson: __typename first, then the ImageFragment fields, all into one object.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.PlanTemplateFragment.Image
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ImageFragmentImpl_ResponseAdapter.ImageFragment.toJson(writer, customScalarAdapters,
          value.imageFragment)
    }
  }
}
