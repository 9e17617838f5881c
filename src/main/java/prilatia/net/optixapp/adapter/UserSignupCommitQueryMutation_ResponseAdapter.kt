/*
 * Parses and re-serializes the signup-commit mutation's response as three nested levels: Data
 * holds an optional userSignupCommit, which holds a required list of Invoice objects, each with a
 * required invoice_id string. Each fromJson loops on selectName against its RESPONSE_NAMES,
 * storing a matched field by its index until selectName gives an index with no branch, then builds
 * the object. Each toJson writes the same fields back in the same order. Data is the entry point
 * and reaches the inner adapters through obj() and list() wrappers.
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
import prilatia.net.optixapp.UserSignupCommitQueryMutation

object UserSignupCommitQueryMutation_ResponseAdapter {
  object Data: Adapter<UserSignupCommitQueryMutation.Data> {
    val RESPONSE_NAMES: List<String> = listOf("userSignupCommit")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserSignupCommitQueryMutation.Data {
      var userSignupCommit: UserSignupCommitQueryMutation.UserSignupCommit? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // nullable() lets a JSON null through as null without calling the object adapter, so a
          // null userSignupCommit is a valid response.
          0 -> userSignupCommit = UserSignupCommitQueryMutation_ResponseAdapter.UserSignupCommit.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // No !! here, so a missing or null userSignupCommit still yields a Data, with that field
      // null.
      return UserSignupCommitQueryMutation.Data(
        userSignupCommit = userSignupCommit
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UserSignupCommitQueryMutation.Data) {
      writer.name("userSignupCommit")
      // Writes a JSON null when userSignupCommit is null, matching how fromJson accepts it.
      UserSignupCommitQueryMutation_ResponseAdapter.UserSignupCommit.obj().nullable().toJson(writer, customScalarAdapters, value.userSignupCommit)
    }
  }

  object UserSignupCommit: Adapter<UserSignupCommitQueryMutation.UserSignupCommit> {
    val RESPONSE_NAMES: List<String> = listOf("invoices")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserSignupCommitQueryMutation.UserSignupCommit {
      var invoices: List<UserSignupCommitQueryMutation.Invoice>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // list() reads a JSON array and runs the Invoice object adapter on each element; an
          // empty array gives an empty list, not null.
          0 -> invoices = UserSignupCommitQueryMutation_ResponseAdapter.Invoice.obj().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // invoices has no nullable() wrapper, so an absent field leaves the local null and the !!
      // throws, failing the whole response.
      return UserSignupCommitQueryMutation.UserSignupCommit(
        invoices = invoices!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UserSignupCommitQueryMutation.UserSignupCommit) {
      writer.name("invoices")
      UserSignupCommitQueryMutation_ResponseAdapter.Invoice.obj().list().toJson(writer, customScalarAdapters, value.invoices)
    }
  }

  object Invoice: Adapter<UserSignupCommitQueryMutation.Invoice> {
    val RESPONSE_NAMES: List<String> = listOf("invoice_id")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserSignupCommitQueryMutation.Invoice {
      var invoice_id: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> invoice_id = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // invoice_id is required; an invoice object without it ends the parse with an exception.
      return UserSignupCommitQueryMutation.Invoice(
        invoice_id = invoice_id!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UserSignupCommitQueryMutation.Invoice) {
      writer.name("invoice_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.invoice_id)
    }
  }
}
