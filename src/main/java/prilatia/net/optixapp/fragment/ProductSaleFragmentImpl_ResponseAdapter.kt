/*
 * Converts a ProductSaleFragment between JSON and the data class. The top adapter reads eleven
 * fields. Four of them are nullable scalars read through the Nullable adapters, and product and
 * account are buffered objects passed to the Product and Account adapters. Each of those two reads
 * __typename, rewinds, and delegates to the ProductFragment or AccountFragment adapter. toJson
 * writes every field in RESPONSE_NAMES order, including explicit nulls.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Reads and writes ProductSaleFragment field by field; nested objects that carry a fragment spread
 * are buffered with obj(true) so their fragment adapter can rewind and read them again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object ProductSaleFragmentImpl_ResponseAdapter {
  object ProductSaleFragment : Adapter<prilatia.net.optixapp.fragment.ProductSaleFragment> {
    /**
     * The index of each name, from 0 for product_sale_id to 10 for account, is what the when
     * branches in fromJson match on, so this list and those branches must be edited together.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "product_sale_id",
      "number",
      "created_timestamp",
      "quantity",
      "discount_pct",
      "allowance_used",
      "allowance_used_description",
      "total",
      "notes",
      "product",
      "account"
    )

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.ProductSaleFragment {
      var product_sale_id: String? = null
      var number: String? = null
      var created_timestamp: Int? = null
      var quantity: Double? = null
      var discount_pct: Double? = null
      var allowance_used: Double? = null
      var allowance_used_description: String? = null
      var total: Double? = null
      var notes: String? = null
      var product: prilatia.net.optixapp.fragment.ProductSaleFragment.Product? = null
      var account: prilatia.net.optixapp.fragment.ProductSaleFragment.Account? = null

      // selectName returns -1 once the object has no more names, which ends the loop. Fields may
      // arrive in any order, and each one is stored under its own index.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> product_sale_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> number = StringAdapter.fromJson(reader, customScalarAdapters)
          // created_timestamp is a required Int. A missing or null value leaves the local null and
          // throws at its !! below.
          2 -> created_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          3 -> quantity = DoubleAdapter.fromJson(reader, customScalarAdapters)
          // A JSON null and a missing key both leave discount_pct null, and it is passed on
          // without !!, so the data class cannot tell the two apart.
          4 -> discount_pct = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          // allowance_used may come back as 0.0 or as null. Both are kept as read, so callers that
          // mean "no allowance" have to handle both.
          5 -> allowance_used = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          6 -> allowance_used_description = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          // Read as a Double, so a whole-number total such as 12 becomes 12.0.
          7 -> total = DoubleAdapter.fromJson(reader, customScalarAdapters)
          8 -> notes = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Buffered so the Product adapter can rewind it after reading __typename.
          9 -> product = Product.obj(true).fromJson(reader, customScalarAdapters)
          // Buffered separately from product, so each nested adapter rewinds only its own object.
          10 -> account = Account.obj(true).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.ProductSaleFragment(
        product_sale_id = product_sale_id!!,
        number = number!!,
        created_timestamp = created_timestamp!!,
        quantity = quantity!!,
        discount_pct = discount_pct,
        allowance_used = allowance_used,
        allowance_used_description = allowance_used_description,
        total = total!!,
        notes = notes,
        product = product!!,
        account = account!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ProductSaleFragment
    ) {
      writer.name("product_sale_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.product_sale_id)
      writer.name("number")
      StringAdapter.toJson(writer, customScalarAdapters, value.number)
      writer.name("created_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.created_timestamp)
      writer.name("quantity")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.quantity)
      writer.name("discount_pct")
      // Nullable fields are always written with their key, and a null value becomes an explicit
      // JSON null.
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.discount_pct)
      writer.name("allowance_used")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.allowance_used)
      writer.name("allowance_used_description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.allowance_used_description)
      writer.name("total")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.total)
      writer.name("notes")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.notes)
      writer.name("product")
      // Written through the same buffered adapters as on the read side, so product and account
      // each come out as a single object.
      Product.obj(true).toJson(writer, customScalarAdapters, value.product)
      writer.name("account")
      Account.obj(true).toJson(writer, customScalarAdapters, value.account)
    }
  }

  object Product : Adapter<prilatia.net.optixapp.fragment.ProductSaleFragment.Product> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ProductSaleFragment.Product {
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

      // A product object without __typename throws on this !! even if ProductFragment parsed the
      // rest.
      return prilatia.net.optixapp.fragment.ProductSaleFragment.Product(
        __typename = __typename!!,
        productFragment = productFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ProductSaleFragment.Product
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // ProductFragment's fields follow __typename inside the same object.
      ProductFragmentImpl_ResponseAdapter.ProductFragment.toJson(writer, customScalarAdapters,
          value.productFragment)
    }
  }

  /**
   * Mirrors the Product adapter above but delegates to AccountFragment's adapter for the account
   * that paid.
   */
  object Account : Adapter<prilatia.net.optixapp.fragment.ProductSaleFragment.Account> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.ProductSaleFragment.Account {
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

      // A missing __typename throws on this !!. The parsed accountFragment is required by the data
      // class.
      return prilatia.net.optixapp.fragment.ProductSaleFragment.Account(
        __typename = __typename!!,
        accountFragment = accountFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.ProductSaleFragment.Account
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // AccountFragment's fields follow __typename inside the same object, matching the single
      // buffered object that fromJson reads.
      AccountFragmentImpl_ResponseAdapter.AccountFragment.toJson(writer, customScalarAdapters,
          value.accountFragment)
    }
  }
}
