/*
 * Holds one property row's display state, where selectedOptions stores positions into
 * propertyOptions rather than option values, and turns both into strings for display.
 */
package prilatia.net.optixapp.adapters

import prilatia.net.optixapp.dataModels.Property
import prilatia.net.optixapp.dataModels.PropertyOption

class PropertyItem(
    val id: Int,
    val title: String,
    val subtitle: String,
    val iconRes: Int,
    val clickable: Boolean,
    val isRequired: Boolean,
    val highlightRequiredField: Boolean,
    val usingPlaceHolder: Boolean,
    val inputType: Property.Companion.PropertyInputType,
    var propertyOptions: List<PropertyOption>,
    var selectedOptions: ArrayList<Int>,
    val orderNumber: Int
) {
    /**
     * Values are copied in list order, so index i of the result matches index i of
     * propertyOptions.
     */
    fun getOptionsAsStringArray(): ArrayList<String> {
        val result = ArrayList<String>()
        for (propertyOption in propertyOptions) {
            result.add(propertyOption.value)
        }
        return result
    }

    fun getSelectedValuesAsString(): String {
        return getSelectedValuesAsArray().joinToString(", ")
    }

    private fun getSelectedValuesAsArray(): ArrayList<String> {
        val result = ArrayList<String>()
        selectedOptions.forEach {
            // Each selected index is looked up directly, so an index at or past the size of
            // propertyOptions throws IndexOutOfBoundsException. For example, options A, B, C with
            // selection [2, 0] join to "C, A".
            result.add(propertyOptions[it].value)
        }
        return result
    }
}
