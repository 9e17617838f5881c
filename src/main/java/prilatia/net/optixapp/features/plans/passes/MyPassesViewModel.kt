/*
 * Loads the user's pass purchases for the attached view and, when asked or not yet done, also the
 * first pass collection for the selected location, which is cached to back the buy-pass action.
 * getData either subscribes to the purchases request alone or zips it with a collections request,
 * and both paths end in handleResult or handleError. Those handlers update whichever view is
 * attached at that moment. onViewDetached drops the view and clears pending subscriptions, and
 * goToBuyPass does nothing until a zipped fetch has cached a collection.
 */
package prilatia.net.optixapp.features.plans.passes

import android.content.Context
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import prilatia.net.optixapp.GetPassesCollectionsQuery
import prilatia.net.optixapp.ProductSalesQuery
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.products.model.ProductSale
import prilatia.net.optixapp.fragment.ProductPassesCollectionFragment
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class MyPassesViewModel(
        val productsRepository: ProductsRepository,
        val venueRepository: VenueRepository
) : MyPassesLifeCycle.ViewModel {

    /**
     * Set once a zipped fetch succeeds and never reset, so later calls with activePasses true skip
     * the collections request unless getPassesCollection is true.
     */
    private var passesCollectionFetched: Boolean = false
    private var passesCollection: ProductPassesCollectionFragment? = null
    private val disposable = CompositeDisposable()
    private var view: MyPassesLifeCycle.View? = null


    override fun getData(activePasses: Boolean, getPassesCollection: Boolean) {
        val purchasesRequest = productsRepository.getPassPurchases(activePasses, 1, 1000).toFlowable()

        // Example: getData(false, false) fetches purchases only. getData(true, false) does the
        // same once a collection fetch has succeeded, but zips in collections on the first call.
        // Any call with getPassesCollection true zips.
        if (!getPassesCollection && (!activePasses || passesCollectionFetched)) {
            disposable.add(purchasesRequest
                    .withDefaultThreading()
                    .subscribe(
                            { handleResult(it) },
                            { handleError(it) }
                    ))
        } else {
            // blockingFirst blocks the calling thread until the selected location id emits.
            val passesCollectionsRequest = productsRepository.getPassesCollections(venueRepository.selectedLocationId.blockingFirst(),
                    1000, 1).toFlowable()
            // zipWith waits for both requests, so the view updates only when both succeed, and an
            // error from either goes to handleError.
            disposable.add(purchasesRequest
                    .zipWith(passesCollectionsRequest, BiFunction { t1: ProductSalesQuery.ProductSales, t2: GetPassesCollectionsQuery.ProductCollections ->
                        passesCollectionFetched = true
                        // Only the first non-null collection is kept, and an empty result leaves
                        // any earlier cached collection in place.
                        if (t2.data.filterNotNull().isNotEmpty())
                            passesCollection = t2.data.filterNotNull()[0].productPassesCollectionFragment
                        return@BiFunction t1
                    })
                    .withDefaultThreading()
                    .subscribe(
                            { handleResult(it) },
                            { handleError(it) }
                    ))
        }
    }

    private fun handleError(it: Throwable) {
        view?.showRefreshing(false, true)
        view?.showError(ErrorHandling.parseError(it))
    }

    private fun handleResult(it: ProductSalesQuery.ProductSales) {
        view?.showRefreshing(false, true)
        // Null entries are dropped before mapping. The currently cached collection, possibly null,
        // is sent along with the sales.
        view?.updateDisplay(ArrayList(it.data.filterNotNull().map {
            ProductSale.fromQueryProductSaleFragment(it.productSaleFragment)
        }), passesCollection)
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        // Throws ClassCastException if the callback is not a MyPassesLifeCycle.View.
        view = callback as MyPassesLifeCycle.View
    }

    override fun onViewDetached() {
        view = null
        // clear disposes in-flight requests but keeps the container usable for later getData
        // calls.
        disposable.clear()
    }

    override fun goToBuyPass(context: Context) {
        AmplitudeAnalytics.trackEvent(context, LogEvents.MY_PASSES_BUY_PASS_TAPPED)
        passesCollection?.apply {
            // Navigation needs a cached collection with at least one product, while the analytics
            // event above is tracked regardless.
            if (product_count > 0)
                OptixNavUtils.Products.openProductsCollectionHome(context,
                        product_collection_id, ProductType.PASS, name, description,
                        image?.imageFragment?.url)
        }
    }
}
