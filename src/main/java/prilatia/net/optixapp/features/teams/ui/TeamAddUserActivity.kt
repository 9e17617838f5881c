/*
 * Builds its list from two participant lists held by TeamAddUserViewModel. Host participants are
 * shown first and cannot be edited. Added participants can be made admin, have admin taken away,
 * or be removed with a tap. The contact search gets the added people as preselected and the host
 * people as excluded, and its result goes back to the view model before the list is rebuilt. The
 * view model is attached in onCreate and detached in onDestroy, so it stays attached while the
 * search screen is in front. People come from the intent's "members" extra when it is present,
 * otherwise from the server.
 */
package prilatia.net.optixapp.features.teams.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.TitleSubtitleAdapter
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.bookings.activity.comfirmation.SearchInviteesActivity
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactItem
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactItemType
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

/**
 * The people of a team as its admin edits them: people are added through the contact search
 * (SearchInviteesActivity), and a tap on one makes them
 * an admin, takes that away or removes them. Save sends the changes and closes the screen with
 * RESULT_OK.
 */
class TeamAddUserActivity : GenericActivity(), TeamAddUserLifecycle.View {

    private lateinit var viewModel: TeamAddUserViewModel
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        setupDefaultToolbar(R.string.TeamAddUser_title)
        viewModel = TeamAddUserViewModel(PrilatiaApplication.instance(this), getAppComponent().teamRepository())
        viewModel.onViewAttached(this)
        // The view model takes the intent before the list is first drawn further down.
        viewModel.initState(intent)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        findViewById<Button>(R.id.actionButton).apply {
            visibility = View.VISIBLE
            setText(R.string.TeamAddUser_add_people)
            setOnClickListener { searchPeople() }
        }
        findViewById<Button>(R.id.saveButton).apply {
            visibility = View.VISIBLE
            setOnClickListener { viewModel.addParticipantsToTeam() }
        }
        setParticipantsList()
        // getStartingIntent adds "members" only when a non-null list was given, so a missing extra
        // means the people must be fetched.
        if (!intent.hasExtra("members")) {
            viewModel.getTeamMember()
        }
    }

    override fun onDestroy() {
        viewModel.onViewDetached()
        super.onDestroy()
    }

    private fun searchPeople() {
        // Both arrays are rebuilt from the view model's current lists on each call, so the search
        // sees admin changes and removals made since the last visit.
        val intent = Intent(this, SearchInviteesActivity::class.java)
            .putExtra("SELECTED_CONTACTS", viewModel.getAddedParticipants().map { contactOf(it) }.toTypedArray())
            .putExtra("EXCLUDE_CONTACTS", viewModel.getHostParticipants().map { contactOf(it) }.toTypedArray())
        startActivityForResult(intent, SEARCH_PEOPLE)
    }

    /**
     * Maps a participant to the contact shape the search screen takes, always typed as an app
     * contact. Any ContactItem field not set here keeps its default.
     */
    private fun contactOf(participant: Participant): ContactItem = ContactItem().apply {
        type = ContactItemType.PRILATIA_CONTACTS
        userId = participant.userId
        firstname = participant.firstname
        lastname = participant.lastname
        emailAddress = participant.email
        imagePath = participant.imagePath
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled search, or a result without data, leaves both lists untouched.
        if (requestCode == SEARCH_PEOPLE && resultCode == Activity.RESULT_OK && data != null) {
            viewModel.returnedFromInviteeSelection(data)
            setParticipantsList()
        }
    }

    /**
     * The adapter is replaced rather than updated, so every change redraws the whole list.
     * Positions index the joined list with hosts first. For example, with 2 hosts and 3 added
     * people, taps on positions 0 and 1 do nothing, and taps on 2 to 4 open the edit dialog for
     * the matching added person.
     */
    override fun setParticipantsList() {
        val host = viewModel.getHostParticipants()
        val people = host + viewModel.getAddedParticipants()
        recyclerView.adapter = TitleSubtitleAdapter(people.map { person ->
            val name = "${person.firstname ?: ""} ${person.lastname ?: ""}".trim().ifEmpty { person.email ?: "" }
            name to if (person.teamAdmin) getString(R.string.TeamAddUser_admin) else null
        }) { position -> if (position >= host.size) editPerson(people[position]) }
    }

    /**
     * Action 0 toggles admin status and action 1 removes the person.
     */
    private fun editPerson(person: Participant) {
        val actions = arrayOf<CharSequence>(
            getString(if (person.teamAdmin) R.string.TeamAddUser_revoke_admin else R.string.TeamAddUser_make_admin),
            getString(R.string.TeamAddUser_remove))
        Dialogs.with(this).items(null, actions, DialogInterface.OnClickListener { _, which ->
            viewModel.setSelectedParticipant(person)
            if (which == 0) viewModel.setAdmin(!person.teamAdmin) else viewModel.removeMemberFromParticipantsList()
            setParticipantsList()
        }).show()
    }

    /**
     * Called by the view model once the changes are saved. RESULT_OK tells a screen that started
     * this one for a result that the save went through.
     */
    override fun moveToNextActivity() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showRefreshing(refreshing: Boolean, instant: Boolean) {
        if (refreshing) showLoadingScreen(instant) else hideLoadingScreen(false)
    }

    override fun showError(errorInfo: ErrorInfo) {
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok())
    }

    companion object {
        const val TYPE_CREATE = 0
        const val TYPE_EDIT = 1
        /**
         * Request code of the contact search, matched in onActivityResult.
         */
        private const val SEARCH_PEOPLE = 41

        /**
         * The people of [team]: [members] are its people now (loaded from the server when null),
         * [type] TYPE_CREATE for a team being created, TYPE_EDIT for one being changed. The
         * signed-in [user] is the team's host.
         */
        @JvmStatic
        fun getStartingIntent(context: Context, user: User?, team: Organization, members: ArrayList<User>?, type: Int): Intent =
            Intent(context, TeamAddUserActivity::class.java)
                .putExtra("team", team)
                .putExtra("type", type)
                .apply { members?.let { putParcelableArrayListExtra("members", it) } }
    }
}
