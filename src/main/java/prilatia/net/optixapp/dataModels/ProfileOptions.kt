package prilatia.net.optixapp.dataModels

import android.content.Context
import androidx.annotation.StringRes
import org.json.JSONObject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.adapters.MultiOptionItem
import prilatia.net.optixapp.adapters.PropertyItem
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * The venue's profile field settings (`venues/options/profileFields/`): which profile fields
 * members must fill in ({"required_fields": {"bio": true, ...}}) and the specialities that come
 * with them ({"specialities": {"require_auto_payments": false, ...}}). The companion builds the
 * rows of the member's own profile fields.
 */
class ProfileOptions(json: JSONObject) {

    /**
     * A missing object gives an empty map. A value that is neither true nor the string "true"
     * reads as false.
     */
    val requiredFields: Map<String, Boolean> = json.optJSONObject("required_fields").toBooleanMap()

    val specialities: Map<String, Boolean> = json.optJSONObject("specialities").toBooleanMap()

    companion object {

        /**
         * A profile field of the member's own, in the order the profile shows them: [id] tells
         * the field's rows apart, [key] is its name among the venue's required fields.
         */
        enum class ProfileItemType(val id: Int, val key: String, @StringRes val title: Int, @StringRes val placeholder: Int) {
            /**
             * Declaration order is the order of the rows and the ordinal each row carries. The ids
             * are not in order, so reordering moves rows without changing their ids.
             */
            BIO(8, "bio", R.string.profileOptionDescription, R.string.profileOptionNoDescription),
            HOME_LOCATION(2, "primary_location", R.string.profileOptionHomeLocation, R.string.profileOptionNoHomeLocation),
            SKILLS(3, "skills", R.string.profileOptionSkills, R.string.profileOptionNoSkills),
            CITY(5, "city", R.string.profileOptionCity, R.string.profileOptionNoCity),
            COMPANY(6, "company", R.string.profileOptionCompany, R.string.profileOptionNoCompany),
            TITLE(7, "title", R.string.profileOptionPosition, R.string.profileOptionNoPosition),
            LINKEDIN(11, "linkedin", R.string.profileOptionConnectLinkedIn, R.string.profileOptionNoConnectLinkedIn),
            PHONE(1, "phone", R.string.profileOptionPhone, R.string.PrivateDetail_no_phone);

            companion object {
                /**
                 * Throws NoSuchElementException for an id that no type has.
                 */
                @JvmStatic
                fun fromInt(id: Int): ProfileItemType = values().first { it.id == id }
            }
        }

        private const val PREFS = "profile_fields"

        /**
         * Keeps the venue's required fields for [isFieldRequired].
         */
        @JvmStatic
        fun writeRequiredFields(context: Context, options: ProfileOptions) {
            // clear() drops the fields stored for an earlier venue, so a field the current venue
            // no longer lists reads as not required.
            val editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear()
            options.requiredFields.forEach { (key, required) -> editor.putBoolean(key, required) }
            editor.apply()
        }

        // False for any field never written, including before any options have been stored.
        @JvmStatic
        fun isFieldRequired(context: Context, type: ProfileItemType): Boolean =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(type.key, false)

        // A null field reads as empty, which the rows treat as unset.
        private fun valueOf(userDetail: UserDetail, type: ProfileItemType): String = when (type) {
            ProfileItemType.PHONE -> userDetail.phone
            ProfileItemType.HOME_LOCATION -> userDetail.homeLocationId
            ProfileItemType.SKILLS -> userDetail.skills
            ProfileItemType.CITY -> userDetail.city
            ProfileItemType.COMPANY -> userDetail.company
            ProfileItemType.TITLE -> userDetail.title
            ProfileItemType.BIO -> userDetail.bio
            ProfileItemType.LINKEDIN -> userDetail.linkedin
        }.orEmpty()

        /**
         * The row of one of the member's fields. The home location is picked from the venue's
         * locations; the others are texts, shown as their placeholder while empty.
         */
        @JvmStatic
        fun getUserPropertyItem(context: Context, userDetail: UserDetail, type: ProfileItemType, noGps: Boolean): PropertyItem {
            val value = valueOf(userDetail, type)
            val required = isFieldRequired(context, type)
            if (type == ProfileItemType.HOME_LOCATION) {
                // Each venue location becomes an option whose id is the location id.
                // homeLocationId is a string, so it is matched against that id as text.
                val options = VenueLocation.getVenueLocations().map { PropertyOption(0, it.locationId, it.name ?: "") }
                val selected = options.indexOfFirst { it.propertyOptionId.toString() == value }
                // When no location matches, nothing is selected and the placeholder shows. A
                // required field is then also flagged.
                return PropertyItem(type.id, context.getString(type.title), context.getString(type.placeholder), 0, true, required,
                    required && selected < 0, selected < 0, Property.Companion.PropertyInputType.SELECT, options,
                    if (selected < 0) arrayListOf() else arrayListOf(selected), type.ordinal)
            }
            // A text row has one option, always selected, holding either the value or the
            // placeholder. usingPlaceHolder tells the two apart when the row is saved.
            val text = value.ifEmpty { context.getString(type.placeholder) }
            return PropertyItem(type.id, context.getString(type.title), "", 0, true, required, required && value.isEmpty(),
                value.isEmpty(), Property.Companion.PropertyInputType.TEXT, listOf(PropertyOption(0, 0, text)), arrayListOf(0), type.ordinal)
        }

        /**
         * The rows of the member's own fields, in the order the profile shows them: about, home
         * location (left out with [noGps]), skills, city and title (both left out with
         * [noPositionTagsCity]), company, LinkedIn and phone. The rows are the same for every
         * [memberStatus]; [noFooter] is for callers that end the list themselves.
         */
        @JvmStatic
        fun addUserPropertyItems(context: Context, userDetail: UserDetail, noPositionTagsCity: Boolean, noGps: Boolean,
                                 noFooter: Boolean, memberStatus: Member.MemberStatus): Collection<Any> {
            // Filtering keeps the enum order, so the rows come out in ProfileItemType's
            // declaration order.
            val types = ProfileItemType.values()
                .filter { !(noGps && it == ProfileItemType.HOME_LOCATION) }
                .filter { !(noPositionTagsCity && it in listOf(ProfileItemType.TITLE, ProfileItemType.SKILLS, ProfileItemType.CITY)) }
            // Skills become a list split on commas, with blank pieces dropped but the rest
            // untrimmed: "Go,, Kotlin" gives ["Go", " Kotlin"].
            return types.map { type ->
                if (type == ProfileItemType.SKILLS) {
                    MultiOptionItem(context.getString(type.title), ArrayList(userDetail.skills.orEmpty().split(",").filter { it.isNotBlank() }), 0)
                } else {
                    getUserPropertyItem(context, userDetail, type, noGps)
                }
            }
        }

        @JvmStatic
        fun createTextDisplayItem(title: String, text: String): PropertyDisplay = PropertyDisplay(title, "", text)

        /**
         * A read-only row of a field of another member's profile.
         */
        @JvmStatic
        fun createUserPropertyDisplayItem(context: Context, value: String?, type: ProfileItemType): PropertyDisplay =
            PropertyDisplay(context.getString(type.title), "", value ?: "")

        /**
         * Puts the value of the row [property] into the field [type] of [userDetail]: the picked
         * option's id for the home location, else the row's text (nothing when it shows a
         * placeholder).
         */
        @JvmStatic
        fun storeValueToUserDetail(userDetail: UserDetail?, property: PropertyItem, type: ProfileItemType) {
            val detail = userDetail ?: return
            // A row that shows its placeholder saves as an empty string, not as the placeholder
            // text.
            val text = if (property.usingPlaceHolder) "" else property.subtitle
            when (type) {
                // The first selected option's id becomes the home location. With nothing selected,
                // or an index past the options, it is set to null.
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
