package prilatia.net.optixapp.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLInt
import prilatia.net.optixapp.type.GraphQLString

/**
 * Selection tree of ConversationMessageFragment, used by Apollo to write and read the normalized
 * cache; field names and notNull markers follow the fragment definition and the schema.
 */
object ConversationMessageFragmentSelections {
  /**
   * All four fields are required. user_id is a bare id rather than a nested user, so resolving the
   * sender needs a separate lookup, and timestamp is a 32-bit GraphQL Int.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "message_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "user_id", 
      type = GraphQLID.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "message", 
      type = GraphQLString.type.notNull()
    ).build(), 
    CompiledField.Builder(
      name = "timestamp", 
      type = GraphQLInt.type.notNull()
    ).build()
  )
}
