/*
 * Shows the user's product purchases in a searchable list with pull-to-refresh, and shows an
 * empty-state panel that leads back to the products catalogue when there are none. The activity
 * builds ProductsMyPurchasesActivityViewModel, attaches itself as that model's view and asks it to
 * load. Results reach the screen through the View interface methods this class implements:
 * showRefreshing, dataLoaded, showError, showEmptyState and openProductsHome. The model's
 * displayList is read to decide whether the search menu is built and whether onStart reloads. The
 * one Rx subscription made here goes into a CompositeDisposable, which onDestroy clears after
 * detaching the view model.
 */
package prilatia.net.optixapp.features.products.ui

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import io.reactivex.rxjava3.disposables.CompositeDisposable

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.products.adapter.ProductsMyPurchasesAdapter
import prilatia.net.optixapp.fragments.EmptyStateFragment
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.OptixViewUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.observeOnMain

class ProductsMyPurchasesActivity : GenericActivity(),
    ProductsMyPurchasesActivityLifecycle.View,
    ProductsMyPurchasesAdapter.ProductsMyPurchasesAdapterActionListener,
    EmptyStateFragment.EmptyStateButtonClickListener {

    /**
     * Filled by appComponent.inject in onCreate, so none of these may be read before that call.
     */
    @Inject lateinit var app: PrilatiaApplication
    @Inject lateinit var productsRepository: ProductsRepository
    /**
     * Read only in openProductsHome, to fetch the current user's plan and access flags.
     */
    @Inject lateinit var userRepository: UserRepository

    /**
     * Holds the getMe subscription from openProductsHome so that onDestroy can clear it.
     */
    private val disposable = CompositeDisposable()

    private lateinit var viewModel: ProductsMyPurchasesActivityViewModel
    private lateinit var messageFragmentLayout: RelativeLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewAdapter: ProductsMyPurchasesAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Nullable because the search menu is only inflated once displayList has entries.
     */
    private var searchView: SearchView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_products_my_purchases)
        appComponent.inject(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setDisplayShowTitleEnabled(false)
        setupDefaultToolbar(getString(R.string.Products_my_purchases_title))

        // setup recyclerview
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this@ProductsMyPurchasesActivity, LinearLayoutManager.VERTICAL, false)
        viewModel = ProductsMyPurchasesActivityViewModel(this@ProductsMyPurchasesActivity, productsRepository)
        // This adapter is not set on recyclerView; the list only gets an adapter when dataLoaded
        // runs.
        recyclerViewAdapter = ProductsMyPurchasesAdapter(this@ProductsMyPurchasesActivity, viewModel.displayList, this)

        // setup swipe refresh
        swipeRefreshLayout = findViewById(R.id.swipeContainer)
        // A pull reruns the same load, and the spinner is set back through showRefreshing.
        swipeRefreshLayout.setOnRefreshListener {
            viewModel.loadData()
        }

        // The view is attached before the first loadData call.
        viewModel.onViewAttached(this)
        viewModel.loadData()

        messageFragmentLayout = findViewById(R.id.fullsize_message_fragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is detached before pending subscriptions are cleared.
        viewModel.onViewDetached()
        disposable.clear()
    }

    /**
     * showEmptyState calls invalidateOptionsMenu, which runs this again, so the search item
     * appears once purchases exist. With an empty list it returns true and adds no items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // only show the menu if we have purchases loaded
        if (viewModel.displayList.size > 0) {
            val mMenuInflater = menuInflater
            mMenuInflater.inflate(R.menu.action_menu_search, menu)
            val searchItem = menu.findItem(R.id.action_search)
            searchView = MenuItemCompat.getActionView(searchItem) as SearchView
            searchView?.queryHint = "Search"
            searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean { return false }

                // Each keystroke logs an analytics event and refilters through the view model.
                // Returning false leaves the SearchView's default handling in place.
                override fun onQueryTextChange(newText: String): Boolean {
                    AmplitudeAnalytics.trackEvent(this@ProductsMyPurchasesActivity, LogEvents.PRODUCTS_MY_PURCHASES_SEARCH_FEATURE_USED)
                    viewModel.filterItems(newText)
                    return false
                }
            })
            OptixViewUtils.removeHorizontalLineFromSearchView(searchView)
        }
        return true
    }

    override fun onStart() {
        super.onStart()

        // onStart also follows onCreate, so on first launch this fires as well unless the list is
        // already filled. Later it reloads only when a previous load left the list empty.
        if (viewModel.displayList.size == 0)
            viewModel.loadData()
    }

    /**
     * Only drives the swipe spinner; the animation flag is not read here.
     */
    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    override fun showError(errorInfo: ErrorInfo) {
        AmplitudeAnalytics.trackError(this@ProductsMyPurchasesActivity, LogEvents.PRODUCTS_MY_PURCHASES_DATA_LOAD_FAILED, errorInfo)
        hideLoadingScreen(false)
        // Shows the parsed error in a dialog whose only button is OK.
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok(), null, null)
    }

    override fun dataLoaded(items: ArrayList<ProductsMyPurchasesAdapter.Item>) {
        AmplitudeAnalytics.trackEvent(this@ProductsMyPurchasesActivity, LogEvents.PRODUCTS_MY_PURCHASES_DATA_LOADED)
        // Builds a fresh adapter around the new items on every load instead of updating the
        // existing one.
        recyclerViewAdapter = ProductsMyPurchasesAdapter(this@ProductsMyPurchasesActivity, items, this)
        recyclerView.adapter = recyclerViewAdapter
    }

    override fun showEmptyState(show: Boolean) {

        if (show) {
            AmplitudeAnalytics.trackEvent(this@ProductsMyPurchasesActivity, LogEvents.PRODUCTS_MY_PURCHASES_EMPTY)

            val title = getString(R.string.my_purchases_empty_state_title)
            val message = getString(R.string.my_purchases_empty_state_detail)
            val buttonTitle = getString(R.string.my_purchases_empty_state_action_button)
            // The button's tap reaches buttonClicked through the listener set below.
            val emptyStateFragment = EmptyStateFragment.newInstance(title, message, R.drawable.empty_products, buttonTitle)

            // set the transaction
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fullsize_message_fragment, emptyStateFragment)
            emptyStateFragment.setItemClickListener(this)
            // commit throws IllegalStateException if the activity's state is already saved, so a
            // toast is shown instead of crashing.
            try { fragmentTransaction.commit() }
            catch (e: IllegalStateException) { Toast.makeText(this, "Unexpected error occurred. Please restart the app", Toast.LENGTH_LONG).show() }

            messageFragmentLayout.visibility = View.VISIBLE
        }
        else messageFragmentLayout.visibility = View.INVISIBLE

        // Rebuilds the options menu so search is shown or hidden to match the list.
        invalidateOptionsMenu()
    }


    override fun onItemClicked(salesNumber: String) {
        // A sales number the view model cannot match is ignored.
        val sale = viewModel.getItemForPurchaseNumber(salesNumber) ?: return
        val intent = ProductsPurchaseDetailActivity.getStartingIntent(this@ProductsMyPurchasesActivity, sale)
        startActivity(intent)
    }

    override fun buttonClicked() {
        // Passed to the view model, which decides what happens next, such as calling
        // openProductsHome.
        viewModel.viewProductsButtonPressed()
    }

    override fun openProductsHome() {
        AmplitudeAnalytics.trackEvent(this@ProductsMyPurchasesActivity, LogEvents.PRODUCTS_MY_PURCHASES_GO_TO_MARKETPLACE_TAPPED)
        showLoadingScreen()

        val venue = APIVenueService.venue
        val membership = venue?.membership

        // enterprise or marketplace
        val isEnterprise = (membership?.restrictProductVisibility ?: 0) != 0
        // A null venue, null membership or a restrictProductVisibility of 0 counts as not
        // enterprise. For example, a value of 1 is enterprise. Non-enterprise venues, or a
        // plan_version feature of "1", open the catalogue at once. Otherwise the user's plans must
        // be checked first.
        if (!isEnterprise || FeaturesVersion.with(this@ProductsMyPurchasesActivity).getFeatureVersion("features_version.plan_version") == "1") {
            hideLoadingScreen(false)
            OptixNavUtils.Products.openProductsHome(this@ProductsMyPurchasesActivity, ProductType.REGULAR)
        }
        else {

            // fetch the current user
            val observable = userRepository.getMe().observeOnMain().logErrors()
            // A null user or a null flag counts as false. Either has_plans or has_accesses alone
            // is enough to open the catalogue. With neither, an alert is shown instead.
            disposable.add(observable
                    .subscribe(
                            { me ->

                                // check the response for the info we are interested in
                                // if user has a plan or access (one can exist without the other)
                                if (me.user?.has_plans ?: false || me.user?.has_accesses ?: false) {
                                    hideLoadingScreen(false)
                                    OptixNavUtils.Products.openProductsHome(this@ProductsMyPurchasesActivity, ProductType.REGULAR)
                                }
                                else {
                                    hideLoadingScreen(false)
                                    val dialog = Dialogs.DialogCreator(this@ProductsMyPurchasesActivity)
                                    dialog.alert(getString(R.string.HomepageFragment_no_plans_error_title_planV2), getString(R.string.HomepageFragment_no_plans_error_description_planV2))
                                    // OK only dismisses the alert and does not navigate.
                                    dialog.withOk { _, _ -> return@withOk }
                                    dialog.show()
                                }
                            },
                            { error ->
                                val errorInfo = ErrorHandling.parseError(error)
                                // showError logs the failure and shows the error dialog, and the
                                // loading screen is hidden on this path too.
                                showError(errorInfo)
                                hideLoadingScreen(false)
                            }
                    ))
        }
    }

    /**
     * Forwards all collection details unchanged. A null image URL is passed through as is.
     */
    override fun openProductCollection(collectionId: String, collectionType: ProductType, collectionName: String, collectionDetail: String, collectionImageUrl: String?) {
        OptixNavUtils.Products.openProductsCollectionHome(this@ProductsMyPurchasesActivity, collectionId, collectionType, collectionName, collectionDetail, collectionImageUrl)
    }
}
