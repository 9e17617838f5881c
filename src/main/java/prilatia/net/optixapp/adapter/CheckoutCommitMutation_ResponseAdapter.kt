package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.CheckoutCommitMutation

/**
 * Reads and writes the response of CheckoutCommit. Each RESPONSE_NAMES list fixes the index of
 * every when branch below it, so names and branches must move together.
 */
object CheckoutCommitMutation_ResponseAdapter {
  object Data : Adapter<CheckoutCommitMutation.Data> {
    val RESPONSE_NAMES: List<String> = listOf("checkoutCommit")

    /**
     * checkoutCommit is nullable, so a JSON null result gives a Data with checkoutCommit null
     * instead of failing the parse.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckoutCommitMutation.Data {
      var checkoutCommit: CheckoutCommitMutation.CheckoutCommit? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // nullable() handles a JSON null before obj() would expect an object.
          0 -> checkoutCommit = CheckoutCommitMutation_ResponseAdapter.CheckoutCommit.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return CheckoutCommitMutation.Data(
        checkoutCommit = checkoutCommit
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckoutCommitMutation.Data) {
      writer.name("checkoutCommit")
      CheckoutCommitMutation_ResponseAdapter.CheckoutCommit.obj().nullable().toJson(writer, customScalarAdapters, value.checkoutCommit)
    }
  }

  object CheckoutCommit : Adapter<CheckoutCommitMutation.CheckoutCommit> {
    val RESPONSE_NAMES: List<String> = listOf("checkin_id")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckoutCommitMutation.CheckoutCommit {
      var checkin_id: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // checkin_id is the only selected field. Any other selectName result ends the loop.
          0 -> checkin_id = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the response leaves its local null, and the !! below then
      // fails the parse instead of building a partial object.
      return CheckoutCommitMutation.CheckoutCommit(
        checkin_id = checkin_id!!
      )
    }

    /**
     * The write mirrors the read: a single checkin_id key as a non-null String.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckoutCommitMutation.CheckoutCommit) {
      writer.name("checkin_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.checkin_id)
    }
  }
}
