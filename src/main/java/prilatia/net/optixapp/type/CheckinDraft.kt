package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "CheckinDraft"; it declares no fields.
 */
class CheckinDraft {
  /**
   * A separate descriptor from Checkin, with only its own name set.
   */
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "CheckinDraft")
      .build()
  }
}
