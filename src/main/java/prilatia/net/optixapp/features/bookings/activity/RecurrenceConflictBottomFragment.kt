/*
 * Shows a bottom sheet that lists the recurrence conflicts passed in through `newInstance`.
 * `onCreateView` reads the list back from the fragment arguments and logs an analytics event with
 * the conflict count. It then picks a title based on that count and shows the items through
 * `RecurrenceConflictAdapter` in a vertical list. The close button dismisses the sheet.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.bookings.model.RecurrenceConflictItem
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.widgets.ScrollableBottomFragment

class RecurrenceConflictBottomFragment: ScrollableBottomFragment() {
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val v =inflater.inflate(R.layout.fragment_recurrence_error, container, false)

        // If the arguments or the key are absent, the list is empty, so the title takes the
        // formatted branch with a count of 0.
        val conflicts = arguments?.getParcelableArrayList(ARG_RECURRENCE_CONFLICT)
            ?: ArrayList<RecurrenceConflictItem>()

        context?.let {
            val params = HashMap<String, String>()
            params["conflictsCount"] = conflicts.size.toString()
            AmplitudeAnalytics.trackEvent(it, LogEvents.RECURRENCE_CONFLICTS_MODAL_INIT, params)
        }

        val titleTextView = v.findTextView(R.id.titleTextView)
        // The title depends on the count: 51 or more uses the fixed "over 50" text, exactly 1 uses
        // the singular text, and any other count (0, or 2 through 50) is formatted into the
        // general string; for example, 50 shows the formatted text with 50.
        if (conflicts.size > 50){
            titleTextView.text = getString(R.string.RecurrenceErrorActivity_titleTextView_over50)
        } else if(conflicts.size == 1){
            titleTextView.text = getString(R.string.RecurrenceErrorActivity_titleTextView_only1)
        }
        else {
            titleTextView.text = String.format(
                getString(R.string.RecurrenceErrorActivity_titleTextView),
                conflicts.size
            )
        }

        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView = v.findViewById(R.id.recyclerView)
        // A `LinearLayoutManager` built from a context lays items out vertically by default.
        recyclerView.layoutManager = linearLayoutManager

        recyclerView.adapter = RecurrenceConflictAdapter(context!!, conflicts)

        val closeButton: Button = v.findViewById(R.id.closeButton)
        closeButton.setOnClickListener {
            dismiss()
        }

        return v
    }

    companion object {
        /**
         * This key ties the bundle written in `newInstance` to the read in `onCreateView`, so both
         * must use the same value.
         */
        private const val ARG_RECURRENCE_CONFLICT = "recurrenceConflicts"

        @JvmStatic
        fun newInstance(recurrenceConflicts: List<RecurrenceConflictItem>?) =
            RecurrenceConflictBottomFragment().apply {
                arguments = Bundle().apply {
                    // A null list is stored as an empty `ArrayList`, because the bundle needs an
                    // `ArrayList` of `Parcelable` items.
                    putParcelableArrayList(ARG_RECURRENCE_CONFLICT, ArrayList(recurrenceConflicts ?: listOf()))
                }
            }
    }
}
