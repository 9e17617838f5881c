/*
 * Inflates the terms-of-service layout and checks that its library views resolve and that an app
 * string can be read.
 */
package prilatia.net.optixapp

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceChainTest {

    @Test
    fun inflatesAppLayoutWithLibraryViewsAndReadsAppString() {
        // AppCompat and Material widgets such as Toolbar and TabLayout need an AppCompat-based
        // theme at inflation, so the application context is wrapped with AppTheme.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val view = LayoutInflater.from(context).inflate(R.layout.activity_terms_of_service, null)
        assertNotNull(view.findViewById<Toolbar>(R.id.toolbar))
        assertNotNull(view.findViewById<TabLayout>(R.id.tabLayout))
        assertNotNull(view.findViewById<ViewPager>(R.id.viewPager))
        assertEquals("Terms of Service", context.getString(R.string.activityTermsOfService_title))
    }
}
