/*
 * Loads the user's product purchases from the repository 50 at a time and builds a date-sectioned,
 * searchable list for the attached view. Each page's raw results collect in fetchingItems, which
 * also marks a fetch as in progress. When paging ends, the results are converted into fetchedItems
 * and into a map keyed by purchase number. filterItems then rebuilds displayList from fetchedItems
 * using the current search text. A separate button handler sends the user either to a single
 * product collection or to the products home.
 */
package prilatia.net.optixapp.features.products.ui

import android.content.Context
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Date
import java.util.Locale
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.products.adapter.ProductsMyPurchasesAdapter
import prilatia.net.optixapp.features.products.model.ProductSale
import prilatia.net.optixapp.ProductSalesQuery
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.DateYMD
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

class ProductsMyPurchasesActivityViewModel : ProductsMyPurchasesActivityLifecycle.ViewModel {
    private val context: Context
    private var view: ProductsMyPurchasesActivityLifecycle.View? = null

    private val productsRepository: ProductsRepository

    private val disposable: CompositeDisposable = CompositeDisposable()

    private var fetchedItems = ArrayList<ProductSale>()
    private var fetchedItemsMap = mutableMapOf<String, ProductSale>()
    /**
     * Null means no fetch is running. A non-null list holds every page received so far in the
     * current paging chain.
     */
    private var fetchingItems: ArrayList<ProductSalesQuery.Data1>? = null
    private var searchText = ""
    /**
     * Replaced as a whole on each filterItems call, never changed in place.
     */
    var displayList = ArrayList<ProductsMyPurchasesAdapter.Item>()
        private set

    constructor(context: Context, productsRepository: ProductsRepository) {
        this.context = context
        this.productsRepository = productsRepository
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws if the attached view does not implement this screen's View interface.
        view = callback as ProductsMyPurchasesActivityLifecycle.View
    }

    override fun onViewDetached() {
        // Clearing drops any paging chain mid-way, so fetchingItems is reset and a later
        // loadData call starts a fresh fetch from page 1.
        disposable.clear()
        fetchingItems = null
        view = null
    }

    override fun loadData() {
        view?.showRefreshing(true, false)
        // A call made while a chain is already running only shows the refresher again, so two
        // paging chains never run side by side.
        if (fetchingItems == null) {
            fetchingItems = ArrayList()
            loadData(1)
        }
    }


    private fun loadData(page: Int) {

        disposable.addAll(productsRepository.getPurchases(page, 50).withDefaultThreading()
                .subscribe({ results ->
                    val appendingItems = fetchingItems
                    // A result that arrives after detach or an error has reset fetchingItems is
                    // dropped.
                    if (appendingItems != null) {
                        if (appendingItems != null) {
                            appendingItems.addAll(results.data.filterNotNull())
                        }
                        // Paging continues while the total exceeds what has been gathered. An
                        // empty page ends it even when the total is larger. Example: total 120
                        // gives 50 after page 1 and 100 after page 2, so page 3 is fetched, and
                        // 120 after page 3, so paging stops.
                        if (results.total > appendingItems.size && results.data.isNotEmpty()) {
                            loadData(page + 1)
                        } else {
                            val newItems = ArrayList<ProductSale>()
                            val newItemsMap = mutableMapOf<String, ProductSale>()
                            if (appendingItems.size > 0) {
                                for (item in appendingItems) {
                                    val sale = ProductSale.fromQueryProductSaleFragment(item.productSaleFragment)
                                    newItems.add(sale)
                                    // If purchase numbers repeat, the list keeps both sales but
                                    // the map keeps only the later one.
                                    newItemsMap[sale.purchaseNumber] = sale
                                }
                            }

                            // Resetting here lets the next loadData start again from page 1.
                            fetchingItems = null
                            fetchedItems = newItems
                            fetchedItemsMap = newItemsMap

                            // Re-applies the current search so fresh data keeps the user's filter.
                            filterItems(searchText)
                            // The generic empty state appears only with no search text. A search
                            // that matches nothing shows the "no results" header instead.
                            if (searchText.isBlank() && displayList.size == 0) {
                                view?.showEmptyState(true)
                            } else {
                                view?.showEmptyState(false)
                            }
                            view?.showRefreshing(false, false)
                        }
                    }
                }, { error ->
                    if (fetchingItems != null) {
                        fetchingItems = null
                        view?.showRefreshing(false, false)
                        view?.showError(ErrorHandling.parseError(error))
                    }
                }))
    }

    /**
     * A sale matches when any whitespace-separated word of its lowercased name starts with the
     * lowercased text. Example: "ice" matches "Iced Latte" and "Lemon iced tea" but not "Price".
     */
    override fun filterItems(text: String) {
        searchText = text
        val filterText = text.lowercase(Locale.ROOT)
        val filteredItems = ArrayList<ProductSale>()

        // match the start of any word in the product name
        if (filterText.isBlank()) {
            // Blank text keeps every sale in fetched order.
            filteredItems.addAll(fetchedItems)
        } else {
            for (productSale in fetchedItems) {
                outerloop@ for (word in "\\s+".toRegex().split(
                    productSale.product.name.lowercase(Locale.ROOT)
                )) {
                    if (word.startsWith(filterText)) {
                        filteredItems.add(productSale)
                        // Stops at the first matching word so a sale is added at most once.
                        break@outerloop
                    }
                }
            }
        }

        val tempDisplayList = ArrayList<ProductsMyPurchasesAdapter.Item>()
        val currentTimeZone = AppUtil.getDeviceTimezone()
        val currentYMD = DateYMD(currentTimeZone, Date())

        // Starting from a zero date makes the first sale open a new section.
        var lastYMD = DateYMD(0, 0, 0)
        val calendar = AppUtil.getCalendarInstance(currentTimeZone)
        // A section starts whenever the date differs from the previous sale's. Sales with the same
        // date that are not next to each other therefore get repeated headers.
        for (productSale in filteredItems) {

            // Date section
            val ymd = DateYMD(calendar, productSale.createdTimestamp)
            if (!ymd.isEqual(lastYMD)) {

                // Add footer
                if (tempDisplayList.size > 0) {
                    // Each new section is preceded by a footer for the one before it, except the
                    // first section. The last section gets no footer.
                    tempDisplayList.add(ProductsMyPurchasesAdapter.SectionFooterItem())
                }

                // Today's header is labelled from the current time and flagged true. Other dates
                // use the sale's own timestamp, in seconds.
                if (ymd.isEqual(currentYMD)) {
                    val dateString = String.format(
                        context.getString(R.string.activityMyBookings_TodaySectionDate),
                        AppUtil.dateStringMMMDD(context, (Date().time / 1000).toInt(), currentTimeZone)
                    )
                    tempDisplayList.add(ProductsMyPurchasesAdapter.SectionHeaderItem(dateString, true))
                } else if (productSale.createdTimestamp != null) {
                    val dateString =
                        AppUtil.dateStringDDDMMMDD(context, (productSale.createdTimestamp!!.time / 1000).toInt(), currentTimeZone)
                    tempDisplayList.add(ProductsMyPurchasesAdapter.SectionHeaderItem(dateString, false))
                }

                lastYMD = ymd
            }


            // Get quantity
            val quantity = String.format(context.getString(R.string.Products_purchase_quantity), productSale.quantity.toInt())

            // get Price
            val price = if (Features.with(context)
                    .hasFeature("feature.payment") || productSale.total != 0.0f
            ) {
                AppUtil.formatCurrencyTwoDecimal(APIVenueService.venue?.currencySymbol, productSale.total)
            } else {
                ""
            }

            // Create item
            if (productSale.product.type == ProductType.REGULAR) {
                tempDisplayList.add(
                    ProductsMyPurchasesAdapter.PurchaseItem(
                        productSale.purchaseNumber,
                        productSale.product.name,
                        quantity,
                        price,
                        productSale.product.imageUrl
                    )
                )
            } else {
                tempDisplayList.add(
                    ProductsMyPurchasesAdapter.PurchaseItem(
                        productSale.purchaseNumber, productSale.product.name, quantity, price, null
                    )
                )
            }
        }


        // empty state
        if (filterText.isNotBlank() && tempDisplayList.size == 0) {
            // Added only when a non-blank search produced no rows at all.
            val section = ProductsMyPurchasesAdapter.SectionHeaderItem(context.getString(R.string.Products_No_Results), true)
            tempDisplayList.add(section)
        }

        // Update display data
        displayList = tempDisplayList

        // The view receives the same list that displayList now holds.
        view?.dataLoaded(tempDisplayList)
    }

    override fun getItemForPurchaseNumber(num: String): ProductSale? {
        // Returns null for an unknown number, or before the first full load has finished.
        return fetchedItemsMap[num]
    }

    override fun viewProductsButtonPressed() {
        // go to active collection or collections
        val defaultVenueLocation = VenueLocation.getSelectedVenueLocation(context)
        if (defaultVenueLocation != null) {
            // Only when the location reports exactly one collection does it fetch up to 100
            // REGULAR collections. Every other case opens the products home.
            if (defaultVenueLocation.marketplace.collection_count == 1) {
                disposable.add(
                    productsRepository.getProductCollections(
                        defaultVenueLocation.locationId, 100, 1, ProductType.REGULAR
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { collectionsData ->

                                // Check data
                                val dataList = collectionsData.data.filterNotNull()
                                // The collection opens directly only if exactly one non-null
                                // collection comes back. Zero or several fall back to the products
                                // home.
                                if (dataList.size == 1) {
                                    val result = dataList[0]
                                    if (view != null) {
                                        view?.openProductCollection(
                                            result.productCollectionFragment.product_collection_id,
                                            result.productCollectionFragment.type,
                                            result.productCollectionFragment.name,
                                            result.productCollectionFragment.description,
                                            result.productCollectionFragment.image?.imageFragment?.url
                                        )
                                    }
                                } else {
                                    // Open home
                                    view?.openProductsHome()
                                }
                            },
                            { error ->
                                view?.showError(ErrorHandling.parseError(error))
                            }
                        )
                )
            } else {
                // Used when the location has zero or several collections.
                view?.openProductsHome()
            }
        } else {
            // With no selected venue location there is nothing to look up, so the home screen
            // opens.
            view?.openProductsHome()
        }
    }
}
