package prilatia.net.optixapp.dataModels

import android.content.Context
import android.text.InputType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import prilatia.net.optixapp.adapters.CustomPropertyItem

/**
 * A custom profile property the venue asks members for:
 * {"property_id", "label", "description", "placeholder", "type" ("text", "select", "multiple",
 * "date"), "required", "is_public", "rules": [..], "options": [..], "values": [..]}; values are
 * the options (or the text) the member has set. Read by Gson, so the fields it may leave null
 * are read through the getters below.
 */
class Property(
    @Expose @SerializedName("property_id")
    val propertyId: Int,
    @Expose @SerializedName("label")
    private val labelText: String?,
    @Expose @SerializedName("description")
    private val descriptionText: String?,
    @Expose @SerializedName("placeholder")
    private val placeholderText: String?,
    @Expose @SerializedName("type")
    val inputType: PropertyInputType?,
    @Expose @SerializedName("required")
    val isRequired: Boolean,
    @Expose @SerializedName("is_public")
    val isPublic: Boolean,
    @Expose @SerializedName("rules")
    private val ruleList: List<Rule>?,
    @Expose @SerializedName("options")
    val options: List<PropertyOption>?,
    @Expose @SerializedName("values")
    private var valueList: List<PropertyOption>?
) {
    val label: String get() = labelText ?: ""
    val description: String get() = descriptionText ?: ""
    val placeholder: String get() = placeholderText ?: ""
    val rules: List<Rule> get() = ruleList ?: emptyList()
    /**
     * Setting values replaces the whole list the member has set.
     */
    var values: List<PropertyOption>
        get() = valueList ?: emptyList()
        set(value) { valueList = value }

    /**
     * The options' texts, in their order.
     */
    val optionList: ArrayList<String>
        get() = options.orEmpty().mapTo(ArrayList()) { it.value }

    /**
     * The positions in [optionList] of the options the member has set.
     */
    val selectedValueIndexes: ArrayList<Int>
        get() = optionList.indices.filterTo(ArrayList()) { i -> values.any { it.value == optionList[i] } }

    /**
     * The position of the set option, -1 when none is set.
     */
    val selectedValueIndex: Int
        get() = selectedValueIndexes.firstOrNull() ?: -1

    /**
     * Capitalises the first letter of each sentence. It is the same for every text property,
     * whatever its rules say.
     */
    val textInputType: Int
        get() = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

    /**
     * A text longer than a line may be given when a "maxlength" rule allows over 100 characters.
     */
    val singleLineMode: Boolean
        get() = (rules.firstOrNull { it.key == "maxlength" }?.value?.toIntOrNull() ?: 0) <= 100

    /**
     * The ids of the options named in [values], in the order given; names with no option are
     * left out.
     */
    fun getOptionIds(values: ArrayList<String>): ArrayList<Int> =
        values.mapNotNullTo(ArrayList()) { value -> options?.firstOrNull { it.value == value }?.propertyOptionId }

    /**
     * The date set ("yyyy-MM-dd"), or today when none is.
     */
    fun getSelectedDate(context: Context): Calendar {
        // Starts from now, so with no date set the result is today at the current time of day.
        val calendar = Calendar.getInstance()
        // Only "yyyy-MM-dd" parses. An empty, missing or differently formed value fails inside
        // runCatching and leaves today in place. Locale.US keeps parsing independent of the device
        // language. A parsed date lands at midnight in the device's time zone.
        runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(values.firstOrNull()?.value ?: "") }
            .getOrNull()?.let { calendar.time = it }
        return calendar
    }

    /**
     * Whether a profile page shows this property: a public page shows the public ones only.
     */
    fun showMemberProperty(publicPage: Boolean): Boolean = !publicPage || isPublic

    fun createCustomPropertyItem(): CustomPropertyItem = CustomPropertyItem(this)

    companion object {
        // The lowercase JSON names map to these constants. Gson reads a type with no constant here
        // as null, which inputType allows.
        enum class PropertyInputType {
            @SerializedName("text") TEXT,
            @SerializedName("select") SELECT,
            @SerializedName("multiple") MULTIPLE,
            @SerializedName("date") DATE
        }
    }
}
