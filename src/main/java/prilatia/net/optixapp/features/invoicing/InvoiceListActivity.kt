/*
 * Shows invoices in a tabbed pager. onCreate sets requireVenueInfo, inflates the layout, binds an
 * InvoiceListingTabPagerAdapter to the ViewPager and links the TabLayout to it. It then logs an
 * analytics event whenever a page is selected, and the toolbar home button acts as back.
 */
package prilatia.net.optixapp.features.invoicing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.InvoiceListingTabPagerAdapter
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents

class InvoiceListActivity : GenericActivity() {

    private lateinit var viewPager: ViewPager
    private var adapter: InvoiceListingTabPagerAdapter? = null

    companion object {
        fun getStartingIntent(context: Context): Intent {
            return Intent(context, InvoiceListActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already set when GenericActivity.onCreate
        // runs.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_invoice_list)
        setupDefaultToolbar(getString(R.string.drawer_item_invoices))

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        viewPager = findViewById(R.id.invoicePager)

        adapter = InvoiceListingTabPagerAdapter(supportFragmentManager)
        viewPager.adapter = adapter
        // TabLayout builds its tabs from the adapter's pages and keeps tab and page selection in
        // step.
        tabLayout.setupWithViewPager(viewPager)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                val params = HashMap<String, String>()
                // Position 0 is logged as unpaid and 1 as paid; any other position sends the event
                // with empty params.
                when (position) {
                    0 -> params["tab"] = "unpaid"
                    1 -> params["tab"] = "paid"
                }
                AmplitudeAnalytics.trackEvent(
                    this@InvoiceListActivity,
                    LogEvents.INVOICES_LIST_SWITCH_TAB,
                    params
                )
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves the same as the system back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
