package prilatia.net.optixapp.dataModels

import org.json.JSONObject
import prilatia.net.optixapp.features.teams.model.Organization

/**
 * The full profile of a user as `users/get/{id}` answers it:
 * {"user_id", "name", "surname", "email", "title", "company", "phone", "city", "bio", "linkedin",
 * "skills", "primary_location_id", "terms_version", "image": {"small", "large", "xlarge"}}.
 * The profile screens edit the fields and send them back; homeLocationId and teams come from the
 * member record.
 */
class UserDetail(json: JSONObject) {

    /**
     * -1 when "user_id" is missing or not a number, so a loaded profile always has an id to test.
     */
    val userId: Int = json.optInt("user_id", -1)
    /**
     * optNullableString gives null for both a missing key and JSON null, so "" here means the
     * server sent an empty string.
     */
    var name: String? = json.optNullableString("name")
    var surname: String? = json.optNullableString("surname")
    /**
     * Unlike the optional fields, email and phone default to "" and are never null.
     */
    var email: String = json.optString("email", "")
    var title: String? = json.optNullableString("title")
    var company: String? = json.optNullableString("company")
    var phone: String = json.optString("phone", "")
    var city: String? = json.optNullableString("city")
    var bio: String? = json.optNullableString("bio")
    var linkedin: String? = json.optNullableString("linkedin")
    var skills: String? = json.optNullableString("skills")
    var homeLocationId: String? = json.optNullableString("primary_location_id")
    var teams: List<Organization>? = null
    /**
     * Version of the terms and conditions the user last agreed to.
     */
    val termsVersion: String? = json.optNullableString("terms_version")
    /**
     * Each image size is read on its own; a missing "image" object makes all three null.
     */
    val roundImage: String? = json.optJSONObject("image")?.optNullableString("small")
    val largeImage: String? = json.optJSONObject("image")?.optNullableString("large")
    val xlargeImage: String? = json.optJSONObject("image")?.optNullableString("xlarge")
    /**
     * The large picture, "" when there is none (User.isUsingDefaultPhoto takes both as no photo).
     */
    val image: String
        get() = largeImage.orEmpty()

    /**
     * Null parts are dropped, and the trim removes the space an empty part leaves: "Ana" with ""
     * gives "Ana", not "Ana ".
     */
    fun getFullName(): String = listOfNotNull(name, surname).joinToString(" ").trim()
}

/**
 * isNull is true for a missing key and for JSON null. Any other value goes through optString, so a
 * number such as 12 comes back as "12".
 */
private fun JSONObject.optNullableString(key: String): String? =
    if (isNull(key)) null else optString(key)
