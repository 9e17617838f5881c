/*
 * Shows the user's passes as two swipeable tabs. onCreate inflates the layout and builds a
 * MyPassesTabPagerAdapter over the support fragment manager. It gives that adapter to the
 * ViewPager, then binds the TabLayout to the pager so the tabs come from the adapter. A
 * screen-view event is logged on each creation. getStartingIntent builds the Intent that opens
 * this screen.
 */
package prilatia.net.optixapp.features.plans.passes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents

class MyPassesActivity : GenericActivity() {

    private var adapter: MyPassesTabPagerAdapter? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_passes)

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val pager = findViewById<ViewPager>(R.id.pager)

        adapter = MyPassesTabPagerAdapter(supportFragmentManager)

        pager.adapter = adapter
        // Runs after the pager has its adapter, so the tab layout builds one tab per page from the
        // adapter's titles ("Active", "Expired").
        tabLayout.setupWithViewPager(pager)

        setupDefaultToolbar("Passes")

        // Logged in onCreate, so it fires again whenever the activity is recreated.
        AmplitudeAnalytics.trackEvent(this, LogEvents.MY_PASSES_SCREEN)
    }

    companion object {
        fun getStartingIntent(context: Context): Intent {
            return Intent(context, MyPassesActivity::class.java)
        }
    }
}
