/*
 * Maps a product's JSON object to a ProductFragment and back through Apollo's Adapter interface.
 * The ProductFragment adapter reads 18 fields by name, using ProductType_ResponseAdapter for type
 * and a StringAdapter list for tags. It sends the image and each prices, accesses and locations
 * entry to the Image, Price, Access and Location adapters. Each of those four reads __typename,
 * rewinds its buffered object and lets the matching fragment adapter read the rest;
 * PriceFragment's adapter then does its own two-pass read of the price's unit. Writing walks the
 * same structure in RESPONSE_NAMES order.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.type.adapter.ProductType_ResponseAdapter

/**
 * Reads and writes ProductFragment field by field; nested objects that carry a fragment spread are
 * buffered with obj(true) so their fragment adapter can rewind and read them again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object ProductFragmentImpl_ResponseAdapter {
  /**
   * Like the other top-level fragment adapters here, it works inside an object the caller has
   * already opened; here __typename is one of its own fields rather than a wrapper's.
   */
  object ProductFragment : Adapter<prilatia.net.optixapp.fragment.ProductFragment> {
    /**
     * fromJson's branch numbers are positions in this list, e.g. "prices" at 9 and "locations" at
     * 17; inserting a name shifts every later branch.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename",
      "product_id",
      "name",
      "description",
      "terms",
      "image",
      "appearance",
      "is_deleted",
      "unit_amount",
      "prices",
      "created_timestamp",
      "tags",
      "onboarding_enabled",
      "non_onboarding_enabled",
      "type",
      "accesses",
      "allowance_expire_days",
      "locations"
    )

    /**
     * Each of the 18 locals stays null until its name appears; required ones are checked with !!
     * when the object is built, and nullable ones pass through as found.
     */
    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.ProductFragment {
      var __typename: String? = null
      var product_id: String? = null
      var name: String? = null
      var description: String? = null
      var terms: String? = null
      var image: prilatia.net.optixapp.fragment.ProductFragment.Image? = null
      var appearance: String? = null
      var is_deleted: Boolean? = null
      var unit_amount: Double? = null
      var prices: List<prilatia.net.optixapp.fragment.ProductFragment.Price>? = null
      var created_timestamp: Int? = null
      var tags: List<String>? = null
      var onboarding_enabled: Boolean? = null
      var non_onboarding_enabled: Boolean? = null
      var type: ProductType? = null
      var accesses: List<prilatia.net.optixapp.fragment.ProductFragment.Access>? = null
      var allowance_expire_days: Int? = null
      var locations: List<prilatia.net.optixapp.fragment.ProductFragment.Location>? = null

      // Any selectName result outside 0 to 17, such as -1 at the end of the object, ends the loop.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> product_id = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> terms = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // A JSON null image stops at nullable(); only a present image is buffered by obj(true)
          // and passed to the Image adapter.
          5 -> image = Image.obj(true).nullable().fromJson(reader, customScalarAdapters)
          6 -> appearance = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> is_deleted = BooleanAdapter.fromJson(reader, customScalarAdapters)
          8 -> unit_amount = DoubleAdapter.fromJson(reader, customScalarAdapters)
          // prices must be a JSON array; obj(true) buffers each element for the Price adapter, and
          // an empty array yields an empty list that passes the !! check.
          9 -> prices = Price.obj(true).list().fromJson(reader, customScalarAdapters)
          10 -> created_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          // tags is the only list wrapped in nullable(), so a JSON null gives null tags, while
          // each element uses StringAdapter and so cannot be null.
          11 -> tags = StringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          12 -> onboarding_enabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
          13 -> non_onboarding_enabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
          14 -> type = ProductType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          // accesses has no nullable() wrapper, so every product needs an array here, possibly
          // empty, for the !! below to pass.
          15 -> accesses = Access.obj(true).list().fromJson(reader, customScalarAdapters)
          // allowance_expire_days is optional; when absent or null it stays null in the built
          // fragment.
          16 -> allowance_expire_days = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // Like accesses, locations must be an array; each element is buffered for the Location
          // adapter's rewind.
          17 -> locations = Location.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.ProductFragment(
        __typename = __typename!!,
        product_id = product_id!!,
        name = name!!,
        description = description!!,
        terms = terms,
        image = image,
        appearance = appearance,
        is_deleted = is_deleted!!,
        unit_amount = unit_amount!!,
        prices = prices!!,
        created_timestamp = created_timestamp!!,
        tags = tags,
        onboarding_enabled = onboarding_enabled!!,
        non_onboarding_enabled = non_onboarding_enabled!!,
        type = type!!,
        accesses = accesses!!,
        allowance_expire_days = allowance_expire_days,
        locations = locations!!
      )
    }

    /**
     * Writes the 18 keys in RESPONSE_NAMES order, with explicit JSON nulls for empty nullable
     * fields such as terms, tags or allowance_expire_days.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ProductFragment
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("product_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.product_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("description")
      StringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("terms")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.terms)
      writer.name("image")
      // A null image is written as JSON null by nullable() before obj(true) adds any braces.
      Image.obj(true).nullable().toJson(writer, customScalarAdapters, value.image)
      writer.name("appearance")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.appearance)
      writer.name("is_deleted")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_deleted)
      writer.name("unit_amount")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.unit_amount)
      writer.name("prices")
      // Each price is written as its own object holding __typename and the PriceFragment fields,
      // mirroring how fromJson reads them.
      Price.obj(true).list().toJson(writer, customScalarAdapters, value.prices)
      writer.name("created_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.created_timestamp)
      writer.name("tags")
      // nullable() outside list() writes JSON null for null tags and an array of strings
      // otherwise.
      StringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.tags)
      writer.name("onboarding_enabled")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.onboarding_enabled)
      writer.name("non_onboarding_enabled")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.non_onboarding_enabled)
      writer.name("type")
      ProductType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("accesses")
      Access.obj(true).list().toJson(writer, customScalarAdapters, value.accesses)
      writer.name("allowance_expire_days")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.allowance_expire_days)
      writer.name("locations")
      Location.obj(true).list().toJson(writer, customScalarAdapters, value.locations)
    }
  }

  /**
   * Two-pass image reader; in this file it is reached only for non-null images, through the
   * obj(true) in the parent.
   */
  object Image : Adapter<prilatia.net.optixapp.fragment.ProductFragment.Image> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ProductFragment.Image {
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

      return prilatia.net.optixapp.fragment.ProductFragment.Image(
        __typename = __typename!!,
        imageFragment = imageFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ProductFragment.Image
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ImageFragmentImpl_ResponseAdapter.ImageFragment.toJson(writer, customScalarAdapters,
          value.imageFragment)
    }
  }

  /**
   * Wraps a PriceFragment, and its read goes two levels deep, since PriceFragment in turn rewinds
   * its own unit object.
   */
  object Price : Adapter<prilatia.net.optixapp.fragment.ProductFragment.Price> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ProductFragment.Price {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets PriceFragment read the same
      // fields again.
      reader.rewind()
      // PriceFragment reads __typename, unit, price and price_max from the rewound object, so the
      // __typename stored here and the one inside priceFragment come from the same JSON key.
      val priceFragment = PriceFragmentImpl_ResponseAdapter.PriceFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.ProductFragment.Price(
        __typename = __typename!!,
        priceFragment = priceFragment
      )
    }

    /**
     * Writes __typename and then the PriceFragment fields, unit included, into one JSON object
     * opened by the parent's obj(true).
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ProductFragment.Price
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      PriceFragmentImpl_ResponseAdapter.PriceFragment.toJson(writer, customScalarAdapters,
          value.priceFragment)
    }
  }

  /**
   * Same two-pass shape as Price, delegating to AccessFragment; each element reaches it through
   * obj(true) from the accesses list.
   */
  object Access : Adapter<prilatia.net.optixapp.fragment.ProductFragment.Access> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ProductFragment.Access {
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
      // After the rewind, AccessFragment reads the access object from its first field and builds
      // the value kept beside __typename.
      val accessFragment = AccessFragmentImpl_ResponseAdapter.AccessFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.ProductFragment.Access(
        __typename = __typename!!,
        accessFragment = accessFragment
      )
    }

    /**
     * Writes __typename and the AccessFragment fields into the same object, the shape fromJson
     * reads in two passes.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ProductFragment.Access
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      AccessFragmentImpl_ResponseAdapter.AccessFragment.toJson(writer, customScalarAdapters,
          value.accessFragment)
    }
  }

  /**
   * Two-pass location reader; it depends on the buffering obj(true) gives each element of the
   * locations list.
   */
  object Location : Adapter<prilatia.net.optixapp.fragment.ProductFragment.Location> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ProductFragment.Location {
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
      // LocationFragment parses the whole rewound object, so both values in the result come from
      // one JSON object.
      val locationFragment = LocationFragmentImpl_ResponseAdapter.LocationFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.ProductFragment.Location(
        __typename = __typename!!,
        locationFragment = locationFragment
      )
    }

    /**
     * Writes __typename, then the LocationFragment fields, inside the braces the parent's
     * obj(true) adds for each list element.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ProductFragment.Location
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      LocationFragmentImpl_ResponseAdapter.LocationFragment.toJson(writer, customScalarAdapters,
          value.locationFragment)
    }
  }
}
