/*
 * Shows one team's profile: name, logo, description, city, industry, social links, specialty chips
 * and a horizontal strip of member avatars. onCreate reads the team id from the intent and builds
 * a TeamProfileViewModel. onResume attaches the activity as that model's view and redraws from any
 * team it already holds; onPause detaches it. The options menu toggles the team's state in
 * BlockedTeams, or opens a chat with the selected venue's host, prefilled with a report. While
 * overrideTouchEvents is set, the avatar strip is collapsed into overlapping bubbles with a "+N"
 * counter; a click expands it, and RecyclerViewAnimator slides each avatar back into place.
 */
package prilatia.net.optixapp.features.teams.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayout

import io.reactivex.rxjava3.disposables.CompositeDisposable

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.authUser.BlockedUsers
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.connect.directory.Member
import prilatia.net.optixapp.features.teams.BlockedTeams
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.InitialAvatarImage
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.bind
import prilatia.net.optixapp.utilities.dimen
import prilatia.net.optixapp.utilities.getScreenWidth
import prilatia.net.optixapp.utilities.setText
import prilatia.net.optixapp.utilities.unsupported
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.widgets.ChipView
import prilatia.net.optixapp.widgets.CircleImageView
import prilatia.net.optixapp.widgets.ClickableRecyclerView

class TeamProfileActivity : GenericActivity(), TeamProfileLifecycle.View {

    companion object {
        @JvmStatic
        fun getStartingIntent(context: Context, teamId: Int): Intent {
            return Intent(context, TeamProfileActivity::class.java)
                    .putExtra("team_id", teamId)
        }
    }

    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var venueRepository: VenueRepository

    private lateinit var viewModel: TeamProfileLifecycle.ViewModel
    /**
     * onOptionsItemSelected tells the menu entries apart by these ids, alongside
     * android.R.id.home.
     */
    private val MENU_BLOCK_TEAM = 1
    private val MENU_REPORT_TEAM = 2

    /**
     * Holds the report flow's subscription, which is cleared in onDestroy so a pending venue
     * lookup no longer delivers into a destroyed activity.
     */
    private val disposable = CompositeDisposable()
    private val recyclerView by bind<ClickableRecyclerView>(R.id.peopleRecyclerView)
    private val titleTextView by bind<TextView>(R.id.teamTitleTextView)

    private val logoImageView by bind<ImageView>(R.id.logoImageView)

    private var teamId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the view model is built below, because the view model takes
        // the injected userRepository.
        PrilatiaApplication.appComponent(this).inject(this)

        teamId = intent.getIntExtra("team_id", -1)
        // A team id of -1 passed on purpose is treated the same as a missing one.
        if (teamId == -1) unsupported("You must start this activity with team ID.")

        viewModel = TeamProfileViewModel(userRepository, teamId)
        setContentView(R.layout.activity_team_profile)
        setupDefaultToolbar("")

        // Runs after setContentView so the bound recycler view exists in the inflated layout.
        prepareRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onViewAttached(this)
        // Redraws at once from a team the view model already holds, if there is one, for example
        // when returning from another screen.
        viewModel.team()?.let(this::showTeamProfile)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onViewDetached()
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Clearing first keeps repeated invalidateOptionsMenu calls from stacking duplicate
        // entries.
        menu.clear()
        // One id serves both labels; when it is picked, onOptionsItemSelected checks BlockedTeams
        // again rather than relying on the label.
        if (BlockedTeams.isBlocked(teamId)) {
            menu.add(Menu.NONE, MENU_BLOCK_TEAM, Menu.NONE,
                    "Unblock team")
        } else {
            menu.add(Menu.NONE, MENU_BLOCK_TEAM, Menu.NONE,
                    "Block team")
        }
        menu.add(Menu.NONE, MENU_REPORT_TEAM, Menu.NONE,
                "Report team")
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            MENU_BLOCK_TEAM -> {
                if (BlockedTeams.isBlocked(teamId)) {
                    // BlockedTeams takes the id as a String here, while isBlocked takes the Int.
                    BlockedTeams.unblockTeam(teamId.toString())
                } else {
                    BlockedTeams.blockTeam(teamId.toString())
                }
                // After 50 ms the menu is rebuilt so its label matches the new state, and the
                // profile is redrawn, so it switches between the blocked placeholder and the full
                // content.
                Handler(Looper.getMainLooper()).postDelayed({
                    invalidateOptionsMenu()
                    viewModel.team()?.let(this::showTeamProfile)
                }, 50L)
                return true
            }
            MENU_REPORT_TEAM -> {
                // Looks up the selected venue and opens a chat with its host; the empty error
                // handler drops any failure silently.
                disposable.add(venueRepository.selectedVenueLocation()
                        .withDefaultThreading().subscribe({
                            // The message ends at "Reasons: " for the user to continue; the team
                            // name is empty if no team has loaded yet.
                            val reportReason = StringBuilder("I would like to report a team:")
                                    .append("\n - Team: ").append(viewModel.team()?.name ?: "")
                                    .append("\n - Reasons: ")
                                    .toString()
                            OptixNavUtils.Connect.openChat(this,
                                    it.host.userId,
                                    AppUtil.formatUserName(it.host.name, it.host.surname),
                                    it.host.roundImage,
                                    true,
                                    reportReason)
                        }, {}))
                return true
            }
            else -> return super.onOptionsItemSelected(menuItem)
        }
    }

    private fun prepareRecyclerView() {
        // Reverse layout puts position 0 on the right; because addPeople reverses the list,
        // reading left to right gives the members in their original order.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true)
        layoutManager.stackFromEnd = true
        recyclerView.run {
            this.layoutManager = layoutManager
            addItemDecoration(ItemDecorator(dimen(R.dimen.team_profile_page_person_item_padding)))
            itemAnimator = RecyclerViewAnimator()
            adapter = RecyclerAdapter()
            // A click on the strip expands the collapsed avatars.
            setOnClickListener { unlockRecyclerView() }
        }
    }

    private fun unlockRecyclerView() = recyclerView.run {
        overrideTouchEvents = false
        // Changing each position rebinds it in expanded mode and routes it through
        // RecyclerViewAnimator.animateChange, which slides translationX back to 0.
        repeat(adapter?.itemCount ?: 0) { i -> adapter?.notifyItemChanged(i, null) }
    }

    @SuppressLint("SetTextI18n")
    override fun showTeamProfile(team: Organization) {
        titleTextView.setText(team.name)

        // A blocked team gets a cleared logo, reuses the industry view for the "Blocked team"
        // label, and has its content hidden.
        if (BlockedTeams.isBlocked(team.organizationId)) {
            AppUtil.loadImage(this, logoImageView, null, 0, null)
            findViewById<TextView>(R.id.teamIndustryTextView).run {
                visibility = View.VISIBLE
                text = "Blocked team"
            }
            findViewById<View>(R.id.contentLayout).visibility = View.GONE
        } else {
            findViewById<View>(R.id.contentLayout).visibility = View.VISIBLE
            findViewById<View>(R.id.aboutLayout).run {
                findViewById<TextView>(R.id.titleTextView).setText(R.string.generic_about)
                findViewById<TextView>(R.id.subtitleTextView).setText(team.profile, R.string.team_profile_fallback_desc)
            }
            val city = team.headquarter
            // With a null or empty headquarter, this code leaves cityLayout's visibility
            // unchanged.
            if (city != null && city.isNotEmpty()) {
                findViewById<View>(R.id.cityLayout).run {
                    visibility = View.VISIBLE
                    findViewById<TextView>(R.id.titleTextView).text = getString(R.string.team_profile_city)
                    findViewById<TextView>(R.id.subtitleTextView).text = city
                }
            }

            if (team.logo.isNullOrEmpty()) {
                // The fallback avatar uses the first character, e.g. "Acme" gives "A"; an empty
                // name gives "".
                val name = if (team.name.isEmpty()) "" else team.name.substring(0,1)
                logoImageView.setImageBitmap(generateBitmapFromText(
                        team.organizationId,
                        name))
            } else {
                AppUtil.loadImage(this, logoImageView, team.logo, 0, null)
            }

            // Resetting first means a redraw after unblocking drops the "Blocked team" label
            // unless the team has an industry.
            findViewById<View>(R.id.teamIndustryTextView).visibility = View.GONE
            findViewById<TextView>(R.id.teamIndustryTextView).text = ""
            if (team.industry != null && !TextUtils.isEmpty(team.industry)) {
                findViewById<View>(R.id.teamIndustryTextView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.teamIndustryTextView).text = team.industry
            }

            // The button appears whenever twitterUsername is non-null, even if it is empty; the
            // website button below also requires non-empty text.
            team.twitterUsername?.let {
                findViewById<View>(R.id.twitterBtn).run {
                    visibility = View.VISIBLE
                    setOnClickListener { OptixNavUtils.Misc.openTwitterApp(this@TeamProfileActivity, team.twitterUsername) }
                }
            }
            team.website?.takeIf { it.isNotEmpty() }?.let {
                findViewById<View>(R.id.webLinkBtn).run {
                    visibility = View.VISIBLE
                    setOnClickListener { OptixNavUtils.openChromeTab(this@TeamProfileActivity, team.website) }
                }
            }

            // Specialty chips come from teamSpecialty, and empty entries are skipped; old chips
            // are removed first so a redraw does not duplicate them.
            buildFieldFlexLayout(team)
            (recyclerView.adapter as RecyclerAdapter).addPeople(team.members)
        }
    }

    private fun buildFieldFlexLayout(team: Organization) {
        val fieldLayout = findViewById<FlexboxLayout>(R.id.flexboxLayout)
        if (!team.specialties.isNullOrEmpty()) {
            fieldLayout.visibility = View.VISIBLE
            findViewById<View>(R.id.fieldLabel).visibility = View.VISIBLE
            fieldLayout.removeAllViews()
            team.teamSpecialty.forEach {
                if (it != "") {
                    fieldLayout.addView(ChipView(this, it))
                }
            }
        }
    }

    inner class RecyclerAdapter : RecyclerView.Adapter<PeopleViewHolder>() {

        private val inflater = LayoutInflater.from(this@TeamProfileActivity)
        /**
         * Holds the members in reversed order, as set by addPeople.
         */
        private var data = emptyList<Member>()

        private fun getItemOffset() =
                dimen(R.dimen.team_profile_page_person_item_offset)
        private fun getItemPadding() =
                dimen(R.dimen.team_profile_page_person_item_padding)

        /**
         * Counts how many bubbles fit across the screen, computed once per adapter: with width
         * 1080, margin 48, bubble 120 and padding 12, (1080 - 96) / 132 = 7 by integer division.
         */
        val maxItems = (getScreenWidth() - dimen(R.dimen.activity_horizontal_margin) * 2) / (
                dimen(R.dimen.team_profile_page_person_bubble_size) + getItemPadding())

        fun addPeople(people: List<Member>?) {
            // asReversed gives a reversed view of the list passed in; null becomes an empty list.
            data = people?.asReversed() ?: emptyList()
            // This only ever clears collapsed mode: a collapsed strip stays collapsed only with
            // more than maxItems members, so with maxItems 7, five members expand it at once.
            if (recyclerView.overrideTouchEvents) {
                recyclerView.overrideTouchEvents = data.size > maxItems
            }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = data.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeopleViewHolder {
            val personView = inflater.inflate(R.layout.list_item_person_avatar, parent, false)
            return PeopleViewHolder(personView).apply {
                itemView.setOnClickListener {
                    // The position is looked up from the clicked view at click time, so it stays
                    // correct after rebinding.
                    val person = data[recyclerView.getChildAdapterPosition(it)]
                    OptixNavUtils.Connect.showMemberProfile(this@TeamProfileActivity, person)
                }
            }
        }

        override fun onBindViewHolder(holder: PeopleViewHolder, position: Int) {
            val avatarView = holder.itemView as CircleImageView
            // Expanded mode does not reset translationX here; the change animation moves it to 0.
            if (!recyclerView.overrideTouchEvents) {
                avatarView.visibility = View.VISIBLE
                loadPersonPicture(data[position], avatarView)
                return
            }

            // Collapsed mode: avatars overlap, and the one past the visible limit shows a "+N" bubble
            val reversePosition = itemCount - 1 - position
            // Counting from the end, each bubble shifts left by (offset + padding) ×
            // (reversePosition + 1); with offset 20, padding 12 and reversePosition 2, that is -96
            // px.
            avatarView.translationX = -((getItemOffset() + getItemPadding()) * (reversePosition + 1)).toFloat()
            when {
                // The bubble at exactly maxItems becomes the counter: 10 members with maxItems 7
                // show "+3". Bubbles beyond it are invisible but keep their space.
                reversePosition < 0 || reversePosition >= maxItems -> {
                    if (reversePosition == maxItems) {
                        avatarView.visibility = View.VISIBLE
                        // teamId is passed as the memberId argument for the counter bubble.
                        avatarView.setImageBitmap(generateBitmapFromText(teamId, "+${data.size - maxItems}"))
                    } else {
                        avatarView.visibility = View.INVISIBLE
                    }
                }
                else -> {
                    avatarView.visibility = View.VISIBLE
                    loadPersonPicture(data[position], avatarView)
                }
            }
        }

        private fun loadPersonPicture(person: Member, imageView: ImageView) {
            // Blocked users and users with the default photo get an initials bitmap keyed by their
            // userId instead of a loaded image.
            if (BlockedUsers.isBlocked(person.userId) || User.isUsingDefaultPhoto(person.imageUrl)) {
                imageView.setImageBitmap(this@TeamProfileActivity.generateBitmapFromText(
                        person.userId,
                        User.getInitial(person.name, person.surname, person.email)))
            } else {
                AppUtil.loadImage(this@TeamProfileActivity, imageView, person.imageUrl, 0, null)
            }
        }
    }

    class PeopleViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView)
    class ItemDecorator(private val padding: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only a left inset is added, the same padding for every item.
            rect.left = padding
        }
    }

    inner class RecyclerViewAnimator : DefaultItemAnimator() {
        override fun animateChange(oldVH: RecyclerView.ViewHolder, newVH: RecyclerView.ViewHolder,
                                   preInfo: ItemHolderInfo, postInfo: ItemHolderInfo): Boolean {
            val adapter = recyclerView.adapter as RecyclerAdapter
            val reversePosition = adapter.itemCount - 1 - newVH.adapterPosition
            newVH.itemView.animate().run {
                translationX(0f)
                // Duration grows by 50 ms per position: position 0 takes 200 ms and position 4
                // takes 400 ms.
                duration = (200 + newVH.adapterPosition * 50L)
                // Hidden bubbles past the counter start at once; the rest are staggered by 30 ms
                // per adapter position.
                startDelay = (if (reversePosition > adapter.maxItems) 0
                    else newVH.adapterPosition * 30L)
                interpolator = FastOutSlowInInterpolator()
                // The finish is reported only when the view animation ends; returning false tells
                // RecyclerView that nothing waits for runPendingAnimations.
                withEndAction { dispatchAddFinished(newVH) }
            }
            return false
        }
        /**
         * Reusing the same holder means the old and new holder share one view, so the translation
         * animates on it directly.
         */
        override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder) = true
    }

    private fun generateBitmapFromText(memberId: Int, text: String): Bitmap {
        // The bitmap is sized to the person-bubble dimension, with 20 as the final argument.
        return InitialAvatarImage.getBitmapFromInitial(this, memberId, text,
                dimen(R.dimen.team_profile_page_person_bubble_size), 20)
    }

    override fun showError(errorInfo: ErrorInfo) {
        // The dialog's only button, CANCEL, closes the activity.
        ErrorInfoDialogUtil(this, errorInfo, null,
                ErrorInfoDialogUtil.Button("CANCEL", { finish() }), null)
    }
}
