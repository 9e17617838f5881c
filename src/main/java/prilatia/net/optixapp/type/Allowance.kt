/*
 * Exposes an Apollo ObjectType descriptor named Allowance, built from its name only.
 */
package prilatia.net.optixapp.type

import com.apollographql.apollo3.api.ObjectType

class Allowance {
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "Allowance")
      .build()
  }
}
