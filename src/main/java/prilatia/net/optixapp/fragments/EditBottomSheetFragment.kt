/*
 * Builds a bottom sheet from five arguments that newInstance packs into a Bundle and onCreateView
 * reads back, so the sheet keeps its content when the system recreates the fragment. Each button
 * is wired through button(), which reports the matching ButtonClicked to the host activity and
 * then closes the sheet. The set-default and verify buttons hide according to isDefault and
 * isVerified. The delete button's visibility is left as the layout sets it.
 */
package prilatia.net.optixapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import prilatia.net.optixapp.R

/**
 * The actions on one payment method: set it as the default (unless it is), remove it, and verify
 * it (a bank account not yet verified). The choice goes to the activity, which implements
 * [BottomSheetDialogFragmentInterface].
 */
class EditBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Tells the activity which of the three buttons was tapped.
     */
    enum class ButtonClicked { SetDefaultButton, DeleteButton, ValidateButton }

    /**
     * The host activity must implement this; otherwise a tap only dismisses the sheet.
     */
    interface BottomSheetDialogFragmentInterface {
        fun onReturnButton(dialog: EditBottomSheetFragment, buttonClicked: ButtonClicked)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws if the fragment was created without newInstance, since every view below depends
        // on these arguments.
        val args = requireArguments()
        val view = inflater.inflate(R.layout.fragment_edit_bottom_sheet, container, false)
        view.findViewById<ImageView>(R.id.paymentImageView).setImageResource(args.getInt(ARG_IMAGE))
        // For example, typeName "Card" and last4 "1234" give the title "Card •••• 1234".
        view.findViewById<TextView>(R.id.titleTextView).text = "${args.getString(ARG_TYPE_NAME)} •••• ${args.getString(ARG_LAST4)}"
        // Hidden when the method is already the default.
        button(view, R.id.setDefaultButton, ButtonClicked.SetDefaultButton).visibility =
            if (args.getBoolean(ARG_DEFAULT)) View.GONE else View.VISIBLE
        button(view, R.id.deleteButton, ButtonClicked.DeleteButton)
        // Shown only while isVerified is false. For example, isDefault = true and isVerified =
        // false show delete and verify but not set-default.
        button(view, R.id.validateButton, ButtonClicked.ValidateButton).visibility =
            if (args.getBoolean(ARG_VERIFIED)) View.GONE else View.VISIBLE
        return view
    }

    /**
     * Returns the found view so the caller can set its visibility right after wiring it.
     */
    private fun button(view: View, id: Int, clicked: ButtonClicked): View =
        view.findViewById<View>(id).apply {
            // The activity is looked up with a safe cast at tap time, and the callback runs before
            // dismiss().
            setOnClickListener {
                (activity as? BottomSheetDialogFragmentInterface)?.onReturnButton(this@EditBottomSheetFragment, clicked)
                dismiss()
            }
        }

    /**
     * Bundle keys shared by newInstance and onCreateView. Changing a key on one side only would
     * make onCreateView read defaults.
     */
    companion object {
        private const val ARG_TYPE_NAME = "typeName"
        private const val ARG_LAST4 = "last4"
        private const val ARG_IMAGE = "imageRes"
        private const val ARG_DEFAULT = "isDefault"
        private const val ARG_VERIFIED = "isVerified"

        /**
         * Builds the only argument Bundle onCreateView accepts; creating the sheet any other way
         * makes onCreateView throw.
         */
        @JvmStatic
        fun newInstance(typeName: String, last4: String, imageRes: Int, isDefault: Boolean, isVerified: Boolean): EditBottomSheetFragment =
            EditBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TYPE_NAME, typeName)
                    putString(ARG_LAST4, last4)
                    putInt(ARG_IMAGE, imageRes)
                    putBoolean(ARG_DEFAULT, isDefault)
                    putBoolean(ARG_VERIFIED, isVerified)
                }
            }
    }
}
