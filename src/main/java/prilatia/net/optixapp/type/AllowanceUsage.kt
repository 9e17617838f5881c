/*
 * Exposes an Apollo ObjectType descriptor named AllowanceUsage, built from its name only.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

class AllowanceUsage {
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "AllowanceUsage")
      .build()
  }
}
