/*
 * Collects and sends one issue report. onCreate wires the attachment rows and the send button,
 * then gets the view model, hands it the intent and builds one radio button per option of the
 * resulting issue. Picker, note dialog and workspace selector results flow back through
 * onActivityResult or onReturnText into the view model, which answers with showAttachmentAdded.
 * Send passes the checked option's index, and success closes the screen.
 */
package prilatia.net.optixapp.features.reportIssue

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import java.io.File
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.PhotoPickerActivityDelegate
import prilatia.net.optixapp.fragments.dialogs.TextInputDialogFragment
import prilatia.net.optixapp.fragments.dialogs.createTextInputDialog

/**
 * The report of one issue: what it is about (one of the issue's options), and optionally a photo,
 * a note and the workspace it is in (WorkspaceSelectorActivity). Send reports it to the venue;
 * once sent the screen closes.
 */
class ReportFeedbackSummaryActivity : GenericActivity(), ReportFeedbackLifecycle.View,
    TextInputDialogFragment.TextInputDialogInterface {

    /**
     * Assigned after the click listeners are set. That is safe because listeners only fire once
     * onCreate has returned.
     */
    private lateinit var viewModel: ReportFeedbackLifecycle.ViewModel
    /**
     * Holds one RadioButton per issue option, added in order, so a child index equals an option
     * index.
     */
    private lateinit var optionsGroup: RadioGroup
    private val photoPicker = PhotoPickerActivityDelegate()
    /**
     * Set from the workspace selector's result. showAttachmentAdded uses it as the workspace row's
     * subtitle.
     */
    private var workspaceName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_feedback_summary)
        optionsGroup = findViewById(R.id.optionsRadioGroup)
        row(R.id.pictureRow, R.string.ReportIssue_add_photo).setOnClickListener { photoPicker.openGallery(this) }
        row(R.id.noteRow, R.string.ReportIssue_add_note).setOnClickListener {
            // The dialog is prefilled with the current note, or empty if none. NOTE_DIALOG is its
            // dialog type.
            createTextInputDialog(supportFragmentManager, getString(R.string.ReportIssue_add_note), "",
                viewModel.getNoteAttachment() ?: "", NOTE_DIALOG, true)
        }
        row(R.id.workspaceRow, R.string.ReportIssue_workspace).setOnClickListener {
            // Passes the current location override and workspace so the selector can start from
            // them.
            WorkspaceSelectorActivity.start(this, viewModel.getOverrideLocationId(), viewModel.getWorkspaceAttachment())
        }
        photoPicker.resultCallback = object : PhotoPickerActivityDelegate.ResultCallback {
            override fun onSuccess(file: File) = viewModel.attachPicture(file)
            // A picker error is treated like a cancelled attachment.
            override fun onError(t: Throwable) = viewModel.onAttachmentActionCancelled()
        }
        findViewById<View>(R.id.saveButton).setOnClickListener {
            // With nothing checked, checkedRadioButtonId is -1, findViewById returns null and
            // indexOfChild gives -1. So option stays below 0 until a button is chosen.
            val option = optionsGroup.indexOfChild(optionsGroup.findViewById(optionsGroup.checkedRadioButtonId))
            if (option < 0) {
                Toast.makeText(this, R.string.ReportIssue_choose_option, Toast.LENGTH_SHORT).show()
            } else {
                viewModel.reportIssue(option)
            }
        }

        viewModel = getAppComponent().reportFeedbackSummaryViewModel()
        viewModel.onViewAttached(this)
        viewModel.setIssue(intent)
        // Throws if setIssue found no issue, so the intent must carry a valid issue position.
        val issue = viewModel.getIssue()!!
        setupDefaultToolbar(issue.title)
        issue.options.forEach { option -> optionsGroup.addView(RadioButton(this).apply { text = option.title }) }
    }

    private fun row(id: Int, title: Int): View = findViewById<View>(id).apply {
        findViewById<TextView>(R.id.titleTextView).setText(title)
    }

    override fun onDestroy() {
        photoPicker.release()
        viewModel.onViewDetached()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The picker is offered the result first. The workspace branch runs only if the picker did
        // not take it.
        super.onActivityResult(requestCode, resultCode, data)
        if (photoPicker.onActivityResult(this, requestCode, resultCode, data)) return
        if (requestCode == WorkspaceSelectorActivity.WORKSPACE_SELECTOR && resultCode == Activity.RESULT_OK) {
            workspaceName = data?.getStringExtra("name")
            viewModel.attachWorkspace(WorkspaceSelectorActivity.getSelectedWorkspaceId(data), WorkspaceSelectorActivity.getOverrideLocationId(data))
        } else if (resultCode != Activity.RESULT_OK) {
            viewModel.onAttachmentActionCancelled()
        }
    }

    override fun onReturnText(dialog: TextInputDialogFragment, dialogType: Int, text: String) {
        // The note is trimmed before it is stored.
        viewModel.attachNote(text.trim())
    }

    override fun showAttachmentAdded(attachment: ReportFeedbackLifecycle.Attachment) {
        val (id, value) = when (attachment) {
            ReportFeedbackLifecycle.Attachment.PICTURE -> R.id.pictureRow to getString(R.string.ReportIssue_photo_added)
            ReportFeedbackLifecycle.Attachment.NOTE -> R.id.noteRow to viewModel.getNoteAttachment()
            // If the selector returned no "name", workspaceName is null and the subtitle is
            // cleared.
            ReportFeedbackLifecycle.Attachment.WORKSPACE -> R.id.workspaceRow to workspaceName
        }
        findViewById<View>(id).findViewById<TextView>(R.id.subtitleTextView).text = value
    }

    override fun setRefreshing(refreshing: Boolean, announceForAccessibility: Boolean, refreshDisabled: Boolean) {
        // Only the first flag is used; the loading screen always changes without the instant
        // option.
        if (refreshing) showLoadingScreen(false) else hideLoadingScreen(false)
    }

    override fun showIssueSuccessfullyReported() {
        Toast.makeText(this, R.string.ReportIssue_sent, Toast.LENGTH_LONG).show()
        // Only a successful send closes the screen.
        finish()
    }

    override fun showIssueReportFailed() {
        // After a failure the screen stays open with its choices, so send can be pressed again.
        Toast.makeText(this, R.string.ReportIssue_failed, Toast.LENGTH_LONG).show()
    }

    companion object {
        private const val NOTE_DIALOG = 1
    }
}
