/*
 * Helpers for the custom-property dialogs: one finds the property that an open dialog edits, and
 * the other checks entered text against a rule list.
 */
package prilatia.net.optixapp.dataModels

import android.content.Context

import androidx.fragment.app.DialogFragment

import prilatia.net.optixapp.R
import prilatia.net.optixapp.fragments.dialogs.RadioListDialogFragment
import prilatia.net.optixapp.fragments.dialogs.SelectionListDialogFragment
import prilatia.net.optixapp.fragments.dialogs.TextInputDialogFragment

/**
 * A property matches only when its id equals fragmentId and its label equals the dialog's title.
 * Other dialog types compare against "", and the first match across groups wins.
 */
fun List<PropertyGroup>.getSelectedProperty(dialog: DialogFragment, fragmentId : Int) : Property? {

    forEach { propertyGroup ->
        if(propertyGroup.properties?.isEmpty() == false) {
            propertyGroup.properties!!.forEach { property ->
                val ownerFragmentId = when(dialog) {
                    is SelectionListDialogFragment -> dialog.title
                    is RadioListDialogFragment -> dialog.title
                    is TextInputDialogFragment -> dialog.title
                    else -> ""
                }

                if(property.propertyId == fragmentId && property.label == ownerFragmentId) {
                    return property
                }
            }
        }
    }

    return null
}


/**
 * Returns the literal "ok" when the text passes, or an error message otherwise. For example,
 * maxlength "5" with "abcdef" (6 characters) fails.
 */
fun List<Rule>.checkTextLength(context: Context?, text: String) : String {
    forEach { rule ->
        if (rule.key == "maxlength") {
            try {
                val maxlength = rule.value.toInt()
                if(text.length > maxlength) {
                    var errorMsg = "Unknown error."
                    context?.getString(R.string.TextInputDialog_text_length_error)?.let {
                        errorMsg = it
                    }

                    return errorMsg
                }
            } catch (e : NumberFormatException) {
                // A non-numeric maxlength returns "ok" at once, so no later rule is checked.
                return "ok"
            }
        }
    }

    return "ok"
}
