package prilatia.net.optixapp.dataModels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import prilatia.net.optixapp.type.TaxMode

/**
 * The signed-in user's membership at a venue, as the venue and venue-list answers carry it under
 * "membership": the member status, whether custom terms must be agreed, the venue's tax mode and
 * location switcher, and the venue's feature flags ("features": {"payment": true, ...}), feature
 * versions ("features_version": {"plan_version": "2"}) and specialities
 * ("specialities": {"require_auto_payments": true, ...}), whether the user is one of the venue's
 * admins ("is_admin") and the venue's member tracking level ("member_tracking_level").
 */
class UserMembership(
    @Expose @SerializedName("status")
    val status: Int = 0,
    @Expose @SerializedName("member_status")
    val memberStatus: Int = 0,
    @Expose @SerializedName("require_custom_terms")
    val requireCustomTerms: Int = 0,
    @Expose @SerializedName("tax_mode")
    val taxMode: TaxMode? = null,
    @Expose @SerializedName("location_switcher_experience")
    val locationSwitcherExperience: String? = null,
    @Expose @SerializedName("restrict_product_visibility")
    val restrictProductVisibility: Int = 0,
    @Expose @SerializedName("features")
    val features: Map<String, Boolean>? = null,
    @Expose @SerializedName("features_version")
    val featuresVersion: Map<String, String>? = null,
    @Expose @SerializedName("specialities")
    val specialities: Map<String, Boolean>? = null,
    @Expose @SerializedName("is_admin")
    val isAdmin: Int = 0,
    /**
     * How much of the members' presence the venue tracks; at 3 members may turn tracking off.
     */
    @Expose @SerializedName("member_tracking_level")
    val memberTrackingLevel: Int = 0
) {
    /**
     * Builds the membership from the raw "membership" object. Missing ints read as 0, and an empty
     * "tax_mode" or "location_switcher_experience" reads as null rather than "".
     */
    constructor(json: JSONObject) : this(
        json.optInt("status", 0),
        json.optInt("member_status", 0),
        json.optInt("require_custom_terms", 0),
        json.optString("tax_mode", "").takeIf { it.isNotEmpty() }?.let { TaxMode.safeValueOf(it) },
        json.optString("location_switcher_experience", "").takeIf { it.isNotEmpty() },
        json.optInt("restrict_product_visibility", 0),
        json.optJSONObject("features")?.toMap { obj, key -> obj.optBoolean(key) },
        json.optJSONObject("features_version")?.toMap { obj, key -> obj.optString(key) },
        json.optJSONObject("specialities")?.toMap { obj, key -> obj.optBoolean(key) },
        json.optInt("is_admin", 0),
        json.optInt("member_tracking_level", 0)
    )
}

/**
 * Feature and speciality values that are neither booleans nor "true"/"false" strings read as false
 * through optBoolean. Versions read through optString, so 2 becomes "2". A maps entry for each key
 * of the JSON object, even when the object is empty.
 */
private fun <V> JSONObject.toMap(value: (JSONObject, String) -> V): Map<String, V> =
    keys().asSequence().associateWith { key -> value(this, key) }
