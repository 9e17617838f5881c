/*
 * Builds a single-choice AlertDialog from the arguments Bundle that newInstance fills. title and
 * fragmentId read that Bundle each time they are asked, so they survive recreation. A tap reports
 * the choice and closes the dialog at once; Cancel closes it with no callback.
 */
package prilatia.net.optixapp.fragments.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A list of options of which one is picked; the pick goes to the host, which implements
 * [RadioListDialogInterface]. [fragmentId] tells the host which of its dialogs answered.
 */
class RadioListDialogFragment : DialogFragment() {

    /**
     * A tap calls onReturnSingleSelection first and dismissDialog second.
     */
    interface RadioListDialogInterface {
        fun onReturnSingleSelection(dialog: RadioListDialogFragment, selectedString: String, index: Int, fragmentId: Int)
        fun dismissDialog(dialog: DialogFragment?)
    }

    val title: String
        get() = arguments?.getString(ARG_TITLE) ?: ""

    val fragmentId: Int
        get() = arguments?.getInt(ARG_FRAGMENT_ID, -1) ?: -1

    private var dialogInterface: RadioListDialogInterface? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the activity does not implement the interface. Taps then report nothing,
        // and the dialog only closes itself.
        dialogInterface = context as? RadioListDialogInterface
    }

    override fun onDetach() {
        dialogInterface = null
        super.onDetach()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val options = args.getStringArrayList(ARG_OPTIONS) ?: arrayListOf()
        val selected = args.getInt(ARG_SELECTED, -1)
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setSingleChoiceItems(options.toTypedArray(), selected) { _, which ->
                dialogInterface?.onReturnSingleSelection(this, options[which], which, fragmentId)
                // With a host set, dismissDialog returns Unit, not null, so dismiss() is skipped
                // and closing is left to the host. Only when there is no host does the dialog
                // dismiss itself.
                dialogInterface?.dismissDialog(this) ?: dismiss()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> dismiss() }
            .create()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_OPTIONS = "options"
        private const val ARG_SELECTED = "selected"
        private const val ARG_FRAGMENT_ID = "fragment_id"

        /**
         * [selectedOption] is the index checked at first, -1 for none.
         */
        @JvmStatic
        fun newInstance(title: String?, options: List<String>, selectedOption: Int, fragmentId: Int): RadioListDialogFragment {
            // Options are copied into an ArrayList because Bundle stores string lists only as
            // ArrayList. A null title is stored as null and read back as an empty title.
            val fragment = RadioListDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putStringArrayList(ARG_OPTIONS, ArrayList(options))
                putInt(ARG_SELECTED, selectedOption)
                putInt(ARG_FRAGMENT_ID, fragmentId)
            }
            return fragment
        }
    }
}
