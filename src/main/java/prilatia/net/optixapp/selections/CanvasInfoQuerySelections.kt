/*
 * Describes as a tree of compiled fields what CanvasInfoQuery selects: one organization's app
 * canvases, each with its display and loading settings and its app's client_id. __root is the only
 * public list. It nests __appCanvases, which nests __app, so the inner lists are declared first;
 * object properties initialize top to bottom, and a list must exist before another list embeds it.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.type.App
import prilatia.net.optixapp.type.AppCanvas
import prilatia.net.optixapp.type.GraphQLBoolean
import prilatia.net.optixapp.type.GraphQLString

/**
 * Compiled selection sets of CanvasInfoQuery. They mirror the document field for field, because the
 * normalized cache reads and writes through them rather than through the document text.
 */
public object CanvasInfoQuerySelections {
  /**
   * Leaf selection for a canvas's app: only client_id is read, and it is declared as a non-null
   * string.
   */
  private val __app: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "client_id",
      type = GraphQLString.type.notNull()
    ).build()
  )

  /**
   * On each canvas, type, url and identification are non-null strings, and app is a non-null
   * object. title, personal_token and the three boolean flags may come back null.
   */
  private val __appCanvases: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "type",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "url",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "identification",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "app",
      type = App.type.notNull()
    ).selections(__app)
    .build(),
    CompiledField.Builder(
      name = "personal_token",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "native_loading",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "native_browser",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "include_context_variables",
      type = GraphQLBoolean.type
    ).build()
  )

  /**
   * appCanvases is a nullable list whose entries are also nullable. Its organization_id argument
   * is read from the variable of the same name, and that value becomes part of the field's cache
   * key, so results for different organizations are stored apart.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "appCanvases",
      type = AppCanvas.type.list()
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build()
    )).selections(__appCanvases)
    .build()
  )
}
