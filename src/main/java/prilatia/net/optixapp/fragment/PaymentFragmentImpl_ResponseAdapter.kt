/*
 * Converts a payment line between JSON and PaymentFragment, including its amounts, taxes,
 * allowance figures and a list of accesses. Scalars are read in one pass into nullable locals, and
 * required ones are checked with !! when the data class is built. Account, Allowance_unit and Unit
 * are buffered objects. Each keeps __typename, rewinds, and delegates the rest to AccountFragment
 * or PriceUnitFragment. Access is read flat, and only its nested unit goes through that two-pass
 * scheme. toJson writes every key in list order and lets the delegated fragment adapters fill the
 * same open objects.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.type.WalletAccessType
import prilatia.net.optixapp.type.adapter.WalletAccessType_ResponseAdapter

/**
 * Response adapter for PaymentFragment. Every nested object that spreads a fragment is read with
 * obj(true), because its adapter reads __typename, rewinds and then reads the same object again
 * through the fragment adapter.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object PaymentFragmentImpl_ResponseAdapter {
  object PaymentFragment : Adapter<prilatia.net.optixapp.fragment.PaymentFragment> {
    /**
     * Positions in this list are the when branch numbers in fromJson. For example, "accesses" is
     * 16 and "discount_pct" is 15. Any change to the order must be matched there.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "account",
      "quantity",
      "unit_amount",
      "unit_amount_without_discount",
      "price_description",
      "tax_rate",
      "inclusive_tax_rate",
      "tax",
      "included_tax",
      "total",
      "allowance_unit",
      "allowance_available",
      "allowance_used",
      "allowance_used_description",
      "unlimited_allowance",
      "discount_pct",
      "accesses"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.PaymentFragment {
      var account: prilatia.net.optixapp.fragment.PaymentFragment.Account? = null
      var quantity: Double? = null
      var unit_amount: Double? = null
      var unit_amount_without_discount: Double? = null
      var price_description: String? = null
      var tax_rate: Double? = null
      var inclusive_tax_rate: Double? = null
      var tax: Double? = null
      var included_tax: Double? = null
      var total: Double? = null
      var allowance_unit: prilatia.net.optixapp.fragment.PaymentFragment.Allowance_unit? = null
      var allowance_available: Double? = null
      var allowance_used: Double? = null
      var allowance_used_description: String? = null
      var unlimited_allowance: Boolean? = null
      var discount_pct: Double? = null
      var accesses: List<prilatia.net.optixapp.fragment.PaymentFragment.Access>? = null

      // Each pass assigns one local. The loop ends when selectName returns a value outside 0..16.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // account is not wrapped in nullable(), and the !! below rejects a missing key, so every
          // payment must carry an account object.
          0 -> account = Account.obj(true).fromJson(reader, customScalarAdapters)
          // quantity through total all use the non-null DoubleAdapter and are required in the
          // return below.
          1 -> quantity = DoubleAdapter.fromJson(reader, customScalarAdapters)
          2 -> unit_amount = DoubleAdapter.fromJson(reader, customScalarAdapters)
          3 -> unit_amount_without_discount = DoubleAdapter.fromJson(reader, customScalarAdapters)
          4 -> price_description = StringAdapter.fromJson(reader, customScalarAdapters)
          5 -> tax_rate = DoubleAdapter.fromJson(reader, customScalarAdapters)
          6 -> inclusive_tax_rate = DoubleAdapter.fromJson(reader, customScalarAdapters)
          7 -> tax = DoubleAdapter.fromJson(reader, customScalarAdapters)
          8 -> included_tax = DoubleAdapter.fromJson(reader, customScalarAdapters)
          9 -> total = DoubleAdapter.fromJson(reader, customScalarAdapters)
          // Allowance_unit rewinds and reads twice, so the object must be buffered. A JSON null
          // skips it and leaves allowance_unit null.
          10 -> allowance_unit = Allowance_unit.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          // allowance_available, allowance_used, their description and discount_pct may each be
          // null, and they stay null when absent.
          11 -> allowance_available = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          12 -> allowance_used = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          13 -> allowance_used_description = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          // unlimited_allowance is required, even though the numeric allowance fields beside it
          // are optional.
          14 -> unlimited_allowance = BooleanAdapter.fromJson(reader, customScalarAdapters)
          15 -> discount_pct = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          // Access never rewinds, so plain obj() without buffering is enough. list() reads the
          // JSON array element by element. An empty array gives an empty list, while a missing key
          // fails at accesses!! below.
          16 -> accesses = Access.obj().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Every !! here throws NullPointerException when its key was absent. For example, a payment
      // object lacking "total" leaves total null, and total!! stops the parse.
      return prilatia.net.optixapp.fragment.PaymentFragment(
        account = account!!,
        quantity = quantity!!,
        unit_amount = unit_amount!!,
        unit_amount_without_discount = unit_amount_without_discount!!,
        price_description = price_description!!,
        tax_rate = tax_rate!!,
        inclusive_tax_rate = inclusive_tax_rate!!,
        tax = tax!!,
        included_tax = included_tax!!,
        total = total!!,
        allowance_unit = allowance_unit,
        allowance_available = allowance_available,
        allowance_used = allowance_used,
        allowance_used_description = allowance_used_description,
        unlimited_allowance = unlimited_allowance!!,
        discount_pct = discount_pct,
        accesses = accesses!!
      )
    }

    /**
     * This writes the same seventeen keys in RESPONSE_NAMES order, with nullable ones written as
     * JSON null, so nothing fromJson checks is left out.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.PaymentFragment
    ) {
      writer.name("account")
      // This uses the same buffered wrapper as the read path, so the AccountFragment fields are
      // written inside the account object after __typename.
      Account.obj(true).toJson(writer, customScalarAdapters, value.account)
      writer.name("quantity")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.quantity)
      writer.name("unit_amount")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.unit_amount)
      writer.name("unit_amount_without_discount")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.unit_amount_without_discount)
      writer.name("price_description")
      StringAdapter.toJson(writer, customScalarAdapters, value.price_description)
      writer.name("tax_rate")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.tax_rate)
      writer.name("inclusive_tax_rate")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.inclusive_tax_rate)
      writer.name("tax")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.tax)
      writer.name("included_tax")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.included_tax)
      writer.name("total")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.total)
      writer.name("allowance_unit")
      Allowance_unit.obj(true).nullable().toJson(writer, customScalarAdapters, value.allowance_unit)
      writer.name("allowance_available")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.allowance_available)
      writer.name("allowance_used")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.allowance_used)
      writer.name("allowance_used_description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.allowance_used_description)
      writer.name("unlimited_allowance")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.unlimited_allowance)
      writer.name("discount_pct")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.discount_pct)
      writer.name("accesses")
      // Each access is written as its own object, and the list wrapper produces the JSON array
      // around them.
      Access.obj().list().toJson(writer, customScalarAdapters, value.accesses)
    }
  }

  /**
   * Holds only __typename itself and delegates every other field to the Account fragment adapter,
   * which reads the same buffered object.
   */
  object Account : Adapter<prilatia.net.optixapp.fragment.PaymentFragment.Account> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    /**
     * The obj(true) wrapper has already buffered and entered the object. This loop keeps
     * __typename and passes over the account's other keys.
     */
    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.PaymentFragment.Account {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Without this rewind, AccountFragment would start at the end of the object and find none of
      // its fields.
      reader.rewind()
      val accountFragment = AccountFragmentImpl_ResponseAdapter.AccountFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.PaymentFragment.Account(
        __typename = __typename!!,
        accountFragment = accountFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.PaymentFragment.Account
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // AccountFragment writes its fields with no enclosing name, so they share the account object
      // with __typename.
      AccountFragmentImpl_ResponseAdapter.AccountFragment.toJson(writer, customScalarAdapters,
          value.accountFragment)
    }
  }

  /**
   * Uses the same two passes as Account, but hands the buffered object to PriceUnitFragment's
   * adapter and keeps its result as priceUnitFragment.
   */
  object Allowance_unit : Adapter<prilatia.net.optixapp.fragment.PaymentFragment.Allowance_unit> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.PaymentFragment.Allowance_unit {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // This returns to the start of the buffered allowance unit so PriceUnitFragment reads all of
      // its fields, not just what follows __typename.
      reader.rewind()
      val priceUnitFragment = PriceUnitFragmentImpl_ResponseAdapter.PriceUnitFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.PaymentFragment.Allowance_unit(
        __typename = __typename!!,
        priceUnitFragment = priceUnitFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.PaymentFragment.Allowance_unit
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      PriceUnitFragmentImpl_ResponseAdapter.PriceUnitFragment.toJson(writer, customScalarAdapters,
          value.priceUnitFragment)
    }
  }

  /**
   * Access is read in one pass; only its unit spreads a fragment and is therefore buffered.
   */
  object Access : Adapter<prilatia.net.optixapp.fragment.PaymentFragment.Access> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "type",
      "unit",
      "allowance_used",
      "discount_pct"
    )

    /**
     * Only type is required. A missing unit, allowance_used or discount_pct gives null in the
     * built Access.
     */
    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.PaymentFragment.Access {
      var type: WalletAccessType? = null
      var unit: prilatia.net.optixapp.fragment.PaymentFragment.Unit? = null
      var allowance_used: Double? = null
      var discount_pct: Double? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> type = WalletAccessType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          // The unit object spreads a fragment, so it is buffered for Unit's rewind. A JSON null
          // gives null without entering Unit.
          1 -> unit = Unit.obj(true).nullable().fromJson(reader, customScalarAdapters)
          2 -> allowance_used = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          3 -> discount_pct = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // type!! throws if an access entry has no type. The other three fields pass through as read.
      return prilatia.net.optixapp.fragment.PaymentFragment.Access(
        type = type!!,
        unit = unit,
        allowance_used = allowance_used,
        discount_pct = discount_pct
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.PaymentFragment.Access
    ) {
      writer.name("type")
      WalletAccessType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("unit")
      // This is buffered and nullable, matching the read path. A null unit is written as JSON
      // null.
      Unit.obj(true).nullable().toJson(writer, customScalarAdapters, value.unit)
      writer.name("allowance_used")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.allowance_used)
      writer.name("discount_pct")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.discount_pct)
    }
  }

  /**
   * This is the per-access counterpart of Allowance_unit. It keeps __typename, rewinds, and passes
   * the unit to PriceUnitFragment.
   */
  object Unit : Adapter<prilatia.net.optixapp.fragment.PaymentFragment.Unit> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.PaymentFragment.Unit {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // This resets the buffered unit so PriceUnitFragment reads it from the first key.
      reader.rewind()
      val priceUnitFragment = PriceUnitFragmentImpl_ResponseAdapter.PriceUnitFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.PaymentFragment.Unit(
        __typename = __typename!!,
        priceUnitFragment = priceUnitFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.PaymentFragment.Unit
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The price unit fields follow __typename inside the unit object that the wrapper in
      // Access.toJson opened.
      PriceUnitFragmentImpl_ResponseAdapter.PriceUnitFragment.toJson(writer, customScalarAdapters,
          value.priceUnitFragment)
    }
  }
}
