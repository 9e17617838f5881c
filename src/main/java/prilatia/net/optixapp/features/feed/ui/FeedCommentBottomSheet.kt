/*
 * Shows a bottom sheet with up to two actions for one feed comment, copy text and report, each
 * shown or hidden by a flag passed to newInstance. A tap on either action calls the listener with
 * the comment's position. The listener lives only in a field, not in the arguments, so a recreated
 * sheet starts with none and its taps do nothing until it is set again.
 */
package prilatia.net.optixapp.features.feed.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import prilatia.net.optixapp.R

/**
 * The actions on a comment of a post (copy its text, report it), for the comment at position. The
 * position and the actions shown are kept in the arguments, so a sheet the system recreates has
 * them.
 */
class FeedCommentBottomSheet : BottomSheetDialogFragment() {

    /**
     * Each read goes back to the arguments; requireArguments throws IllegalStateException if the
     * sheet was made without them, and a missing key reads as 0.
     */
    val position: Int get() = requireArguments().getInt("position")
    /**
     * A missing flag reads as false, which hides that action.
     */
    private val showCopyText: Boolean get() = requireArguments().getBoolean("copy_text")
    private val showReportComment: Boolean get() = requireArguments().getBoolean("report_comment")

    var listener: FeedCommentBottomSheetClickListener? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_feed_comment_bottom_sheet, container, false)

        val copy: View = view.findViewById(R.id.feed_comment_item_copy)
        if (showCopyText) {
            copy.visibility = View.VISIBLE
            // Both rows contain the same titleTextView id, so the lookup is scoped to each row's
            // view.
            copy.findViewById<TextView>(R.id.titleTextView).text = "Copy text"
            copy.setOnClickListener { listener?.onCopyTextClicked(position) }
        } else {
            // GONE rather than INVISIBLE, so a hidden row takes no space in the sheet.
            copy.visibility = View.GONE
        }

        val report: View = view.findViewById(R.id.feed_comment_item_report)
        if (showReportComment) {
            report.visibility = View.VISIBLE
            report.findViewById<TextView>(R.id.titleTextView).text = "Report comment"
            report.setOnClickListener { listener?.onReportClicked(position) }
        } else {
            report.visibility = View.GONE
        }

        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(position: Int, showCopyText: Boolean, showReportComment: Boolean) = FeedCommentBottomSheet().apply {
            // These keys must match the ones the getters above read.
            arguments = Bundle().apply {
                putInt("position", position)
                putBoolean("copy_text", showCopyText)
                putBoolean("report_comment", showReportComment)
            }
        }
    }
}

/**
 * Implemented by the sheet's host; position is the one given to newInstance.
 */
interface FeedCommentBottomSheetClickListener {
    fun onCopyTextClicked(position: Int)
    fun onReportClicked(position: Int)
}
