package prilatia.net.optixapp.features.plans.plans

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity

/**
 * A text page under a title, such as the terms of a plan or product, left with the up arrow or
 * back.
 */
class PlanAdditionalInfoActivity : GenericActivity() {

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_TEXT = "text"

        @JvmStatic
        fun start(activity: Activity, title: String, text: String) {
            val intent = Intent(activity, PlanAdditionalInfoActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_TEXT, text)
            // Started without a result, since the page only shows text.
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_additional_info)
        // Missing extras fall back to an empty title and text instead of failing.
        setupDefaultToolbar(intent.getStringExtra(EXTRA_TITLE) ?: "")
        findViewById<TextView>(R.id.textView).text = intent.getStringExtra(EXTRA_TEXT) ?: ""
    }
}
