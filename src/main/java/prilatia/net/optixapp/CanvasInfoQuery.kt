package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.CanvasInfoQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.CanvasInfoQuery_VariablesAdapter
import prilatia.net.optixapp.selections.CanvasInfoQuerySelections

/**
 * organization_id is the only input; the canvases are per organization, not per location.
 */
data class CanvasInfoQuery(
  val organization_id: String,
) : Query<CanvasInfoQuery.Data> {
  /**
   * OPERATION_ID is returned here and OPERATION_DOCUMENT from document(). Editing one without the
   * other makes the id name a different query than the text that is sent.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * organization_id is always written, because it fills the non-null ID! variable. The query
   * cannot run without it.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    CanvasInfoQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = CanvasInfoQuery_ResponseAdapter.Data.obj()

  /**
   * This describes the selection for the normalized cache. The root is named "data" and typed as
   * the schema's Query, matching the operation kind in the document.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(CanvasInfoQuerySelections.__root)
  .build()

  /**
   * Both the list and its entries may be null; callers drop null entries before caching the
   * canvases.
   */
  data class Data(
    val appCanvases: List<AppCanvase?>?,
  ) : Query.Data

  /**
   * type is compared with plain strings (the tab-bar and modal kinds), so it is a String here and
   * not an enum. A canvas is found again by app.client_id together with identification.
   */
  data class AppCanvase(
    val type: String,
    val url: String,
    val title: String?,
    val identification: String,
    val app: App,
    val personal_token: String?,
    val native_loading: Boolean?,
    val native_browser: Boolean?,
    val include_context_variables: Boolean?,
  )

  /**
   * client_id is the only field selected from the app. Together with identification it is the key
   * a canvas is found by, so it has to stay in the document.
   */
  data class App(
    val client_id: String,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; it has to be recomputed whenever the document text changes, or a
     * server that looks operations up by id would run a different document.
     */
    const val OPERATION_ID: String =
        "f2c4a3cc15231e028f9f0913b444b3561d2bd045768b9841531d9cdc66ca5ab7"

    /**
     * The operation followed by every fragment definition it spreads, directly or through another
     * fragment; the server resolves only fragments sent in the same request.
     */
    val OPERATION_DOCUMENT: String
      get() = "query CanvasInfoQuery(${'$'}organization_id: ID!) { appCanvases(organization_id: ${'$'}organization_id) { type url title identification app { client_id } personal_token native_loading native_browser include_context_variables } }"

    /**
     * This has to equal the operation name written inside OPERATION_DOCUMENT. A GraphQL server
     * picks the operation to run by this name.
     */
    const val OPERATION_NAME: String = "CanvasInfoQuery"
  }
}
