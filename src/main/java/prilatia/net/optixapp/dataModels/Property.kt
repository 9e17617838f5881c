package prilatia.net.optixapp.dataModels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A custom profile property the venue asks members for:
 * {"property_id", "label", "description", "placeholder", "type" ("text", "select", "multiple",
 * "date"), "required", "rules": [..], "options": [..], "values": [..]}; values are the options
 * (or the text) the member has set.
 */
class Property(
    @Expose @SerializedName("property_id")
    val propertyId: Int,
    @Expose @SerializedName("label")
    val label: String,
    @Expose @SerializedName("description")
    val description: String?,
    @Expose @SerializedName("placeholder")
    val placeholder: String?,
    @Expose @SerializedName("type")
    val inputType: PropertyInputType?,
    @Expose @SerializedName("required")
    val isRequired: Boolean,
    @Expose @SerializedName("rules")
    val rules: List<Rule>?,
    @Expose @SerializedName("options")
    val options: List<PropertyOption>?,
    @Expose @SerializedName("values")
    var values: List<PropertyOption>?
) {
    /**
     * The ids of the options named in [values], in the order given; names with no option are
     * left out.
     */
    fun getOptionIds(values: ArrayList<String>): ArrayList<Int> =
        values.mapNotNullTo(ArrayList()) { value -> options?.firstOrNull { it.value == value }?.propertyOptionId }

    companion object {
        enum class PropertyInputType {
            @SerializedName("text") TEXT,
            @SerializedName("select") SELECT,
            @SerializedName("multiple") MULTIPLE,
            @SerializedName("date") DATE
        }
    }
}
