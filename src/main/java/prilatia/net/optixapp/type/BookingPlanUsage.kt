/*
 * Exposes an Apollo ObjectType descriptor named BookingPlanUsage, built from its name only.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

class BookingPlanUsage {
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "BookingPlanUsage")
      .build()
  }
}
