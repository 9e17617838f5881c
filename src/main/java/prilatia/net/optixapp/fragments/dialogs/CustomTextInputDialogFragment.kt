/*
 * Adds rule-based length checks on top of the base text input dialog. On creation it reads a
 * parcelable list of rules from the arguments, next to the base settings. When OK is pressed it
 * checks the text in this order: empty, rule length, phone pattern, email pattern. It shows the
 * first failure on the input layout; otherwise it hands the text to the host's callback. Its
 * newInstance writes the same argument keys the base class reads, plus "rules".
 */
package prilatia.net.optixapp.fragments.dialogs

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import prilatia.net.optixapp.R
import prilatia.net.optixapp.dataModels.Rule
import prilatia.net.optixapp.dataModels.checkTextLength
import prilatia.net.optixapp.utilities.AppUtil

class CustomTextInputDialogFragment : TextInputDialogFragment(){
    lateinit var rules: ArrayList<Rule>

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        val arguments = arguments
        // A missing "rules" key (newInstance given null rules) or a missing bundle gives an empty
        // list, so checkTextLength always has a list to work on.
        rules = arguments?.getParcelableArrayList("rules") ?: arrayListOf()

    }


    override fun pressedOkButton() {
        val returnText = editText.text.toString()
        // The length result is computed first but reported only after the empty check. Any result
        // other than the literal "ok" is shown as the error message.
        val islengthMet = rules.checkTextLength(activity, returnText)
        if (!allowEmptyField && TextUtils.isEmpty(returnText.trim { it <= ' ' })) {
            textInputLayout.error = getString(R.string.empty_warning)
            return
        }

        if (islengthMet != "ok") {
            textInputLayout.error = islengthMet
            return
        }

        if (!returnText.isBlank() && inputType == InputType.TYPE_CLASS_PHONE) {
            if (!AppUtil.validatePhoneStringPattern(returnText)) {
                textInputLayout.error = getString(R.string.TextInputDialog_text_phone_validation_error)
                return
            }
        }

        if (inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
            if (!AppUtil.validateEmailStringPattern(returnText)) {
                textInputLayout.error = getString(R.string.TextInputDialog_text_email_validation_error)
                return
            }
        }

        dialogInterface?.onReturnText(this, type, returnText)
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String, subtitle: String, placeholder: String, type: Int, inputType: Int = InputType.TYPE_CLASS_TEXT,
                        allowEmptyField: Boolean = false, usingPlaceHolder: Boolean = false, singleLineMode: Boolean = true, rules: List<Rule>? = null): TextInputDialogFragment {

            val fragment = CustomTextInputDialogFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("subtitle", subtitle)
            args.putString("placeholder", placeholder)
            args.putInt("type", type)
            args.putInt("input", inputType)
            args.putBoolean("allow_empty_field", allowEmptyField)
            args.putBoolean("using_place_holder", usingPlaceHolder)
            args.putBoolean("single_line_mode", singleLineMode)
            rules?.let{
                // Copied into an ArrayList because the bundle stores parcelable lists only in that
                // form; the key is skipped entirely when rules is null.
                args.putParcelableArrayList("rules", ArrayList<Rule>(it))
            }
            fragment.arguments = args
            return fragment
        }
    }
}
