/*
 * Declares the fields read for a plan template, from its price and billing settings to the objects
 * it links to. __root lists them flat and sends three nested objects to helper lists: accesses,
 * locations and image. Each helper wraps a shared fragment selection (Access, Location, or image
 * on FileData) behind a __typename check. The helpers sit above __root because its initializer
 * reads them.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.Access
import prilatia.net.optixapp.type.FileData
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Location
import prilatia.net.optixapp.type.PlanEndDate
import prilatia.net.optixapp.type.PlanFrequency

/**
 * Selection tree of PlanTemplateFragment, used by Apollo to write and read the normalized cache;
 * field names and notNull markers follow the fragment definition and the schema.
 */
object PlanTemplateFragmentSelections {
  /**
   * Per-entry selection for accesses: the AccessFragmentSelections fields apply only to an entry
   * whose __typename is "Access".
   */
  private val __accesses = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Access", 
      possibleTypes = listOf("Access")
    ).selections(AccessFragmentSelections.__root)
        .build()
  )

  /**
   * Per-entry selection for locations; for a Location entry this adds just location_id on top of
   * __typename.
   */
  private val __locations = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Location", 
      possibleTypes = listOf("Location")
    ).selections(LocationFragmentSelections.__root)
        .build()
  )

  /**
   * Selection for the optional image. The ImageFragmentSelections fields apply when the typename
   * is "FileData", and the whole object may be absent.
   */
  private val __image = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "FileData", 
      possibleTypes = listOf("FileData")
    ).selections(ImageFragmentSelections.__root)
        .build()
  )

  /**
   * Nineteen fields, with no __typename at this level. Nine are notNull: plan_template_id, name,
   * price, price_frequency, default_end_date, the two onboarding flags, accesses and locations;
   * the other ten may be null. accesses and locations are typed [X!]!, so each must be a list,
   * possibly empty, with no null entries. image may be missing entirely.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "plan_template_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "description", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "terms", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "price", 
      type = GraphQLFloat.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "price_frequency", 
      type = PlanFrequency.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "deposit", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "set_up_fee", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "free_trial_days", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "start_billing_on", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "initial_invoice_due", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "default_end_date", 
      type = PlanEndDate.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "default_end_date_days", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "onboarding_enabled", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "non_onboarding_enabled", 
      type = GraphQLBoolean.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "accesses", 
      type = Access.type.notNull().list().notNull()
    ).selections(__accesses)
        .build(), 
    CompiledField.Builder(
      name = "locations", 
      type = Location.type.notNull().list().notNull()
    ).selections(__locations)
        .build(), 
    CompiledField.Builder(
      name = "image", 
      type = FileData.type
    ).selections(__image)
        .build(), 
    CompiledField.Builder(
      name = "appearance", 
      type = GraphQLString.type
    ).build()
  )
}
