/*
 * Shows a search box filled from the EXTRA_INITIAL extra, or empty if that is missing. Pressing
 * the keyboard's search action geocodes the text into at most five addresses and lists each one as
 * its address lines joined by commas. Tapping a row returns that Address as a Parcelable extra
 * with RESULT_OK and closes the screen.
 */
package prilatia.net.optixapp.features.payments.ui

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity

/**
 * Finds a street address by its text (the device's geocoder) for a team's invoicing address; the
 * address tapped goes back as the extra "address".
 */
class AddressSearchActivity : GenericActivity() {

    /**
     * Replaced on each search; positions in the list view index straight into it, so it must match
     * the list the adapter was built from.
     */
    private var addresses: List<Address> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_search)
        setupDefaultToolbar(R.string.PaymentMethods_address_street)
        val listView = findViewById<ListView>(R.id.resultsListView)
        val searchEditText = findViewById<EditText>(R.id.searchEditText)
        searchEditText.setText(intent.getStringExtra(EXTRA_INITIAL) ?: "")
        // Other editor actions return false, so the system handles them as usual.
        searchEditText.setOnEditorActionListener { view, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            @Suppress("DEPRECATION")
            addresses = runCatching { Geocoder(this).getFromLocationName(view.text.toString(), 5) }.getOrNull() ?: emptyList()
            listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
                addresses.map { address -> (0..address.maxAddressLineIndex).joinToString(", ") { address.getAddressLine(it) } })
            true
        }
        listView.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra("address", addresses[position]))
            finish()
        }
    }

    companion object {
        const val ADDRESS_SEARCH_ACTIVITY = 7201
        const val EXTRA_INITIAL = "initial"
    }
}
