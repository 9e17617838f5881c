/*
 * Lists venues with their locations and passes a tapped location's venue and location ids to the
 * hosting VenueLocationSelectionActivity. onCreateView inflates the layout and gives the list a
 * linear layout manager. showVenueLocations must come after that, because it installs a
 * NetworkAdapter on that list. The adapter flattens the items into one row list, where each Venue
 * header is followed by its matching VenueLocation rows, and it rebuilds that list on each search.
 */
package prilatia.net.optixapp.venue.venueLocation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * The list form of the location switcher: each venue as a section holding its locations; tapping
 * a location hands its venue and location ids to [VenueLocationSelectionActivity].
 */
class VenueLocationSelectionFragment : Fragment() {

    lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_venue_location_selection, container, false)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        return view
    }

    fun showVenueLocations(networkItems: ArrayList<VenueLocationSelectionViewModel.NetworkItem>) {
        // If this runs before onCreateView, the items are dropped, not kept for later.
        if (!this::recyclerView.isInitialized) return
        // A new adapter replaces any earlier one, so a later call also clears the search. If the
        // host is any other activity, a tap does nothing.
        recyclerView.adapter = NetworkAdapter(networkItems) { venueId, locationId ->
            (activity as? VenueLocationSelectionActivity)?.selectedVenueLocation(venueId, locationId)
        }
    }

    /**
     * Rows of venue titles and their locations; [searchFilter] keeps the locations whose name or
     * address holds the text, and the venues that still have one.
     */
    class NetworkAdapter(
        private val networkItems: List<VenueLocationSelectionViewModel.NetworkItem>,
        private val onLocationSelected: (venueId: Int, locationId: Int) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Starts unfiltered, because a blank query keeps every location.
         */
        private var rows: List<Any> = buildRows("")

        /**
         * Example: query "park", where venue A holds "Park St" and "Main" and venue B holds only
         * "Main", and no address contains "park". The rows are [A, Park St]. B is left out because
         * none of its locations matched.
         */
        private fun buildRows(query: String): List<Any> {
            val rows = ArrayList<Any>()
            for (networkItem in networkItems) {
                val locations = networkItem.venueLocations.filter { location ->
                    query.isBlank()
                            || location.name?.contains(query, true) == true
                            || location.fullAddress.contains(query, true)
                }
                if (locations.isNotEmpty()) {
                    rows.add(networkItem.venue)
                    rows.addAll(locations)
                }
            }
            return rows
        }

        fun searchFilter(text: String) {
            rows = buildRows(text.trim())
            notifyDataSetChanged()
        }

        /**
         * The row's class picks the type: Venue rows are section titles, and any other row is a
         * location.
         */
        override fun getItemViewType(position: Int) = if (rows[position] is Venue) TYPE_VENUE else TYPE_LOCATION

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == TYPE_VENUE) R.layout.list_section_dense_w_title else R.layout.list_item_w_title_subtitle
            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            // A bare holder, so views are looked up by id on each bind.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val title = holder.itemView.findViewById<TextView>(R.id.titleTextView)
            when (val row = rows[position]) {
                is Venue -> title.text = row.name
                is VenueLocation -> {
                    title.text = row.name
                    holder.itemView.findViewById<TextView>(R.id.subtitleTextView).text = row.fullAddress
                    // Only location rows get a listener. Holders are recycled per view type, so a
                    // venue holder never carries one.
                    holder.itemView.setOnClickListener { onLocationSelected(row.venueId, row.locationId) }
                }
            }
        }

        override fun getItemCount() = rows.size

        companion object {
            private const val TYPE_VENUE = 0
            private const val TYPE_LOCATION = 1
        }
    }
}
