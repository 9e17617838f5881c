/*
 * Shows another user's profile, or the signed-in user's own profile, as a header image and name
 * above a RecyclerView list of profile fields. It also offers chat, edit, block and report
 * actions. The activity builds UserProfileViewViewModel from the launching intent and attaches
 * itself as its View. It then asks the view model to load, and the view model can report back
 * through updateUserDetailListView, showRefreshing, showError and finishWithError. The last
 * profile and team list delivered are cached, so that blocking or unblocking and team taps can
 * rebuild or act without another load. Results from the edit screen (request code 6) can trigger a
 * reload, and every back press returns the signed-in user plus an image-changed flag.
 */
package prilatia.net.optixapp.features.profile

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.os.postDelayed
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

import prilatia.net.optixapp.GetUserProfileQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.shared.FullscreenImageActivity
import prilatia.net.optixapp.adapters.AvatarTitleArrayAdapter
import prilatia.net.optixapp.adapters.MultiOptionItem
import prilatia.net.optixapp.adapters.ProfileOptionsAdapter
import prilatia.net.optixapp.adapters.PropertyItem
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.authUser.BlockedUsers
import prilatia.net.optixapp.dataModels.ProfileOptions
import prilatia.net.optixapp.dataModels.Property
import prilatia.net.optixapp.dataModels.PropertyDisplay
import prilatia.net.optixapp.dataModels.PropertyOption
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.SpaceItemDecoration

/**
 * Implements the view model's View contract and receives taps on list rows through
 * ProfileOptionsAdapter.ProfileOptionEvents.
 */
class UserProfileViewActivity : GenericActivity(), UserProfileViewLifeCycle.View, ProfileOptionsAdapter.ProfileOptionEvents {

    private lateinit var viewModel: UserProfileViewLifeCycle.ViewModel
    private lateinit var userImageView: ImageView
    private lateinit var optionsRecyclerView: RecyclerView
    private var nameTextView: TextView? = null
    /**
     * Menu item ids start at Menu.FIRST so they stay distinct from android.R.id.home, which
     * onOptionsItemSelected also handles.
     */
    private val MENU_BLOCK_USER: Int = Menu.FIRST
    private val MENU_REPORT_USER: Int = Menu.FIRST + 1
    /**
     * Cached copies of the last data passed to updateUserDetailListView. They stay null until the
     * first load delivers them, and the block toggle and team clicks do nothing while the profile
     * is null.
     */
    private var userProfile: GetUserProfileQuery.UserProfile? = null
    private var teams: List<Organization>? = null
    /**
     * Passed back in the return intent. It only changes when the edit screen reports it.
     */
    private var profileImageChanged: Boolean = false

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var venueRepository: VenueRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while GenericActivity's own
        // onCreate runs.
        this.requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile_view)

        // Injection must come before the view model is built, because the lateinit repositories
        // passed to it would otherwise throw on access.
        PrilatiaApplication.appComponent(this).inject(this)

        viewModel = UserProfileViewViewModel(intent, userRepository, venueRepository).apply {
            onViewAttached(this@UserProfileViewActivity)
        }

        optionsRecyclerView = findViewById<RecyclerView>(R.id.options_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@UserProfileViewActivity)
            addItemDecoration(SpaceItemDecoration(AppUtil.dpToPixel(24f)))
        }


        userImageView = findViewById(R.id.user_image_view)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)



        nameTextView = findViewById(R.id.nameTextView)

        // While the content is scrolled away from the top, the app bar is raised 8dp to cast a
        // shadow. Once the name label scrolls out of view, the toolbar shows the name instead, so
        // the name is always visible somewhere.
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val layout = findViewById<AppBarLayout>(R.id.appBar)
            if (scrollY > 0) {
                layout.elevation = AppUtil.dpToPixelFloat(8f)
                layout.translationZ = AppUtil.dpToPixelFloat(8f)
            } else {
                layout.elevation = 0f
                layout.translationZ = 0f
            }
            if (AppUtil.isVisible(this, nameTextView)) {
                toolbar.title = ""
            } else {
                toolbar.title = nameTextView?.text ?: ""
            }
        }


        // Loading starts before setupLayout. setupLayout only needs viewModel.userId and blocked
        // state, not the loaded profile.
        viewModel.loadProfileInfo()
        setupLayout()
    }


    /**
     * Detaches before the base teardown so the view model stops calling back into a dying
     * activity.
     */
    override fun onDestroy() {
        viewModel.onViewDetached()
        super.onDestroy()
    }

    /**
     * The signed-in user's own profile keeps whatever the base class put in the menu. For anyone
     * else, the menu is cleared and rebuilt with a block toggle whose label reflects the current
     * blocked state, plus a report item. Returning true keeps the menu visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val userId = viewModel.userId
        if (userId != APIAuthService.getUserId(this)) {
            menu.clear()
            if (BlockedUsers.isBlocked(userId)) {
                menu.add(Menu.NONE, MENU_BLOCK_USER, Menu.NONE, "Unblock content from this user")
            } else {
                menu.add(Menu.NONE, MENU_BLOCK_USER, Menu.NONE, "Block content from this user")
            }

            menu.add(Menu.NONE, MENU_REPORT_USER, Menu.NONE, "Report user")

        }
        return true
    }


    /**
     * Block and unblock are ignored until a profile has loaded. After toggling, the layout and
     * list are rebuilt 50ms later on the main thread. The rebuild reuses the cached profile and
     * teams, so the view switches between the blocked placeholder and the full profile without
     * reloading.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        menuItem.let {
            val menuItemAction = it.itemId
            when (menuItemAction) {
                android.R.id.home -> {
                    onBackPressed()
                }
                MENU_BLOCK_USER -> {
                    userProfile?.let { _ ->
                        if (BlockedUsers.isBlocked(viewModel.userId)) {
                            BlockedUsers.unblockUser(viewModel.userId.toString())
                        } else {
                            BlockedUsers.blockUser(viewModel.userId.toString())
                        }
                        Handler(Looper.getMainLooper()).postDelayed(50) {
                            setupLayout()
                            updateUserDetailListView(userProfile, teams)
                        }
                    }
                }
                MENU_REPORT_USER -> {
                    viewModel.reportUser(this)
                }
                else -> return super.onOptionsItemSelected(menuItem)

            }
        }
        return true
    }


    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again, so the block item's label follows
     * the current state. The single button means edit on the signed-in user's own profile and chat
     * on another user's. It is hidden when that user is blocked.
     */
    private fun setupLayout() {
        invalidateOptionsMenu()
        val startChatButton: Button = findViewById(R.id.start_chat_button)
        val userId = viewModel.userId
        if (userId == APIAuthService.getUserId(this)) {
            startChatButton.text = getString(R.string.ProfileEditButton)
            startChatButton.visibility = View.VISIBLE
            startChatButton.setOnClickListener {
                // Request code 6 is the value onActivityResult checks to handle the edit screen's
                // result.
                OptixNavUtils.Connect.showMyProfileForResult(this, 6)
            }
        } else {
            if (BlockedUsers.isBlocked(userId)) {
                startChatButton.visibility = View.GONE
            } else {
                startChatButton.visibility = View.VISIBLE
                startChatButton.text = getString(R.string.ProfileChatButton)
                startChatButton.setOnClickListener {
                    OptixNavUtils.Connect.openChat(this, viewModel.userId, viewModel.userName, viewModel.getProfileImage())
                }
            }
        }
    }

    /**
     * Rebuilds the whole list from scratch on every call. For a blocked user, the image and name
     * are hidden and a single text row replaces all other content. Otherwise rows are added in a
     * fixed order: bio, home location, skills, city, teams, company, title, LinkedIn, phone, then
     * custom properties. Any field that is null or blank is skipped.
     */
    override fun updateUserDetailListView(userProfile: GetUserProfileQuery.UserProfile?, teams: List<Organization>?) {
        this.userProfile = userProfile
        this.teams = teams
        var options = mutableListOf<Any>()

        if (BlockedUsers.isBlocked(viewModel.userId)) {
            findViewById<View>(R.id.user_image_card_view).visibility = View.GONE
            nameTextView?.visibility = View.GONE
            options.add(
                ProfileOptions.createTextDisplayItem(
                    viewModel.userName,
                    "You have blocked this user"
                )
            )
        } else {
            findViewById<View>(R.id.user_image_card_view).visibility = View.VISIBLE
            // Tapping the avatar opens the same image URL full screen, starting at index 0.
            AppUtil.loadImage(this, userImageView, viewModel.getProfileImage(), 0, null)
            userImageView.setOnClickListener {
                FullscreenImageActivity.start(
                    this,
                    arrayListOf(viewModel.getProfileImage()),
                    0,
                    false
                )
            }

            nameTextView?.visibility = View.VISIBLE
            nameTextView?.text = viewModel.userName

            userProfile?.let { up ->

                up.bio?.takeIf { it.isNotBlank() }?.let {
                    options.add(
                        ProfileOptions.createUserPropertyDisplayItem(
                            this,
                            up.bio,
                            ProfileOptions.Companion.ProfileItemType.BIO
                        )
                    )
                }

                up.primary_location?.takeIf { it.isNotBlank() }?.let {
                    options.add(
                        ProfileOptions.createUserPropertyDisplayItem(
                            this,
                            up.primary_location,
                            ProfileOptions.Companion.ProfileItemType.HOME_LOCATION
                        )
                    )
                }

                // Skips an empty list and a list holding only an empty string. For example, [""]
                // adds no row, while ["Kotlin", ""] is kept whole.
                up.skills?.takeIf { !it.isEmpty() && (it.size != 1 || it.first() != "") }?.let {
                    // The display item is built with an empty value only to borrow its label and
                    // icon for the multi-value skills row, which gets a copy of the list.
                    val item = ProfileOptions.createUserPropertyDisplayItem(
                        this,
                        "",
                        ProfileOptions.Companion.ProfileItemType.SKILLS
                    )

                    options.add(MultiOptionItem(item.label, ArrayList(it), item.iconRes))
                }

                up.city?.takeIf { it.isNotBlank() }?.let {
                    options.add(
                        ProfileOptions.createUserPropertyDisplayItem(
                            this,
                            up.city,
                            ProfileOptions.Companion.ProfileItemType.CITY
                        )
                    )
                }
            }

            // The label must match the string onOptionItemClicked compares against, or team taps
            // stop working. The value is the team's name for one team, or a generic "multiple"
            // string for two or more.
            teams?.takeIf { it.isNotEmpty() }?.let {
                options.add(
                    PropertyItem(
                        -1,
                        getString(R.string.user_profile_team_label),
                        "",
                        0,
                        true,
                        true,
                        false,
                        false,
                        Property.Companion.PropertyInputType.TEXT,
                        arrayListOf(
                            PropertyOption(
                                0,
                                0,
                                if (it.size == 1) it[0].name else getString(R.string.user_profile_team_value_multiple)
                            )
                        ),
                        arrayListOf(0),
                        0
                    )
                )
            }

            userProfile?.let { up ->
                up.company?.takeIf { it.isNotBlank() }?.let {
                    options.add(
                        ProfileOptions.createUserPropertyDisplayItem(
                            this,
                            up.company,
                            ProfileOptions.Companion.ProfileItemType.COMPANY
                        )
                    )
                }

                up.title?.takeIf { it.isNotBlank() }?.let {
                    options.add(
                        ProfileOptions.createUserPropertyDisplayItem(
                            this,
                            up.title,
                            ProfileOptions.Companion.ProfileItemType.TITLE
                        )
                    )
                }

                up.linkedin?.takeIf { it.isNotBlank() }?.let {
                    options.add(
                        ProfileOptions.createUserPropertyDisplayItem(
                            this,
                            up.linkedin,
                            ProfileOptions.Companion.ProfileItemType.LINKEDIN
                        )
                    )
                }

                up.phone?.takeIf { it.isNotBlank() }?.let {
                    options.add(
                        ProfileOptions.createUserPropertyDisplayItem(
                            this,
                            up.phone,
                            ProfileOptions.Companion.ProfileItemType.PHONE
                        )
                    )
                }

                // Null properties, and properties whose values are null or empty, are dropped.
                // Values are shown comma-joined, e.g. ["Mon", "Wed"] becomes "Mon, Wed".
                up.properties.filterNotNull().forEach { prop ->
                    prop.values?.takeIf { !it.isEmpty() }?.let {
                        options.add(
                            PropertyDisplay(
                                prop.name,
                                "",
                                it.joinToString(", ")
                            )
                        )
                    }
                }
            }
        }

        // Saving the layout manager's state before swapping in a new adapter, then restoring it,
        // keeps the list's scroll position across rebuilds. If no state is returned, the adapter
        // is simply set.
        optionsRecyclerView.layoutManager?.onSaveInstanceState()?.let { state ->

            optionsRecyclerView.adapter = ProfileOptionsAdapter(this, options, true)

            optionsRecyclerView.layoutManager?.onRestoreInstanceState(state)
        } ?: run {
            optionsRecyclerView.adapter = ProfileOptionsAdapter(this, options, true)
        }
    }

    /**
     * Always reports RESULT_OK, even when nothing changed. When this activity is embedded in a
     * parent activity, the result is set on the parent instead.
     */
    override fun onBackPressed() {
        val returnIntent = createReturnIntent()
        if (parent == null) {
            this.setResult(Activity.RESULT_OK, returnIntent)
        } else {
            parent.setResult(Activity.RESULT_OK, returnIntent)
        }
        finish()
    }

    private fun createReturnIntent(): Intent {
        val returnIntent = Intent()
        // Carries viewModel.loggedInUser and the flag carried over from the edit screen.
        returnIntent.putExtra("user", viewModel.loggedInUser)
        returnIntent.putExtra("profileImageChanged", profileImageChanged)
        return returnIntent
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Re-attaches this activity to the view model before handling any result.
        viewModel.onViewAttached(this)

        // Only the edit screen's result is handled, and only when it is OK and includes the
        // HasChanged extra. Other results, or a missing extra, leave the screen as it is.
        if (requestCode == 6 && data != null && resultCode == Activity.RESULT_OK && data.hasExtra("HasChanged")) {

            if (data.hasExtra("user")) {
                // The user extra's presence only triggers the refresh. The view model's own
                // loggedInUser is passed in, not the extra's value.
                viewModel.replacePreloadedUser(viewModel.loggedInUser)
                findViewById<TextView>(R.id.nameTextView).text = viewModel.userName
            }

            if (data.hasExtra("profileImageChanged")) {
                // Remembered so the next back press forwards it to the caller.
                profileImageChanged = data.getBooleanExtra("profileImageChanged", false)
            }
            // The extra must be present and also true. Present but false skips the reload.
            if (data.getBooleanExtra("HasChanged", false)) {
                showLoadingScreen()
                viewModel.loadProfileInfo()
            }
        }
    }

    /**
     * Only the teams row reacts, and only once a profile and a non-empty team list are cached.
     * With one team it opens that team's page directly. With two or more, it shows a picker
     * dialog.
     */
    override fun onOptionItemClicked(title: String, position: Int) {
        userProfile?.let {
            teams?.takeIf { it.isNotEmpty() }?.let { teams ->
                when (title) {
                    getString(R.string.user_profile_team_label) -> {
                        if (this.teams?.size == 1) {
                            OptixNavUtils.Organizations.showTeamProfilePage(
                                this, this.teams!![0].organizationId
                            )
                        } else {
                            // The anonymous adapter maps each Organization to its row. A null
                            // entry falls back to an empty title and logo and to id 0.
                            object : AvatarTitleArrayAdapter<Organization>(
                                this,
                                R.layout.list_item_dense_w_avatar_title,
                                this.teams ?: ArrayList()
                            ) {
                                override fun getTitle(obj: Organization?): String {
                                    return obj?.name ?: ""
                                }

                                override fun getId(obj: Organization?): Int {
                                    return obj?.organizationId ?: 0
                                }

                                override fun getImageUrl(obj: Organization?): String {
                                    return obj?.logo ?: ""
                                }
                            }.also { adapter ->
                                val builder = AlertDialog.Builder(this)
                                builder.setTitle("Select team")

                                // which is the tapped row's index, which lines up with this.teams
                                // because the adapter was built from that same list.
                                builder.setAdapter(adapter) { _, which ->
                                    OptixNavUtils.Organizations.showTeamProfilePage(
                                        this,
                                        this.teams!![which].organizationId
                                    )
                                }
                                builder.show()
                            }
                        }
                    }
                    else -> {
                    }
                }

            }
        }
    }

    /**
     * The long toast is created before finish so the message is still shown as the screen closes.
     */
    override fun finishWithError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
        finish()
    }

    /**
     * instant is passed through unchanged to the base class's loading-screen helpers.
     */
    override fun showRefreshing(refreshing: Boolean, instant: Boolean) {
        if (refreshing) {
            showLoadingScreen(instant)
        } else {
            hideLoadingScreen(instant)
        }
    }

    override fun showError(errorInfo: ErrorInfo) {
        // Wraps the error in ErrorInfoDialogUtil with a single Ok choice. Nothing else happens
        // here, so the screen stays open.
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok());
    }

}
