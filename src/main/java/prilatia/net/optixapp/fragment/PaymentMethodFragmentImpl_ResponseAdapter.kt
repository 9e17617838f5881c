/*
 * Converts a stored payment method between JSON and PaymentMethodFragment. The object has five
 * flat string fields and no nested objects, so it is read in one pass and written back in
 * RESPONSE_NAMES order. Stored_pm calls this adapter on an object it has already entered and
 * rewound. That is why neither method opens or closes braces itself.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads and writes PaymentMethodFragment field by field; nested objects that carry a fragment
 * spread are buffered with obj(true) so their fragment adapter can rewind and read them again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object PaymentMethodFragmentImpl_ResponseAdapter {
  object PaymentMethodFragment : Adapter<prilatia.net.optixapp.fragment.PaymentMethodFragment> {
    /**
     * selectName returns positions in this list, and the branches in fromJson are numbered to
     * match. Keep the two in step when adding a field.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "id",
      "type",
      "card_brand",
      "card_last_four_digits",
      "bank_account_display_digits"
    )

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.PaymentMethodFragment {
      var id: String? = null
      var type: String? = null
      var card_brand: String? = null
      var card_last_four_digits: String? = null
      var bank_account_display_digits: String? = null

      // The loop continues while selectName returns 0..4, and any other result ends it. A key
      // given twice keeps its later value.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> type = StringAdapter.fromJson(reader, customScalarAdapters)
          // The three display fields accept JSON null. For example, a method with type
          // "bank_account" can have card_brand and card_last_four_digits null and still parse.
          2 -> card_brand = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> card_last_four_digits = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> bank_account_display_digits = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.PaymentMethodFragment(
        id = id!!,
        type = type!!,
        card_brand = card_brand,
        card_last_four_digits = card_last_four_digits,
        bank_account_display_digits = bank_account_display_digits
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.PaymentMethodFragment
    ) {
      // All five keys are written each time, with null display fields written as JSON null.
      // Stored_pm.toJson calls this after writing __typename into an already open object.
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("type")
      StringAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("card_brand")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.card_brand)
      writer.name("card_last_four_digits")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.card_last_four_digits)
      writer.name("bank_account_display_digits")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.bank_account_display_digits)
    }
  }
}
