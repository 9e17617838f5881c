/*
 * Converts a ProductPassesCollectionFragment between JSON and the data class. The top adapter
 * reads the collection's scalar fields, an optional image and a list of product groups. The Image
 * adapter reads __typename, rewinds and lets ImageFragment's adapter parse the same object. Groups
 * and their products carry no fragment, so they are read in one pass through Product_group and
 * Product without buffering. toJson writes the fields in the same order as RESPONSE_NAMES.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Reads and writes ProductPassesCollectionFragment field by field; nested objects that carry a
 * fragment spread are buffered with obj(true) so their fragment adapter can rewind and read them
 * again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object ProductPassesCollectionFragmentImpl_ResponseAdapter {
  object ProductPassesCollectionFragment : Adapter<prilatia.net.optixapp.fragment.ProductPassesCollectionFragment> {
    /**
     * The when branches in fromJson match on these positions, from 0 for product_collection_id to
     * 6 for product_groups, so the list and the branch numbers must change together.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "product_collection_id",
      "name",
      "description",
      "image",
      "product_count",
      "is_public",
      "product_groups"
    )

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.ProductPassesCollectionFragment {
      var product_collection_id: String? = null
      var name: String? = null
      var description: String? = null
      var image: prilatia.net.optixapp.fragment.ProductPassesCollectionFragment.Image? = null
      var product_count: Int? = null
      var is_public: Boolean? = null
      var product_groups: List<prilatia.net.optixapp.fragment.ProductPassesCollectionFragment.Product_group>? = null

      // The loop ends when selectName returns -1. An object holding only product_collection_id and
      // name yields 0 and 1 and then -1, which leaves the other required fields null, so the !!
      // checks below throw.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> product_collection_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
          // For "image": null, nullable() returns null without calling Image.fromJson, so there is
          // nothing to rewind. A present image object is buffered so the Image adapter can read it
          // twice.
          3 -> image = Image.obj(true).nullable().fromJson(reader, customScalarAdapters)
          // A count of 0 is a real value and passes its !! check; only a missing or null count
          // fails.
          4 -> product_count = IntAdapter.fromJson(reader, customScalarAdapters)
          5 -> is_public = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // No buffering here, because Product_group never rewinds. Each group is read in a single
          // pass.
          6 -> product_groups = Product_group.obj().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.ProductPassesCollectionFragment(
        product_collection_id = product_collection_id!!,
        name = name!!,
        description = description!!,
        image = image,
        product_count = product_count!!,
        is_public = is_public!!,
        product_groups = product_groups!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ProductPassesCollectionFragment
    ) {
      writer.name("product_collection_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.product_collection_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("description")
      StringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("image")
      // A null image is written as an explicit JSON null under "image" rather than being left out.
      Image.obj(true).nullable().toJson(writer, customScalarAdapters, value.image)
      writer.name("product_count")
      IntAdapter.toJson(writer, customScalarAdapters, value.product_count)
      writer.name("is_public")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_public)
      writer.name("product_groups")
      Product_group.obj().list().toJson(writer, customScalarAdapters, value.product_groups)
    }
  }

  /**
   * Only reached for a non-null image object, since the nullable wrapper handles JSON null before
   * it gets here.
   */
  object Image : Adapter<prilatia.net.optixapp.fragment.ProductPassesCollectionFragment.Image> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ProductPassesCollectionFragment.Image {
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

      return prilatia.net.optixapp.fragment.ProductPassesCollectionFragment.Image(
        __typename = __typename!!,
        imageFragment = imageFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ProductPassesCollectionFragment.Image
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // ImageFragment's fields are written into the same object right after __typename, mirroring
      // how fromJson reads both from one buffered object.
      ImageFragmentImpl_ResponseAdapter.ImageFragment.toJson(writer, customScalarAdapters,
          value.imageFragment)
    }
  }

  /**
   * Reads a group that selects nothing but its products, which are themselves plain objects
   * without a fragment spread.
   */
  object Product_group : Adapter<prilatia.net.optixapp.fragment.ProductPassesCollectionFragment.Product_group> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "products"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ProductPassesCollectionFragment.Product_group {
      var products: List<prilatia.net.optixapp.fragment.ProductPassesCollectionFragment.Product>? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A group with "products": [] yields an empty list and is accepted. A group without a
          // products key throws on the !! below.
          0 -> products = Product.obj().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return prilatia.net.optixapp.fragment.ProductPassesCollectionFragment.Product_group(
        products = products!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ProductPassesCollectionFragment.Product_group
    ) {
      writer.name("products")
      // Written without buffering, matching the plain obj() used on the read side.
      Product.obj().list().toJson(writer, customScalarAdapters, value.products)
    }
  }

  object Product : Adapter<prilatia.net.optixapp.fragment.ProductPassesCollectionFragment.Product> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "non_onboarding_enabled"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ProductPassesCollectionFragment.Product {
      var non_onboarding_enabled: Boolean? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // false is stored as a real value. Only a missing or null flag makes the !! below throw.
          0 -> non_onboarding_enabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return prilatia.net.optixapp.fragment.ProductPassesCollectionFragment.Product(
        non_onboarding_enabled = non_onboarding_enabled!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ProductPassesCollectionFragment.Product
    ) {
      writer.name("non_onboarding_enabled")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.non_onboarding_enabled)
    }
  }
}
