/*
 * Holds one issue report (the chosen issue, an optional note, a photo path, a workspace and an
 * override location) and sends it through VenueRepository. setIssue must run first: it reads the
 * issue position and workspace extras from the starting intent. The attach methods then store
 * attachments and tell the attached view. reportIssue combines the repository's selected location
 * with these fields, subscribes to the upload and updates the view on success or failure. The
 * photo file is deleted after a successful report or when the view detaches, and detaching also
 * disposes pending subscriptions.
 */
package prilatia.net.optixapp.features.reportIssue

import android.content.Intent

import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.io.File

import javax.inject.Inject

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents

import timber.log.Timber

class ReportFeedbackSummaryViewModel @Inject constructor(
    private val app: PrilatiaApplication,
    private val repository: VenueRepository
) : ReportFeedbackLifecycle.ViewModel {

    private var view: ReportFeedbackLifecycle.View? = null
    private val disposable = CompositeDisposable()

    private var issue: Issue? = null
    private var noteAttachment: String? = null
    /**
     * -1 means no override; reportIssue applies this value only when it is above zero.
     */
    private var overrideLocationId: Int = -1
    private var currentPhotoPath: String? = null
    private var selectedWorkspaceId: Int = WorkspaceSelectorActivity.DEFAULT_SELECTED_WORKSPACE

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws ClassCastException if the callback is not a
        // ReportFeedbackLifecycle.View.
        this.view = callback as ReportFeedbackLifecycle.View
    }

    override fun onViewDetached() {
        disposable.clear()
        view = null
        deleteTemporaryPictureFromCache()
    }

    override fun setIssue(intent: Intent?) {
        // The issue position extra is required, so a missing intent or extra fails immediately
        // instead of leaving issue null.
        if (intent == null || !intent.hasExtra("extra:picker_issue_position")) {
            throw IllegalArgumentException("Start this activity with starter methods")
        }
        intent.run {
            val issuePosition: Int = getIntExtra("extra:picker_issue_position", -1)
            // A missing position defaults to -1, so the lookup fails; an IndexOutOfBoundsException
            // is rethrown as IllegalArgumentException.
            try {
                this@ReportFeedbackSummaryViewModel.issue = Issue.ALL_ISSUES[issuePosition]
            } catch (e: IndexOutOfBoundsException) {
                throw IllegalArgumentException("You must pass position within bounds of all available issues in ${Issue.ALL_ISSUES}")
            }
            // A negative workspace extra is ignored by attachWorkspace, which keeps the defaults.
            attachWorkspace(
                getIntExtra("workspace_id", WorkspaceSelectorActivity.DEFAULT_SELECTED_WORKSPACE),
                getIntExtra("override_location_id", -1)
            )
        }
    }

    override fun getIssue(): Issue? = issue

    override fun getNoteAttachment(): String? = noteAttachment

    override fun getWorkspaceAttachment(): Int = selectedWorkspaceId

    override fun getOverrideLocationId(): Int = overrideLocationId

    override fun attachPicture(file: File) {
        currentPhotoPath = file.path
        view?.showAttachmentAdded(ReportFeedbackLifecycle.Attachment.PICTURE)
    }

    override fun attachNote(note: String) {
        this.noteAttachment = note
        // Unlike the other attach methods, this throws if no view is attached.
        view!!.showAttachmentAdded(ReportFeedbackLifecycle.Attachment.NOTE)
    }

    override fun attachWorkspace(workspaceId: Int, overrideLocationId: Int) {
        // Negative ids change nothing, so attachWorkspace(-1, 7) keeps the previous workspace and
        // override location.
        if (workspaceId > -1) {
            this.selectedWorkspaceId = workspaceId
            this.overrideLocationId = overrideLocationId
            view?.showAttachmentAdded(ReportFeedbackLifecycle.Attachment.WORKSPACE)
        }
    }

    override fun onAttachmentActionCancelled() {
        // Only forgets the path; any file already at that path is not deleted here.
        currentPhotoPath = null
    }

    override fun reportIssue(selectedOption: Int) {
        // With 3 options, only 0, 1 and 2 pass; the MIN_VALUE check then rejects an issue that
        // still reports no selected option.
        require(selectedOption in 0 until issue!!.options.size) { "You must pass valid option." }
        issue = Issue.withSelectedOption(issue, selectedOption)
        require(Integer.MIN_VALUE != issue!!.selectedOption) { "You must pass valid option." }

        issue?.run {
            val file = currentPhotoPath?.let { File(it) }
            disposable.add(repository.selectedLocationId
                .flatMap { locationId ->
                    // A positive override location takes precedence over the selected location
                    val locationIdToUse = if (overrideLocationId > 0) overrideLocationId else locationId
                    // Example: with an override of -1 or 0, the repository's selected location is
                    // used; with 12, location 12 is used.
                    repository.reportIssue(this, locationIdToUse, selectedWorkspaceId, noteAttachment, file)
                }
                .subscribe({
                    AmplitudeAnalytics.trackEvent(app, LogEvents.REPORT_AN_ISSUE_SUCCESS)
                    view?.setRefreshing(refreshing = false, announceForAccessibility = false, refreshDisabled = true)
                    view?.showIssueSuccessfullyReported()
                    // The photo is removed only on success, so after a failure the same file stays
                    // available for another attempt.
                    deleteTemporaryPictureFromCache()
                }, { error ->
                    Timber.e(error)
                    AmplitudeAnalytics.trackEvent(app, LogEvents.REPORT_AN_ISSUE_FAILED)
                    view?.setRefreshing(refreshing = false, announceForAccessibility = false, refreshDisabled = false)
                    view?.showIssueReportFailed()
                })
            )
            // Refreshing starts after the subscription is added, with refresh disabled until a
            // result re-enables it on failure.
            view?.setRefreshing(refreshing = true, announceForAccessibility = false, refreshDisabled = true)
        } ?: let {
            throw IllegalArgumentException("You must first select issue to report.")
        }
    }

    private fun deleteTemporaryPictureFromCache() {
        // Does nothing without a path or an existing file; the result of delete is ignored.
        currentPhotoPath?.run {
            val file = File(this)
            if (file.exists()) file.delete()
        }
    }
}
