package prilatia.net.optixapp.dataModels

import org.json.JSONObject

/**
 * The venue's profile field settings (`venues/options/profileFields/`): which profile fields
 * members must fill in ({"required_fields": {"bio": true, ...}}) and the specialities that come
 * with them ({"specialities": {"require_auto_payments": false, ...}}).
 */
class ProfileOptions(json: JSONObject) {

    val requiredFields: Map<String, Boolean> = json.optJSONObject("required_fields").toBooleanMap()

    val specialities: Map<String, Boolean> = json.optJSONObject("specialities").toBooleanMap()
}

private fun JSONObject?.toBooleanMap(): Map<String, Boolean> =
    this?.keys()?.asSequence()?.associateWith { key -> optBoolean(key) } ?: emptyMap()
