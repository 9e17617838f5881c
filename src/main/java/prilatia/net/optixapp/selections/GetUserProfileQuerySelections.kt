/*
 * Describes the query for one user's profile. __root selects userProfile by organization and user,
 * and __userProfile lists its fields. Two of those fields nest further: image, which goes through
 * an ImageSet fragment in __image, and properties, which uses the plain name/values pairs in
 * __properties. The nested lists are declared before the lists that use them, which object
 * initialization order requires.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.ImageSetFragmentSelections
import prilatia.net.optixapp.type.GraphQLID
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.ImageSet
import prilatia.net.optixapp.type.UserProfile
import prilatia.net.optixapp.type.UserProfileProperty

/**
 * Compiled selection sets of getUserProfile. They mirror the document field for field, because the
 * normalized cache reads and writes through them rather than through the document text.
 */
public object GetUserProfileQuerySelections {
  /**
   * The image subselection carries __typename so the ImageSet fragment's selections are applied
   * only when the returned type is ImageSet.
   */
  private val __image: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ImageSet",
      possibleTypes = listOf("ImageSet")
    ).selections(ImageSetFragmentSelections.__root).build()
  )

  /**
   * name is a non-null String. values is a nullable list of non-null Strings, so a property can
   * have no list at all, but any list it has contains no null entries.
   */
  private val __properties: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "values",
      type = GraphQLString.type.notNull().list()
    ).build()
  )

  /**
   * Every scalar here is nullable, so callers must handle a profile with missing name, surname,
   * bio and similar fields. skills is typed [String!], a nullable list of non-null items.
   * properties is typed [UserProfileProperty]!, which reverses that: the list is always present
   * but its entries may be null.
   */
  private val __userProfile: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "member_id",
      type = GraphQLID.type
    ).build(),
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "surname",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "image",
      type = ImageSet.type
    ).selections(__image)
    .build(),
    CompiledField.Builder(
      name = "bio",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "primary_location",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "skills",
      type = GraphQLString.type.notNull().list()
    ).build(),
    CompiledField.Builder(
      name = "city",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "company",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "linkedin",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "phone",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "properties",
      type = UserProfileProperty.type.list().notNull()
    ).selections(__properties)
    .build()
  )

  /**
   * userProfile itself is nullable. Both arguments are read from variables with the same names,
   * organization_id and user_id, and their values form part of the cached field key.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "userProfile",
      type = UserProfile.type
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build(),
      CompiledArgument.Builder(
        name = "user_id",
        value = CompiledVariable("user_id")
      ).build()
    )).selections(__userProfile)
    .build()
  )
}
