/*
 * Shows a bottom sheet where the user ticks venue locations, counts the matching members after
 * each change and returns the result to DirectoryFilterActivity. onCreate injects the
 * repositories, onCreateView binds the views, and onActivityCreated builds the view model from the
 * fragment arguments, installs the adapter and requests the locations. The view model answers
 * through showLocationItems, showListOfMembers and showErrorMessage. Selection state lives only in
 * the adapter's items, which loadMembers and doneButtonPressed both read. The done button's text
 * doubles as a loading flag: it is empty while a request runs.
 */
package prilatia.net.optixapp.features.connect.directory

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.connectRepository.ConnectRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.feed.ui.LocationSelectionLifecycle
import prilatia.net.optixapp.widgets.ScrollableBottomFragment

class PresenceFilterFragment : ScrollableBottomFragment(), PresenceFilterLifeCycle.View {

    @Inject
    lateinit var venueRepository: VenueRepository

    @Inject
    lateinit var connectRepository: ConnectRepository

    /**
     * Holds the last member list received; an error leaves it unchanged, and the done button hands
     * it to the activity.
     */
    private val filteredMembers = ArrayList<Member>()
    private lateinit var doneButton: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView:RecyclerView
    /**
     * The cast only works after setInitialFilter has installed a ListAdapter; before that,
     * recyclerView.adapter is null and every use of this getter throws.
     */
    private val adapter
        get() = recyclerView.adapter as ListAdapter

    private lateinit var viewModel:PresenceFilterLifeCycle.ViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must finish before onActivityCreated passes the repositories to the view
        // model.
        PrilatiaApplication.appComponent(activity).inject(this)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_user_presence_filter, container, false)

        doneButton = view.findViewById(R.id.doneButton)
        doneButton.setOnClickListener { doneButtonPressed(false) }

        view.findViewById<Button>(R.id.clearButton).let {
            it.setOnClickListener { clearAllFilters() }
        }
        progressBar = (view.findViewById(R.id.completion_progress_bar)) as ProgressBar
        view.findViewById<Button>(R.id.closeButton).setOnClickListener { dismiss() }
        recyclerView = view.findViewById(R.id.desksRecyclerView)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model reads the arguments set by newInstance, so it is created only once they
        // are available.
        viewModel = PresenceFilterViewModel(arguments, connectRepository, venueRepository)
        viewModel.onViewAttached(this)
        // The adapter must be installed before getVenueLocations, because showLocationItems goes
        // through the adapter getter.
        setInitialFilter()
        viewModel.getVenueLocations()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onViewDetached()
    }

    private fun setInitialFilter() {
        val context = this.context!!
        val adapter = ListAdapter(context)
        adapter.itemClickListener = View.OnClickListener { onItemViewClicked(it) }
        adapter.itemCheckedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> onItemViewChecked(buttonView, isChecked) }

        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            setHasFixedSize(true)
        }
    }

    override fun showLoading() {
       showLoading(true, 0)
    }

    /**
     * With show false, count picks the label: 0 gives the disabled, half-transparent "no users"
     * text, 1 the singular text, and any other value, for example 3, the plural text formatted
     * with 3.
     */
    fun showLoading(show: Boolean, count:Int) {
        if (show) {
            progressBar.visibility = View.VISIBLE
            // An empty label marks loading; doneButtonPressed ignores presses while it stays
            // empty.
            doneButton.text = ""
        } else {
            progressBar.visibility = View.GONE
            doneButton.alpha = 1f
            doneButton.isClickable = true
            when(count) {
                0 -> {
                    doneButton.text = getString(R.string.filter_show_filtered_no_users)
                    doneButton.alpha = .5f
                    doneButton.isClickable = false
                }
                1 -> doneButton.text = getString(R.string.filter_show_filtered_user, count)
                else -> doneButton.text = getString(R.string.filter_show_filtered_users, count)
            }
        }
    }

    /**
     * Deselects every item, then reloads with an empty id list.
     */
    private fun clearAllFilters() {
        val values = adapter.items
        val size = values.size
        // The guard is needed because a do-while runs its body once, and values[0] would throw on
        // an empty list.
        if (size > 0) {
            var index = 0
            do {
                values[index++].selected = false
            } while (index < size)
        }
        adapter.notifyDataSetChanged()
        loadMembers()

    }

    /**
     * Replaces the list wholesale, so any selection made earlier in the old items is dropped.
     */
    override fun showLocationItems(items: List<LocationSelectionLifecycle.VenueLocationItem>) {
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun showListOfMembers(members:List<Member>) {
        filteredMembers.clear()
        filteredMembers.addAll(members)
        showLoading(false, members.size)
    }

    override fun showErrorMessage(t: Throwable) {
        Toast.makeText(context, "Error occurred while filtering", Toast.LENGTH_LONG).show()
        // Reuses the previous count so the button becomes usable again with the last good result.
        showLoading(false, filteredMembers.size)
    }


    /**
     * Toggles the tapped row's item. The payload is passed, but onBindViewHolder ignores payloads,
     * so the row is fully rebound from the item's new state.
     */
    private fun onItemViewClicked(itemView: View) {
        val position = recyclerView.getChildAdapterPosition(itemView)
        val item = adapter.items[position].also{ it.selected = !it.selected }
        adapter.notifyItemChanged(position, ListAdapter.ItemCheckedPayload())
        loadMembers()
    }

    private fun onItemViewChecked(checkbox: View, checked: Boolean) {
        // Returns without change when the checkbox is not inside a row or the row has no adapter
        // position.
        val holder = recyclerView.findContainingViewHolder(checkbox) ?: return
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        adapter.items[position].selected = checked
        loadMembers()
    }

    /**
     * Collects the ids of the selected items in list order and shows loading until the view model
     * calls back. For example, items with ids 4, 7 and 9, with 4 and 9 ticked, give [4, 9].
     */
    private fun loadMembers() {
        val ids = ArrayList<Int>()
        val selected = ArrayList<LocationSelectionLifecycle.VenueLocationItem>().also {
            for (item in adapter.items) {
                if (item.selected) {
                    it.add(item)
                }
            }
        }
        selected.forEach{ ids.add(it.id)}

        showLoading(true, 0)
        viewModel.loadMembers(ids)
    }

    /**
     * Passing true skips the loading check; otherwise a press while the label is empty does
     * nothing. Assumes the host activity is a DirectoryFilterActivity, because the cast throws
     * otherwise.
     */
    fun doneButtonPressed(ignoreLoading:Boolean) {
        if (doneButton.text != "" || ignoreLoading)
        {
            val selected = ArrayList<LocationSelectionLifecycle.VenueLocationItem>()
            val ids = ArrayList<Int>()
            val directoryActivity = activity as DirectoryFilterActivity
            for (item in adapter.items) {
                if (item.selected) {
                    selected.add(item)
                }
            }
            selected.forEach{ ids.add(it.id)}

            // Hands over the current members, the selected ids and the view model's chips before
            // the sheet closes.
            directoryActivity.preloadListFragment(filteredMembers, ids, viewModel.givenChips)
            dismiss()
        }
    }

    /**
     * Adapter to show list of locations with checkboxes to optionally select the items
     */
    class ListAdapter(context: Context, var items: List<LocationSelectionLifecycle.VenueLocationItem> = emptyList())
        : RecyclerView.Adapter<ListAdapter.Holder>() {
        /**
         * onCreateViewHolder attaches these listeners once per holder, so they must be set before
         * the first rows are created, as setInitialFilter does.
         */
        var itemClickListener: View.OnClickListener? = null
        var itemCheckedListener: CompoundButton.OnCheckedChangeListener? = null
        private val inflater = LayoutInflater.from(context)

        /**
         * Delegates with an empty payload list, so both paths bind the same way.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            onBindViewHolder(holder, position, ArrayList())
        }

        /**
         * Setting isChecked here can fire the attached itemCheckedListener when the state it sets
         * differs from the checkbox's current one.
         */
        override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
            val item = items[position]
            holder.checkbox.isChecked = item.selected
            holder.titleTextView.text = item.title
            // payloads are not handled
        }

        override fun getItemCount() = items.size


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = inflater.inflate(R.layout.list_item_title_checkbox, parent, false)
            val holder = Holder(view)
            holder.itemView.setOnClickListener(itemClickListener)
            holder.checkbox.setOnCheckedChangeListener(itemCheckedListener)
            return holder
        }

        /**
         * Used as payload for checked changes
         */
        class ItemCheckedPayload


        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
            val titleTextView: TextView = itemView.findViewById(R.id.textView)
        }
    }

    companion object {

        /**
         * Keys for the bundle that newInstance fills. The chips list uses the literal key
         * "current_chips" instead.
         */
        const val EXTRA_IDS = "selected_location_ids"
        const val SEARCH_STRING = "search_string"

        /**
         * Factory method to create a new instance of this fragment
         */
        @JvmStatic
        fun newInstance(selectedIds:ArrayList<Int>, data:ArrayList<String>, searchString: String): PresenceFilterFragment {
            // Packs the preselected ids, the chip strings and the search string for
            // PresenceFilterViewModel to read.
            val args = Bundle().also {
                it.putIntegerArrayList(EXTRA_IDS, selectedIds)
                it.putStringArrayList("current_chips", data)
                it.putString(SEARCH_STRING, searchString)
            }

            return PresenceFilterFragment().also{ it.arguments = args}
        }
    }

}
