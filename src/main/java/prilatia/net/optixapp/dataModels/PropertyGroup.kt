package prilatia.net.optixapp.dataModels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import prilatia.net.optixapp.adapters.HeaderItem

/**
 * A titled group of custom properties ({"property_group_id", "name", "properties": [..]}), as
 * `properties/display/` answers them.
 */
class PropertyGroup(
    @Expose @SerializedName("property_group_id")
    val propertyGroupId: Int,
    @Expose @SerializedName("name")
    val name: String?,
    @Expose @SerializedName("properties")
    val properties: List<Property>?
) {
    /**
     * A group with no name gets a header with empty text rather than no header.
     */
    fun createHeaderItem(): HeaderItem = HeaderItem(name ?: "")

    companion object {
        /**
         * The reference type of the properties of a member's profile.
         */
        const val REFERENCE_TYPE_MEMBER = "member"
    }
}
