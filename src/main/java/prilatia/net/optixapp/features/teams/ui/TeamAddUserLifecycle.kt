package prilatia.net.optixapp.features.teams.ui

import android.content.Intent
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * The team's people (members and admins) as their admin edits them, and the view model that
 * saves the changes.
 */
interface TeamAddUserLifecycle {
    interface View : Lifecycle.View {
        fun showRefreshing(refreshing: Boolean, instant: Boolean)
        /**
         * The participant lists changed; the screen redraws them.
         */
        fun setParticipantsList()
        fun moveToNextActivity()
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun initState(intent: Intent?)
        fun getTeam(): Organization?
        fun getUser(): User?
        fun getActivityType(): Int
        /**
         * The team's people already on the team. The screen shows them first and does not open
         * them for editing.
         */
        fun getHostParticipants(): ArrayList<Participant>
        fun getNewParticipants(): ArrayList<Participant>
        /**
         * People picked in the contact search on this screen and not yet saved.
         */
        fun getAddedParticipants(): ArrayList<Participant>
        /**
         * Must be called before setAdmin or removeMemberFromParticipantsList, which act on this
         * participant.
         */
        fun setSelectedParticipant(participant: Participant)
        fun getSaved(): Boolean
        fun getTeamMember()
        /**
         * Takes the contacts picked in SearchInviteesActivity's result into the added people.
         */
        fun returnedFromInviteeSelection(data: Intent)
        fun setAdmin(setAdmin: Boolean)
        fun removeMemberFromParticipantsList()
        /**
         * Sends the changes. On success the view's moveToNextActivity closes the screen.
         */
        fun addParticipantsToTeam()
    }
}
