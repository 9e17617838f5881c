package prilatia.net.optixapp.dataModels

import org.json.JSONObject
import prilatia.net.optixapp.adapters.PropertyItem

/**
 * The venue's profile field settings (`venues/options/profileFields/`): which profile fields
 * members must fill in ({"required_fields": {"bio": true, ...}}) and the specialities that come
 * with them ({"specialities": {"require_auto_payments": false, ...}}).
 */
class ProfileOptions(json: JSONObject) {

    val requiredFields: Map<String, Boolean> = json.optJSONObject("required_fields").toBooleanMap()

    val specialities: Map<String, Boolean> = json.optJSONObject("specialities").toBooleanMap()

    companion object {
        /** The profile fields that a member fills in. */
        enum class ProfileItemType { BIO, HOME_LOCATION, SKILLS, CITY, COMPANY, TITLE, LINKEDIN, PHONE }

        /**
         * Puts the value of the row [property] into the field [type] of [userDetail]: the picked
         * option's id for the home location, else the row's text (nothing when it shows a
         * placeholder).
         */
        @JvmStatic
        fun storeValueToUserDetail(userDetail: UserDetail?, property: PropertyItem, type: ProfileItemType) {
            val detail = userDetail ?: return
            val text = if (property.usingPlaceHolder) "" else property.subtitle
            when (type) {
                ProfileItemType.HOME_LOCATION -> detail.homeLocationId =
                    property.selectedOptions.firstOrNull()?.let { property.propertyOptions.getOrNull(it)?.propertyOptionId?.toString() }
                ProfileItemType.BIO -> detail.bio = text
                ProfileItemType.SKILLS -> detail.skills = text
                ProfileItemType.CITY -> detail.city = text
                ProfileItemType.COMPANY -> detail.company = text
                ProfileItemType.TITLE -> detail.title = text
                ProfileItemType.LINKEDIN -> detail.linkedin = text
                ProfileItemType.PHONE -> detail.phone = text
            }
        }
    }
}

private fun JSONObject?.toBooleanMap(): Map<String, Boolean> =
    this?.keys()?.asSequence()?.associateWith { key -> optBoolean(key) } ?: emptyMap()
