/*
 * Turns the JSON response of the account invoices query into its Kotlin model and back. Data wraps
 * AccountInvoices, which holds a count and a list of invoice entries (Data1). Each entry nests a
 * member, a team, an organization and a From. Each fromJson reads the fields of one object into
 * local variables and then builds the model, with !! on every required field. Member, User and
 * Organization read their own fields first and then hand the same object to a fragment adapter.
 * Each toJson writes the fields back in the same order.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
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
import prilatia.net.optixapp.AccountInvoicesQuery
import prilatia.net.optixapp.fragment.MemberFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.fragment.OrganizationFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.fragment.UserFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.type.InvoiceStatus
import prilatia.net.optixapp.type.adapter.InvoiceStatus_ResponseAdapter

object AccountInvoicesQuery_ResponseAdapter {
  object Data: Adapter<AccountInvoicesQuery.Data> {
    /**
     * The position of a name in this list is the number of its when branch below:
     * "accountInvoices" at 0 goes to branch 0.
     */
    val RESPONSE_NAMES: List<String> = listOf("accountInvoices")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountInvoicesQuery.Data {
      var accountInvoices: AccountInvoicesQuery.AccountInvoices? = null
      // The loop runs until selectName gives an index with no branch. If a name comes twice, its
      // variable is simply assigned again, so the last value wins.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> accountInvoices = AccountInvoicesQuery_ResponseAdapter.AccountInvoices.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // !! turns a missing accountInvoices into a NullPointerException, so the whole parse fails
      // instead of producing a Data without its only field.
      return AccountInvoicesQuery.Data(
        accountInvoices = accountInvoices!!
      )
    }

    /**
     * Only the inside of the object is written here. Opening and closing the object is left to the
     * obj() wrapper or to the caller, which is why nested values go through obj().
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountInvoicesQuery.Data) {
      writer.name("accountInvoices")
      AccountInvoicesQuery_ResponseAdapter.AccountInvoices.obj().toJson(writer, customScalarAdapters, value.accountInvoices)
    }
  }

  object AccountInvoices: Adapter<AccountInvoicesQuery.AccountInvoices> {
    val RESPONSE_NAMES: List<String> = listOf("total", "data")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountInvoicesQuery.AccountInvoices {
      var total: Int? = null
      var data: List<AccountInvoicesQuery.Data1?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> total = IntAdapter.fromJson(reader, customScalarAdapters)
          // The list itself is required but its entries may be null, so [{...}, null] reads as a
          // two-item list whose second item is null.
          1 -> data = AccountInvoicesQuery_ResponseAdapter.Data1.obj().nullable().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Both fields are required: a response that has total but no data throws here.
      return AccountInvoicesQuery.AccountInvoices(
        total = total!!,
        data = data!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountInvoicesQuery.AccountInvoices) {
      writer.name("total")
      IntAdapter.toJson(writer, customScalarAdapters, value.total)
      writer.name("data")
      // The writer uses the same obj().nullable().list() chain as the reader, so a null entry is
      // written back as a JSON null.
      AccountInvoicesQuery_ResponseAdapter.Data1.obj().nullable().list().toJson(writer, customScalarAdapters, value.data)
    }
  }

  object Data1: Adapter<AccountInvoicesQuery.Data1> {
    /**
     * Thirteen names, indexed 0 to 12, one for each branch below. Adding or moving a name means
     * renumbering the branches to match, or values land in the wrong variable.
     */
    val RESPONSE_NAMES: List<String> = listOf("invoice_id", "number", "member", "team", "organization", "from", "created_timestamp", "due_timestamp", "expected_invoicing_timestamp", "paid_timestamp", "is_payable", "status", "total")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountInvoicesQuery.Data1 {
      // Every variable starts as null, so a field that is absent from the JSON stays null. Only
      // the fields given !! in the constructor call below are required.
      var invoice_id: String? = null
      var number: String? = null
      var member: AccountInvoicesQuery.Member? = null
      var team: AccountInvoicesQuery.Team? = null
      var organization: AccountInvoicesQuery.Organization? = null
      var from: AccountInvoicesQuery.From? = null
      var created_timestamp: Int? = null
      var due_timestamp: Int? = null
      var expected_invoicing_timestamp: Int? = null
      var paid_timestamp: Int? = null
      var is_payable: Boolean? = null
      var status: InvoiceStatus? = null
      var total: Double? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> invoice_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> number = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // obj(true) buffers the object because Member rewinds its reader; nullable() lets an
          // invoice have no member at all.
          2 -> member = AccountInvoicesQuery_ResponseAdapter.Member.obj(true).nullable().fromJson(reader, customScalarAdapters)
          3 -> team = AccountInvoicesQuery_ResponseAdapter.Team.obj().nullable().fromJson(reader, customScalarAdapters)
          // Organization also rewinds and so is buffered, but unlike member it is not nullable,
          // and a JSON null here fails the read.
          4 -> organization = AccountInvoicesQuery_ResponseAdapter.Organization.obj(true).fromJson(reader, customScalarAdapters)
          // From never rewinds, so plain obj() is enough here.
          5 -> from = AccountInvoicesQuery_ResponseAdapter.From.obj().fromJson(reader, customScalarAdapters)
          6 -> created_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          7 -> due_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          8 -> expected_invoicing_timestamp = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          9 -> paid_timestamp = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          10 -> is_payable = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // The status goes through the enum's own adapter, the same one the variables adapter
          // uses for the status filter.
          11 -> status = InvoiceStatus_ResponseAdapter.fromJson(reader, customScalarAdapters)
          12 -> total = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // invoice_id, organization, from, both required timestamps, is_payable and status must all
      // be present, or !! throws and the whole response fails to parse. The other six fields pass
      // through as null.
      return AccountInvoicesQuery.Data1(
        invoice_id = invoice_id!!,
        number = number,
        member = member,
        team = team,
        organization = organization!!,
        from = from!!,
        created_timestamp = created_timestamp!!,
        due_timestamp = due_timestamp!!,
        expected_invoicing_timestamp = expected_invoicing_timestamp,
        paid_timestamp = paid_timestamp,
        is_payable = is_payable!!,
        status = status!!,
        total = total
      )
    }

    /**
     * All thirteen names are written every time, in list order. A null optional field is written
     * as a JSON null, not left out.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountInvoicesQuery.Data1) {
      writer.name("invoice_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.invoice_id)
      writer.name("number")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.number)
      writer.name("member")
      // The same buffered, nullable chain as the reader, so what is written here reads back the
      // same way.
      AccountInvoicesQuery_ResponseAdapter.Member.obj(true).nullable().toJson(writer, customScalarAdapters, value.member)
      writer.name("team")
      AccountInvoicesQuery_ResponseAdapter.Team.obj().nullable().toJson(writer, customScalarAdapters, value.team)
      writer.name("organization")
      AccountInvoicesQuery_ResponseAdapter.Organization.obj(true).toJson(writer, customScalarAdapters, value.organization)
      writer.name("from")
      AccountInvoicesQuery_ResponseAdapter.From.obj().toJson(writer, customScalarAdapters, value.from)
      writer.name("created_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.created_timestamp)
      writer.name("due_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.due_timestamp)
      writer.name("expected_invoicing_timestamp")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.expected_invoicing_timestamp)
      writer.name("paid_timestamp")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.paid_timestamp)
      writer.name("is_payable")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_payable)
      writer.name("status")
      InvoiceStatus_ResponseAdapter.toJson(writer, customScalarAdapters, value.status)
      writer.name("total")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.total)
    }
  }

  /**
   * Read with obj(true) by its parent: the fields above are read first, then the reader is rewound
   * so the fragment adapter sees the same object from its start.
   */
  object Member: Adapter<AccountInvoicesQuery.Member> {
    val RESPONSE_NAMES: List<String> = listOf("__typename", "user")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountInvoicesQuery.Member {
      var __typename: String? = null
      var user: AccountInvoicesQuery.User? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          // User rewinds too, so it is read buffered, and it is required once a member is present.
          1 -> user = AccountInvoicesQuery_ResponseAdapter.User.obj(true).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      // The fragment adapter reads the member object again from its start, taking the fields it
      // needs from the same JSON.
      val memberFragment = MemberFragmentImpl_ResponseAdapter.MemberFragment.fromJson(reader, customScalarAdapters)
      return AccountInvoicesQuery.Member(
        __typename = __typename!!,
        user = user!!,
        memberFragment = memberFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountInvoicesQuery.Member) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("user")
      AccountInvoicesQuery_ResponseAdapter.User.obj(true).toJson(writer, customScalarAdapters, value.user)
      // No name is written before the fragment, so its fields go straight into the same member
      // object, after __typename and user.
      MemberFragmentImpl_ResponseAdapter.MemberFragment.toJson(writer, customScalarAdapters, value.memberFragment)
    }
  }

  /**
   * Read with obj(true) by its parent: the fields above are read first, then the reader is rewound
   * so the fragment adapter sees the same object from its start.
   */
  object User: Adapter<AccountInvoicesQuery.User> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountInvoicesQuery.User {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      // As in Member, the fragment adapter rereads the whole user object after the rewind.
      val userFragment = UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader, customScalarAdapters)
      return AccountInvoicesQuery.User(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountInvoicesQuery.User) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment's fields are merged into the user object and are not nested under a name.
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters, value.userFragment)
    }
  }

  object Team: Adapter<AccountInvoicesQuery.Team> {
    val RESPONSE_NAMES: List<String> = listOf("team_id", "name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountInvoicesQuery.Team {
      var team_id: String? = null
      var name: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> team_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Both fields are required inside a team, even though the team itself may be null in an
      // invoice.
      return AccountInvoicesQuery.Team(
        team_id = team_id!!,
        name = name!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountInvoicesQuery.Team) {
      writer.name("team_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.team_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }

  /**
   * Read with obj(true) by its parent: the fields above are read first, then the reader is rewound
   * so the fragment adapter sees the same object from its start.
   */
  object Organization: Adapter<AccountInvoicesQuery.Organization> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountInvoicesQuery.Organization {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      // The organization object is read twice: once for __typename and once by its fragment
      // adapter after the rewind.
      val organizationFragment = OrganizationFragmentImpl_ResponseAdapter.OrganizationFragment.fromJson(reader, customScalarAdapters)
      return AccountInvoicesQuery.Organization(
        __typename = __typename!!,
        organizationFragment = organizationFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountInvoicesQuery.Organization) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // As with Member, the fragment's fields are written into the same organization object.
      OrganizationFragmentImpl_ResponseAdapter.OrganizationFragment.toJson(writer, customScalarAdapters, value.organizationFragment)
    }
  }

  object From: Adapter<AccountInvoicesQuery.From> {
    val RESPONSE_NAMES: List<String> = listOf("tax_number", "payment_instructions")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccountInvoicesQuery.From {
      var tax_number: String? = null
      var payment_instructions: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> tax_number = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> payment_instructions = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Both fields are optional, so an empty object {} gives From(tax_number = null,
      // payment_instructions = null).
      return AccountInvoicesQuery.From(
        tax_number = tax_number,
        payment_instructions = payment_instructions
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccountInvoicesQuery.From) {
      writer.name("tax_number")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.tax_number)
      writer.name("payment_instructions")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.payment_instructions)
    }
  }
}
