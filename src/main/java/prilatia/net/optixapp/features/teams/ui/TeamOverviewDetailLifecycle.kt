/*
 * Declares the contract between the admin's team-detail screen and its view model. The view model
 * loads the team, its members and its payment cards. It also changes the directory listing, logo,
 * profile fields and specialties, or deletes the team. The view gets the results through its
 * refresh, set and update callbacks, and failures through showError. setTeam and getTeam let the
 * screen hand a team to the view model and read it back, and updateProfileDetail changes one field
 * at a time, chosen by dialog type.
 */
package prilatia.net.optixapp.features.teams.ui

import android.content.Intent
import android.net.Uri
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * The admin's view of a team (payment method, directory listing, people, logo and profile
 * fields) and its view model.
 */
interface TeamOverviewDetailLifecycle {
    interface View : Lifecycle.View {
        fun showRefreshing(refreshing: Boolean, refreshMain: Boolean)
        fun setPaymentMethod(paymentMethod: PaymentMethod?)
        fun setPrivacyDetails(membership: Organization.Membership)
        fun setUserList()
        fun teamDeleted()
        fun updateTeamDetails()
        fun buildFieldFlexLayout(team: Organization?)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun initState(intent: Intent?)
        fun getTeam(): Organization?
        fun setTeam(team: Organization)
        fun getMembers(): ArrayList<User>
        fun getCardsForOrganization()
        fun getTeamDetail()
        fun getTeamMember()
        fun updateTeamMembership(listOnDirectory: Boolean)
        fun deleteTeam()
        fun setTeamLogo(uri: Uri)
        /**
         * [dialogType] names the field: 7 name, 8 website, 9 Twitter, 10 about, 11 industry,
         * 12 headquarters.
         */
        fun updateProfileDetail(text: String, dialogType: Int)
        fun updateSpecialty(specialtyList: ArrayList<String>)
    }
}
