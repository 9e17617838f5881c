/*
 * Builds a picker whose wheel runs over the indexes 0 to size - 1 of the options list, showing
 * either the given labels or the options as text. newInstance stores the title, options, start
 * index, id and labels. onCreateView reads them back, clamps the start index into range, and wires
 * Close to dismiss only and Done to dismiss and then report to the activity.
 */
package prilatia.net.optixapp.fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import prilatia.net.optixapp.R

/**
 * A dialog to pick one of [options] (shown as the numbers, or as the given labels); the host
 * activity gets the value, its index and the dialog's id through NumberPickerDialogInterface.
 */
class NumberPickerDialogFragment : DialogFragment() {

    /**
     * Implemented by the host activity. fragmentId tells it which picker answered.
     */
    interface NumberPickerDialogInterface {
        fun onReturnNumber(dialog: NumberPickerDialogFragment?, selectedValue: Int, index: Int, fragmentId: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        // A missing options list is read as empty.
        val options = args.getIntegerArrayList(ARG_OPTIONS).orEmpty()
        val view = inflater.inflate(R.layout.fragment_number_filter, container, false)
        view.findViewById<TextView>(R.id.titleTextView).text = args.getString(ARG_TITLE)
        val picker = view.findViewById<NumberPicker>(R.id.numberPicker).apply {
            minValue = 0
            // The wheel holds indexes, not values. maxOf keeps maxValue at 0 for an empty list, so
            // it never drops below minValue.
            maxValue = maxOf(options.size - 1, 0)
            // Labels, when given, replace the numbers one for one. For example, options [15, 30]
            // with labels ["15 min", "30 min"] show the labels.
            displayedValues = (args.getStringArrayList(ARG_LABELS) ?: options.map { it.toString() }).toTypedArray()
            // For example, with three options a selected index of 5 starts the wheel at 2, and -1
            // starts it at 0.
            value = args.getInt(ARG_SELECTED_INDEX).coerceIn(minValue, maxValue)
            wrapSelectorWheel = false
        }
        view.findViewById<Button>(R.id.closeButton).setOnClickListener { dismiss() }
        // Done maps the wheel's index back to its option. For example, options [15, 30, 45] with
        // the wheel at 1 report value 30, index 1 and the stored id.
        view.findViewById<Button>(R.id.doneButton).setOnClickListener {
            dismiss()
            (activity as? NumberPickerDialogInterface)?.onReturnNumber(this, options[picker.value], picker.value, args.getInt(ARG_ID))
        }
        return view
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_OPTIONS = "options"
        private const val ARG_SELECTED_INDEX = "selected_index"
        private const val ARG_ID = "fragment_id"
        private const val ARG_LABELS = "labels"

        @JvmStatic
        fun newInstance(title: String, options: ArrayList<Int>, selectedIndex: Int, fragmentId: Int, labels: ArrayList<String>?) =
            NumberPickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putIntegerArrayList(ARG_OPTIONS, options)
                    putInt(ARG_SELECTED_INDEX, selectedIndex)
                    putInt(ARG_ID, fragmentId)
                    putStringArrayList(ARG_LABELS, labels)
                }
            }
    }
}
