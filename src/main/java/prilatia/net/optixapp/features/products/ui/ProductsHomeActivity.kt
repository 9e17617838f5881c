/*
 * Shows a searchable, pull-to-refresh list of products for a marketplace, optionally narrowed to
 * one product type passed in the starting intent. onCreate builds a view model from the injected
 * repositories, attaches this activity as its view and starts the first load; the view model then
 * reports back through showRefreshing, showError, showEmptyState and dataLoaded. Each dataLoaded
 * call installs a new adapter, and the first such call also applies the intent's type filter.
 * Typing in the menu's search field reloads through the same view model, and taps on list entries
 * open collection or purchase screens.
 */
package prilatia.net.optixapp.features.products.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.products.adapter.ProductsHomeAdapter
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.fragments.EmptyStateFragment
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.OptixViewUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

class ProductsHomeActivity : GenericActivity(), ProductsHomeActivityLifecycle.View, ProductsHomeAdapter.ProductsHomeAdapterActionListener {

    companion object {
        const val EXTRA_MARKETPLACE_NAME = "marketplace_name"
        const val EXTRA_MARKETPLACE_FILTER = "marketplace_filter"

        @JvmStatic
        fun getStartingIntent(context: Context, marketplaceName: String, filter: ProductType?): Intent {
            val intent = Intent(context, ProductsHomeActivity::class.java)
            intent.putExtra(EXTRA_MARKETPLACE_NAME, marketplaceName)
            intent.putExtra(EXTRA_MARKETPLACE_FILTER, filter?.rawValue)
            return intent
        }
    }

    @Inject lateinit var productsRepository: ProductsRepository
    @Inject lateinit var venueRepository: VenueRepository

    private lateinit var messageFragmentLayout: RelativeLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewAdapter: ProductsHomeAdapter
    /**
     * Type to select after the first load; null means none, and it is cleared once applied.
     */
    private var defaultFilter: ProductType? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var viewModel: ProductsHomeActivityViewModel
    /**
     * Stays null until onCreateOptionsMenu runs, which happens after onCreate.
     */
    private var searchView: SearchView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place while the base class sets up.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        // Must run before the view model is built, since the lateinit repositories are unset until
        // injection.
        PrilatiaApplication.appComponent(this).inject(this)
        val title = intent.getStringExtra(EXTRA_MARKETPLACE_NAME) ?: getString(R.string.activity_products_home_title)
        setContentView(R.layout.activity_products_home)
        setupDefaultToolbar(title)
        // A missing extra becomes UNKNOWN__, which the next line turns into null; for example,
        // getStartingIntent(context, name, null) ends with no default filter.
        defaultFilter = ProductType.valueOf(intent.getStringExtra(EXTRA_MARKETPLACE_FILTER) ?: ProductType.UNKNOWN__.rawValue)
        if (defaultFilter == ProductType.UNKNOWN__) defaultFilter = null
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        viewModel = ProductsHomeActivityViewModel(
            context = this,
            productsRepository = productsRepository,
            venueRepository = venueRepository
        )
        // The recycler view gets no adapter here; one is assigned only in dataLoaded.
        recyclerViewAdapter = ProductsHomeAdapter(this, viewModel.getDisplayList(), this)
        swipeRefreshLayout = findViewById(R.id.swipeContainer)
        // A refresh started before the menu exists searches for nothing.
        swipeRefreshLayout.setOnRefreshListener { viewModel.loadData(searchView?.query?.toString() ?: "", true) }
        // Attaching first gives the view model a view to report the load to.
        viewModel.onViewAttached(this)
        // The menu does not exist yet, so searchView is null and the query passed is null.
        viewModel.loadData(searchView?.query, true)
        messageFragmentLayout = findViewById(R.id.fullsize_message_fragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with onViewAttached in onCreate.
        viewModel.onViewDetached()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_menu_search, menu)
        val searchItem: MenuItem = menu.findItem(R.id.action_search)
        searchView = searchItem.actionView as SearchView
        searchView?.queryHint = "Search"
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to the SearchView's default handling; searching is
                // driven by text changes.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Only the length of the typed text is logged, never the text.
                AmplitudeAnalytics.trackEvent(this@ProductsHomeActivity, LogEvents.PRODUCTS_HOME_SEARCH, hashMapOf("charCount" to newText.length.toString()))
                // Every change reloads, passing false where the first load and swipe refresh pass
                // true.
                viewModel.loadData(newText, false)
                return false
            }
        })
        OptixViewUtils.removeHorizontalLineFromSearchView(searchView)
        return true
    }

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) { swipeRefreshLayout.isRefreshing = refreshing }

    override fun showError(errorInfo: ErrorInfo) {
        AmplitudeAnalytics.trackError(this, LogEvents.PRODUCTS_HOME_LOAD_FAILED, errorInfo)
        // The loading screen is hidden before the error dialog is shown.
        hideLoadingScreen(false)
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok(), null, null)
    }

    override fun showEmptyState(show: Boolean) {
        if (show) {
            AmplitudeAnalytics.trackEvent(this, LogEvents.PRODUCTS_HOME_EMPTY)
            val emptyFragment = EmptyStateFragment.newInstance("No products", "There are no products available for purchase at the moment.", R.drawable.empty_products, "")
            val transaction = supportFragmentManager.beginTransaction().replace(R.id.fullsize_message_fragment, emptyFragment)
            // commit throws IllegalStateException once the activity state is saved; in that case a
            // toast is shown and the layout is still made visible.
            try {
                transaction.commit()
            } catch (e: IllegalStateException) {
                Toast.makeText(this, "Unexpected error occurred. Please restart the app", Toast.LENGTH_LONG).show()
            }
            messageFragmentLayout.visibility = View.VISIBLE
        } else {
            // INVISIBLE hides the message area but keeps its space in the layout.
            messageFragmentLayout.visibility = View.INVISIBLE
        }
    }

    override fun dataLoaded(items: ArrayList<ProductsHomeAdapter.Item>) {
        // Each load replaces the previous adapter rather than updating it.
        recyclerViewAdapter = ProductsHomeAdapter(this, items, this)
        recyclerView.adapter = recyclerViewAdapter
        // With a type in the intent, the first load selects it; later loads from search or refresh
        // find defaultFilter null and skip this.
        if(defaultFilter != null) {
            // the initial filter is applied only once, so it is cleared before selecting it
            val filter = defaultFilter!!
            defaultFilter = null
            viewModel.setSelectedType(filter.rawValue, null)
        }
    }

    override fun onCollectionItemClicked(collectionId: String, collectionType: ProductType, name: String, detail: String, imageUrl: String?) {
        AmplitudeAnalytics.trackEvent(this, LogEvents.PRODUCTS_HOME_COLLECTION_ITEM_CLICKED)
        startActivity(ProductsCollectionActivity.getStartingIntent(this, collectionId, collectionType, name, detail, imageUrl))
    }

    override fun onProductItemClicked(product: ProductItem) {
        AmplitudeAnalytics.trackEvent(this, LogEvents.PRODUCTS_HOME_PRODUCT_ITEM_CLICKED)
        // Products opened from this screen skip the account step and show the whole purchase.
        startActivity(ProductBuyActivity.getStartingIntent(this, product, "", null, canSelectAccount = false, productDetailOnly = false))
    }
}
