package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.CheckinCommitMutation

/**
 * Reads and writes the response of CheckinCommit. Each RESPONSE_NAMES list fixes the index of every
 * when branch below it, so names and branches must move together.
 */
object CheckinCommitMutation_ResponseAdapter {
  /**
   * checkinCommit is nullable, so a null result or a missing key yields Data with a null field
   * instead of an error.
   */
  object Data : Adapter<CheckinCommitMutation.Data> {
    val RESPONSE_NAMES: List<String> = listOf("checkinCommit")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckinCommitMutation.Data {
      var checkinCommit: CheckinCommitMutation.CheckinCommit? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A non-null value must be a JSON object. nullable() lets a JSON null through.
          0 -> checkinCommit = CheckinCommitMutation_ResponseAdapter.CheckinCommit.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return CheckinCommitMutation.Data(
        checkinCommit = checkinCommit
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckinCommitMutation.Data) {
      writer.name("checkinCommit")
      CheckinCommitMutation_ResponseAdapter.CheckinCommit.obj().nullable().toJson(writer, customScalarAdapters, value.checkinCommit)
    }
  }

  /**
   * checkin_id is the only field read. Any other key in the object is skipped by selectName.
   */
  object CheckinCommit : Adapter<CheckinCommitMutation.CheckinCommit> {
    val RESPONSE_NAMES: List<String> = listOf("checkin_id")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckinCommitMutation.CheckinCommit {
      var checkin_id: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> checkin_id = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A required field missing from the response leaves its local null, and the !! below then
      // fails the parse instead of building a partial object.
      return CheckinCommitMutation.CheckinCommit(
        checkin_id = checkin_id!!
      )
    }

    /**
     * checkin_id is non-null in the model, so it is always written as a string.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckinCommitMutation.CheckinCommit) {
      writer.name("checkin_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.checkin_id)
    }
  }
}
