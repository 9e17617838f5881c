/*
 * Parses and re-serializes the signup-draft query's response. Data holds an optional
 * UserSignupDraft, which holds a required list of Invoice objects. Each Invoice has an int due
 * timestamp, a required list of Item rows, an optional list of optional Tax_summary entries, and
 * double subtotal and total values. Tax_summary reads its __typename first, then rewinds and
 * passes the same object to the tax-summary fragment adapter. Every fromJson fills locals by
 * selectName index and checks the required ones with !! only when it builds the object.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.UserSignupDraftQuery
import prilatia.net.optixapp.fragment.TaxSummaryItemFragmentImpl_ResponseAdapter

object UserSignupDraftQuery_ResponseAdapter {
  object Data: Adapter<UserSignupDraftQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("userSignupDraft")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserSignupDraftQuery.Data {
      var userSignupDraft: UserSignupDraftQuery.UserSignupDraft? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A null or absent userSignupDraft is kept as null rather than failing the parse.
          0 -> userSignupDraft = UserSignupDraftQuery_ResponseAdapter.UserSignupDraft.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return UserSignupDraftQuery.Data(
        userSignupDraft = userSignupDraft
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UserSignupDraftQuery.Data) {
      writer.name("userSignupDraft")
      UserSignupDraftQuery_ResponseAdapter.UserSignupDraft.obj().nullable().toJson(writer, customScalarAdapters, value.userSignupDraft)
    }
  }

  object UserSignupDraft: Adapter<UserSignupDraftQuery.UserSignupDraft> {
    val RESPONSE_NAMES: List<String> = listOf("invoices")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserSignupDraftQuery.UserSignupDraft {
      var invoices: List<UserSignupDraftQuery.Invoice>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Unlike the draft itself, its invoices list is required: a missing list makes the !!
          // below throw.
          0 -> invoices = UserSignupDraftQuery_ResponseAdapter.Invoice.obj().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return UserSignupDraftQuery.UserSignupDraft(
        invoices = invoices!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UserSignupDraftQuery.UserSignupDraft) {
      writer.name("invoices")
      UserSignupDraftQuery_ResponseAdapter.Invoice.obj().list().toJson(writer, customScalarAdapters, value.invoices)
    }
  }

  object Invoice: Adapter<UserSignupDraftQuery.Invoice> {
    /**
     * Index in this list picks the when branch: for example, a "subtotal" name returns 3 and is
     * read by DoubleAdapter. Reordering the list without the branches would put values into the
     * wrong fields.
     */
    val RESPONSE_NAMES: List<String> = listOf("invoice_due_timestamp", "items", "tax_summary", "subtotal", "total")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserSignupDraftQuery.Invoice {
      var invoice_due_timestamp: Int? = null
      var items: List<UserSignupDraftQuery.Item>? = null
      // The only optional field here; both the list and each element may be null.
      var tax_summary: List<UserSignupDraftQuery.Tax_summary?>? = null
      var subtotal: Double? = null
      var total: Double? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> invoice_due_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> items = UserSignupDraftQuery_ResponseAdapter.Item.obj().list().fromJson(reader, customScalarAdapters)
          // Wrappers apply inside out. obj(true) reads one object with a buffered reader so that
          // Tax_summary can rewind it. The inner nullable() allows null elements, list() reads the
          // array, and the outer nullable() allows the whole field to be null. So [null, {...}]
          // gives a two-entry list whose first entry is null.
          2 -> tax_summary = UserSignupDraftQuery_ResponseAdapter.Tax_summary.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          3 -> subtotal = DoubleAdapter.fromJson(reader, customScalarAdapters)
          4 -> total = DoubleAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The four required fields are checked here and tax_summary is passed as read. An invoice
      // missing, for example, total throws instead of getting a default of 0.0.
      return UserSignupDraftQuery.Invoice(
        invoice_due_timestamp = invoice_due_timestamp!!,
        items = items!!,
        tax_summary = tax_summary,
        subtotal = subtotal!!,
        total = total!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UserSignupDraftQuery.Invoice) {
      writer.name("invoice_due_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.invoice_due_timestamp)
      writer.name("items")
      UserSignupDraftQuery_ResponseAdapter.Item.obj().list().toJson(writer, customScalarAdapters, value.items)
      writer.name("tax_summary")
      // The wrapper chain must match the one in fromJson, so that a value read here writes back in
      // the same shape.
      UserSignupDraftQuery_ResponseAdapter.Tax_summary.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.tax_summary)
      writer.name("subtotal")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.subtotal)
      writer.name("total")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.total)
    }
  }

  /**
   * name, description and price are all required; a null or absent one fails the parse through the
   * !! below.
   */
  object Item: Adapter<UserSignupDraftQuery.Item> {
    val RESPONSE_NAMES: List<String> = listOf("name", "description", "price")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserSignupDraftQuery.Item {
      var name: String? = null
      var description: String? = null
      var price: Double? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> price = DoubleAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return UserSignupDraftQuery.Item(
        name = name!!,
        description = description!!,
        price = price!!
      )
    }

    /**
     * Writes the three fields in the same order as RESPONSE_NAMES.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UserSignupDraftQuery.Item) {
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("description")
      StringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("price")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.price)
    }
  }

  /**
   * Read with obj(true) by its parent: the fields above are read first, then the reader is rewound
   * so the fragment adapter sees the same object from its start.
   */
  object Tax_summary: Adapter<UserSignupDraftQuery.Tax_summary> {
    /**
     * Only __typename is read by name; every other field of the object is read by the fragment
     * adapter after the rewind.
     */
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserSignupDraftQuery.Tax_summary {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Goes back to the start of the current object, which works only because the parent asked
      // for a buffered object with obj(true).
      reader.rewind()
      // The fragment adapter reads from the rewound reader, so it sees every field of the same
      // tax-summary object, including __typename.
      val taxSummaryItemFragment = TaxSummaryItemFragmentImpl_ResponseAdapter.TaxSummaryItemFragment.fromJson(reader, customScalarAdapters)
      return UserSignupDraftQuery.Tax_summary(
        __typename = __typename!!,
        taxSummaryItemFragment = taxSummaryItemFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UserSignupDraftQuery.Tax_summary) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Hands the same writer to the fragment adapter right after __typename, so whatever it
      // writes lands inside the object that obj(true) opened.
      TaxSummaryItemFragmentImpl_ResponseAdapter.TaxSummaryItemFragment.toJson(writer, customScalarAdapters, value.taxSummaryItemFragment)
    }
  }
}
