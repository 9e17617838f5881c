/*
 * Builds the marketplace home's rows from the products repository and pushes them to an attached
 * ProductsHomeActivityLifecycle.View. Each load, started by loadData or setSelectedType, clears
 * the pending request, reads the selected location, then picks one of two requests: collections
 * when the search text is blank, products otherwise. A successful load replaces displayList before
 * the view is told, so getDisplayList matches what dataLoaded receives. The view must be attached
 * for results to show, and detaching drops any pending request.
 */
package prilatia.net.optixapp.features.products.ui

import android.content.Context
import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.products.adapter.ProductsHomeAdapter
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * The marketplace at the selected location: without a search, its product collections (of the
 * selected type, all when none); with one, the products and passes whose name matches, under a
 * search header. Passes show as allowance rows.
 */
class ProductsHomeActivityViewModel(
    private val context: Context,
    private val productsRepository: ProductsRepository,
    private val venueRepository: VenueRepository
) : Lifecycle.ViewModel {

    /**
     * Null while detached; every callback goes through ?. so a late result is simply not shown.
     */
    private var view: ProductsHomeActivityLifecycle.View? = null
    /**
     * Holds at most one load at a time, because loadData clears it before adding a new request.
     */
    private val disposable = CompositeDisposable()
    /**
     * Kept unchanged when a load fails, so the last good list stays available.
     */
    private var displayList = ArrayList<ProductsHomeAdapter.Item>()
    /**
     * Null means no type filter. It is kept across loads, so later searches use it too.
     */
    private var selectedType: ProductType? = null

    fun getDisplayList(): ArrayList<ProductsHomeAdapter.Item> = displayList

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws ClassCastException for a view that does not implement
        // ProductsHomeActivityLifecycle.View.
        view = callback as ProductsHomeActivityLifecycle.View
    }

    override fun onViewDetached() {
        view = null
        // Disposing the pending request stops its success or error handler from running after
        // detach.
        disposable.clear()
    }

    /** Shows only collections or products of [type] (a ProductType raw value; all when unknown) and reloads. */
    fun setSelectedType(type: String?, query: CharSequence?) {
        // Unknown types become null. For example, a raw value that safeValueOf maps to UNKNOWN__
        // clears the filter, just as a null type does.
        selectedType = type?.let { ProductType.safeValueOf(it) }?.takeIf { it != ProductType.UNKNOWN__ }
        loadData(query, true)
    }

    /** Loads the collections, or the products matching [query]; [showRefreshing] shows the spinner meanwhile. */
    fun loadData(query: CharSequence?, showRefreshing: Boolean) {
        // A null query or one of only spaces becomes "", which takes the collections branch below.
        val search = query?.toString()?.trim() ?: ""
        if (showRefreshing) view?.showRefreshing(true, false)
        // Clearing first keeps a slower earlier request from overwriting this one's results.
        disposable.clear()
        // blockingFirst blocks the calling thread until the location stream emits a value.
        val locationId = venueRepository.selectedLocationId.blockingFirst()
        val request = if (search.isEmpty()) {
            // UNKNOWN__ is sent when no type is chosen. The filter below still keeps only
            // collections of the chosen type, whatever the server returns.
            productsRepository.getProductCollections(locationId, 100, 1, selectedType ?: ProductType.UNKNOWN__).map { collections ->
                ArrayList<ProductsHomeAdapter.Item>(collections.data.filterNotNull().map { it.productCollectionFragment }
                    .filter { selectedType == null || it.type == selectedType }
                    .map { ProductsHomeAdapter.CollectionItem(it.product_collection_id, it.type, it.name, it.description, it.image?.imageFragment?.url) })
            }
        } else {
            // With no type chosen, rawValue is null, so the type is left out of the search.
            productsRepository.getProducts(locationId, search, selectedType?.rawValue, 100, 1, true).map { products ->
                val items = products.data.filterNotNull().map { ProductItem.fromQueryProductFragment(it.productFragment) }
                val list = ArrayList<ProductsHomeAdapter.Item>()
                // The header is added only for non-empty results. An empty search therefore gives
                // an empty list and shows the empty state.
                if (items.isNotEmpty()) list.add(ProductsHomeAdapter.SearchHeaderItem(context.getString(R.string.activity_products_home_title)))
                // For example, results [pass, product] become [SearchHeaderItem, AllowanceItem,
                // ProductItem].
                items.forEach { list.add(if (it.type == ProductType.PASS) ProductsHomeAdapter.AllowanceItem(it) else ProductsHomeAdapter.ProductItem(it)) }
                list
            }
        }
        disposable.add(request.withDefaultThreading().subscribe({ items ->
            displayList = items
            view?.showRefreshing(false, false)
            // The spinner is hidden first, then the empty state is set, then the data is
            // delivered.
            view?.showEmptyState(items.isEmpty())
            view?.dataLoaded(items)
        }, {
            // On error the spinner is still hidden, and the previous list and empty state are left
            // as they were.
            view?.showRefreshing(false, false)
            view?.showError(ErrorHandling.parseError(it))
        }))
    }
}
