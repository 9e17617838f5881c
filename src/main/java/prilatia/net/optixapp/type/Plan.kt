/*
 * Exposes an Apollo ObjectType descriptor named Plan, built from its name only.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

class Plan {
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "Plan")
      .build()
  }
}
