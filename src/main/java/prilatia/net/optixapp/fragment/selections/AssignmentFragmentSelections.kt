/*
 * Describes an assignment with its schedule, pricing, resource and the two accounts tied to it.
 * location and resource are inline field lists without __typename. They are built only from local
 * values: __location feeds __resource, which feeds __root. This bottom-up declaration order is
 * required because each list is captured when the next one initializes. images, owner and payer
 * still delegate to the image and Account selections.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.Account
import prilatia.net.optixapp.type.AssignmentStatus
import prilatia.net.optixapp.type.FileData
import prilatia.net.optixapp.type.GraphQLFloat
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Location
import prilatia.net.optixapp.type.RecurrenceFrequency
import prilatia.net.optixapp.type.Resource

/**
 * Selection tree of AssignmentFragment, used by Apollo to write and read the normalized cache;
 * field names and notNull markers follow the fragment definition and the schema.
 */
object AssignmentFragmentSelections {
  /**
   * Inline location fields. location_id is required, while name and timezone may be null.
   */
  private val __location = listOf(
    CompiledField.Builder(
      name = "location_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "timezone", 
      type = GraphQLString.type
    ).build()
  )

  /**
   * Applied to each image of the resource. ImageFragmentSelections selects only a nullable url.
   */
  private val __images = listOf(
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
   * images is [FileData!]!, so a resource with no images yields an empty list. location is
   * required.
   */
  private val __resource = listOf(
    CompiledField.Builder(
      name = "resource_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "location", 
      type = Location.type.notNull()
    ).selections(__location)
        .build(), 
    CompiledField.Builder(
      name = "images", 
      type = FileData.type.notNull().list().notNull()
    ).selections(__images)
        .build()
  )

  /**
   * owner and payer are separate lists with identical content, both built from the Account leaf
   * selection.
   */
  private val __owner = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Account", 
      possibleTypes = listOf("Account")
    ).selections(AccountFragmentSelections.__root)
        .build()
  )

  /**
   * Selection for payer, declared before __root like the others.
   */
  private val __payer = listOf(
    CompiledField.Builder(
      name = "__typename", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledFragment.Builder(
      typeCondition = "Account", 
      possibleTypes = listOf("Account")
    ).selections(AccountFragmentSelections.__root)
        .build()
  )

  /**
   * All pricing fields (price, price_frequency, price_interval, deposit) and both recurrence
   * strings are nullable, so readers must handle each being null on its own. status,
   * start_timestamp, resource, owner and payer are required.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "assignment_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "status", 
      type = AssignmentStatus.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "start_timestamp", 
      type = GraphQLInt.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "end_timestamp", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "recurrence_days_of_week", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "recurrence_time_of_day", 
      type = GraphQLString.type
    ).build(), 
    CompiledField.Builder(
      name = "price", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "price_frequency", 
      type = RecurrenceFrequency.type
    ).build(), 
    CompiledField.Builder(
      name = "price_interval", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "deposit", 
      type = GraphQLFloat.type
    ).build(), 
    CompiledField.Builder(
      name = "resource", 
      type = Resource.type.notNull()
    ).selections(__resource)
        .build(), 
    CompiledField.Builder(
      name = "owner", 
      type = Account.type.notNull()
    ).selections(__owner)
        .build(), 
    CompiledField.Builder(
      name = "payer", 
      type = Account.type.notNull()
    ).selections(__payer)
        .build()
  )
}
