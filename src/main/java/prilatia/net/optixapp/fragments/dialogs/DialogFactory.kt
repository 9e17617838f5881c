package prilatia.net.optixapp.fragments.dialogs

import android.text.InputType
import androidx.fragment.app.FragmentManager
import prilatia.net.optixapp.dataModels.Rule

/*
 * Shows the input dialogs of the profile fields. The host of [manager] gets the answers through
 * the dialog's interface; [dialogType] / [fragmentId] tell it which field answered. A field that
 * [allowCancel]s may also be left empty.
 */

fun createTextInputDialog(manager: FragmentManager, dialogTitle: String, dialogNoteText: String, selectedString: String,
                          dialogType: Int, allowCancel: Boolean, usingPlaceHolder: Boolean = false,
                          inputType: Int = InputType.TYPE_CLASS_TEXT) {
    // The tag is per dialogType, so two text dialogs of the same type share one tag.
    TextInputDialogFragment.newInstance(dialogTitle, dialogNoteText, selectedString, dialogType, inputType, allowCancel, usingPlaceHolder)
        .show(manager, "text_input_$dialogType")
}

fun createCustomPropertyTextInputDialog(manager: FragmentManager, title: String, description: String, value: String, propertyId: Int,
                                        allowCancel: Boolean, usingPlaceHolder: Boolean, inputType: Int, singleLineMode: Boolean,
                                        rules: List<Rule>) {
    // Tagged by propertyId, so each custom property's dialog can be told apart.
    CustomTextInputDialogFragment.newInstance(title, description, value, propertyId, inputType, allowCancel, usingPlaceHolder, singleLineMode, rules)
        .show(manager, "property_$propertyId")
}

/**
 * The [dialogNoteText] is not shown: the list takes the dialog's message area.
 */
fun createRadioListDialog(manager: FragmentManager, dialogTitle: String, dialogNoteText: String, stringOptions: ArrayList<String>,
                          selectedOption: Int, fragmentId: Int) {
    RadioListDialogFragment.newInstance(dialogTitle, stringOptions, selectedOption, fragmentId).show(manager, "radio_$fragmentId")
}

fun createSelectionListDialog(manager: FragmentManager, dialogTitle: String, dialogNoteText: String, stringOptions: ArrayList<String>,
                              selectedOptions: ArrayList<Int>, fragmentId: Int, allowCancel: Boolean) {
    // Tagged by fragmentId like the radio list, but with another prefix, so a radio and a
    // selection dialog with the same id still get different tags.
    SelectionListDialogFragment.newInstance(dialogTitle, stringOptions, selectedOptions, fragmentId, allowCancel).show(manager, "selection_$fragmentId")
}
