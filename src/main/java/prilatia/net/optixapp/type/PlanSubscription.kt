/*
 * Exposes an Apollo ObjectType descriptor named PlanSubscription, built from its name only.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

class PlanSubscription {
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "PlanSubscription")
      .build()
  }
}
