/*
 * Declares, as Apollo compiled selections, which fields the Recurrence fragment selects: the rrule
 * text, a structured parts object and a description. __root is the public entry. Its parts field
 * nests the private __parts list, so a field of the parts object is selected only if it is listed
 * in __parts.
 */
package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.RecurrenceFrequency
import prilatia.net.optixapp.type.RecurrenceParts

/**
 * Selection for the Recurrence fragment. parts is required; every field in it except freq may be
 * null.
 */
object RecurrenceFragmentSelections {
  /**
   * Sub-selection of parts. Each by* field is a nullable list whose entries are non-null: bymonth
   * may be null or [1, 6], but never [1, null]. interval, count and until are plain nullable ints.
   */
  private val __parts = listOf(
    CompiledField.Builder(
      name = "freq", 
      type = RecurrenceFrequency.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "interval", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "count", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "until", 
      type = GraphQLInt.type
    ).build(), 
    CompiledField.Builder(
      name = "bymonth", 
      type = GraphQLInt.type.notNull().list()
    ).build(), 
    CompiledField.Builder(
      name = "byweekno", 
      type = GraphQLInt.type.notNull().list()
    ).build(), 
    CompiledField.Builder(
      name = "byyearday", 
      type = GraphQLInt.type.notNull().list()
    ).build(), 
    CompiledField.Builder(
      name = "bymonthday", 
      type = GraphQLInt.type.notNull().list()
    ).build(), 
    CompiledField.Builder(
      name = "byday", 
      type = GraphQLString.type.notNull().list()
    ).build(), 
    CompiledField.Builder(
      name = "bysetpos", 
      type = GraphQLInt.type.notNull().list()
    ).build()
  )

  /**
   * __parts is declared above this list because Kotlin runs object property initialisers top to
   * bottom. If it moved below, __root would read it before it was set. rrule and description are
   * non-null strings.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "rrule", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "parts", 
      type = RecurrenceParts.type.notNull()
    ).selections(__parts)
        .build(), 
    CompiledField.Builder(
      name = "description", 
      type = GraphQLString.type.notNull()
    ).build()
  )
}
