/*
 * Lets the user pick one or more venue locations from a checkable list and returns the chosen ids
 * to the calling activity. A caller launches the screen with start, passing preselected ids and an
 * all-selected flag as extras. The presenter, built from the intent and the injected repository,
 * pushes rows back through showLocationItems. Row clicks, row checkboxes and a header select-all
 * checkbox all change the selected flag on item objects held by the adapter, and the header is
 * kept in step with the rows. Confirming packs the selected ids into a result intent, which the
 * caller reads back with getSelectedLocationIds.
 */
package prilatia.net.optixapp.features.feed.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.utilities.OptixViewUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.checkSilent
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

class FeedLocationSelectionActivity : GenericActivity(), LocationSelectionLifecycle.View {

    /**
     * Created on first access, which onCreate reaches only after appComponent.inject has set
     * venueRepo; touching it earlier would read an uninitialized lateinit.
     */
    private val presenter: LocationSelectionLifecycle.Presenter by lazy { LocationSelectionPresenter(intent, venueRepo) }
    private lateinit var recyclerView: RecyclerView
    private lateinit var selectAllCheckbox: CheckBox
    /**
     * Kept as one instance so showLocationItems can attach it and toggleSelectAll can hand the
     * same instance to checkSilent.
     */
    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked -> toggleAll(isChecked) }
    /**
     * Casts on every read, so it is valid only after onCreate has assigned the recycler's adapter.
     */
    private val adapter
        get() = recyclerView.adapter as ListAdapter

    companion object {
        private const val EXTRA_IDS = "selected_location_ids"

        @JvmStatic
        fun getSelectedLocationIds(data: Intent?): IntArray? {
            // Gives null when data is null or the extra is missing; otherwise copies the list,
            // e.g. [3, 7] becomes an IntArray of 3 and 7.
            return data?.getIntegerArrayListExtra(EXTRA_IDS)?.toIntArray()
        }

        @JvmStatic
        fun start(activity: Activity, requestCode: Int, selectedIds: IntArray?, allLocationsSelected: Boolean = false) {
            val intent = Intent(activity, FeedLocationSelectionActivity::class.java)
            // With null ids no extra is written at all, rather than an empty list.
            selectedIds?.let {
                intent.putIntegerArrayListExtra(EXTRA_IDS, ArrayList(selectedIds.toList()))
            }
            // onCreate reads this key to preset the header checkbox.
            intent.putExtra("allSelected", allLocationsSelected)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    @Inject lateinit var venueRepo: VenueRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before presenter is first used at onViewAttached, because the lazy presenter
        // reads venueRepo.
        appComponent.inject(this)
        setContentView(R.layout.activity_feed_location_selection)
        setupDefaultToolbar(getString(R.string.Feed_CreatePost_Select_Location_title))
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_dark)

        recyclerView = findViewById(R.id.desksRecyclerView)
        val checkboxContainer: ViewGroup = findViewById(R.id.communityCheckBox)
        // The lambda only runs on a later click, by which time selectAllCheckbox has been assigned
        // below.
        checkboxContainer.setOnClickListener { selectAllCheckbox.toggle() }
        selectAllCheckbox = checkboxContainer.findViewById(R.id.checkbox)
        // Set before any listener is attached, so this initial state does not change the rows.
        selectAllCheckbox.isChecked = (intent != null) &&
                intent.getBooleanExtra("allSelected", false)
        val titleTextView = checkboxContainer.findViewById<TextView>(R.id.textView)
        titleTextView.text = getString(R.string.ActivityCreatePost_community_label)
        val adapter = ListAdapter(this).apply {
            itemClickListener = View.OnClickListener { onItemViewClicked(it) }
            itemCheckedListener = CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
                onItemViewChecked(compoundButton, isChecked)
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)

        // The adapter is already set at this point, which matters because showLocationItems goes
        // through the adapter getter.
        presenter.onViewAttached(this)
    }

    override fun onDestroy() {
        presenter.onViewDetached()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_menu_location_selection, menu)
        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_check_black_24dp)
        OptixViewUtils.tintDrawable(drawable, ContextCompat.getColor(this, R.color.black_secondary_solid))
        menu.findItem(R.id.confirm).icon = drawable
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                AmplitudeAnalytics.trackEvent(this, LogEvents.COMMUNITY_FEED_NEW_POST_LOCATION_CANCEL)
                onBackPressed()
                true
            }
            R.id.confirm -> {
                AmplitudeAnalytics.trackEvent(this, LogEvents.COMMUNITY_FEED_NEW_POST_LOCATION_DONE)
                onSelectionConfirmed()
                true
            }
            else -> false
        }
    }

    override fun showLocationItems(items: List<LocationSelectionLifecycle.VenueLocationItem>) {
        // An empty list also checks the header, since all() is true for no items; the listener is
        // attached only after this assignment, so it cannot trigger toggleAll and overwrite the
        // incoming flags.
        selectAllCheckbox.isChecked =  items.all { it.selected == true }
        selectAllCheckbox.setOnCheckedChangeListener(checkedChangeListener)
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun showError(e: Throwable) {
        ErrorInfoDialogUtil(this, ErrorHandling.parseError(e), ErrorInfoDialogUtil.Ok(), null, null)
    }

    private fun onItemViewClicked(itemView: View) {
        val position = recyclerView.getChildAdapterPosition(itemView)

        val item = adapter.items[position]
        item.selected = !item.selected
        // Rebinding sets the row checkbox, whose listener then writes the same value back through
        // onItemViewChecked.
        adapter.notifyItemChanged(position, ListAdapter.ItemCheckedPayload())

        toggleSelectAll(adapter.items)
    }

    private fun onItemViewChecked(checkbox: View, isChecked: Boolean) {
        val viewHolder = recyclerView.findContainingViewHolder(checkbox)
        if (viewHolder != null) {
            val adapterPosition = viewHolder.adapterPosition
            // A holder whose position is not yet known is ignored rather than indexing the list.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            adapter.items[adapterPosition].selected = isChecked

            toggleSelectAll(adapter.items)
        }
    }

    private fun toggleSelectAll(items: List<LocationSelectionLifecycle.VenueLocationItem>) {
        AmplitudeAnalytics.trackEvent(this, LogEvents.COMMUNITY_FEED_NEW_POST_LOCATION_SELECT_LOCATION)
        // E.g. three items with one unselected gives false, so a checked header is cleared.
        val allAreSelected = items.all { it.selected }
        // The header is changed only when it disagrees with the rows, and through checkSilent so
        // toggleAll does not run and reset every row to one value.
        if (!allAreSelected && selectAllCheckbox.isChecked) {
            selectAllCheckbox.checkSilent(checkedChangeListener, false)
        } else if (allAreSelected && !selectAllCheckbox.isChecked) {
            selectAllCheckbox.checkSilent(checkedChangeListener, true)
            AmplitudeAnalytics.trackEvent(this, LogEvents.COMMUNITY_FEED_NEW_POST_LOCATION_SELECT_ALL)
        }
    }

    /**
     * Reached from the header listener; it forces every item to the header's state and refreshes
     * each row.
     */
    private fun toggleAll(isChecked: Boolean) {
        adapter.items.forEachIndexed { index, item ->
            item.selected = isChecked
            adapter.notifyItemChanged(index, ListAdapter.ItemCheckedPayload())
        }
    }

    private fun onSelectionConfirmed() {
        // Ids keep list order; mapTo builds an ArrayList because putIntegerArrayListExtra takes
        // one.
        val selectedIds = adapter.items.filter { it.selected }.mapTo(ArrayList()) { it.id }
        // With nothing selected the screen stays open and no result is set.
        if (selectedIds.isEmpty()) {
            Toast.makeText(this, getString(R.string.Feed_CreatePost_Select_Location_empty), Toast.LENGTH_SHORT).show()
            return
        }

        val data = Intent().apply {
            putIntegerArrayListExtra(EXTRA_IDS, selectedIds)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Holds the same item objects that the activity mutates, so changing selected on an item is
     * seen here without reassigning items.
     */
    class ListAdapter(
            context: Context,
            items: List<LocationSelectionLifecycle.VenueLocationItem> = emptyList()
    ) : RecyclerView.Adapter<ListAdapter.Holder>() {

        var itemCheckedListener: CompoundButton.OnCheckedChangeListener? = null
        var itemClickListener: View.OnClickListener? = null
        var items: List<LocationSelectionLifecycle.VenueLocationItem> = items

        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * The listeners are read when a holder is created, so they must be assigned before the
         * first layout, as onCreate does inside apply.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val v = inflater.inflate(R.layout.list_item_title_checkbox, parent, false)
            val holder = Holder(v)
            holder.itemView.setOnClickListener(itemClickListener)
            holder.checkbox.setOnCheckedChangeListener(itemCheckedListener)
            return holder
        }

        /**
         * Payload contents are ignored; each bind resets both the checkbox and the title from the
         * item.
         */
        override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
            val item = items[position]
            holder.checkbox.isChecked = item.selected
            holder.titleTextView.text = item.title
        }

        /**
         * Delegates with an empty payload list so both bind paths share one body.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            onBindViewHolder(holder, position, ArrayList())
        }

        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
            val titleTextView: TextView = itemView.findViewById(R.id.textView)
        }

        /**
         * Marker object with no data, passed to notifyItemChanged as a payload.
         */
        class ItemCheckedPayload
    }
}
