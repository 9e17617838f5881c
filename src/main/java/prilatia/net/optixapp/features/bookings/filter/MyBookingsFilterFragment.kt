/*
 * Shows a bottom sheet of resource types, each with a checkbox, and passes the chosen type ids and
 * their names back to the host activity. The selected ids, all type ids and type names travel in
 * the arguments Bundle and are copied into three lists in onActivityCreated. Those lists are
 * handed to ListAdapter by reference, so the fragment and adapter share one selection list. Row
 * clicks and checkbox changes both toggle ids in it. Done and Clear both end in filterBookings on
 * the activity and then close the sheet.
 */
package prilatia.net.optixapp.features.bookings.filter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.bookings.activity.MyBookingsActivity
import prilatia.net.optixapp.widgets.ScrollableBottomFragment

class MyBookingsFilterFragment : ScrollableBottomFragment() {

    private lateinit var doneButton: Button
    private lateinit var recyclerView: RecyclerView
    /**
     * Valid only after onActivityCreated has set the adapter; before that the cast fails because
     * recyclerView.adapter is still null.
     */
    private val adapter: ListAdapter
        get() = recyclerView.adapter as ListAdapter

    /**
     * The adapter receives this same ArrayList object as its selectedIds, so changes through
     * either name are seen by both.
     */
    private var selectedResourceTypeIds = ArrayList<String>()
    /**
     * Must run parallel to resourceTypeNames: the id and name at one index describe the same row.
     */
    private var resourceTypeIds = ArrayList<String>()
    private var resourceTypeNames = ArrayList<String>()

    companion object {

        const val EXTRA_IDS = "selected_resource_ids"
        const val TYPE_IDS = "resource_type_ids"
        const val TYPE_NAMES = "resource_type_names"

        @JvmStatic
        fun newInstance(
            selectedIds: ArrayList<String>,
            ids: ArrayList<String>,
            names: ArrayList<String>
        ) = MyBookingsFilterFragment().apply {
            arguments = Bundle().apply {
                putStringArrayList(EXTRA_IDS, selectedIds)
                putStringArrayList(TYPE_IDS, ids)
                putStringArrayList(TYPE_NAMES, names)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_my_bookings_type_filter, container, false)

        doneButton = view.findViewById<Button>(R.id.doneButton).also {
            it.setOnClickListener { doneButtonPressed() }
        }

        view.findViewById<Button>(R.id.clearButton).setOnClickListener {
            clearAllFilters()
        }

        view.findViewById<Button>(R.id.closeButton).setOnClickListener {
            dismiss()
        }

        recyclerView = view.findViewById(R.id.desksRecyclerView)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Copies are appended to the existing lists, which start empty on a new instance.
        arguments?.getStringArrayList(EXTRA_IDS)?.forEach {
            selectedResourceTypeIds.add(it)
        }

        arguments?.getStringArrayList(TYPE_IDS)?.forEach {
            resourceTypeIds.add(it)
        }

        arguments?.getStringArrayList(TYPE_NAMES)?.forEach {
            resourceTypeNames.add(it)
        }

        val adapter = ListAdapter(
            context = context!!,
            selectedIds = selectedResourceTypeIds,
            ids = resourceTypeIds,
            names = resourceTypeNames
        )

        // Listeners are set before the adapter is attached below, so onCreateViewHolder already
        // finds them when it builds the first holders.
        adapter.itemClickListener = View.OnClickListener { itemView ->
            onItemViewClicked(itemView)
        }

        adapter.itemCheckedListener = CompoundButton.OnCheckedChangeListener { checkBoxView, isChecked ->
            onItemViewChecked(checkBoxView)
        }

        val recyclerView = recyclerView

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
    }

    private fun onItemViewClicked(itemView: View) {
        // The adapter position of the tapped row indexes resourceTypeIds, which matches the
        // adapter's ids list.
        val position = recyclerView.getChildAdapterPosition(itemView)
        val tag = resourceTypeIds[position]
        val selectedIds = adapter.selectedIds

        if (selectedIds.contains(tag)) {
            selectedIds.remove(tag)

        } else {
            selectedIds.add(tag)
        }

        // The payload gives a partial rebind, and that rebind detaches the checkbox listener while
        // it sets isChecked, so this toggle is not undone by onItemViewChecked.
        adapter.notifyItemChanged(position, ListAdapter.ItemCheckedPayload())
    }

    private fun onItemViewChecked(checkBoxView: View) {
        // A null holder means the checkbox is no longer in a row of this list, and the change is
        // ignored.
        val position = recyclerView.findContainingViewHolder(checkBoxView)?.adapterPosition
            ?: return

        val tag = resourceTypeIds[position]
        val selectedIds = adapter.selectedIds

        // The checkbox has already changed its own state, so only the shared list needs updating
        // here and no rebind is requested.
        if (selectedIds.contains(tag)) {
            selectedIds.remove(tag)

        } else {
            selectedIds.add(tag)
        }
    }

    fun doneButtonPressed() {

        // Sends a copy, so later changes to the adapter's list do not reach the activity.
        val selectedIds = ArrayList<String>().apply {
            adapter.selectedIds.forEach {
                add(it)
            }
        }

        val selectedNames = ArrayList<String>().apply {
            // Names follow the order of the selection and come from the index where each id
            // matches. For example, ids [a,b,c], names [Desk,Room,Office] and selection [c,a] give
            // [Office,Desk]. An id not in resourceTypeIds adds no name, and an id listed twice
            // adds two.
            adapter.selectedIds.forEach { id ->
                for ((i, it) in resourceTypeIds.withIndex()) {
                    if (id == it) {
                        val name = resourceTypeNames[i]
                        add(name)
                    }
                }
            }
        }

        // Fails with a ClassCastException if the host is not MyBookingsActivity.
        val activity = activity as MyBookingsActivity
        activity.filterBookings(selectedIds, selectedNames)
        dismiss()
    }

    private fun clearAllFilters() {
        adapter.selectedIds.clear()
        adapter.notifyDataSetChanged()
        // Sends the empty selection to the activity at once and closes the sheet, so clearing does
        // not wait for Done.
        doneButtonPressed()
    }

    class ListAdapter(
        context: Context,
        var selectedIds: ArrayList<String>,
        var ids: ArrayList<String>,
        var names: ArrayList<String>
    ) : RecyclerView.Adapter<ListAdapter.Holder>() {

        private val inflater = LayoutInflater.from(context)

        var itemClickListener: View.OnClickListener? = null
        var itemCheckedListener: CompoundButton.OnCheckedChangeListener? = null

        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleTextView: TextView = itemView.findViewById(R.id.textView)
            val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
        }

        class ItemCheckedPayload

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Delegates with an empty payload list, so full and partial binds run the same code.
            onBindViewHolder(holder, position, mutableListOf())
        }

        override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
            val name = names[position]
            val id = ids[position]

            // Binding must not be reported back as a user toggle
            holder.checkbox.setOnCheckedChangeListener(null)
            holder.checkbox.isChecked = selectedIds.contains(id)
            holder.checkbox.setOnCheckedChangeListener(itemCheckedListener)
            holder.titleTextView.text = name
        }

        /**
         * The row count comes from names, while ids is read at the same positions, so both lists
         * need the same length.
         */
        override fun getItemCount() = names.count()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = inflater.inflate(R.layout.list_item_title_checkbox, parent, false)
            val holder = Holder(view).apply {
                this.itemView.setOnClickListener(itemClickListener)
                this.checkbox.setOnCheckedChangeListener(itemCheckedListener)
            }

            return holder
        }
    }
}
