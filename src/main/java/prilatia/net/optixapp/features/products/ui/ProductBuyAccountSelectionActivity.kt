/*
 * Lets the user pick one account contract for a product purchase and hands the choice back to the
 * screen that opened it. The caller builds the launch intent with getStartingIntent, which packs
 * the contract list and the currently selected account id. onCreate reads both back, logs an
 * analytics event with the list size and the id, and gives them to the adapter. When the adapter
 * reports a tap through onAccountSelect, the activity logs that too, returns the chosen account id
 * with RESULT_OK and finishes.
 */
package prilatia.net.optixapp.features.products.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.dataModels.AccountContract
import prilatia.net.optixapp.features.products.adapter.ProductBuyAccountSelectionAdapter
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents

class ProductBuyAccountSelectionActivity : GenericActivity(),
        ProductBuyAccountSelectionAdapter.ProductBuyAccountSelectionAdapterActionListener {

    private lateinit var appToolbar: Toolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewAdapter: ProductBuyAccountSelectionAdapter
    private lateinit var accountContracts: ArrayList<AccountContract>
    private lateinit var selectedAccountId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_buy_account_selection)
        //Default Injection
        appComponent.inject(this)

        //Get the passed account contracts
        accountContracts = (intent.getSerializableExtra(EXTRA_ACCOUNT_CONTRACTS) as ArrayList<AccountContract>)
        // A missing selected id becomes an empty string, so the lateinit field is always
        // initialised and the analytics map never gets a null value.
        selectedAccountId = intent.getStringExtra(EXTRA_SELECTED_ACCOUNT_ID)?:""
        //Analytics
        val propMap = java.util.HashMap<String, String>()
        propMap["availableCount"] = "${accountContracts.size}"
        propMap["selectedAccountId"] = selectedAccountId
        AmplitudeAnalytics.trackEvent(this, LogEvents.PRODUCT_BUY_ACCOUNT_SELECTION_DATA, propMap)


        appToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(appToolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        appToolbar.title = getString(R.string.product_buy_account_selection_title)

        recyclerView = findViewById(R.id.recyclerView)
        val llmVert = LinearLayoutManager(this)
        llmVert.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = llmVert

        // The activity is passed both as the context and as the action listener, so row taps come
        // back to onAccountSelect.
        recyclerViewAdapter = ProductBuyAccountSelectionAdapter(this, accountContracts, selectedAccountId, this)
        recyclerView.adapter = recyclerViewAdapter
    }

    override fun onAccountSelect(account: AccountContract) {
        val propMap = java.util.HashMap<String, String>()
        propMap["selectedAccountId"] = account.account.accountId
        AmplitudeAnalytics.trackEvent(this, LogEvents.PRODUCT_BUY_ACCOUNT_SELECTION_SELECTED_ACCOUNT, propMap)

        recyclerViewAdapter.notifyDataSetChanged()
        val intentRet = Intent()
        // The result reuses EXTRA_SELECTED_ACCOUNT_ID, so the caller reads the new choice under
        // the same key it used to pass the previous one.
        intentRet.putExtra(EXTRA_SELECTED_ACCOUNT_ID, account.account.accountId)
        setResult(Activity.RESULT_OK, intentRet)
        finish()
    }

    companion object {
        const val  EXTRA_ACCOUNT_CONTRACTS  = "account_contracts"
        const val  EXTRA_SELECTED_ACCOUNT_ID  = "selected_account_id"

        /**
         * The list travels as a Serializable extra under EXTRA_ACCOUNT_CONTRACTS, and onCreate
         * casts it back to ArrayList<AccountContract>, so both sides must use this key and type.
         */
        @JvmStatic
        fun getStartingIntent(context: Context, accountContracts: ArrayList<AccountContract>, selectedAccountId: String): Intent {
            val starter = Intent(context, ProductBuyAccountSelectionActivity::class.java)
            starter.putExtra(EXTRA_ACCOUNT_CONTRACTS, accountContracts)
            starter.putExtra(EXTRA_SELECTED_ACCOUNT_ID, selectedAccountId)
            return starter
        }
    }
}
