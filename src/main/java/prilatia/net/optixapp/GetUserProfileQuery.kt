package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.GetUserProfileQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.GetUserProfileQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.ImageSetFragment
import prilatia.net.optixapp.selections.GetUserProfileQuerySelections

/**
 * Loads another member's public profile within the organization.
 */
data class GetUserProfileQuery(
  val organization_id: String,
  val user_id: String,
) : Query<GetUserProfileQuery.Data> {
  /**
   * Must change together with OPERATION_DOCUMENT.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Both ids are ID!, so the adapter always writes them.
    GetUserProfileQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() makes the adapter read the enclosing data object.
   */
  override fun adapter(): Adapter<Data> = GetUserProfileQuery_ResponseAdapter.Data.obj()

  /**
   * The normalized cache reads and writes userProfile through these selections.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(GetUserProfileQuerySelections.__root)
  .build()

  /**
   * userProfile is null when the profile cannot be seen; callers turn that into an error.
   */
  data class Data(
    val userProfile: UserProfile?,
  ) : Query.Data

  /**
   * Every text field may be null or blank and is shown only when it has content. member_id is a
   * string id that callers parse to a number.
   */
  data class UserProfile(
    val member_id: String?,
    val name: String?,
    val surname: String?,
    val image: Image?,
    val bio: String?,
    val primary_location: String?,
    val skills: List<String>?,
    val city: String?,
    val company: String?,
    val title: String?,
    val linkedin: String?,
    val phone: String?,
    val properties: List<Property?>,
  )

  /**
   * ImageSetFragment also selects __typename itself, so the type name is requested twice for the
   * same object.
   */
  data class Image(
    val __typename: String,
    val imageSetFragment: ImageSetFragment,
  )

  /**
   * Custom profile properties; one without values is not shown.
   */
  data class Property(
    val name: String,
    val values: List<String>?,
  )

  companion object {
    /**
     * sha256 of OPERATION_DOCUMENT; it has to be recomputed whenever the document text changes, or a
     * server that looks operations up by id would run a different document.
     */
    const val OPERATION_ID: String =
        "a77784ed073b2c858455be35b74c7f6256b941081135da0a1ba883957a29a76a"

    /**
     * The operation followed by every fragment definition it spreads, directly or through another
     * fragment; the server resolves only fragments sent in the same request.
     */
    val OPERATION_DOCUMENT: String
      get() = "query getUserProfile(${'$'}organization_id: ID!, ${'$'}user_id: ID!) { userProfile(organization_id: ${'$'}organization_id, user_id: ${'$'}user_id) { member_id name surname image { __typename ...ImageSetFragment } bio primary_location skills city company title linkedin phone properties { name values } } }  fragment ImageSetFragment on ImageSet { __typename has_image thumb thumb_2x large large_2x xlarge xlarge_2x round round_2x }"

    /**
     * Must match the operation name in the document.
     */
    const val OPERATION_NAME: String = "getUserProfile"
  }
}
