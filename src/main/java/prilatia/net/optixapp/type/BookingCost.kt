/*
 * Exposes an Apollo ObjectType descriptor named BookingCost, built from its name only.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

class BookingCost {
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "BookingCost")
      .build()
  }
}
