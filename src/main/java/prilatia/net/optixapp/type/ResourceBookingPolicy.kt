package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

/**
 * Type descriptor for the GraphQL object type "ResourceBookingPolicy"; it declares no fields.
 */
class ResourceBookingPolicy {
  companion object {
    /**
     * Built once with only a name; no fields, interfaces or keys are declared.
     */
    val type: ObjectType = ObjectType.Builder(name = "ResourceBookingPolicy")
      .build()
  }
}
