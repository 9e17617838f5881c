/*
 * Opens the page from the "url" extra in an OptixWebViewFragment under a toolbar titled by
 * "title". The "isClosable" extra defaults to true; when false, the up arrow is hidden and back
 * handling changes.
 */
package prilatia.net.optixapp.activities.shared

import android.os.Bundle
import android.widget.Toast
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.utilities.isHttpUrl
import prilatia.net.optixapp.widgets.OptixWebViewFragment

class CustomExtensionActivity : GenericActivity() {

    private var isClosable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_extension)

        var url = intent.getStringExtra("url") ?: ""
        val title = intent.getStringExtra("title") ?: ""
        isClosable = intent.getBooleanExtra("isClosable", true)

        setupDefaultToolbar(title)
        if (!isClosable) supportActionBar!!.setDisplayHomeAsUpEnabled(false)

        if (!url.startsWith("https://") && !url.startsWith("http://"))
            url = "http://$url"

        // If isHttpUrl rejects the url, only a toast is shown and the fragment container stays
        // empty.
        if (url.isHttpUrl()) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, OptixWebViewFragment.instance(url, !isClosable))
                .commit()
        } else {
            Toast.makeText(this, R.string.CustomExtension_invalid_url, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * A non-closable screen finishes directly instead of going through the inherited back
     * handling.
     */
    override fun onBackPressed() {
        if (isClosable) {
            super.onBackPressed()
        } else {
            finish()
        }
    }
}
