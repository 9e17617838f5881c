/*
 * Describes one query that fetches a single assignment by id. __root holds the top-level
 * assignment field, and __assignment supplies its subselection by handing off to the shared
 * assignment fragment's selections. __assignment has to stay above __root, because object
 * properties initialize in textual order and __root reads it while the object is being built.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.AssignmentFragmentSelections
import prilatia.net.optixapp.type.Assignment
import prilatia.net.optixapp.type.GraphQLString

/**
 * Compiled selection sets of GetResourceAssignmentDetailQuery, mirroring its document field for
 * field; the normalized cache reads and writes through these rather than through the query text.
 */
public object GetResourceAssignmentDetailQuerySelections {
  /**
   * __typename is requested alongside the fragment so the reader can compare it with possibleTypes
   * before applying AssignmentFragmentSelections.__root. Only Assignment matches here.
   */
  private val __assignment: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Assignment",
      possibleTypes = listOf("Assignment")
    ).selections(AssignmentFragmentSelections.__root).build()
  )

  /**
   * The assignment field is nullable, so a missing record yields null rather than an error. Its
   * assignment_id argument is taken from the assignmentId variable, and the resolved value becomes
   * part of the field's cache key.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "assignment",
      type = Assignment.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "assignment_id",
        value = CompiledVariable("assignmentId")
      ).build()
    )).selections(__assignment).build()
  )
}
