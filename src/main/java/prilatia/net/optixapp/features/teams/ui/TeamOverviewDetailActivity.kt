/*
 * Builds TeamOverviewDetailViewModel from the intent's team and wires each layout row to its
 * editor. It then draws the name, logo and specialties of whatever team the view model holds. On
 * each onResume it attaches the view model and requests the team detail, its members and its
 * cards. The answers come back through updateTeamDetails, setUserList, setPaymentMethod and
 * setPrivacyDetails. Edits return in three ways: as activity results (photo, specialties,
 * profile), through onReturnText for the name, and through the directory switch.
 */
package prilatia.net.optixapp.features.teams.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import java.io.File
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.PhotoPickerActivityDelegate
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.fragments.dialogs.TextInputDialogFragment
import prilatia.net.optixapp.fragments.dialogs.createTextInputDialog
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

/**
 * A team as its admin manages it: logo and name, payment method, the listing in the venue's team
 * directory, people (TeamAddUserActivity), field of work (FlexSearchActivity), the profile form
 * (TeamProfileFormActivity) and deleting the team. Opened from the member's teams.
 */
class TeamOverviewDetailActivity : GenericActivity(), TeamOverviewDetailLifecycle.View,
    TextInputDialogFragment.TextInputDialogInterface {

    private lateinit var viewModel: TeamOverviewDetailViewModel
    private lateinit var directorySwitch: SwitchCompat
    /**
     * Owns the gallery flow. It gets the first look at every activity result and is released in
     * onDestroy.
     */
    private val photoPicker = PhotoPickerActivityDelegate()

    override fun onCreate(savedInstanceState: Bundle?) {
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_overview_detail)
        setupDefaultToolbar(R.string.TeamOverviewDetail_title)
        val component = getAppComponent()
        viewModel = TeamOverviewDetailViewModel(PrilatiaApplication.instance(this), component.teamRepository(), component.paymentRepository())
        viewModel.initState(intent)
        directorySwitch = findViewById(R.id.directorySwitch)
        // The payment row only gets a title here, with no click listener; setPaymentMethod fills
        // its subtitle.
        row(R.id.paymentMethodRow, R.string.TeamOverviewDetail_payment_method)
        row(R.id.membersRow, R.string.TeamOverviewDetail_members).setOnClickListener {
            // Does nothing until the view model holds a team.
            val team = viewModel.getTeam() ?: return@setOnClickListener
            // The people row is refreshed by the getTeamMember call in onResume once this screen
            // is back in front.
            startActivityForResult(TeamAddUserActivity.getStartingIntent(this, APIAuthService.getAuthenticatedUser(this), team,
                viewModel.getMembers(), TeamAddUserActivity.TYPE_EDIT), EDIT_PEOPLE)
        }
        row(R.id.specialtyRow, R.string.TeamOverviewDetail_field_of_work).setOnClickListener {
            // A null team or a team without specialties opens the picker with an empty list. Its
            // answer is handled under FlexSearchActivity.FLEX_SEARCH_RESULT in onActivityResult.
            OptixNavUtils.Misc.openFlexSearch(this, ArrayList(viewModel.getTeam()?.teamSpecialty ?: emptyList()),
                FlexSearchActivity.FLEX_SEARCH_TYPE_TEAM_SPECIALTY)
        }
        row(R.id.editProfileRow, R.string.TeamOverviewDetail_edit_profile).setOnClickListener {
            // onActivityResult reads the edited team back from the same "team" extra.
            startActivityForResult(Intent(this, TeamProfileFormActivity::class.java).putExtra("team", viewModel.getTeam()), EDIT_PROFILE)
        }
        findViewById<View>(R.id.teamNameTextView).setOnClickListener {
            // Opens with the current name filled in. NAME_DIALOG comes back as dialogType in
            // onReturnText, which tells the view model which detail the text belongs to.
            createTextInputDialog(supportFragmentManager, getString(R.string.TeamOverviewDetail_name), "",
                viewModel.getTeam()?.name ?: "", NAME_DIALOG, false)
        }
        photoPicker.resultCallback = object : PhotoPickerActivityDelegate.ResultCallback {
            // The picked file is handed on as a file Uri. Picker errors use the same error dialog
            // as the view model's errors.
            override fun onSuccess(file: File) = viewModel.setTeamLogo(Uri.fromFile(file))
            override fun onError(t: Throwable) = showError(ErrorHandling.parseError(t))
        }
        findViewById<View>(R.id.logoImageView).setOnClickListener { photoPicker.openGallery(this) }
        findViewById<View>(R.id.deleteTeamButton).setOnClickListener {
            // Only the positive button deletes. teamDeleted closes the screen once the view model
            // reports the deletion.
            Dialogs.with(this).alert(getString(R.string.TeamOverviewDetail_delete), getString(R.string.TeamOverviewDetail_delete_message))
                .withPositive(getString(R.string.TeamOverviewDetail_delete), DialogInterface.OnClickListener { _, _ -> viewModel.deleteTeam() })
                .withCancel(getString(android.R.string.cancel), DialogInterface.OnClickListener { _, _ -> })
                .show()
        }
        // Draws from the intent's team before the server detail requested in onResume arrives.
        updateTeamDetails()
    }

    /**
     * Sets the title of an included row. The inner lookup is scoped to that row, so several rows
     * can share the titleTextView id.
     */
    private fun row(id: Int, title: Int): View = findViewById<View>(id).apply {
        findViewById<TextView>(R.id.titleTextView).setText(title)
    }

    /**
     * Like row, the lookup is scoped to the row, so only that row's subtitle changes.
     */
    private fun setRowValue(id: Int, value: String?) {
        findViewById<View>(id).findViewById<TextView>(R.id.subtitleTextView).text = value
    }

    override fun onResume() {
        super.onResume()
        viewModel.onViewAttached(this)
        // All three requests are sent each time the screen comes back, so edits made on other
        // screens show up.
        viewModel.getTeamDetail()
        viewModel.getTeamMember()
        viewModel.getCardsForOrganization()
    }

    override fun onPause() {
        viewModel.onViewDetached()
        super.onPause()
    }

    override fun onDestroy() {
        photoPicker.release()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The view was detached while the other screen was in front; the changes made here need it.
        viewModel.onViewAttached(this)
        // The branches are tried in order. The photo picker claims its own results first, whatever
        // their status. Then any cancelled or data-less result is dropped. Only after that are the
        // specialty and profile request codes matched.
        when {
            photoPicker.onActivityResult(this, requestCode, resultCode, data) -> {}
            resultCode != Activity.RESULT_OK || data == null -> {}
            // A missing list is passed on as empty.
            requestCode == FlexSearchActivity.FLEX_SEARCH_RESULT ->
                viewModel.updateSpecialty(data.getStringArrayListExtra(FlexSearchActivity.CHIP_LIST_RESULT) ?: arrayListOf())
            // A result without a team extra changes nothing.
            requestCode == EDIT_PROFILE -> data.getParcelableExtra<Organization>("team")?.let {
                viewModel.setTeam(it)
                updateTeamDetails()
            }
        }
    }

    override fun onReturnText(dialog: TextInputDialogFragment, dialogType: Int, text: String) {
        // The text is trimmed before it reaches the view model. dialogType is the NAME_DIALOG
        // value given when the dialog was opened.
        viewModel.updateProfileDetail(text.trim(), dialogType)
    }

    override fun updateTeamDetails() {
        // Nothing is drawn while the view model has no team.
        val team = viewModel.getTeam() ?: return
        findViewById<TextView>(R.id.teamNameTextView).text = team.name
        AppUtil.loadImage(this, findViewById<ImageView>(R.id.logoImageView), team.logo, 0, null)
        buildFieldFlexLayout(team)
    }

    override fun buildFieldFlexLayout(team: Organization?) {
        // A team without specialties gets an empty subtitle, because getTeamSpecialty returns an
        // empty list. A null team clears the subtitle.
        setRowValue(R.id.specialtyRow, team?.teamSpecialty?.joinToString(", "))
    }

    override fun setPaymentMethod(paymentMethod: PaymentMethod?) {
        // Shows the type and last four digits; for example, a method typed "Visa" ending 4242
        // gives "Visa •••• 4242". With no method it shows the no-payment-method text.
        setRowValue(R.id.paymentMethodRow, paymentMethod?.let { "${it.typeName} •••• ${it.last4}" }
            ?: getString(R.string.TeamOverviewDetail_no_payment_method))
    }

    override fun setPrivacyDetails(membership: Organization.Membership) {
        // The listener is removed while the switch takes the server's value, so setting it sends
        // no update back. It is put back afterwards for the user's own taps. Only listOnDirectory
        // 1 counts as listed.
        directorySwitch.setOnCheckedChangeListener(null)
        directorySwitch.isChecked = membership.listOnDirectory == 1
        directorySwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.updateTeamMembership(isChecked) }
    }

    override fun setUserList() {
        // Lists the members the view model holds, by full name, separated by commas.
        setRowValue(R.id.membersRow, viewModel.getMembers().joinToString(", ") { it.fullName })
    }

    override fun teamDeleted() {
        finish()
    }

    /**
     * Both flags only choose between showing and hiding; the spinner is never instant.
     */
    override fun showRefreshing(refreshing: Boolean, refreshMain: Boolean) {
        if (refreshing) showLoadingScreen(false) else hideLoadingScreen(false)
    }

    override fun showError(errorInfo: ErrorInfo) {
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok())
    }

    companion object {
        /**
         * Request codes of the people screen and the profile form. Only EDIT_PROFILE is matched in
         * onActivityResult.
         */
        private const val EDIT_PEOPLE = 42
        private const val EDIT_PROFILE = 43
        /**
         * The dialog type of the team's name (TeamOverviewDetailViewModel.updateProfileDetail).
         */
        private const val NAME_DIALOG = 7

        @JvmStatic
        fun getStartingIntent(context: Context, team: Organization): Intent =
            Intent(context, TeamOverviewDetailActivity::class.java).putExtra("team", team)
    }
}
