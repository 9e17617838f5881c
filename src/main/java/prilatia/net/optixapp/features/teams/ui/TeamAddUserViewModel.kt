/*
 * Keeps the member list of a team editing screen and writes the changes back through
 * TeamRepository. initState loads the current members from the intent, leaving out the signed-in
 * user, who becomes the sole host and is marked admin. Invitee selection, admin toggles and
 * removals then edit addedParticipants and record deltas in the new, removed, admined and revoked
 * lists. addParticipantsToTeam sends those deltas in order: add, remove, set admin, revoke admin.
 * onViewAttached must run before getTeamMember or addParticipantsToTeam, because it creates the
 * CompositeDisposable both use.
 */
package prilatia.net.optixapp.features.teams.ui

import android.content.Intent
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.teamRepository.TeamRepository
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactItem
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * Holds all member-editing state between the screen and the repository; every list below is
 * replaced or edited in place, never shared with the repository beyond the save calls.
 */
class TeamAddUserViewModel(private val app: PrilatiaApplication, private val teamRepository: TeamRepository): TeamAddUserLifecycle.ViewModel {

    /**
     * Created in onViewAttached; calling getTeamMember or addParticipantsToTeam before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var disposable: CompositeDisposable
    /**
     * Nullable so that callbacks arriving after onViewDetached are dropped through the ?. calls.
     */
    private var view: TeamAddUserLifecycle.View? = null
    /**
     * Signed-in user, set in initState; later code dereferences it with !!, so initState must have
     * succeeded first.
     */
    private var user: User? = null
    private var team: Organization? = null
    private var activityType: Int = TeamAddUserActivity.TYPE_CREATE

    /**
     * Holds only the signed-in user, added once per initState call.
     */
    private val hostParticipants: ArrayList<Participant> = ArrayList()
    /**
     * Participants picked in this session and not yet saved; sent together in one addTeamMembers
     * call.
     */
    private var newParticipants: ArrayList<Participant> = ArrayList()
    /**
     * The list shown on screen: original members plus new picks, minus removals.
     */
    private var addedParticipants: ArrayList<Participant> = ArrayList()
    /**
     * Original members queued for deletion; each is later removed by its peopleId.
     */
    private var removedParticipants: ArrayList<Participant> = ArrayList()
    private var adminedParticipants: ArrayList<Participant> = ArrayList()
    private var revokedParticipants: ArrayList<Participant> = ArrayList()
    /**
     * Removal consults this list so that only members that were loaded, not fresh picks, are
     * queued for deletion.
     */
    private var originalParticipants: ArrayList<Participant> = ArrayList() // original user's in the team


    /**
     * Target of setAdmin and removeMemberFromParticipantsList; it must be set before either runs
     * on a non-empty list, or checkIfUserExist throws.
     */
    private var selectedParticipant: Participant? = null
    /**
     * Becomes true when the save chain emits; reset to false on failure.
     */
    private var saved: Boolean = false
    /*
     * ==========================================================================================
     * Override
     * ==========================================================================================
     */
    override fun initState(intent: Intent?) {
        // Without an intent or extras nothing is set, so user and team stay null and
        // hostParticipants stays empty.
        if (intent == null) return
        val bundle = intent.extras ?: return

        user = APIAuthService.getAuthenticatedUser(app)
        team = bundle.getParcelable("team")
        // A missing "type" reads as 0 and gives create mode; any other value gives edit mode.
        activityType = if (bundle.getInt("type", 0) == 0) TeamAddUserActivity.TYPE_CREATE else TeamAddUserActivity.TYPE_EDIT
        if (bundle.containsKey("members")) {
            val mem = bundle.getParcelableArrayList<User>("members")
            mem?.let {
                for (user in it) {
                    // getAuthenticatedUser must have returned a user here; the !! throws
                    // otherwise.
                    if (user.userId != this.user!!.userId) {
                        originalParticipants.add(Participant.changeUsertoParticipant(user))
                        // Each member is converted twice, so originalParticipants and
                        // addedParticipants hold separate objects for the same person.
                        addedParticipants.add(Participant.changeUsertoParticipant(user))
                    }
                }
            }
        }
        // The flag is set on the User itself before conversion, so the host entry is converted
        // with teamAdmin set.
        user!!.teamAdmin = true
        hostParticipants.add(Participant.changeUsertoParticipant(user))
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        // The attached view must implement TeamAddUserLifecycle.View, or this cast throws
        // ClassCastException.
        this.view = callback as TeamAddUserLifecycle.View
        this.disposable = CompositeDisposable()
    }

    override fun onViewDetached() {
        // Disposes in-flight requests, so their results and errors never reach any view.
        this.disposable.clear()
        this.view = null
    }

    /*
     * ==========================================================================================
     * Public
     * ==========================================================================================
     */
    override fun getTeam(): Organization? {
        return team
    }

    override fun getUser(): User? {
        return user
    }

    override fun getActivityType(): Int {
        return activityType
    }

    override fun getHostParticipants(): ArrayList<Participant> {
        return hostParticipants
    }

    override fun getNewParticipants(): ArrayList<Participant> {
        return newParticipants
    }

    override fun getAddedParticipants(): ArrayList<Participant> {
        return addedParticipants
    }

    override fun setSelectedParticipant(participant: Participant) {
        selectedParticipant = participant
    }

    override fun getSaved(): Boolean {
        return saved
    }

    override fun getTeamMember() {
        disposable.add(
            teamRepository.getTeamMember(team!!.organizationId)
                .withDefaultThreading()
                .subscribe({
                    // A successful reload discards every unsaved edit. The lists are replaced
                    // rather than cleared, so references returned earlier by the getters keep
                    // their old contents.
                    newParticipants = ArrayList()
                    addedParticipants = ArrayList()
                    removedParticipants = ArrayList()
                    adminedParticipants = ArrayList()
                    revokedParticipants = ArrayList()
                    originalParticipants = ArrayList()

                    for (user in it) {
                        if (user.userId != this.user!!.userId) {
                            originalParticipants.add(Participant.changeUsertoParticipant(user))
                            addedParticipants.add(Participant.changeUsertoParticipant(user))
                        }
                    }

                    // The view must call the getters again to see the new lists.
                    view?.setParticipantsList()
                },{ errors ->
                    view?.showRefreshing(false, false)
                    view?.showError(ErrorHandling.parseError(errors))
                },{
                    view?.showRefreshing(false, false)
                })
        )
    }


    /**
     * Removed contacts are handled before selected ones, so a contact present in both arrays ends
     * up added again. A removed contact only leaves addedParticipants and newParticipants; it is
     * not queued in removedParticipants.
     */
    override fun returnedFromInviteeSelection(data: Intent) {
        val removedContacts = data.getParcelableArrayExtra("REMOVED_CONTACTS") ?: arrayOf()
        for (parcelable in removedContacts) {
            // Every element of the extra must be a ContactItem, or this cast throws.
            val contact = parcelable as ContactItem
            val participant = Participant(contact.userId)
            participant.imageThumbPath = contact.imagePath
            participant.imagePath = contact.imagePath
            participant.firstname = contact.firstname
            participant.lastname = contact.lastname
            participant.email = contact.emailAddress
            participant.invitationStatus = Participant.InvitationStatus.NEW

            val index = checkIfUserExist(addedParticipants, participant)
            if (index > -1 )
                addedParticipants.removeAt(index)

            val index1 = checkIfUserExist(newParticipants, participant)
            if (index1 > -1)
                newParticipants.removeAt(index1)

        }

        val selectedContacts= data.getParcelableArrayExtra("SELECTED_CONTACTS") ?: arrayOf()
        for (parcelable in selectedContacts) {
            val contact = parcelable as ContactItem
            val participant = Participant(contact.userId)
            participant.imageThumbPath = contact.imagePath
            participant.imagePath = contact.imagePath
            participant.firstname = contact.firstname
            participant.lastname = contact.lastname
            participant.email = contact.emailAddress
            participant.invitationStatus = Participant.InvitationStatus.NEW

            var found = false
            if (addedParticipants.size - 1 >= 0) {
                // Example: a contact {userId 0, email b} against an entry {userId 0, email a} is
                // not found, so it is added; a contact {userId 7} matches any entry with userId 7.
                for (i in 0..(addedParticipants.size - 1)) {
                    // A contact counts as already present when an entry shares its userId; a
                    // contact without an account (userId 0 or below) only when its email matches.
                    if (addedParticipants[i].userId == participant.userId) {
                        if (addedParticipants[i].userId > 0 || addedParticipants[i].email == participant.email)
                            found = true
                    }
                }
            }

            // A contact not yet shown is taken out of the removal queue if it was there, and it is
            // also queued as new, so saving sends it in the add call.
            if (!found) {
                val index = checkIfUserExist(removedParticipants, participant)
                if (index > -1 )
                    removedParticipants.removeAt(index)

                newParticipants.add(participant)
                addedParticipants.add(participant)
            }
        }
    }

    /**
     * Does nothing when the selected participant is not in addedParticipants. Otherwise it flips
     * teamAdmin on that list entry and moves the same object from one pending list to the other.
     */
    override fun setAdmin(setAdmin: Boolean) {
        val index = checkIfUserExist(addedParticipants, selectedParticipant)
        if (index > -1) {
            addedParticipants[index].teamAdmin = setAdmin

            if (setAdmin) {
                revokedParticipants.remove(addedParticipants[index])
                adminedParticipants.add(addedParticipants[index])
            } else {
                adminedParticipants.remove(addedParticipants[index])
                revokedParticipants.add(addedParticipants[index])
            }
        }
    }

    /**
     * Example: removing an original member drops it from the shown list and queues it for
     * deletion. Removing a fresh pick only drops it from the shown list and from newParticipants,
     * so no server call follows.
     */
    override fun removeMemberFromParticipantsList() {
        val index = checkIfUserExist(addedParticipants, selectedParticipant)
        if (index > -1)
            addedParticipants.removeAt(index)


        // The queued object comes from the loaded member list rather than selectedParticipant,
        // because removeMembersFlowable reads its peopleId.
        val index1 = checkIfUserExist(originalParticipants, selectedParticipant)
        if (index1 > -1)
            removedParticipants.add(originalParticipants[index1])


        val index2 = checkIfUserExist(newParticipants, selectedParticipant)
        if (index2 > -1)
            newParticipants.removeAt(index2)

        // A removed member also loses any pending admin change, so no admin call is made for
        // someone being deleted.
        val index3 = checkIfUserExist(adminedParticipants, selectedParticipant)
        if (index3 > -1)
            adminedParticipants.removeAt(index3)

        val index4 = checkIfUserExist(revokedParticipants, selectedParticipant)
        if (index4 > -1)
            revokedParticipants.removeAt(index4)
    }


    override fun addParticipantsToTeam() {
        if (activityType == TeamAddUserActivity.TYPE_EDIT)
            view?.showRefreshing(true, false)
        else
            view?.showRefreshing(true, true)

        // Each step starts only when the previous one emits. takeLast(1) waits for all per-member
        // calls of a step to finish and forwards one value, so the next step runs once. Example:
        // two queued removals make two remove calls and then one admin step. An error stops the
        // chain and skips the later steps.
        val combine = addMembersFlowable()
            .flatMap { removeMembersFlowable().takeLast(1) }
            .flatMap { adminMembersFlowable().takeLast(1) }
            .flatMap { revokeMembersAdminFlowable().takeLast(1) }

        disposable.add(
            combine
                .withDefaultThreading()
                .subscribe({
                    // Only the single value of the last step reaches this point.
                    saved = true
                    AmplitudeAnalytics.trackEvent(app, LogEvents.TEAM_ADD_USER_FULL_UPDATE_SUCCESS)
                },{errors ->
                    saved = false
                    view?.showRefreshing(false, false)
                    val errorInfo = ErrorHandling.parseErrorAndLog(app, LogEvents.TEAM_ADD_USER_FULL_UPDATE_FAILED, errors)
                    view?.showError(errorInfo)
                },{
                    // Runs only on completion, so after an error the screen stays put and the
                    // pending lists are kept for a retry.
                    view?.moveToNextActivity()
                    view?.showRefreshing(false, false)
                })
        )
    }

    /*
     * ==========================================================================================
     * Private
     * ==========================================================================================
     */
    private fun addMembersFlowable(): Flowable<Boolean> {
        // Captures the list at call time; the later steps read their lists lazily, when each step
        // starts.
        return Flowable.just(newParticipants)
            .flatMap { participants ->
                if (participants.size > 0) {
                    val users: ArrayList<Int> = ArrayList()
                    for (participant in participants) {
                        users.add(participant.userId)
                    }
                    val logMap: HashMap<String, String> = HashMap()
                    logMap["participants"] = users.toString()
                    AmplitudeAnalytics.trackEvent(app, LogEvents.TEAM_ADD_USER_ADD_MEMBER.name, logMap)

                    teamRepository.addTeamMembers(team!!.organizationId, participants)
                } else {
                    Flowable.just(true)
                }
            }
    }

    private fun removeMembersFlowable(): Flowable<Boolean> {
        return Flowable.just(removedParticipants)
            .flatMapIterable { it }
            .defaultIfEmpty(Participant(-1))
            .flatMap { participant ->
                if (participant.userId == -1) {
                    Flowable.just(true)
                } else {
                    val logMap: HashMap<String, String> = HashMap()
                    logMap["peopleId"] = participant.peopleId.toString()
                    AmplitudeAnalytics.trackEvent(app, LogEvents.TEAM_ADD_USER_REMOVE_MEMBER, logMap)

                    // Removal is keyed by peopleId, while the admin steps below use userId.
                    teamRepository.removeTeamMembers(participant.peopleId)
                }
            }
    }

    private fun adminMembersFlowable(): Flowable<Boolean> {
        return Flowable.just(adminedParticipants)
            .flatMapIterable { it }
            .defaultIfEmpty(Participant(-1))
            .flatMap { participant ->
                if (participant.userId == -1) {
                    Flowable.just(true)
                } else {
                    val logMap: HashMap<String, String> = HashMap()
                    logMap["peopleId"] = participant.userId.toString()
                    AmplitudeAnalytics.trackEvent(app, LogEvents.TEAM_ADD_USER_SET_ADMIN, logMap)

                    teamRepository.setTeamAdmin(team!!.organizationId,participant.userId)
                }
            }
    }

    private fun revokeMembersAdminFlowable(): Flowable<Boolean> {
        return Flowable.just(revokedParticipants)
            .flatMapIterable { it }
            .defaultIfEmpty(Participant(-1))
            .flatMap { participant ->
                if (participant.userId == -1) {
                    Flowable.just(true)
                } else {
                    val logMap: HashMap<String, String> = HashMap()
                    logMap["peopleId"] = participant.userId.toString()
                    AmplitudeAnalytics.trackEvent(app, LogEvents.TEAM_ADD_USER_REMOVE_ADMIN, logMap)

                    teamRepository.revokeTeamAdmin(team!!.organizationId,participant.userId)
                }
            }
    }

    /**
     * Returns the first index whose userId matches; for entries with userId 0 or below the email must
     * also match, so several such entries are told apart by email. Returns -1 when nothing matches. given
     * must be non-null whenever the list is non-empty.
     */
    private fun checkIfUserExist(list: ArrayList<Participant>, given: Participant?): Int {
        if (list.size - 1 >= 0) {
            for (i in 0..(list.size - 1)) {
                // Example: in [{7}, {0, a}, {0, b}], the given {0, b} returns 2 and {7, any email}
                // returns 0.
                if (list[i].userId == given!!.userId) {
                    if (list[i].userId > 0 || list[i].email == given.email)
                        return i
                }
            }
        }
        return -1
    }
}
