/*
 * A base activity for the directory screens. It loads members from the repository into members and
 * shows them narrowed by the search text. Presence and skills dialogs open with the current
 * locations, skills and search, and report back through preloadListFragment, which replaces both
 * the list and the selection. Clearing the filters empties the selection and reloads. Subclasses
 * supply the title and the tap action: one opens a profile, and the picker returns the member as
 * the activity result.
 */
package prilatia.net.optixapp.features.connect.directory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.connectRepository.ConnectRepository
import prilatia.net.optixapp.features.feed.ui.FeedLikeActivity.MembersViewHolder
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.loadAvatar

/**
 * The venue's member directory: the members (the stored list first, then the server's), narrowed
 * by a search of names and e-mail addresses and by the filters of where members are
 * ([PresenceFilterFragment]) and of their skills ([SkillsFilterFragment]), which hand their result
 * back through [preloadListFragment]. What a tap on a member does is the subclass's.
 */
abstract class DirectoryFilterActivity : GenericActivity() {

    /**
     * Injected at the start of onCreate, before loadMembers uses it.
     */
    @Inject
    lateinit var connectRepository: ConnectRepository

    /**
     * Holds only the current member load; it is cleared before each load and in onDestroy.
     */
    private val disposable = CompositeDisposable()
    private val adapter = MembersAdapter()
    private lateinit var emptyTextView: TextView
    /**
     * The last unfiltered list, from a load or a filter. Search typing re-filters this list
     * without a request.
     */
    private var members: List<Member> = emptyList()
    /**
     * The current filter selection. It is replaced, not mutated, when a filter reports or the
     * filters are cleared, and it is passed to each dialog as it opens.
     */
    private var locationIds = ArrayList<Int>()
    private var skills = ArrayList<String>()
    /**
     * Trimmed search text; the empty string matches every member.
     */
    private var search = ""

    /**
     * Read in onCreate through setupDefaultToolbar, which runs after construction, so the
     * subclass's initialized override is already set.
     */
    abstract val titleResId: Int

    abstract fun onMemberClicked(member: Member)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must precede loadMembers at the end of onCreate.
        PrilatiaApplication.appComponent(this).inject(this)
        setContentView(R.layout.activity_directory)
        setupDefaultToolbar(titleResId)
        emptyTextView = findViewById(R.id.emptyTextView)
        findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        findViewById<View>(R.id.locationFilterButton).setOnClickListener {
            AmplitudeAnalytics.trackEvent(this, LogEvents.MEMBERS_DIRECTORY_PRESENCE_FILTER_OPEN)
            // The dialogs start from the current locations, skills and search, so a filter builds
            // on what is already shown.
            PresenceFilterFragment.newInstance(locationIds, skills, search).show(supportFragmentManager, "presence_filter")
        }
        findViewById<View>(R.id.skillsFilterButton).setOnClickListener {
            AmplitudeAnalytics.trackEvent(this, LogEvents.MEMBERS_DIRECTORY_SKILL_FILTER_OPEN)
            SkillsFilterFragment.newInstance(locationIds, skills, search).show(supportFragmentManager, "skills_filter")
        }
        findViewById<View>(R.id.clearFiltersButton).setOnClickListener {
            AmplitudeAnalytics.trackEvent(this, LogEvents.MEMBERS_DIRECTORY_CLEAR_FILTERS)
            // Only locations and skills are reset; the search text stays and still narrows the
            // reloaded list.
            locationIds = ArrayList()
            skills = ArrayList()
            loadMembers()
        }
        loadMembers()
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_menu_search, menu)
        (menu.findItem(R.id.action_search).actionView as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to SearchView's default handling; filtering already
            // happens on each change.
            override fun onQueryTextSubmit(query: String) = false

            override fun onQueryTextChange(newText: String): Boolean {
                // Every keystroke re-filters the last loaded list locally.
                search = newText.trim()
                show(members)
                return true
            }
        })
        return true
    }

    private fun loadMembers() {
        // Cancels a previous load. Every value the new load emits goes through show and replaces
        // the list shown before.
        disposable.clear()
        disposable.add(connectRepository.listMembers().subscribe({ show(it) }, { error ->
            ErrorInfoDialogUtil(this, ErrorHandling.parseError(error), ErrorInfoDialogUtil.Ok())
        }))
    }

    /**
     * Shows the members a filter found for the locations and skills it was given.
     */
    fun preloadListFragment(members: List<Member>, locationIds: List<Int>, chips: ArrayList<String>) {
        // Copies the given lists, so later changes to the caller's lists do not alter the
        // selection passed to the next dialog.
        this.locationIds = ArrayList(locationIds)
        this.skills = ArrayList(chips)
        // The filter's result replaces the list, but the current search still narrows it.
        show(members)
    }

    private fun show(members: List<Member>) {
        this.members = members
        // Matches the trimmed full name or the e-mail address. Example: "li" matches "Alice Chen"
        // by name, or any address containing "li".
        adapter.items = members.filter { it.fullName.contains(search, ignoreCase = true) || it.email.contains(search, ignoreCase = true) }
        adapter.notifyDataSetChanged()
        // The empty text appears whenever the search and filters leave no member.
        emptyTextView.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
    }

    private inner class MembersAdapter : RecyclerView.Adapter<MembersViewHolder>() {
        var items: List<Member> = emptyList()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MembersViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_w_avatar_title_subtitle, parent, false))

        override fun onBindViewHolder(holder: MembersViewHolder, position: Int) {
            val member = items[position]
            holder.titleTextView.text = member.fullName
            holder.subtitleTextView.text = member.title ?: ""
            // Uses the member's large image, with the id and names passed alongside it.
            holder.avatarImageView.loadAvatar(member.imageUrl, AppUtil.dpToPixel(40f), member.userId, member.name, member.surname)
            // The tap action is left to the subclass.
            holder.itemView.setOnClickListener { onMemberClicked(member) }
        }
    }
}

/**
 * The member directory; a member opens their profile.
 */
class DirectoryActivity : DirectoryFilterActivity() {

    override val titleResId = R.string.directory_title

    override fun onMemberClicked(member: Member) {
        // The member is converted to a User, because the profile screen takes one.
        OptixNavUtils.Connect.showMemberProfile(this, member.toUser())
    }
}

/**
 * The member directory to pick a member from: the picked member is the result
 * ("extra:picked_member").
 */
class DirectoryPickerActivity : DirectoryFilterActivity() {

    override val titleResId = R.string.directory_pick_title

    override fun onMemberClicked(member: Member) {
        // Member is Parcelable, so it travels as the extra itself. finish() then returns RESULT_OK
        // to the caller.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PICKED_MEMBER, member))
        finish()
    }

    companion object {
        const val EXTRA_PICKED_MEMBER = "extra:picked_member"

        @JvmStatic
        fun pick(activity: Activity, requestCode: Int) {
            // The result arrives in the caller's onActivityResult under this requestCode.
            activity.startActivityForResult(Intent(activity, DirectoryPickerActivity::class.java), requestCode)
        }
    }
}
