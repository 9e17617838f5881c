/*
 * Hosts one marketplace collection. onCreate builds the view model from the intent extras,
 * attaches itself and loads; swipe-to-refresh and the error dialog's callback both call loadData
 * again. Loaded data arrives in dataLoaded, which replaces the adapter and shows a chips bar only
 * when the view model reports more than one section. The bar fragment is created on the first such
 * load and reused after that. Selecting a chip scrolls to the start of its section, and tapping a
 * product opens ProductBuyActivity.
 */
package prilatia.net.optixapp.features.products.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.products.adapter.ProductsCollectionAdapter
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.fragments.horizontalChipsBar.HorizontalChipsBarFragment
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

/**
 * One product collection of the marketplace: its header, then its products or passes by
 * section. With more than one section a chips bar jumps to each. A product opens the buy screen.
 */
class ProductsCollectionActivity : GenericActivity(), ProductsCollectionActivityLifecycle.View,
    ProductsCollectionAdapter.ProductsCollectionAdapterActionListener, HorizontalChipsBarFragment.HorizontalChipsBarFragmentListener {

    @Inject lateinit var productsRepository: ProductsRepository
    @Inject lateinit var venueRepository: VenueRepository

    private lateinit var viewModel: ProductsCollectionActivityLifecycle.ViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var chipsBar: HorizontalChipsBarFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        PrilatiaApplication.appComponent(this).inject(this)
        setContentView(R.layout.activity_products_collection)
        val name = intent.getStringExtra(EXTRA_NAME) ?: ""
        setupDefaultToolbar(name)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        swipeRefreshLayout = findViewById(R.id.swipeContainer)
        // The listener refers to viewModel before it is assigned. This works because a refresh can
        // only be triggered after onCreate has returned.
        swipeRefreshLayout.setOnRefreshListener { viewModel.loadData() }
        // Missing extras become empty strings, except the image URL, which stays null; the type
        // string is mapped back with safeValueOf.
        viewModel = ProductsCollectionActivityViewModel(this, intent.getStringExtra(EXTRA_ID) ?: "",
            ProductType.safeValueOf(intent.getStringExtra(EXTRA_TYPE) ?: ""), name,
            intent.getStringExtra(EXTRA_DETAIL) ?: "", intent.getStringExtra(EXTRA_IMAGE_URL), productsRepository, venueRepository)
        // Attached before loadData, so the first results reach this activity.
        viewModel.onViewAttached(this)
        viewModel.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches on destroy, so the view model stops reporting to this activity.
        viewModel.onViewDetached()
    }

    override fun dataLoaded(items: ArrayList<ProductsCollectionAdapter.CellItem>) {
        // A new adapter is built on every load, replacing the old list rather than updating it.
        recyclerView.adapter = ProductsCollectionAdapter(this, items, this)
        val chips = viewModel.getSectionChips()
        val container = findViewById<View>(R.id.chipsBarContainer)
        if (chips.size > 1) {
            // The fragment is created and committed only once; later loads reuse chipsBar and just
            // pass it the new chips.
            val bar = chipsBar ?: HorizontalChipsBarFragment().also {
                chipsBar = it
                // commitNow attaches the fragment synchronously, so it is in place before
                // setListener and setData are called on it.
                supportFragmentManager.beginTransaction().replace(R.id.chipsBarContainer, it).commitNow()
                it.setListener(this)
            }
            bar.setData(chips)
            container.visibility = View.VISIBLE
        } else {
            // With zero or one section the bar is hidden, but an existing fragment is kept for a
            // later load.
            container.visibility = View.GONE
        }
    }

    override fun horizontalChipsBarValueChanged(position: Int, selected: Boolean) {
        // Only selections are acted on; a deselected chip or a position past the section count is
        // ignored. An offset of 0 puts the section's first row at the top edge.
        if (selected && position < viewModel.numberOfSections()) {
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(viewModel.positionForSection(position), 0)
        }
    }

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    override fun showError(errorInfo: ErrorInfo) {
        // The trailing lambda calls loadData again when the dialog invokes it.
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok(), null) { viewModel.loadData() }
    }

    override fun onProductItemClicked(product: ProductItem) {
        // Opened with named flags: canSelectAccount on and productDetailOnly off. The empty string
        // and null fill the two parameters in between.
        startActivity(ProductBuyActivity.getStartingIntent(this, product, "", null, canSelectAccount = true, productDetailOnly = false))
    }

    companion object {
        const val EXTRA_ID = "collection_id"
        const val EXTRA_TYPE = "collection_type"
        const val EXTRA_NAME = "collection_name"
        const val EXTRA_DETAIL = "collection_detail"
        const val EXTRA_IMAGE_URL = "collection_image_url"

        /**
         * The type is stored as its rawValue and mapped back with safeValueOf in onCreate; detail
         * and imageUrl may be null.
         */
        @JvmStatic
        fun getStartingIntent(context: Context, collectionId: String, type: ProductType, name: String, detail: String?, imageUrl: String?): Intent =
            Intent(context, ProductsCollectionActivity::class.java)
                .putExtra(EXTRA_ID, collectionId)
                .putExtra(EXTRA_TYPE, type.rawValue)
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_DETAIL, detail)
                .putExtra(EXTRA_IMAGE_URL, imageUrl)
    }
}
