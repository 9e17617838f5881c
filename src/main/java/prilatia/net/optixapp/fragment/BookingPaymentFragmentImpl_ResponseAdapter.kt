/*
 * Converts between a JSON response object and the BookingPaymentFragment model tree, using the
 * Apollo Kotlin Adapter contract with one adapter object per nested type. Each fromJson walks the
 * object's keys with selectName against that adapter's RESPONSE_NAMES and stores each recognised
 * value in a local nullable variable. Once the loop ends it builds the model, and it fails if a
 * required field never arrived. Each toJson writes its listed keys in list order. The top adapter
 * delegates to Account, Allowance_unit, Access and Allowance_usage, which reach Unit, Allowance
 * and Plan_subscription; three of these re-read their buffered object through separate fragment
 * adapters.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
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
import prilatia.net.optixapp.type.PlanSubscriptionType
import prilatia.net.optixapp.type.WalletAccessType
import prilatia.net.optixapp.type.adapter.PlanSubscriptionType_ResponseAdapter
import prilatia.net.optixapp.type.adapter.WalletAccessType_ResponseAdapter

/**
 * Holds the adapters as nested objects, so inside this object the simple names Account, Access,
 * Unit and the rest resolve to these objects; in particular Unit here means the adapter declared
 * below, not kotlin.Unit.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object BookingPaymentFragmentImpl_ResponseAdapter {
  /**
   * Adapter for the fragment's root object. Neither method calls beginObject or endObject, so
   * whoever calls them must already have opened the JSON object and must close it afterwards.
   */
  object BookingPaymentFragment : Adapter<prilatia.net.optixapp.fragment.BookingPaymentFragment> {
    /**
     * Key order matters: selectName returns the position of a key in this list, and the when
     * branches in fromJson are numbered by that position. Inserting or reordering a name without
     * renumbering the branches would store values in the wrong variables; for example "tax" sits
     * at index 7 and lands in tax.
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
      "unlimited_allowance",
      "discount_pct",
      "accesses",
      "allowance_usage"
    )

    /**
     * Collects values key by key in whatever order the JSON gives them, then builds the model. A
     * key that appears twice keeps its last value, since each branch simply reassigns. Required
     * fields are checked only at construction time with !!. A response lacking, say, "total" is
     * still read to the end, and then the call throws a NullPointerException instead of returning
     * a partial object.
     */
    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.BookingPaymentFragment {
      // Every field starts as null so the code can tell after the loop which keys were seen; for
      // nullable model fields, a missing key and an explicit JSON null both end up as null.
      var account: prilatia.net.optixapp.fragment.BookingPaymentFragment.Account? = null
      var quantity: Double? = null
      var unit_amount: Double? = null
      var unit_amount_without_discount: Double? = null
      var price_description: String? = null
      var tax_rate: Double? = null
      var inclusive_tax_rate: Double? = null
      var tax: Double? = null
      var included_tax: Double? = null
      var total: Double? = null
      var allowance_unit: prilatia.net.optixapp.fragment.BookingPaymentFragment.Allowance_unit? = null
      var allowance_available: Double? = null
      var allowance_used: Double? = null
      var unlimited_allowance: Boolean? = null
      var discount_pct: Double? = null
      var accesses: List<prilatia.net.optixapp.fragment.BookingPaymentFragment.Access>? = null
      var allowance_usage: List<prilatia.net.optixapp.fragment.BookingPaymentFragment.Allowance_usage>? = null

      // The loop has no fixed length: it runs until selectName gives a value that matches no
      // branch, and that value ends the reading of this object.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Account is read through obj(true), the buffered form, because Account.fromJson rewinds
          // the reader and reads the same object a second time.
          0 -> account = Account.obj(true).fromJson(reader,
              customScalarAdapters)
          1 -> quantity = DoubleAdapter.fromJson(reader, customScalarAdapters)
          2 -> unit_amount = DoubleAdapter.fromJson(reader, customScalarAdapters)
          3 -> unit_amount_without_discount = DoubleAdapter.fromJson(reader,
              customScalarAdapters)
          4 -> price_description = StringAdapter.fromJson(reader, customScalarAdapters)
          5 -> tax_rate = DoubleAdapter.fromJson(reader, customScalarAdapters)
          6 -> inclusive_tax_rate = DoubleAdapter.fromJson(reader, customScalarAdapters)
          7 -> tax = DoubleAdapter.fromJson(reader, customScalarAdapters)
          8 -> included_tax = DoubleAdapter.fromJson(reader, customScalarAdapters)
          9 -> total = DoubleAdapter.fromJson(reader, customScalarAdapters)
          // allowance_unit may be JSON null, which nullable() turns into null; otherwise the
          // buffered wrapper hands the object over for the same rewind-and-reread as Account.
          10 -> allowance_unit = Allowance_unit.obj(
              true).nullable().fromJson(reader, customScalarAdapters)
          // allowance_available, allowance_used and discount_pct use NullableDoubleAdapter and
          // feed nullable model fields, unlike quantity, tax, total and the other Double fields
          // above, which use DoubleAdapter and are later forced with !!.
          11 -> allowance_available = NullableDoubleAdapter.fromJson(reader,
              customScalarAdapters)
          12 -> allowance_used = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          13 -> unlimited_allowance = BooleanAdapter.fromJson(reader, customScalarAdapters)
          14 -> discount_pct = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          // accesses is a required array: list() reads each element through Access wrapped by
          // obj(), and an empty array gives an empty list. Access needs no buffering because it
          // never rewinds.
          15 -> accesses = Access.obj().list().fromJson(reader, customScalarAdapters)
          // The wrapping order differs from accesses: nullable() outside list() lets the whole
          // array be null, while each element inside must still be an object.
          16 -> allowance_usage = Allowance_usage.obj().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }

      // Fields read with nullable adapters are passed through as they are; every other field is
      // forced with !!, and this is where a missing required key surfaces.
      return prilatia.net.optixapp.fragment.BookingPaymentFragment(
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
        unlimited_allowance = unlimited_allowance!!,
        discount_pct = discount_pct,
        accesses = accesses!!,
        allowance_usage = allowance_usage
      )
    }

    /**
     * Writes the fields in the same order as RESPONSE_NAMES, each as a name followed by its value,
     * using the same wrapper shapes as fromJson. Each name call must be followed by exactly one
     * value write, or later keys and values would be paired wrongly.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingPaymentFragment
    ) {
      // The account is written through the same buffered wrapper that is used for reading it.
      writer.name("account")
      Account.obj(true).toJson(writer, customScalarAdapters, value.account)
      writer.name("quantity")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.quantity)
      writer.name("unit_amount")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.unit_amount)
      writer.name("unit_amount_without_discount")
      DoubleAdapter.toJson(writer, customScalarAdapters,
          value.unit_amount_without_discount)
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
      // A null allowance_unit is written as JSON null by nullable(); the key itself is still
      // emitted, as with every other nullable field here.
      writer.name("allowance_unit")
      Allowance_unit.obj(true).nullable().toJson(writer,
          customScalarAdapters, value.allowance_unit)
      writer.name("allowance_available")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters,
          value.allowance_available)
      writer.name("allowance_used")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.allowance_used)
      writer.name("unlimited_allowance")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.unlimited_allowance)
      writer.name("discount_pct")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.discount_pct)
      writer.name("accesses")
      // accesses is written as an array of objects, one per list element in list order; an empty
      // list gives an empty array.
      Access.obj().list().toJson(writer, customScalarAdapters, value.accesses)
      writer.name("allowance_usage")
      Allowance_usage.obj().list().nullable().toJson(writer,
          customScalarAdapters, value.allowance_usage)
    }
  }

  /**
   * Reads an account object whose remaining fields belong to the AccountFragment adapter; this
   * adapter itself only picks out __typename.
   */
  object Account : Adapter<prilatia.net.optixapp.fragment.BookingPaymentFragment.Account> {
    /**
     * Only __typename is listed, so every other key of the account object is left for
     * AccountFragment to read after the rewind.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingPaymentFragment.Account {
      var __typename: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // rewind moves the reader back to the start of the account object, so the fragment adapter
      // below sees every key, including those the loop above already passed. This depends on the
      // top adapter wrapping Account with obj(true).
      reader.rewind()
      // AccountFragment reads the same object, and its result is stored alongside __typename in
      // the model rather than merged into it.
      val accountFragment = AccountFragmentImpl_ResponseAdapter.AccountFragment.fromJson(reader,
          customScalarAdapters)


      // __typename is required; a missing key throws here even if the fragment read succeeded.
      return prilatia.net.optixapp.fragment.BookingPaymentFragment.Account(
        __typename = __typename!!,
        accountFragment = accountFragment
      )
    }

    /**
     * Writes __typename, then lets AccountFragment append its own fields to the same JSON object,
     * so both share one object rather than nesting.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingPaymentFragment.Account
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      AccountFragmentImpl_ResponseAdapter.AccountFragment.toJson(writer, customScalarAdapters,
          value.accountFragment)
    }
  }

  /**
   * Uses the same two-pass pattern as Account, except that the rest of the object is read by
   * PriceUnitFragment.
   */
  object Allowance_unit : Adapter<prilatia.net.optixapp.fragment.BookingPaymentFragment.Allowance_unit> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingPaymentFragment.Allowance_unit {
      var __typename: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Needed for the second pass; it relies on the buffered obj(true) wrapper used where
      // allowance_unit is read.
      reader.rewind()
      val priceUnitFragment = PriceUnitFragmentImpl_ResponseAdapter.PriceUnitFragment.fromJson(reader,
          customScalarAdapters)


      return prilatia.net.optixapp.fragment.BookingPaymentFragment.Allowance_unit(
        __typename = __typename!!,
        priceUnitFragment = priceUnitFragment
      )
    }

    /**
     * Writes __typename and then the PriceUnitFragment fields into one object, mirroring the two
     * reads in fromJson.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingPaymentFragment.Allowance_unit
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      PriceUnitFragmentImpl_ResponseAdapter.PriceUnitFragment.toJson(writer, customScalarAdapters,
          value.priceUnitFragment)
    }
  }

  /**
   * Reads one element of the accesses array. Only type is required; unit, allowance_used and
   * discount_pct may be null or absent.
   */
  object Access : Adapter<prilatia.net.optixapp.fragment.BookingPaymentFragment.Access> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "type",
      "unit",
      "allowance_used",
      "discount_pct"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingPaymentFragment.Access {
      // type comes from WalletAccessType_ResponseAdapter, which turns the JSON value into a
      // WalletAccessType; how values outside that type are treated is left to that adapter.
      var type: WalletAccessType? = null
      var unit: prilatia.net.optixapp.fragment.BookingPaymentFragment.Unit? = null
      var allowance_used: Double? = null
      var discount_pct: Double? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> type = WalletAccessType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          // Unit here is this file's nested adapter object; obj(true) buffers the unit object
          // because Unit.fromJson rewinds it.
          1 -> unit = Unit.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          2 -> allowance_used = NullableDoubleAdapter.fromJson(reader,
              customScalarAdapters)
          3 -> discount_pct = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // type!! is the only check, so a missing "type" key throws, while the other three fields may
      // stay null.
      return prilatia.net.optixapp.fragment.BookingPaymentFragment.Access(
        type = type!!,
        unit = unit,
        allowance_used = allowance_used,
        discount_pct = discount_pct
      )
    }

    /**
     * Writes the four fields in list order; an absent unit is written as JSON null.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingPaymentFragment.Access
    ) {
      writer.name("type")
      WalletAccessType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("unit")
      Unit.obj(true).nullable().toJson(writer, customScalarAdapters, value.unit)
      writer.name("allowance_used")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.allowance_used)
      writer.name("discount_pct")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.discount_pct)
    }
  }

  /**
   * Adapter for an access's unit. It has the same __typename-then-PriceUnitFragment structure as
   * Allowance_unit but builds a distinct model type.
   */
  object Unit : Adapter<prilatia.net.optixapp.fragment.BookingPaymentFragment.Unit> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingPaymentFragment.Unit {
      var __typename: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Rewinds the buffered unit object so PriceUnitFragment reads it from its first key.
      reader.rewind()
      val priceUnitFragment = PriceUnitFragmentImpl_ResponseAdapter.PriceUnitFragment.fromJson(reader,
          customScalarAdapters)


      return prilatia.net.optixapp.fragment.BookingPaymentFragment.Unit(
        __typename = __typename!!,
        priceUnitFragment = priceUnitFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingPaymentFragment.Unit
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      PriceUnitFragmentImpl_ResponseAdapter.PriceUnitFragment.toJson(writer, customScalarAdapters,
          value.priceUnitFragment)
    }
  }

  /**
   * Reads one element of the allowance_usage array, which has a required allowance object and a
   * required amount.
   */
  object Allowance_usage : Adapter<prilatia.net.optixapp.fragment.BookingPaymentFragment.Allowance_usage> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "allowance",
      "amount"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingPaymentFragment.Allowance_usage {
      var allowance: prilatia.net.optixapp.fragment.BookingPaymentFragment.Allowance? = null
      var amount: Double? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Allowance is wrapped by obj() without buffering, since it reads its fields in a single
          // pass and never rewinds.
          0 -> allowance = Allowance.obj().fromJson(reader, customScalarAdapters)
          1 -> amount = DoubleAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Both fields are forced with !!, so an element missing either key makes the whole fromJson
      // call throw, not just this element.
      return prilatia.net.optixapp.fragment.BookingPaymentFragment.Allowance_usage(
        allowance = allowance!!,
        amount = amount!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingPaymentFragment.Allowance_usage
    ) {
      writer.name("allowance")
      Allowance.obj().toJson(writer, customScalarAdapters, value.allowance)
      writer.name("amount")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.amount)
    }
  }

  /**
   * Reads an allowance object. Most fields are required; total and available accept null, and
   * plan_subscription may be null.
   */
  object Allowance : Adapter<prilatia.net.optixapp.fragment.BookingPaymentFragment.Allowance> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "allowance_id",
      "name",
      "description",
      "origin",
      "discount",
      "start_timestamp",
      "end_timestamp",
      "is_unlimited",
      "total",
      "available",
      "unit",
      "plan_subscription"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingPaymentFragment.Allowance {
      var allowance_id: String? = null
      var name: String? = null
      var description: String? = null
      var origin: String? = null
      var discount: Double? = null
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      var is_unlimited: Boolean? = null
      var total: Double? = null
      var available: Double? = null
      var unit: String? = null
      var plan_subscription: prilatia.net.optixapp.fragment.BookingPaymentFragment.Plan_subscription? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> allowance_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> origin = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> discount = DoubleAdapter.fromJson(reader, customScalarAdapters)
          // start_timestamp and end_timestamp are read as Int values and passed to the model
          // unchanged; no conversion happens here.
          5 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          6 -> end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          7 -> is_unlimited = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // total and available use NullableDoubleAdapter, so an allowance with null totals is
          // accepted, while discount must be present.
          8 -> total = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          9 -> available = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          10 -> unit = StringAdapter.fromJson(reader, customScalarAdapters)
          // plan_subscription is read without buffering, and nullable() lets an allowance carry no
          // subscription at all.
          11 -> plan_subscription = Plan_subscription.obj().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }

      // Nine required fields are forced here; total, available and plan_subscription are passed on
      // as read.
      return prilatia.net.optixapp.fragment.BookingPaymentFragment.Allowance(
        allowance_id = allowance_id!!,
        name = name!!,
        description = description!!,
        origin = origin!!,
        discount = discount!!,
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp!!,
        is_unlimited = is_unlimited!!,
        total = total,
        available = available,
        unit = unit!!,
        plan_subscription = plan_subscription
      )
    }

    /**
     * Writes the twelve keys in list order; a null total, available or plan_subscription is
     * written as JSON null rather than left out.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingPaymentFragment.Allowance
    ) {
      writer.name("allowance_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.allowance_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("description")
      StringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("origin")
      StringAdapter.toJson(writer, customScalarAdapters, value.origin)
      writer.name("discount")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.discount)
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
      writer.name("is_unlimited")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_unlimited)
      writer.name("total")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.total)
      writer.name("available")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.available)
      writer.name("unit")
      StringAdapter.toJson(writer, customScalarAdapters, value.unit)
      writer.name("plan_subscription")
      Plan_subscription.obj().nullable().toJson(writer, customScalarAdapters,
          value.plan_subscription)
    }
  }

  /**
   * Reads a plan subscription. The first seven keys are required; the charged-plan timestamps,
   * deposit and both invoice item ids may be null.
   */
  object Plan_subscription : Adapter<prilatia.net.optixapp.fragment.BookingPaymentFragment.Plan_subscription> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "subscription_id",
      "subscription_type",
      "description",
      "start_timestamp",
      "end_timestamp",
      "active",
      "plan_id",
      "charged_plan_start_timestamp",
      "charged_plan_end_timestamp",
      "deposit",
      "deposit_pending_invoice_item_id",
      "deposit_refund_pending_invoice_item_id"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.BookingPaymentFragment.Plan_subscription {
      var subscription_id: String? = null
      var subscription_type: PlanSubscriptionType? = null
      var description: String? = null
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      var active: Boolean? = null
      var plan_id: String? = null
      var charged_plan_start_timestamp: Int? = null
      var charged_plan_end_timestamp: Int? = null
      var deposit: Double? = null
      var deposit_pending_invoice_item_id: String? = null
      var deposit_refund_pending_invoice_item_id: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> subscription_id = StringAdapter.fromJson(reader, customScalarAdapters)
          // subscription_type goes through PlanSubscriptionType_ResponseAdapter rather than
          // StringAdapter, so the model holds a PlanSubscriptionType, not raw text.
          1 -> subscription_type =
              PlanSubscriptionType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          2 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          4 -> end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          5 -> active = BooleanAdapter.fromJson(reader, customScalarAdapters)
          6 -> plan_id = StringAdapter.fromJson(reader, customScalarAdapters)
          // The charged-plan timestamps use NullableIntAdapter, while start_timestamp and
          // end_timestamp use IntAdapter; each adapter choice must match the model field's
          // nullability, since the result is assigned straight to it.
          7 -> charged_plan_start_timestamp =
              NullableIntAdapter.fromJson(reader, customScalarAdapters)
          8 -> charged_plan_end_timestamp =
              NullableIntAdapter.fromJson(reader, customScalarAdapters)
          9 -> deposit = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          10 -> deposit_pending_invoice_item_id =
              NullableStringAdapter.fromJson(reader, customScalarAdapters)
          11 -> deposit_refund_pending_invoice_item_id =
              NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The seven required values are forced with !!; the remaining five are passed on as read,
      // possibly null.
      return prilatia.net.optixapp.fragment.BookingPaymentFragment.Plan_subscription(
        subscription_id = subscription_id!!,
        subscription_type = subscription_type!!,
        description = description!!,
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp!!,
        active = active!!,
        plan_id = plan_id!!,
        charged_plan_start_timestamp = charged_plan_start_timestamp,
        charged_plan_end_timestamp = charged_plan_end_timestamp,
        deposit = deposit,
        deposit_pending_invoice_item_id = deposit_pending_invoice_item_id,
        deposit_refund_pending_invoice_item_id = deposit_refund_pending_invoice_item_id
      )
    }

    /**
     * Writes all twelve keys in list order, converting subscription_type back through its adapter
     * and writing JSON null for absent optional values.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.BookingPaymentFragment.Plan_subscription
    ) {
      writer.name("subscription_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.subscription_id)
      writer.name("subscription_type")
      PlanSubscriptionType_ResponseAdapter.toJson(writer, customScalarAdapters,
          value.subscription_type)
      writer.name("description")
      StringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
      writer.name("active")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.active)
      writer.name("plan_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.plan_id)
      writer.name("charged_plan_start_timestamp")
      NullableIntAdapter.toJson(writer, customScalarAdapters,
          value.charged_plan_start_timestamp)
      writer.name("charged_plan_end_timestamp")
      NullableIntAdapter.toJson(writer, customScalarAdapters,
          value.charged_plan_end_timestamp)
      writer.name("deposit")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.deposit)
      writer.name("deposit_pending_invoice_item_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.deposit_pending_invoice_item_id)
      writer.name("deposit_refund_pending_invoice_item_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.deposit_refund_pending_invoice_item_id)
    }
  }
}
