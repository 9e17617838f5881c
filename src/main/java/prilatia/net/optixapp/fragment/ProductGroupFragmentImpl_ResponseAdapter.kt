/*
 * Converts a ProductGroupFragment between its JSON response shape and the data class. The outer
 * adapter reads the group's own fields and passes each entry of the products array to the Product
 * adapter. That adapter reads __typename, rewinds the same buffered object and lets
 * ProductFragment's adapter parse the rest. toJson mirrors this order.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

/**
 * Reads and writes ProductGroupFragment field by field; nested objects that carry a fragment spread
 * are buffered with obj(true) so their fragment adapter can rewind and read them again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object ProductGroupFragmentImpl_ResponseAdapter {
  object ProductGroupFragment : Adapter<prilatia.net.optixapp.fragment.ProductGroupFragment> {
    /**
     * The position of each name here is the index that the when branches in fromJson match on, so
     * reordering or inserting a name means renumbering those branches.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "product_group_id",
      "name",
      "products"
    )

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.ProductGroupFragment {
      var product_group_id: String? = null
      var name: String? = null
      var products: List<prilatia.net.optixapp.fragment.ProductGroupFragment.Product>? = null

      // Field order in the JSON does not matter. For
      // {"name":"A","product_group_id":"7","products":[]}, selectName yields 1, 0 and 2, then -1
      // once the object has no more names, which takes the else branch and ends the loop.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> product_group_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          // An empty array gives an empty list, which passes the non-null check below; only a
          // missing or null products key fails it.
          2 -> products = Product.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.ProductGroupFragment(
        product_group_id = product_group_id!!,
        name = name!!,
        products = products!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ProductGroupFragment
    ) {
      writer.name("product_group_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.product_group_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("products")
      // Uses the same obj(true).list() chain as the read side, so each product is written as one
      // object holding both its __typename and its ProductFragment fields.
      Product.obj(true).list().toJson(writer, customScalarAdapters, value.products)
    }
  }

  object Product : Adapter<prilatia.net.optixapp.fragment.ProductGroupFragment.Product> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ProductGroupFragment.Product {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets ProductFragment read the
      // same fields again.
      reader.rewind()
      val productFragment = ProductFragmentImpl_ResponseAdapter.ProductFragment.fromJson(reader,
          customScalarAdapters)

      // A product object without __typename throws on this !! even when ProductFragment could
      // parse it.
      return prilatia.net.optixapp.fragment.ProductGroupFragment.Product(
        __typename = __typename!!,
        productFragment = productFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ProductGroupFragment.Product
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // ProductFragment's fields go into the same object right after __typename, with no name of
      // their own, matching how fromJson reads both from one object.
      ProductFragmentImpl_ResponseAdapter.ProductFragment.toJson(writer, customScalarAdapters,
          value.productFragment)
    }
  }
}
