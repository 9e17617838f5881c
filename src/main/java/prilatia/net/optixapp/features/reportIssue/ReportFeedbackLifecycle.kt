/*
 * Declares the summary screen of an issue report and its view model. The view model holds the
 * issue taken from the intent and the optional attachments: a picture, a note, and a workspace
 * with its location override. The view is told when each attachment lands and whether sending
 * worked.
 */
package prilatia.net.optixapp.features.reportIssue

import android.content.Intent
import java.io.File
import prilatia.net.optixapp.utilities.Lifecycle

/**
 * The summary of an issue report (the issue, its option and the attachments) and its view model.
 */
interface ReportFeedbackLifecycle {

    /**
     * Each kind has its own row, whose subtitle showAttachmentAdded fills.
     */
    enum class Attachment { PICTURE, NOTE, WORKSPACE }

    interface View : Lifecycle.View {
        fun showAttachmentAdded(attachment: Attachment)
        fun setRefreshing(refreshing: Boolean, announceForAccessibility: Boolean, refreshDisabled: Boolean)
        fun showIssueSuccessfullyReported()
        fun showIssueReportFailed()
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun setIssue(intent: Intent?)
        /**
         * Null when setIssue found no issue in the intent.
         */
        fun getIssue(): Issue?
        fun getNoteAttachment(): String?
        fun getWorkspaceAttachment(): Int
        fun getOverrideLocationId(): Int
        fun attachPicture(file: File)
        fun attachNote(note: String)
        fun attachWorkspace(workspaceId: Int, overrideLocationId: Int)
        fun onAttachmentActionCancelled()
        /**
         * selectedOption is an index into getIssue().options.
         */
        fun reportIssue(selectedOption: Int)
    }
}
