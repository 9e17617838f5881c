/*
 * Shows a single-choice list in its own screen. Callers build the launch intent with
 * getStartingIntent, giving a title, the option strings and a preselected index, then start it for
 * a result. RadioSelectionRecyclerAdapter draws the rows and reports taps back through the
 * listener interface this activity implements. A tap finishes with RESULT_OK and the tapped
 * position under EXTRA_RADIO_SELECTION_POSITION. Leaving without a tap sets no result, so the
 * caller gets the default cancelled result.
 */
package prilatia.net.optixapp.activities.shared

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.RadioSelectionRecyclerAdapter

class RadioSelectionActivity: GenericActivity(),
        RadioSelectionRecyclerAdapter.RadioSelectionRecyclerAdapterListener {

    companion object {
        const val EXTRA_RADIO_SELECTION_TITLE       = "EXTRA_RADIO_SELECTION_TITLE"
        const val EXTRA_RADIO_SELECTION_OPTIONS     = "EXTRA_RADIO_SELECTION_OPTIONS"
        const val EXTRA_RADIO_SELECTION_POSITION    = "EXTRA_RADIO_SELECTION_POSITION"

        /**
         * The options travel as a Serializable extra, which is why onCreate reads them back with
         * getSerializableExtra.
         */
        @JvmStatic fun getStartingIntent(context: Context, title: String, options: ArrayList<String>, selectedIndex: Int): Intent {
            val startingIntent = Intent(context, RadioSelectionActivity::class.java)
            startingIntent.putExtra(EXTRA_RADIO_SELECTION_TITLE, title)
            startingIntent.putExtra(EXTRA_RADIO_SELECTION_OPTIONS, options)
            // For example, an index of 2 preselects the third option; onCreate falls back to 0 if
            // this extra is missing.
            startingIntent.putExtra(EXTRA_RADIO_SELECTION_POSITION, selectedIndex)
            return startingIntent
        }
    }

    private lateinit var appToolbar           : Toolbar
    private lateinit var recyclerView         : RecyclerView
    private lateinit var recyclerViewAdapter  : RadioSelectionRecyclerAdapter
    private var selectedIndex = 0
    private lateinit var options: ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_buy_account_selection)
        appComponent.inject(this)

        title = intent.getStringExtra(EXTRA_RADIO_SELECTION_TITLE)
        options = intent.getSerializableExtra(EXTRA_RADIO_SELECTION_OPTIONS) as ArrayList<String>
        selectedIndex = intent.getIntExtra(EXTRA_RADIO_SELECTION_POSITION, 0)

        appToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(appToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        appToolbar.title = title

        // set up recycler view
        recyclerView = findViewById(R.id.recyclerView)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        // The activity is passed as both the context and the listener, so row taps arrive at
        // radioSelectionRecyclerAdapterOnItemClicked.
        recyclerViewAdapter = RadioSelectionRecyclerAdapter(this, options, selectedIndex, this)
        recyclerView.adapter = recyclerViewAdapter
    }

    /**
     * The position is returned unchanged, so tapping the third row gives 2. The selectedIndex
     * field is not updated; only the result carries the choice.
     */
    override fun radioSelectionRecyclerAdapterOnItemClicked(position: Int) {
        recyclerViewAdapter.notifyDataSetChanged()

        val intentBundle = Intent()
        intentBundle.putExtra(EXTRA_RADIO_SELECTION_POSITION, position)
        // The result is set before finish so the caller receives it together with RESULT_OK.
        setResult(RESULT_OK, intentBundle)
        finish()
    }
}
