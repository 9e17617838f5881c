/*
 * Shows a number picker in a bottom sheet and reports the chosen value through
 * NumberFilterFragmentListener when Done is pressed. newInstance stores the title, upper bound and
 * starting value in the arguments, and the picker is built from them in onCreateView. onAttach
 * supplies a listener only when none was set. Done closes the sheet and then passes the picker's
 * current value on.
 */
package prilatia.net.optixapp.features.bookings.filter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.widgets.ScrollableBottomFragment

/**
 * A sheet to pick a number from 1 to max; the arguments are kept in a Bundle, so a recreated sheet
 * has them too. The listener is the one given to newInstance, or the host activity once recreated.
 */
class NumberFilterFragment : ScrollableBottomFragment() {

    private lateinit var doneButton: Button
    private lateinit var numberPicker: NumberPicker
    private var listener: NumberFilterFragmentListener? = null
    /**
     * Read from the arguments on each access; requireArguments throws if no arguments were set,
     * and getInt gives 0 for a missing key.
     */
    private val title: String get() = requireArguments().getString("title").orEmpty()
    private val max: Int get() = requireArguments().getInt("max")
    private val selected: Int get() = requireArguments().getInt("selected")

    companion object {

        @JvmStatic
        fun newInstance(
            title: String,
            max: Int,
            selectedCount: Int,
            listener: NumberFilterFragmentListener
        ): NumberFilterFragment = NumberFilterFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putInt("max", max)
                putInt("selected", selectedCount)
            }
            this.listener = listener
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Leaves a listener set by newInstance in place; an activity that does not implement the
        // interface leaves it null.
        if (listener == null) listener = context as? NumberFilterFragmentListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_number_filter, container, false)

        view.findViewById<TextView>(R.id.titleTextView).apply {
            text = title
        }

        numberPicker = view.findViewById(R.id.numberPicker)
        numberPicker.apply {
            wrapSelectorWheel = false
            // The lowest value offered is 1, not 0; for example, max 5 offers 1 through 5.
            minValue = 1
            maxValue = max
            value = selected
        }

        numberPicker.let {
            AppUtil.setNumberPickerTextColor(it, R.color.black_secondary)
            // The colour resource is loaded as a Drawable and cast to ColorDrawable for
            // setDividerColor.
            val color = ResourcesCompat.getDrawable(resources, R.color.colorPrimary, null) as ColorDrawable
            AppUtil.setDividerColor(it, color)
        }

        doneButton = view.findViewById<Button>(R.id.doneButton).apply {
            setOnClickListener { doneButtonPressed() }
        }

        view.findViewById<Button>(R.id.closeButton).setOnClickListener {
            dismiss()
        }

        return view
    }

    private fun doneButtonPressed() {
        dismiss()
        // numberPicker still holds the value after dismiss; with no listener the value is dropped.
        listener?.numberFilterFragmentOnDoneButtonPressed(numberPicker.value)
    }

    interface NumberFilterFragmentListener {
        fun numberFilterFragmentOnDoneButtonPressed(selectedValue: Int)
    }
}
