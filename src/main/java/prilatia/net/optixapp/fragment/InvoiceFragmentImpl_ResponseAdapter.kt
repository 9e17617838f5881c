/*
 * Converts invoice responses between JSON and the InvoiceFragment tree. The top-level adapter
 * reads each key of the invoice object and sends scalars to the built-in scalar adapters and
 * status to InvoiceStatus_ResponseAdapter. Each nested object goes to one of the sibling adapter
 * objects below, wrapped with obj(), nullable() and list() to fit that field's shape. Siblings
 * whose data class holds another fragment read __typename first, then rewind and pass the same
 * object to that fragment's adapter. This works because each of their call sites wraps them in
 * obj(true). toJson writes the same fields through the same wrappers.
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
import prilatia.net.optixapp.type.InvoiceStatus
import prilatia.net.optixapp.type.adapter.InvoiceStatus_ResponseAdapter

/**
 * Reads and writes InvoiceFragment field by field; nested objects that carry a fragment spread are
 * buffered with obj(true) so their fragment adapter can rewind and read them again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object InvoiceFragmentImpl_ResponseAdapter {
  /**
   * Adapter for the invoice object itself. It is called with the reader already inside that object
   * and returns once the object's keys run out.
   */
  object InvoiceFragment : Adapter<prilatia.net.optixapp.fragment.InvoiceFragment> {
    /**
     * A name's position is both the index selectName returns and the number on the matching when
     * branch. For example, "total" sits at 13 and fills the total local, so this list and the
     * branches must change together.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "invoice_id",
      "number",
      "status",
      "member",
      "team",
      "organization",
      "from",
      "created_timestamp",
      "due_timestamp",
      "paid_timestamp",
      "expected_invoicing_timestamp",
      "is_payable",
      "subtotal",
      "total",
      "balance",
      "notes",
      "items",
      "tax_summary",
      "transaction_summary",
      "payment_options"
    )

    /**
     * Collects every key in one loop, then checks the required fields only when building the
     * result. Buffered nested objects are re-read by their own adapters, not by this loop.
     */
    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.InvoiceFragment {
      // Every field starts as a nullable local, whatever its type in InvoiceFragment. A key that
      // never appears leaves its local null, which is only acceptable for fields passed on without
      // !! in the constructor call.
      var invoice_id: String? = null
      var number: String? = null
      var status: InvoiceStatus? = null
      var member: prilatia.net.optixapp.fragment.InvoiceFragment.Member? = null
      var team: prilatia.net.optixapp.fragment.InvoiceFragment.Team? = null
      var organization: prilatia.net.optixapp.fragment.InvoiceFragment.Organization? = null
      var from: prilatia.net.optixapp.fragment.InvoiceFragment.From? = null
      var created_timestamp: Int? = null
      var due_timestamp: Int? = null
      var paid_timestamp: Int? = null
      var expected_invoicing_timestamp: Int? = null
      var is_payable: Boolean? = null
      var subtotal: Double? = null
      var total: Double? = null
      var balance: Double? = null
      var notes: String? = null
      var items: List<prilatia.net.optixapp.fragment.InvoiceFragment.Item?>? = null
      var tax_summary: List<prilatia.net.optixapp.fragment.InvoiceFragment.Tax_summary?>? = null
      var transaction_summary: List<prilatia.net.optixapp.fragment.InvoiceFragment.Transaction_summary?>? = null
      var payment_options: List<prilatia.net.optixapp.fragment.InvoiceFragment.Payment_option>? = null

      // Keys may arrive in any order. For {"total": 12.5, "invoice_id": "a"}, selectName yields 13
      // and then 0, filling total and then invoice_id. The loop stops at the first result not
      // listed in the branches.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> invoice_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> number = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> status = InvoiceStatus_ResponseAdapter.fromJson(reader, customScalarAdapters)
          // The member may be null and is buffered. Member.fromJson rewinds the reader to replay
          // the object into MemberFragment, and that rewind depends on the buffering obj(true)
          // supplies here.
          3 -> member = Member.obj(true).nullable().fromJson(reader, customScalarAdapters)
          // Team holds no fragment, so plain obj() reads it straight from the stream, and a JSON
          // null gives a null team.
          4 -> team = Team.obj().nullable().fromJson(reader, customScalarAdapters)
          // No nullable() here: organization must be an object. It is buffered for the same rewind
          // as member.
          5 -> organization = Organization.obj(true).fromJson(reader, customScalarAdapters)
          // from must also be an object, but its adapter reads only two nullable strings, so it is
          // not buffered.
          6 -> from = From.obj().fromJson(reader, customScalarAdapters)
          // The created and due timestamps are required Ints, while paid_timestamp and
          // expected_invoicing_timestamp below go through the nullable Int adapter.
          7 -> created_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          8 -> due_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          9 -> paid_timestamp = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          10 -> expected_invoicing_timestamp = NullableIntAdapter.fromJson(reader,
              customScalarAdapters)
          11 -> is_payable = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // Subtotal, total and balance use the nullable double adapter, so a JSON null amount
          // stays null instead of becoming zero.
          12 -> subtotal = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          13 -> total = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          14 -> balance = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          15 -> notes = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Read the wrappers from the inside out: each element is an Item object or null, but the
          // list has no nullable(), and items!! below also rejects a missing key.
          16 -> items = Item.obj().nullable().list().fromJson(reader, customScalarAdapters)
          // Here both the list and its elements may be null. Elements are buffered because
          // Tax_summary.fromJson rewinds into TaxSummaryItemFragment.
          17 -> tax_summary = Tax_summary.obj(true).nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          // The same nullable list of nullable elements as tax_summary, but unbuffered, because
          // Transaction_summary holds only two plain fields.
          18 -> transaction_summary = Transaction_summary.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          // Unlike the other lists, the elements have no nullable(), so each entry must be an
          // object, although the whole list may be null. Elements are buffered for the rewind in
          // Payment_option.fromJson.
          19 -> payment_options = Payment_option.obj(true).list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.InvoiceFragment(
        invoice_id = invoice_id!!,
        number = number,
        status = status!!,
        member = member,
        team = team,
        organization = organization!!,
        from = from!!,
        created_timestamp = created_timestamp!!,
        due_timestamp = due_timestamp!!,
        paid_timestamp = paid_timestamp,
        expected_invoicing_timestamp = expected_invoicing_timestamp,
        is_payable = is_payable!!,
        subtotal = subtotal,
        total = total,
        balance = balance,
        notes = notes,
        items = items!!,
        tax_summary = tax_summary,
        transaction_summary = transaction_summary,
        payment_options = payment_options
      )
    }

    /**
     * Writes the fields in RESPONSE_NAMES order into an object the caller has opened, using the
     * same wrapper chains as fromJson so the output parses back. Optional fields that are null are
     * written as JSON null, not omitted.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.InvoiceFragment
    ) {
      writer.name("invoice_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.invoice_id)
      writer.name("number")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.number)
      writer.name("status")
      InvoiceStatus_ResponseAdapter.toJson(writer, customScalarAdapters, value.status)
      writer.name("member")
      Member.obj(true).nullable().toJson(writer, customScalarAdapters, value.member)
      writer.name("team")
      Team.obj().nullable().toJson(writer, customScalarAdapters, value.team)
      writer.name("organization")
      Organization.obj(true).toJson(writer, customScalarAdapters, value.organization)
      writer.name("from")
      From.obj().toJson(writer, customScalarAdapters, value.from)
      writer.name("created_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.created_timestamp)
      writer.name("due_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.due_timestamp)
      writer.name("paid_timestamp")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.paid_timestamp)
      writer.name("expected_invoicing_timestamp")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.expected_invoicing_timestamp)
      writer.name("is_payable")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_payable)
      writer.name("subtotal")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.subtotal)
      writer.name("total")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.total)
      writer.name("balance")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.balance)
      writer.name("notes")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.notes)
      writer.name("items")
      // The list itself is always written, but a null element is emitted as JSON null by the
      // nullable() wrapper.
      Item.obj().nullable().list().toJson(writer, customScalarAdapters, value.items)
      writer.name("tax_summary")
      Tax_summary.obj(true).nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.tax_summary)
      writer.name("transaction_summary")
      Transaction_summary.obj().nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.transaction_summary)
      writer.name("payment_options")
      Payment_option.obj(true).list().nullable().toJson(writer,
          customScalarAdapters, value.payment_options)
    }
  }

  /**
   * Member reads "user" itself and then replays the whole buffered object into MemberFragment after
   * the rewind, so both passes see the same fields.
   */
  object Member : Adapter<prilatia.net.optixapp.fragment.InvoiceFragment.Member> {
    /**
     * Only __typename and user are named here. Every other key of the member object is left to
     * MemberFragment's adapter, which reads the whole object again after the rewind.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename",
      "user"
    )

    /**
     * Expects the reader to be on a buffered member object, which the obj(true) calls in
     * InvoiceFragment provide.
     */
    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.InvoiceFragment.Member {
      var __typename: String? = null
      var user: prilatia.net.optixapp.fragment.InvoiceFragment.User? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          // user is buffered as well, because User.fromJson rewinds its own object. That inner
          // rewind resets only the user object, and the member-level rewind below resets the
          // member object.
          1 -> user = User.obj(true).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets MemberFragment read the same
      // fields again.
      reader.rewind()
      // Runs after the rewind, so MemberFragment sees the whole member object, including the user
      // key already read above.
      val memberFragment = MemberFragmentImpl_ResponseAdapter.MemberFragment.fromJson(reader,
          customScalarAdapters)

      // __typename!! and user!! throw if the object lacked either key. memberFragment needs no
      // check because its adapter's declared return type is non-null.
      return prilatia.net.optixapp.fragment.InvoiceFragment.Member(
        __typename = __typename!!,
        user = user!!,
        memberFragment = memberFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.InvoiceFragment.Member
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("user")
      User.obj(true).toJson(writer, customScalarAdapters, value.user)
      // Appends MemberFragment's fields to the same member object right after __typename and user,
      // mirroring the two read passes. No separate object is opened for the fragment.
      MemberFragmentImpl_ResponseAdapter.MemberFragment.toJson(writer, customScalarAdapters,
          value.memberFragment)
    }
  }

  /**
   * Reads only __typename directly and leaves the rest of the user object to UserFragment. It is
   * reached only through User.obj(true) inside Member.
   */
  object User : Adapter<prilatia.net.optixapp.fragment.InvoiceFragment.User> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.InvoiceFragment.User {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets UserFragment read the same
      // fields again.
      reader.rewind()
      val userFragment = UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.InvoiceFragment.User(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.InvoiceFragment.User
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment's fields follow __typename in the same user object, which is the write-side
      // mirror of the rewind.
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters,
          value.userFragment)
    }
  }

  /**
   * A plain object with two strings and no fragment, read in a single pass without buffering. Both
   * strings are required, so a missing one throws at the !! in the constructor call.
   */
  object Team : Adapter<prilatia.net.optixapp.fragment.InvoiceFragment.Team> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "team_id",
      "name"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.InvoiceFragment.Team {
      var team_id: String? = null
      var name: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> team_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return prilatia.net.optixapp.fragment.InvoiceFragment.Team(
        team_id = team_id!!,
        name = name!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.InvoiceFragment.Team
    ) {
      writer.name("team_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.team_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }

  /**
   * Delegates everything but __typename to OrganizationFragment. Organization is required in
   * InvoiceFragment, so its call sites use obj(true) with no nullable().
   */
  object Organization : Adapter<prilatia.net.optixapp.fragment.InvoiceFragment.Organization> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.InvoiceFragment.Organization {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets OrganizationFragment read
      // the same fields again.
      reader.rewind()
      val organizationFragment = OrganizationFragmentImpl_ResponseAdapter.OrganizationFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.InvoiceFragment.Organization(
        __typename = __typename!!,
        organizationFragment = organizationFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.InvoiceFragment.Organization
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      OrganizationFragmentImpl_ResponseAdapter.OrganizationFragment.toJson(writer, customScalarAdapters,
          value.organizationFragment)
    }
  }

  /**
   * Both keys may be missing or null, so this adapter never throws for absent fields. An empty
   * object {} yields From(tax_number = null, payment_instructions = null).
   */
  object From : Adapter<prilatia.net.optixapp.fragment.InvoiceFragment.From> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "tax_number",
      "payment_instructions"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.InvoiceFragment.From {
      var tax_number: String? = null
      var payment_instructions: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> tax_number = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> payment_instructions = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return prilatia.net.optixapp.fragment.InvoiceFragment.From(
        tax_number = tax_number,
        payment_instructions = payment_instructions
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.InvoiceFragment.From
    ) {
      writer.name("tax_number")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.tax_number)
      writer.name("payment_instructions")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.payment_instructions)
    }
  }

  /**
   * Every field of a line is required, so a missing name, description, quantity or price throws at
   * the !! calls. A whole item may still be null through the nullable() wrapper at the call site.
   */
  object Item : Adapter<prilatia.net.optixapp.fragment.InvoiceFragment.Item> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "name",
      "description",
      "quantity",
      "price"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.InvoiceFragment.Item {
      var name: String? = null
      var description: String? = null
      var quantity: Double? = null
      var price: Double? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
          // quantity and price go through DoubleAdapter, so a whole-number value such as 2 is
          // stored as 2.0.
          2 -> quantity = DoubleAdapter.fromJson(reader, customScalarAdapters)
          3 -> price = DoubleAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return prilatia.net.optixapp.fragment.InvoiceFragment.Item(
        name = name!!,
        description = description!!,
        quantity = quantity!!,
        price = price!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.InvoiceFragment.Item
    ) {
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("description")
      StringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("quantity")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.quantity)
      writer.name("price")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.price)
    }
  }

  /**
   * Reads __typename, then hands the whole tax entry to TaxSummaryItemFragment. Entries are
   * buffered by obj(true) at both call sites in InvoiceFragment.
   */
  object Tax_summary : Adapter<prilatia.net.optixapp.fragment.InvoiceFragment.Tax_summary> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.InvoiceFragment.Tax_summary {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets TaxSummaryItemFragment read
      // the same fields again.
      reader.rewind()
      val taxSummaryItemFragment = TaxSummaryItemFragmentImpl_ResponseAdapter.TaxSummaryItemFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.InvoiceFragment.Tax_summary(
        __typename = __typename!!,
        taxSummaryItemFragment = taxSummaryItemFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.InvoiceFragment.Tax_summary
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      TaxSummaryItemFragmentImpl_ResponseAdapter.TaxSummaryItemFragment.toJson(writer, customScalarAdapters,
          value.taxSummaryItemFragment)
    }
  }

  /**
   * Both fields may be null or absent, so an entry with neither key still builds as
   * Transaction_summary(null, null).
   */
  object Transaction_summary : Adapter<prilatia.net.optixapp.fragment.InvoiceFragment.Transaction_summary> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "description",
      "total"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.InvoiceFragment.Transaction_summary {
      var description: String? = null
      var total: Double? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> total = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return prilatia.net.optixapp.fragment.InvoiceFragment.Transaction_summary(
        description = description,
        total = total
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.InvoiceFragment.Transaction_summary
    ) {
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("total")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.total)
    }
  }

  /**
   * Yields a non-null value, matching the non-null element type of payment_options, which has no
   * nullable() on its elements.
   */
  object Payment_option : Adapter<prilatia.net.optixapp.fragment.InvoiceFragment.Payment_option> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.InvoiceFragment.Payment_option {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets InvoicePaymentOptionFragment
      // read the same fields again.
      reader.rewind()
      // Reads the rewound entry in full, so InvoicePaymentOptionFragment sees every key,
      // __typename included.
      val invoicePaymentOptionFragment = InvoicePaymentOptionFragmentImpl_ResponseAdapter.InvoicePaymentOptionFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.InvoiceFragment.Payment_option(
        __typename = __typename!!,
        invoicePaymentOptionFragment = invoicePaymentOptionFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.InvoiceFragment.Payment_option
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Writes the fragment's fields into the same payment option object after __typename,
      // mirroring the read side.
      InvoicePaymentOptionFragmentImpl_ResponseAdapter.InvoicePaymentOptionFragment.toJson(writer, customScalarAdapters,
          value.invoicePaymentOptionFragment)
    }
  }
}
