package prilatia.net.optixapp.features.reportIssue

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.TitleSubtitleAdapter

/**
 * The kinds of issue a member can report (Issue.ALL_ISSUES); the one tapped opens the report's
 * summary, which gets this screen's "override_location_id" and "workspace_id" too. Opened from
 * OptixNavUtils.ReportIssue.selectIssue, home and the "issues/create" link.
 */
class ReportFeedbackGridActivity : GenericActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so it already holds while the base activity is created.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
        setupDefaultToolbar(R.string.ReportIssue_title)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(this@ReportFeedbackGridActivity, 2)
            // Rows have no subtitles. The position passed on is the index in Issue.ALL_ISSUES, so
            // reordering that list changes which issue opens.
            adapter = TitleSubtitleAdapter(Issue.ALL_ISSUES.map { it.title to null }) { position ->
                startActivity(Intent(this@ReportFeedbackGridActivity, ReportFeedbackSummaryActivity::class.java)
                    .putExtras(intent)
                    .putExtra("extra:picker_issue_position", position))
                // Finished, so back from the summary skips this picker; the summary still gets its
                // extras through putExtras.
                finish()
            }
        }
    }
}
