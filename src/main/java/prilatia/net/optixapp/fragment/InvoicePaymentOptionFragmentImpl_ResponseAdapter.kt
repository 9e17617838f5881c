/*
 * Converts between the JSON of an invoice payment option and InvoicePaymentOptionFragment. The
 * outer adapter reads keys in whatever order they arrive into nullable locals, then builds the
 * data class and fails if a required field is missing. The stored_pm object goes through a
 * buffered, nullable wrapper. Inside it, Stored_pm reads __typename, rewinds, and passes the same
 * object to the PaymentMethodFragment adapter. toJson writes the keys in RESPONSE_NAMES order and
 * lets the payment method adapter add its fields inside the stored_pm object.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.type.InvoicePaymentOptionType
import prilatia.net.optixapp.type.adapter.InvoicePaymentOptionType_ResponseAdapter

/**
 * Reads and writes InvoicePaymentOptionFragment field by field; nested objects that carry a
 * fragment spread are buffered with obj(true) so their fragment adapter can rewind and read them
 * again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object InvoicePaymentOptionFragmentImpl_ResponseAdapter {
  object InvoicePaymentOptionFragment : Adapter<prilatia.net.optixapp.fragment.InvoicePaymentOptionFragment> {
    /**
     * selectName returns a position in this list, and the when branches below are keyed on those
     * positions. Reordering or inserting a name means renumbering every branch.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "type",
      "name",
      "url",
      "is_default",
      "is_verified",
      "stored_pm"
    )

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.InvoicePaymentOptionFragment {
      var type: InvoicePaymentOptionType? = null
      var name: String? = null
      var url: String? = null
      var is_default: Boolean? = null
      var is_verified: Boolean? = null
      var stored_pm: prilatia.net.optixapp.fragment.InvoicePaymentOptionFragment.Stored_pm? = null

      // Each pass reads one value into its local. The loop ends once selectName gives anything
      // outside 0..5. If a key appears twice, its later value overwrites the earlier one.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> type = InvoicePaymentOptionType_ResponseAdapter.fromJson(reader,
              customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> is_default = BooleanAdapter.fromJson(reader, customScalarAdapters)
          4 -> is_verified = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          // A JSON null gives null without calling Stored_pm. An object is first buffered whole,
          // which the rewind inside Stored_pm.fromJson needs. For example, "stored_pm": null on a
          // CHECKOUT option leaves stored_pm null and url set.
          5 -> stored_pm = Stored_pm.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.InvoicePaymentOptionFragment(
        type = type!!,
        name = name!!,
        url = url,
        is_default = is_default!!,
        is_verified = is_verified,
        stored_pm = stored_pm
      )
    }

    /**
     * The enclosing object wrapper opens and closes the braces, so this method writes only names
     * and values, in the same order as RESPONSE_NAMES.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.InvoicePaymentOptionFragment
    ) {
      writer.name("type")
      InvoicePaymentOptionType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("url")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
      writer.name("is_default")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_default)
      writer.name("is_verified")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.is_verified)
      writer.name("stored_pm")
      // This mirrors the read path: the wrapper opens one object, and both __typename and the
      // PaymentMethodFragment fields are written into it.
      Stored_pm.obj(true).nullable().toJson(writer, customScalarAdapters, value.stored_pm)
    }
  }

  object Stored_pm : Adapter<prilatia.net.optixapp.fragment.InvoicePaymentOptionFragment.Stored_pm> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    /**
     * The obj wrapper has already entered the object. This loop keeps only __typename and passes
     * over every other key until the object runs out.
     */
    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.InvoicePaymentOptionFragment.Stored_pm {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets PaymentMethodFragment read
      // the same fields again.
      reader.rewind()
      // This reads the object from its start again, so id, type and the card or bank digits come
      // from the keys the first loop passed over.
      val paymentMethodFragment = PaymentMethodFragmentImpl_ResponseAdapter.PaymentMethodFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.InvoicePaymentOptionFragment.Stored_pm(
        __typename = __typename!!,
        paymentMethodFragment = paymentMethodFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.InvoicePaymentOptionFragment.Stored_pm
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The payment method fields are written right after __typename with no name of their own, so
      // they stay in the same stored_pm object.
      PaymentMethodFragmentImpl_ResponseAdapter.PaymentMethodFragment.toJson(writer, customScalarAdapters,
          value.paymentMethodFragment)
    }
  }
}
