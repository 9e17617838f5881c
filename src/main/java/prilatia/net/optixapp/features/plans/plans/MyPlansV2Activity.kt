/*
 * Shows the member's plans in tabs. A MyPlansV2TabPagerAdapter backed by the support fragment
 * manager supplies the pages to a ViewPager, and a TabLayout is linked to that pager so tabs and
 * pages stay in sync. The class name is recorded before the base PaymentFlowActivity setup runs,
 * and the toolbar and analytics event follow after the layout is set.
 */
package prilatia.net.optixapp.features.plans.plans

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.PaymentFlowActivity
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents

class MyPlansV2Activity : PaymentFlowActivity() {
    private var adapter: MyPlansV2TabPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val originalClass = localClassName
        // This call comes before super.onCreate, so the name is already set when the base class's
        // onCreate runs.
        setOriginalClassName(originalClass)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_v2)

        val tabLayout: TabLayout = findViewById(R.id.tabLayout)
        val pager: ViewPager = findViewById(R.id.planPager)

        adapter = MyPlansV2TabPagerAdapter(supportFragmentManager)
        pager.adapter = adapter
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab
        // selection and swiping in step.
        tabLayout.setupWithViewPager(pager)

        setupDefaultToolbar(getString(R.string.Plan_toolbar))
        AmplitudeAnalytics.trackEvent(this, LogEvents.PLANS_SCREEN)
    }

    companion object {
        fun getStartingIntent(context: Context): Intent {
            return Intent(context, MyPlansV2Activity::class.java)
        }
    }
}
