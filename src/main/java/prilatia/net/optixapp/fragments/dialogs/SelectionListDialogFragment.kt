/*
 * Builds a multi-choice AlertDialog from the arguments Bundle that newInstance fills. A local
 * BooleanArray holds the checks while the dialog is open: the list's listener writes into it, and
 * the OK handler reads it to build the answer, so the host gets a single callback and only on OK.
 * The allow_cancel argument decides both whether the dialog can be cancelled and whether it shows
 * a Cancel button.
 */
package prilatia.net.optixapp.fragments.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A list of options of which any number are picked; OK hands the picks to the host, which
 * implements [SelectionListDialogInterface]. [fragmentId] tells the host which of its dialogs
 * answered.
 */
class SelectionListDialogFragment : DialogFragment() {

    /**
     * Strings and indexes arrive in the same ascending order, and both are empty when nothing is
     * checked.
     */
    interface SelectionListDialogInterface {
        fun onReturnSelection(dialog: SelectionListDialogFragment, selectedString: ArrayList<String>, selectedIndexes: ArrayList<Int>, fragmentId: Int)
    }

    val title: String
        get() = arguments?.getString(ARG_TITLE) ?: ""

    val fragmentId: Int
        get() = arguments?.getInt(ARG_FRAGMENT_ID, -1) ?: -1

    private var dialogInterface: SelectionListDialogInterface? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        dialogInterface = context as? SelectionListDialogInterface
    }

    override fun onDetach() {
        dialogInterface = null
        super.onDetach()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val options = args.getStringArrayList(ARG_OPTIONS) ?: arrayListOf()
        val selected = args.getIntegerArrayList(ARG_SELECTED) ?: arrayListOf()
        // Indexes outside the options are ignored. With three options and selected [0, 2, 5],
        // checked becomes [true, false, true].
        val checked = BooleanArray(options.size) { selected.contains(it) }
        // False blocks back presses and outside taps and also drops the Cancel button below, so OK
        // is then the only way out.
        isCancelable = args.getBoolean(ARG_ALLOW_CANCEL, true)
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMultiChoiceItems(options.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val indexes = ArrayList(checked.indices.filter { checked[it] })
                // With checked [true, false, true], this sends indexes [0, 2] and strings
                // [options[0], options[2]]. Without a host, OK only closes the dialog.
                dialogInterface?.onReturnSelection(this, ArrayList(indexes.map { options[it] }), indexes, fragmentId)
            }
        if (isCancelable) {
            // A null listener still closes the dialog, with no callback.
            builder.setNegativeButton(android.R.string.cancel, null)
        }
        return builder.create()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_OPTIONS = "options"
        private const val ARG_SELECTED = "selected"
        private const val ARG_FRAGMENT_ID = "fragment_id"
        private const val ARG_ALLOW_CANCEL = "allow_cancel"

        @JvmStatic
        fun newInstance(title: String?, options: List<String>, selectedOptions: List<Int>, fragmentId: Int, allowCancel: Boolean): SelectionListDialogFragment {
            val fragment = SelectionListDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putStringArrayList(ARG_OPTIONS, ArrayList(options))
                putIntegerArrayList(ARG_SELECTED, ArrayList(selectedOptions))
                putInt(ARG_FRAGMENT_ID, fragmentId)
                putBoolean(ARG_ALLOW_CANCEL, allowCancel)
            }
            return fragment
        }
    }
}
