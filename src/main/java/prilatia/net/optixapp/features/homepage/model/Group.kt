/*
 * Models a homepage group and turns a JSON element into the matching Group subclass.
 * GroupsDeserializer reads the element's "type" string and passes the whole element back to Gson's
 * context as ActionsGroup, ProfileGroup, ArticlesGroup or SectionGroup. Any other case yields the
 * deserializer's one InvalidGroup. sectionGroupIdentifier has no @Expose and starts null.
 */
package prilatia.net.optixapp.features.homepage.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import java.lang.reflect.Type

open class Group(
    @Expose
    val type: String,
    @Expose
    val title: String?,
    @Expose
    val description: String?,
    @Expose
    val linkTarget: String?,
    @Expose
    val linkText: String?,
    @Expose
    val pinned: Boolean?
) {

    /*Extra Properties*/
    var sectionGroupIdentifier: String? = null

    companion object {
        const val TYPE_ACTIONS = "actions"
        const val TYPE_PROFILE_LIST = "profile-list"
        const val TYPE_PROFILE_THUMBNAILS = "profile-thumbnail"
        const val TYPE_PROFILE_CARDS = "profile-card"
        const val TYPE_BOOKABLE = "bookable"
        const val TYPE_BOOKING = "bookings"
        const val TYPE_PLAN_TEMPLATES = "plan-templates"
		const val TYPE_PRODUCTS = "products"
        const val TYPE_ARTICLES = "articles"
        const val TYPE_LIST = "list"
        const val TYPE_PASSES = "passes"
        const val TYPE_UNKNOWN = "unknown"
        const val TYPE_SECTIONS = "section"

        fun invalid() = InvalidGroup()
    }

    class GroupsDeserializer : JsonDeserializer<Group> {
        /**
         * Created once per deserializer, so every element this instance rejects gets this same
         * object.
         */
        val invalid = invalid()
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): Group {
            // A null element returns invalid here, but an array or primitive makes asJsonObject
            // throw instead.
            val jsonObject = json?.asJsonObject
                ?: return invalid
            // A missing "type" becomes TYPE_UNKNOWN, which no branch matches, so it ends as
            // invalid. Companion types absent below, such as "bookings" or "passes", also end as
            // invalid.
            val groupType = jsonObject.get("type")?.asString ?: TYPE_UNKNOWN
            return when (groupType) {
                TYPE_ACTIONS -> {
                    // The same element is deserialized again as the concrete class so the
                    // subclass's fields are filled. A null context gives invalid.
                    context?.deserialize<ActionsGroup>(json, ActionsGroup::class.java)
                        ?: invalid
                }
                TYPE_PROFILE_CARDS, TYPE_PROFILE_THUMBNAILS, TYPE_PROFILE_LIST -> {
                    context?.deserialize<ProfileGroup>(json, ProfileGroup::class.java)
                        ?: invalid
                }
                TYPE_ARTICLES, TYPE_LIST -> {
                    context?.deserialize<ArticlesGroup>(json, ArticlesGroup::class.java)
                        ?: invalid
                }
                TYPE_SECTIONS -> {
                    context?.deserialize<SectionGroup>(json, SectionGroup::class.java)
                        ?: invalid
                }
                else -> invalid
            }
        }

    }

}
