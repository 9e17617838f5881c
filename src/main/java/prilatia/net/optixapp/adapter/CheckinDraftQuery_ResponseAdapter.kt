package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.CheckinDraftQuery
import prilatia.net.optixapp.fragment.PaymentFragmentImpl_ResponseAdapter

/**
 * Reads and writes the response of CheckinDraftQuery. Each RESPONSE_NAMES list fixes the index of
 * every when branch below it, so names and branches must move together.
 */
object CheckinDraftQuery_ResponseAdapter {
  object Data : Adapter<CheckinDraftQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("checkinDraft")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckinDraftQuery.Data {
      var checkinDraft: CheckinDraftQuery.CheckinDraft? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // checkinDraft is required and read through obj() without buffering. Only the payment
          // elements below need rewinding.
          0 -> checkinDraft = CheckinDraftQuery_ResponseAdapter.CheckinDraft.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the response leaves its local null, and the !! below then
      // fails the parse instead of building a partial object.
      return CheckinDraftQuery.Data(
        checkinDraft = checkinDraft!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckinDraftQuery.Data) {
      writer.name("checkinDraft")
      CheckinDraftQuery_ResponseAdapter.CheckinDraft.obj().toJson(writer, customScalarAdapters, value.checkinDraft)
    }
  }

  object CheckinDraft : Adapter<CheckinDraftQuery.CheckinDraft> {
    val RESPONSE_NAMES: List<String> = listOf("available_payments")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckinDraftQuery.CheckinDraft {
      var available_payments: List<CheckinDraftQuery.Available_payment>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The true must stay, here and in toJson. Available_payment.fromJson rewinds each
          // element, which needs the element to be buffered.
          0 -> available_payments = CheckinDraftQuery_ResponseAdapter.Available_payment.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the response leaves its local null, and the !! below then
      // fails the parse instead of building a partial object.
      return CheckinDraftQuery.CheckinDraft(
        available_payments = available_payments!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckinDraftQuery.CheckinDraft) {
      writer.name("available_payments")
      // This uses the same buffered element adapter as fromJson, so the read and write paths stay
      // alike.
      CheckinDraftQuery_ResponseAdapter.Available_payment.obj(true).list().toJson(writer, customScalarAdapters, value.available_payments)
    }
  }

  object Available_payment : Adapter<CheckinDraftQuery.Available_payment> {
    /**
     * Only __typename is listed. The payment fields are left to the fragment adapter after the
     * rewind.
     */
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckinDraftQuery.Available_payment {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The reader is rewound to the start of this object so the fragment adapter sees every field
      // again; this works only because the parent reads the object through obj(true), which buffers
      // it.
      reader.rewind()
      // The fragment reads its own fields from the same rewound object, so both values come from
      // one element.
      val paymentFragment = PaymentFragmentImpl_ResponseAdapter.PaymentFragment.fromJson(reader, customScalarAdapters)
      // The !! on __typename fails the parse when the key is absent, even if the fragment read
      // successfully.
      return CheckinDraftQuery.Available_payment(
        __typename = __typename!!,
        paymentFragment = paymentFragment
      )
    }

    /**
     * __typename is written first, then the fragment adds its fields to the same object with no
     * nested wrapper.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckinDraftQuery.Available_payment) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      PaymentFragmentImpl_ResponseAdapter.PaymentFragment.toJson(writer, customScalarAdapters, value.paymentFragment)
    }
  }
}
