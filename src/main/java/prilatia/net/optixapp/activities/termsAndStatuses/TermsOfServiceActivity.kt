/*
 * Shows terms of service in tabs, with a ViewPager and TabLayout, under a toolbar whose up arrow
 * acts as back. The adapter shows one tab with the server's software terms, or two tabs with the
 * venue's own terms first. Each of getCount, getPageTitle and getItem makes that choice with the
 * same test: venue terms missing or type equal to "only_optix". The type comes from the "type"
 * query parameter of the intent's data URI. A VIEW intent with type "optix" opens directly on the
 * software terms tab.
 */
package prilatia.net.optixapp.activities.termsAndStatuses

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.util.Linkify
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import prilatia.net.optixapp.BuildConfig
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.utilities.analytics.AnalyticsActivity
import prilatia.net.optixapp.widgets.OptixWebViewFragment

class TermsOfServiceActivity : AnalyticsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_of_service)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setDisplayShowHomeEnabled(true)
            supportActionBar.setDisplayShowTitleEnabled(false)
        }

        toolbar.setTitle(R.string.activityTermsOfService_title)

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)

        // A missing URI or parameter gives "", which yields two tabs whenever the venue has terms.
        val type = intent.data?.getQueryParameter("type") ?: ""
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, type)
        tabLayout.setupWithViewPager(viewPager)

        if (Intent.ACTION_VIEW == intent.action) {
            val pagerAdapter = viewPager.adapter as ViewPagerAdapter
            // The count check makes sure index 1 exists, because with venue terms missing there is
            // only one page.
            if (pagerAdapter.count > 1 && type == "optix") {
                // false jumps straight to the page without the smooth scroll animation.
                viewPager.setCurrentItem(1, false)
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With this behaviour only the visible page's fragment reaches the resumed state; the others
     * stay started.
     */
    private inner class ViewPagerAdapter(fm: FragmentManager,
                                         val type: String) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            // This test must stay in step with getCount and getPageTitle; if they disagree, the
            // pager asks for positions that reach the throwing else branches.
            if (venueTerms().isNullOrEmpty() || type == TERMS_TYPE_ONLY_OPTIX) {
                return OptixWebViewFragment.instance(BuildConfig.SERVER_URL + "/terms?webview=1")
            } else {
                when (position) {
                    0 -> return if (venueTerms()?.contains("<head>") == true) {
                        // Full HTML documents are shown as they are
                        OptixWebViewFragment.instance(null, venueTerms())
                    } else {
                        // Plain-text terms would lose their line breaks in HTML parsing, so they
                        // become <br> first, e.g. "A\nB" becomes "A<br>B".
                        val stringWithBreaks = venueTerms()?.replace("\n", "<br>")
                        val spanned =
                                when {
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> SpannableString(Html.fromHtml(stringWithBreaks
                                            ?: "", Html.FROM_HTML_MODE_LEGACY))
                                    else -> SpannableString(Html.fromHtml(stringWithBreaks ?: ""))
                                }
                        // Bare web addresses get URL spans, which Html.toHtml writes out as anchor
                        // tags so they are clickable in the web view.
                        Linkify.addLinks(spanned, Linkify.WEB_URLS)
                        OptixWebViewFragment.instance(null,
                                when {
                                    // This mode wraps each newline-separated line in its own
                                    // paragraph. The result goes into a <body> so the fragment
                                    // gets a document rather than a fragment of markup.
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> "<body>${Html.toHtml(spanned, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)}</body>"
                                    else -> "<body>${Html.toHtml(spanned)}</body>"
                                })
                    }
                    // The second tab uses the same server URL as the single-tab case.
                    1 -> return OptixWebViewFragment.instance(BuildConfig.SERVER_URL + "/terms?webview=1")
                    else -> throw IllegalArgumentException("Huh? More fragments?")
                }
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            if (venueTerms().isNullOrEmpty() || type == TERMS_TYPE_ONLY_OPTIX) {
                return "Software Terms"
            } else {
                when (position) {
                    0 -> return "Organization Terms"
                    1 -> return "Software Terms"
                    else -> throw IllegalArgumentException("Huh? More fragments?")
                }
            }
        }

        override fun getCount(): Int {
            return if (venueTerms().isNullOrEmpty() || type == TERMS_TYPE_ONLY_OPTIX) {
                1
            } else {
                2
            }
        }

        /**
         * Read on every call from the shared venue in APIVenueService; a null venue gives null
         * here, which means a single software terms tab.
         */
        private fun venueTerms(): String? {
            return APIVenueService.venue?.venueTerms
        }
    }

    companion object {
        /**
         * Holds the same value that onCreate compares as a literal when choosing the starting tab.
         */
        const val TERMS_TYPE_OPTIX = "optix"
        const val TERMS_TYPE_VENUE = "venue"
        const val TERMS_TYPE_ONLY_OPTIX = "only_optix"
    }
}
