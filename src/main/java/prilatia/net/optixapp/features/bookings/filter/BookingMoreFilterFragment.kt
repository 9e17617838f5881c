/*
 * Collects three extra listing filters in a bottom sheet: capacity, part of a name and favourites
 * only. The values go to the hosting RoomListingActivity only when Done is tapped. The picker,
 * text field and switch hold the only state, so Clear resets the widgets but the activity sees
 * nothing until Done.
 */
package prilatia.net.optixapp.features.bookings.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import androidx.appcompat.widget.SwitchCompat
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.widgets.ScrollableBottomFragment

/**
 * The more filter of a listing: the number of people, a part of the name, and favourites only;
 * Done hands them to RoomListingActivity, Clear puts the defaults back.
 */
class BookingMoreFilterFragment : ScrollableBottomFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_booking_more_filter, container, false)
        // Capacity runs from 1 to MAX_CAPACITY without wrapping, so scrolling past 50 stops there
        // instead of jumping back to 1.
        val capacity = view.findViewById<NumberPicker>(R.id.numberPicker).apply {
            minValue = 1
            maxValue = MAX_CAPACITY
            wrapSelectorWheel = false
        }
        val name = view.findViewById<EditText>(R.id.nameEditText)
        val favorites = view.findViewById<SwitchCompat>(R.id.switchButton)
        // A blank or whitespace-only name is sent as null, so "  " means no name filter; the sheet
        // is dismissed first, then the activity applies the values.
        view.findViewById<Button>(R.id.doneButton).setOnClickListener {
            dismiss()
            (activity as RoomListingActivity).filterMore(capacity.value, name.text.toString().trim().ifEmpty { null }, favorites.isChecked)
        }
        view.findViewById<Button>(R.id.clearButton).setOnClickListener {
            capacity.value = 1
            name.setText("")
            favorites.isChecked = false
        }
        view.findViewById<Button>(R.id.closeButton).setOnClickListener { dismiss() }
        return view
    }

    companion object {
        private const val MAX_CAPACITY = 50

        @JvmStatic
        fun newInstance(bookingSpecId: Int): BookingMoreFilterFragment =
            BookingMoreFilterFragment().apply { arguments = Bundle().apply { putInt("booking_spec_id", bookingSpecId) } }
    }
}
