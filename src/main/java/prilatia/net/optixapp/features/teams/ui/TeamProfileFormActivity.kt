/*
 * Shows an editable team profile, filled from the team that the view model reads from the
 * launching intent, and sends edits back through TeamProfileFormViewModel. Specialties are picked
 * in a separate flex-search screen and the logo through PhotoPickerActivityDelegate, and both come
 * back through onActivityResult. The save button passes every field to the view model at once. The
 * view model reports progress through showRefreshing and failures through showError, and the
 * screen finishes once the loading animation after a save completes.
 */
package prilatia.net.optixapp.features.teams.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import java.io.File
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.PhotoPickerActivityDelegate
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

/**
 * The form of a team's profile ("team" extra): industry, website, Twitter, about, headquarters,
 * field of work and logo. Once the profile is saved the screen closes, giving back the changed
 * team.
 */
class TeamProfileFormActivity : GenericActivity(), TeamProfileFormLifecycle.View {

    /**
     * Created in onCreate before any listener that uses it is set up.
     */
    private lateinit var viewModel: TeamProfileFormViewModel
    private val photoPicker = PhotoPickerActivityDelegate()
    /**
     * A working copy of the team's specialties, replaced by each flex-search result and sent with
     * the save.
     */
    private var specialties = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        requireVenueInfo = true
        // requireVenueInfo is set before super.onCreate so the flag is already in place while the
        // base setup runs.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_profile_form)
        setupDefaultToolbar(R.string.TeamOverviewDetail_edit_profile)
        viewModel = TeamProfileFormViewModel(PrilatiaApplication.instance(this), getAppComponent().teamRepository())
        // initState must read the intent before the view attaches, and getTeam is only asked after
        // both.
        viewModel.initState(intent)
        viewModel.onViewAttached(this)
        // Without a team there is nothing to show, so the screen closes and the rest of setup is
        // skipped.
        val team = viewModel.getTeam() ?: return finish()
        text(R.id.industryEditText).setText(team.industry)
        text(R.id.websiteEditText).setText(team.website)
        text(R.id.twitterEditText).setText(team.twitterUsername)
        text(R.id.aboutEditText).setText(team.profile)
        text(R.id.headquarterEditText).setText(team.headquarter)
        // A new list, so picking specialties never edits the team object's own list.
        specialties = ArrayList(team.teamSpecialty)
        showSpecialties()
        AppUtil.loadImage(this, findViewById<ImageView>(R.id.logoImageView), team.logo, 0, null)
        findViewById<View>(R.id.specialtyRow).setOnClickListener {
            OptixNavUtils.Misc.openFlexSearch(this, specialties, FlexSearchActivity.FLEX_SEARCH_TYPE_TEAM_SPECIALTY)
        }
        photoPicker.resultCallback = object : PhotoPickerActivityDelegate.ResultCallback {
            override fun onSuccess(file: File) = viewModel.setTeamLogo(Uri.fromFile(file))
            override fun onError(t: Throwable) = showError(ErrorHandling.parseError(t))
        }
        findViewById<View>(R.id.logoImageView).setOnClickListener { photoPicker.openGallery(this) }
        findViewById<View>(R.id.saveButton).setOnClickListener {
            // The text is read at click time, so the save sends whatever is typed, changed or not.
            viewModel.updateProfileDetail(specialties, text(R.id.industryEditText).text.toString(), text(R.id.websiteEditText).text.toString(),
                text(R.id.twitterEditText).text.toString(), text(R.id.aboutEditText).text.toString(),
                text(R.id.headquarterEditText).text.toString())
        }
    }

    private fun text(id: Int): EditText = findViewById(id)

    private fun showSpecialties() {
        findViewById<View>(R.id.specialtyRow).apply {
            findViewById<TextView>(R.id.titleTextView).setText(R.string.TeamOverviewDetail_field_of_work)
            // For example ["Design", "Law"] shows as "Design, Law"; an empty list leaves the
            // subtitle empty.
            findViewById<TextView>(R.id.subtitleTextView).text = specialties.joinToString(", ")
        }
    }

    override fun onDestroy() {
        photoPicker.release()
        viewModel.onViewDetached()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The photo picker gets the first look. Only a result it did not take, coming from flex
        // search with RESULT_OK, replaces the specialties, so a cancelled search keeps the old
        // list.
        if (!photoPicker.onActivityResult(this, requestCode, resultCode, data) && requestCode == FlexSearchActivity.FLEX_SEARCH_RESULT
            && resultCode == Activity.RESULT_OK) {
            // Missing data or a missing extra gives an empty list.
            specialties = data?.getStringArrayListExtra(FlexSearchActivity.CHIP_LIST_RESULT) ?: arrayListOf()
            showSpecialties()
        }
    }

    /**
     * The end of a saved profile (the view model hides the spinner animated only then).
     */
    override fun loadingScreenAnimationCompleted() {
        super.loadingScreenAnimationCompleted()
        setResult(Activity.RESULT_OK, Intent().putExtra("team", viewModel.getTeam()))
        finish()
    }

    override fun showRefreshing(refreshing: Boolean, instant: Boolean) {
        if (refreshing) showLoadingScreen(false) else hideLoadingScreen(instant)
    }

    override fun showError(errorInfo: ErrorInfo) {
        // The loading screen is hidden first so the error dialog is not left behind the spinner.
        hideLoadingScreen(false)
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok())
    }
}
