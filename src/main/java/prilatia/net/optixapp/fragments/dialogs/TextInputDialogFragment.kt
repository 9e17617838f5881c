/*
 * A dialog fragment that asks for text and returns it to the hosting activity through a callback.
 * newInstance writes its settings into the arguments bundle, and onCreate reads them into fields
 * before onCreateView builds the views from them. onAttach binds the host as the callback. The OK
 * button, or Enter in single-line mode, runs pressedOkButton, which validates the text, reports it
 * through onReturnText and dismisses. A text watcher keeps OK enabled only when the field is
 * non-empty or empty input is allowed.
 */
package prilatia.net.optixapp.fragments.dialogs

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.findTextView

open class TextInputDialogFragment : DialogFragment() {
    lateinit var  placeHolder: String
    lateinit var titleText: String
    lateinit var  subtitleText: String
    /**
     * Caller-chosen id echoed back in onReturnText so one host can tell its dialogs apart; -1 when
     * absent from arguments.
     */
    var type : Int = 0
    lateinit var textInputLayout : TextInputLayout
    lateinit var  editText : EditText
    /**
     * Applied to the EditText and also chooses which pattern check pressedOkButton runs; -1 when
     * absent.
     */
    var inputType: Int = 0
    var allowEmptyField: Boolean = false
    var usingPlaceHolder: Boolean = false
    /**
     * Kept in a field so onDestroy can remove it if it is still queued on the EditText.
     */
    lateinit var runnable : Runnable
    val title: String
        get() = titleText
    var dialogInterface: TextInputDialogInterface? = null
    private lateinit var okButton: Button
    private var isSingleLine: Boolean = true

    interface TextInputDialogInterface{
        fun onReturnText (dialog: TextInputDialogFragment, dialogType: Int, text: String)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Each value falls back to a default when its key or the whole bundle is missing, so the
        // lateinit strings are set before onCreateView reads them.
        placeHolder = args?.getString("placeholder", "") ?: ""
        titleText = args?.getString("title", "") ?: ""
        subtitleText = args?.getString("subtitle", "") ?: ""
        type = args?.getInt("type", -1) ?: -1
        inputType = args?.getInt("input", -1) ?: -1
        allowEmptyField = args?.getBoolean("allow_empty_field", false) ?: false
        usingPlaceHolder = args?.getBoolean("using_place_holder", false) ?: false
        isSingleLine = args?.getBoolean("single_line_mode", true) ?: false
    }

    override fun onDetach() {
        // Cleared so a detached host gets no callback; pressedOkButton's safe call then skips
        // onReturnText.
        dialogInterface = null
        super.onDetach()
    }

    override fun onAttach(context: Context) {
        // The host activity must implement TextInputDialogInterface; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        dialogInterface = context as TextInputDialogInterface
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_text_input_dialog, container, false)

        // Hides the dialog window's own title bar so only the layout's title view shows.
        this.dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        val titleTextView = v.findTextView(R.id.dialogTitleTextView)
        val subtitleTextView = v.findTextView(R.id.dialogSubtitleTextView)

        editText = v.findViewById(R.id.dialogEditTextView)
        textInputLayout = v.findViewById(R.id.textInputLayout)
        textInputLayout.isErrorEnabled = true


        // An empty subtitle removes its view from the layout, while an empty title leaves the
        // layout's title view untouched.
        if(subtitleText.isNotEmpty()){
            subtitleTextView.text = subtitleText
        }else{
            subtitleTextView.visibility = View.GONE
        }

        if (titleText.isNotEmpty()) {
            titleTextView.text = titleText
        }


        // if a placeholder string is provided, the string is set as placeholder text view text
        // if it is not a placeholder string, it is set as editText default text
        if(usingPlaceHolder){
            editText.hint = placeHolder
        }else if(placeHolder.isNotEmpty()){
            // for certain data set, the text field is not placeholder, then let it be as default text
            if(!checkIfPlaceholder(placeHolder)){
                // Example: a saved value such as a company name is prefilled for editing, while a
                // string matching one of the "no value" resources only becomes a hint and the
                // field starts empty.
                editText.setText(placeHolder)
            }else{
                // else it is a placeholder
                editText.hint = placeHolder
            }
        }

        // Moves the cursor to the end of any prefilled text and asks for the soft keyboard; it is
        // posted below so it runs after the view is attached, not during creation.
        runnable = Runnable {
            if (editText.text != null) {
                editText.setSelection(editText.text.length)
            }
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, 1)
        }

        editText.inputType = inputType


        // go to the end of string
        editText.post(runnable)

        val btnCancel: Button = v.findViewById(R.id.dialogCancelButton)
        btnCancel.setOnClickListener {
            dismiss()
        }

        okButton = v.findViewById(R.id.dialogOKButton)
        okButton.setOnClickListener {
            pressedOkButton()
        }

        // Re-evaluated after each edit, so clearing the field disables OK unless empty input is
        // allowed.
        editText.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(text: android.text.Editable) {
                enableOkButton(text.length)
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }
        })

        // Enter submits only on key down, so one press submits once, and only while OK is enabled.
        // Returning false lets the EditText still handle the key.
        editText.setOnKeyListener { _, keyCode, event ->
            if(isSingleLine) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (okButton.isEnabled) pressedOkButton()
                    }
                }
            }
            false
        }

        // Sets the initial button state from any prefilled text, since the watcher fires only on
        // later changes.
        enableOkButton(editText.length())

        setSingleLineMode(isSingleLine)

        return v
    }

    /**
     * Example: a count of 0 with allowEmptyField false disables the button and dims it to 56%
     * opacity. Any positive count, or allowEmptyField true, restores it. Spaces count toward
     * length, so blank text enables OK and is rejected later in pressedOkButton.
     */
    fun enableOkButton(count: Int){
        if(count <= 0 && !allowEmptyField){
            okButton.isEnabled = false
            okButton.alpha = 0.56f
        }else{
            okButton.isEnabled = true
            okButton.alpha = 1.0f
        }

    }

    /**
     * Exact string equality against resource strings, so a match depends on the strings of the
     * current locale.
     */
    private fun checkIfPlaceholder(placeHolder: String): Boolean{
        when{
            (placeHolder == getString(R.string.profileOptionNoCity)) -> return true
            (placeHolder == getString(R.string.profileOptionNoCompany)) -> return true
            (placeHolder == getString(R.string.profileOptionNoPosition)) -> return true
            (placeHolder == getString(R.string.profileOptionNoDescription)) -> return true
            (placeHolder == getString(R.string.profileOptionNoConnectLinkedIn)) -> return true
            (placeHolder == getString(R.string.TeamOverviewDetail_profile_title_change_hint)) -> return true
            (placeHolder == getString(R.string.PrivateDetail_no_phone)) -> return true
            else -> return false
        }
    }

    /**
     * Checks run in the order empty, phone, email; the first failure is shown on the input layout
     * and the dialog stays open. Trimming every char at or below a space means "  \t" counts as
     * empty.
     */
    open fun pressedOkButton(){
        val returnText = editText.text.toString()
        if (!allowEmptyField && TextUtils.isEmpty(returnText.trim { it <= ' ' })) {
            textInputLayout.error = getString(R.string.empty_warning)
            return
        }

        // The phone pattern is checked only for non-blank text, so an allowed empty phone field
        // passes.
        if (returnText.isNotBlank() && inputType == InputType.TYPE_CLASS_PHONE) {
            if (!AppUtil.validatePhoneStringPattern(returnText)) {
                textInputLayout.error = getString(R.string.TextInputDialog_text_phone_validation_error)
                return
            }
        }

        // The equality test applies the email check only when inputType is exactly this variation
        // value.
        if (inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
            if (!AppUtil.validateEmailStringPattern(returnText)) {
                textInputLayout.error = getString(R.string.TextInputDialog_text_email_validation_error)
                return
            }
        }

        dialogInterface?.onReturnText(this, type, returnText)
        // Dismissed only after the callback, and only when every check passed.
        dismiss()
    }

    /**
     * Single-line mode fixes the field to one line; otherwise it wraps and grows to at most five
     * lines.
     */
    private fun setSingleLineMode(turnOn: Boolean){
        if(turnOn){
            editText.setSingleLine(true)
            editText.setLines(1)
        }else{
            editText.setSingleLine(false)
            editText.setMaxLines(5)
        }
    }

    override fun onDestroy() {
        // Drops the posted runnable if it has not run yet, so it cannot reach the views or the
        // keyboard after destruction.
        editText.removeCallbacks(runnable)
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String?, subtitle: String?, placeholder: String?, type: Int,  inputType: Int = InputType.TYPE_CLASS_TEXT,
                        allowEmptyField: Boolean = false, usingPlaceHolder: Boolean = false, isSingleLine: Boolean = true): TextInputDialogFragment {

            val fragment = TextInputDialogFragment()
            val args = Bundle()
            // Null title, subtitle or placeholder are stored as empty strings, which onCreateView
            // treats as not provided; the keys must match those read in onCreate.
            args.putString("title", title ?: "")
            args.putString("subtitle", subtitle ?: "")
            args.putString("placeholder", placeholder ?: "")
            args.putInt("type", type)
            args.putInt("input", inputType)
            args.putBoolean("allow_empty_field", allowEmptyField)
            args.putBoolean("using_place_holder", usingPlaceHolder)
            args.putBoolean("single_line_mode", isSingleLine)
            fragment.arguments = args
            return fragment
        }
    }
}
