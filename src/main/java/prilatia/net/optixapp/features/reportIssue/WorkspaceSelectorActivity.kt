/*
 * Shows the resources of one venue location as a single-choice list and returns the picked one to
 * the calling activity. Callers launch it through start with a location override and a preselected
 * workspace id, then read the reply with the two companion getters. onCreate sets up the toolbar
 * and list, and createListView loads resources from VenueRepository on a subscription held in
 * disposable, which onDestroy clears. WorkspaceListAdapter turns the resources into a header row
 * plus one row per resource, and tracks the checked row in previousPosition and selectedWsId. A
 * row click checks that row, unchecks the old one through a payload rebind, and finishes with a
 * result intent.
 */
package prilatia.net.optixapp.features.reportIssue

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.rxjava3.disposables.CompositeDisposable

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.WorkspaceOptionItem
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.fragments.FullsizeMessageFragment
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation
import prilatia.net.optixapp.widgets.CircleImageView
import prilatia.net.optixapp.widgets.WarningMessageLayout

class WorkspaceSelectorActivity : GenericActivity() {

    /**
     * The request code and the "workspace_id" and "override_location_id" keys form the contract
     * with callers, and the same keys are used both in the launch intent and in the result intent.
     */
    companion object {
        @JvmField
        var WORKSPACE_SELECTOR = 5648
        @JvmField
        var DEFAULT_SELECTED_WORKSPACE = -2

        @JvmStatic
        fun start(activity: Activity, overrideLocationId: Int, wsId: Int) {
            val intent = Intent(activity, WorkspaceSelectorActivity::class.java)
            intent.putExtra("override_location_id", overrideLocationId)
            intent.putExtra("workspace_id", wsId)
            activity.startActivityForResult(intent, WORKSPACE_SELECTOR)
        }

        @JvmStatic
        fun getOverrideLocationId(data: Intent?): Int {
            return data?.getIntExtra("override_location_id", -1) ?: -1
        }

        @JvmStatic
        fun getSelectedWorkspaceId(data: Intent?): Int {
            return data?.getIntExtra("workspace_id", -1) ?: -1
        }
    }

    private lateinit var listAdapter: WorkspaceListAdapter
    private lateinit var recyclerView: RecyclerView
    private var fullsizeMessage: FullsizeMessageFragment? = null

    @Inject
    lateinit var venueRepository: VenueRepository

    val disposable = CompositeDisposable()

    private val itemClickListener = View.OnClickListener { v -> onItemClicked(v) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while the base class creates
        // itself.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_workspace_selector)
        // Injection fills venueRepository, which createListView reads a few lines later.
        PrilatiaApplication.appComponent(this).inject(this)

        val preselectWsId = this.intent.getIntExtra("workspace_id", DEFAULT_SELECTED_WORKSPACE)

        // The message fragment starts hidden and is only shown by showFullSizeWarning when no
        // venue is loaded.
        fullsizeMessage = this.supportFragmentManager.findFragmentById(R.id.fullsize_message_fragment) as FullsizeMessageFragment?
        val messageView = fullsizeMessage!!.view!!
        messageView.visibility = View.GONE

        setupToolbar()
        createListView(preselectWsId)
    }

    override fun onDestroy() {
        // Clearing cancels the resource request, so its callbacks do not reach the adapter after
        // the activity is gone.
        disposable.clear()
        super.onDestroy()
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        val actionBar: ActionBar?
        this.setSupportActionBar(toolbar)
        actionBar = this.supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.setDisplayShowTitleEnabled(false)

        // An override id of 0 or more names a location directly. Otherwise the title follows the
        // selected location, and when there is no location the generic title is used.
        val overrideLocationId = getOverrideLocationId(this.intent)
        val location: VenueLocation? = if (overrideLocationId > -1) {
            VenueLocation.getVenueLocation(overrideLocationId)
        } else VenueLocation.getSelectedVenueLocation(this)

        if (location == null) {
            toolbar.setTitle(R.string.WorkspaceSelector_title)
        } else {
            // A location with a null name gets an empty title.
            toolbar.title = location.name?:""
        }
    }

    private fun createListView(selectedWsId: Int) {
        // Without a venue, only the warning is shown, and recyclerView and listAdapter are never
        // assigned.
        val venue = APIVenueService.venue
        if (venue == null) {
            showFullSizeWarning()
            return
        }

        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = linearLayoutManager
        listAdapter = WorkspaceListAdapter(this, itemClickListener, selectedWsId)
        recyclerView.adapter = listAdapter

        showLoadingScreen()
        // An id of 0 or below means no override, so the selected location is used instead. When
        // there is no selected location either, 0 is sent.
        var locationId = getOverrideLocationId(intent)
        if (locationId <= 0){
            val loc =VenueLocation.getSelectedVenueLocation(this)
            locationId = loc?.locationId?:0
        }

        // The subscription is kept in disposable so that onDestroy can cancel it.
        disposable.addAll(
            venueRepository.getResources(null, locationId.toString(), null, null).withDefaultThreading()
                .subscribe({
                    //success
                    hideLoadingScreen(false)
                    // Each returned item is rewrapped as a Resource built from its
                    // resourceFragment. The adapter then adds its own header row in front.
                    val  localResourceList = mutableListOf<Resource>()
                    for (rem in it) {
                        localResourceList.add(Resource(rem.resourceFragment))
                    }
                    listAdapter.setWorkspaces(localResourceList)

                }, {
                    // On failure the list stays empty and a toast asks the user to restart the
                    // app.
                    hideLoadingScreen(false)
                    Toast.makeText(this, "Please restart the app", Toast.LENGTH_LONG).show()
                })
        )
    }

    private fun onItemClicked(view: View) {
        // Only resource rows carry this listener, so the position always points at a RESOURCE
        // item.
        val position = recyclerView.getChildAdapterPosition(view)
        // Tapping the row that is already checked does nothing and does not finish the activity.
        if (listAdapter.previousPosition == position) {
            return
        }

        val adapter = recyclerView.adapter as WorkspaceListAdapter
        val workspaceOptionItem = adapter.getItemFromPosition(position)
        val radioButton = view.findViewById<View>(R.id.radioButton) as RadioButton
        radioButton.isChecked = true
        if (listAdapter.previousPosition > -1) {
            // A non-empty payload sends the adapter down the partial bind path, which only
            // unchecks the old row. For example, moving from row 3 to row 5 rebinds row 3 with a
            // payload, while row 5 is checked directly here.
            listAdapter.notifyItemChanged(listAdapter.previousPosition, "payload: " + listAdapter.previousPosition)
        }
        listAdapter.previousPosition = position
        listAdapter.selectedWsId = workspaceOptionItem.id
        finishSelection(workspaceOptionItem.id, workspaceOptionItem.getTitle(), workspaceOptionItem.imageUrl)
    }

    private fun finishSelection(wsId: Int, title: String?, iconUrl: String?) {
        val intent = Intent()
        intent.putExtra("workspace_id", wsId)
        intent.putExtra("name", title)
        intent.putExtra("icon_url", iconUrl)
        // The override id is echoed back so the caller knows which location the choice belongs to.
        intent.putExtra("override_location_id", getOverrideLocationId(this.intent))
        // When the activity is hosted inside a parent activity, the result is set on the parent
        // instead.
        if (parent == null) {
            this.setResult(Activity.RESULT_OK, intent)
        } else {
            parent.setResult(Activity.RESULT_OK, intent)
        }
        this.finish()
    }

    private fun showFullSizeWarning() {
        val messageView = fullsizeMessage!!.view!!
        messageView.visibility = View.VISIBLE

        val user = APIAuthService.getAuthenticatedUser(this)
        // Venue admins who have the help-center feature get a message that opens the spaces help
        // page. Everyone else gets the plain no-spaces message.
        if (user != null && user.isVenueAdmin(APIVenueService.venue) && Features.with(this).hasFeature("feature.enable_app_help_center")) {
            fullsizeMessage!!.setType(WarningMessageLayout.MessageType.NO_SPACES_ADMIN, getString(R.string.WorkspaceSelector_no_workspace_faq) , {
                OptixNavUtils.Misc.openCustomExtensions(
                        this,
                        "https://helpcenter.example/for-managers/spaces/how-do-i-create-and-edit-spaces",
                        "Workspace FAQ")
            })
        } else {
            fullsizeMessage!!.setType(WarningMessageLayout.MessageType.NO_SPACES)
        }
    }

    /**
     * Once setWorkspaces has run, position 0 is the "All" header and positions 1 to n hold the
     * resources in order. selectedWsId decides which row is checked during binding, and
     * previousPosition remembers that row's position.
     */
    private class WorkspaceListAdapter (private val context: Context, itemClickListener: View.OnClickListener, selectedWsId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val inflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * A value of -1 means no row has been checked yet.
         */
        var previousPosition = -1
        var selectedWsId = DEFAULT_SELECTED_WORKSPACE
        private var HEADER = 0
        private val RESOURCE = 1
        private val resourceList:MutableList<Resource> = ArrayList()
        private val displayWorkspaceList:MutableList<WorkspaceOptionItem> = ArrayList()
        private val onClickListener: View.OnClickListener


        init {
            onClickListener = itemClickListener
            this.selectedWsId = selectedWsId
        }

        fun setWorkspaces(resources: List<Resource>) {
            resourceList.clear()
            resourceList.addAll(resources)

            displayWorkspaceList.clear()
            // The header goes first, so resource i sits at adapter position i + 1.
            displayWorkspaceList.add(createHeader("All"))

            for (resource in resources) {
                val item = WorkspaceOptionItem(resource.title, "", resource.imgThumb, WorkspaceOptionItem.WorkspaceOptionItemType.RESOURCE, resource.wsId)
                displayWorkspaceList.add(item)
            }
            // A full refresh rebinds every row, and that rebinding sets previousPosition again
            // from selectedWsId.
            notifyDataSetChanged()
        }

        fun createHeader(headerTitle: String?): WorkspaceOptionItem {
            // Header items get the id -1 and an empty image URL.
            return WorkspaceOptionItem(headerTitle, "", "", WorkspaceOptionItem.WorkspaceOptionItemType.Header, -1)
        }

        fun getItemFromPosition(position: Int): WorkspaceOptionItem {
            return displayWorkspaceList[position]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == HEADER) {
                val v = inflater.inflate(R.layout.list_section_w_title, parent, false)
                WorkspaceHeaderHolder(v)
            } else {
                val v = inflater.inflate(R.layout.list_item_w_avatar_title_radio, parent, false)
                // Only resource rows are clickable, because headers never get a listener.
                v.setOnClickListener(onClickListener)
                WorkspaceViewHolder(v)
            }
        }

        // A payload only signals that the previous selection has to be unchecked
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payload: List<Any>) {
            // An empty payload list falls back to a full bind.
            if (payload.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                deselectRadioButton(holder)
            }
        }

        private fun deselectRadioButton(holder: RecyclerView.ViewHolder) {
            if (holder.itemViewType == RESOURCE) {
                val heldView = holder as WorkspaceViewHolder
                heldView.radioButton.isChecked = false
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = displayWorkspaceList[position]

            if (holder.itemViewType == HEADER) {
                val heldView = holder as WorkspaceHeaderHolder
                heldView.titleTextView.text = String.format("%s", item.title)
            } else {
                val heldView = holder as WorkspaceViewHolder
                heldView.titleTextView.text = String.format("%s", item.title)
                // The local icon resource is used only when there is no image URL and iconRes is 0
                // or more. Otherwise the URL is loaded, with sd_avatar_blue passed as the default
                // drawable.
                if ((item.imageUrl == null || item.imageUrl == "") && item.iconRes > -1) {
                    heldView.avatarImageView.setImageResource(item.iconRes)
                } else {
                    AppUtil.loadImage(context, heldView.avatarImageView, item.imageUrl, R.drawable.sd_avatar_blue, null)
                }

                // Binding the preselected row records its position, so a later click can uncheck
                // it even if the user never tapped it.
                if (item.id == selectedWsId) {
                    heldView.radioButton.isChecked = true
                    previousPosition = position
                } else {
                    heldView.radioButton.isChecked = false
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Any item type other than RESOURCE is shown as a header.
            return if (displayWorkspaceList[position].itemType == WorkspaceOptionItem.WorkspaceOptionItemType.RESOURCE) {
                RESOURCE
            } else HEADER
        }

        override fun getItemCount(): Int {
            return displayWorkspaceList.size
        }

        inner class WorkspaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatarImageView: CircleImageView = itemView.findViewById<View>(R.id.avatarImageView) as CircleImageView
            val titleTextView: TextView = itemView.findViewById<View>(R.id.titleTextView) as TextView
            val radioButton: RadioButton = itemView.findViewById<View>(R.id.radioButton) as RadioButton

        }

        inner class WorkspaceHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleTextView: TextView = itemView.findViewById<View>(R.id.titleTextView) as TextView

            init {
                // Header rows hide the top border but keep the top padding.
                itemView.findViewById<View>(R.id.sectionTopBorder).visibility = View.INVISIBLE
                itemView.findViewById<View>(R.id.sectionTopPadding).visibility = View.VISIBLE
            }
        }

    }
}
