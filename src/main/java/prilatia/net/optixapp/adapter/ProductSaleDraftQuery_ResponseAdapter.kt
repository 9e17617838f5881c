/*
 * Parses the productSaleDraft response into its list of available payments and can write it back
 * in the same shape. Data passes the top-level object to ProductSaleDraft, which reads the
 * available_payments array and hands each element to Available_payment. That adapter takes
 * __typename, goes back to the element's start and lets the PaymentFragment adapter read it again,
 * so each element yields both a type name and a fragment. Unlike the lists in PlanTemplatesQuery
 * and ProductSalesQuery, this list may be null but its elements may not.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.ProductSaleDraftQuery
import prilatia.net.optixapp.fragment.PaymentFragmentImpl_ResponseAdapter

object ProductSaleDraftQuery_ResponseAdapter {
  object Data: Adapter<ProductSaleDraftQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("productSaleDraft")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductSaleDraftQuery.Data {
      var productSaleDraft: ProductSaleDraftQuery.ProductSaleDraft? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> productSaleDraft = ProductSaleDraftQuery_ResponseAdapter.ProductSaleDraft.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ProductSaleDraftQuery.Data(
        productSaleDraft = productSaleDraft
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductSaleDraftQuery.Data) {
      writer.name("productSaleDraft")
      ProductSaleDraftQuery_ResponseAdapter.ProductSaleDraft.obj().nullable().toJson(writer, customScalarAdapters, value.productSaleDraft)
    }
  }

  object ProductSaleDraft: Adapter<ProductSaleDraftQuery.ProductSaleDraft> {
    val RESPONSE_NAMES: List<String> = listOf("available_payments")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductSaleDraftQuery.ProductSaleDraft {
      var available_payments: List<ProductSaleDraftQuery.Available_payment>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Read the chain inside out: obj(true) buffers each element, list() collects them, and
          // nullable() wraps the whole list. So "available_payments": null gives null, while the
          // element type leaves no room for a null entry inside the array.
          0 -> available_payments = ProductSaleDraftQuery_ResponseAdapter.Available_payment.obj(true).list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // There is no !! here, so a missing available_payments key simply leaves the field null.
      return ProductSaleDraftQuery.ProductSaleDraft(
        available_payments = available_payments
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductSaleDraftQuery.ProductSaleDraft) {
      writer.name("available_payments")
      ProductSaleDraftQuery_ResponseAdapter.Available_payment.obj(true).list().nullable().toJson(writer, customScalarAdapters, value.available_payments)
    }
  }

  /**
   * Read with obj(true) by its parent: the fields above are read first, then the reader is rewound
   * so the fragment adapter sees the same object from its start.
   */
  object Available_payment: Adapter<ProductSaleDraftQuery.Available_payment> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProductSaleDraftQuery.Available_payment {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // __typename is mandatory for each payment. An element without it reaches the !! below
          // and throws only after PaymentFragment has been read.
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      val paymentFragment = PaymentFragmentImpl_ResponseAdapter.PaymentFragment.fromJson(reader, customScalarAdapters)
      return ProductSaleDraftQuery.Available_payment(
        __typename = __typename!!,
        paymentFragment = paymentFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProductSaleDraftQuery.Available_payment) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Writing the fragment with no preceding name merges its fields into the same object as
      // __typename.
      PaymentFragmentImpl_ResponseAdapter.PaymentFragment.toJson(writer, customScalarAdapters, value.paymentFragment)
    }
  }
}
