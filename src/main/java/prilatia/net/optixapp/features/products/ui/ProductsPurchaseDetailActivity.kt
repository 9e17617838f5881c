package prilatia.net.optixapp.features.products.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import java.util.ArrayList
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.features.products.adapter.ProductsPurchaseDetailAdapter
import prilatia.net.optixapp.features.products.model.ProductSale
import prilatia.net.optixapp.utilities.AppUtil

class ProductsPurchaseDetailActivity : GenericActivity(), ProductsPurchaseDetailActivityLifecycle.View {

    private lateinit var viewModel: ProductsPurchaseDetailActivityViewModel

    private lateinit var recyclerView: RecyclerView
    private val layoutManager: LinearLayoutManager?
        get() {
            return recyclerView.layoutManager as? LinearLayoutManager
        }

    private lateinit var recyclerViewAdapter: ProductsPurchaseDetailAdapter

    @Inject
    lateinit var app: PrilatiaApplication

    private lateinit var productSale: ProductSale

    private lateinit var appBar: AppBarLayout
    private lateinit var appToolbar: Toolbar

    /**
     * Gives a smooth animation when changing the color of the toolbar background
     */
    private var colorAnimation : ValueAnimator? = null
    private var backArrowColorAnimation : ValueAnimator? = null
    private var titleColorAnimation : ValueAnimator? = null
    /**
     * Gives a smooth animation when changing the alpha of the title cell
     */
    private var titleCellAlphaAnimation : ValueAnimator? = null
    /**
     * Gives a smooth animation when changing the elevation of the appbar
     */
    private var appBarElevationAnimation: ValueAnimator? = null

    /**
     * For browsing items in the list, the color of the toolbar might cycle several times in a short period
     * to avoid unnecessary animation initiations, track the color the toolbar is currently animating to
     * and only start a new animation if the new color is different from the currently animating one
     */
    private var toolBarAnimatingToColor = -1

    private var targetAppBarElevation = 0

    private var appTitleColor = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_products_purchase_detail)

        getAppComponent().inject(this)

        //Intent data
        productSale = intent.getParcelableExtra(EXTRA_PRODUCT_SALE_ITEM)!!

        //App bar
        appBar = findViewById(R.id.appBar) as AppBarLayout
        // The bars start clear so the top of the list shows through until adjustLayout tints them.
        appBar.setBackgroundColor(ContextCompat.getColor(this, R.color.clear))
        appToolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(appToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        appToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.clear))
        appTitleColor =  ContextCompat.getColor(this, R.color.clear)
        appToolbar.setTitleTextColor(appTitleColor)
        appToolbar.title = productSale.product.name

        //Recycler view
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manager

        //Recycler view data
        viewModel = ProductsPurchaseDetailActivityViewModel(this, productSale)
        // This adapter is not attached here; dataLoaded creates and attaches the one that is
        // shown.
        recyclerViewAdapter = ProductsPurchaseDetailAdapter(this, viewModel.getDisplayList())
        // The view model reports its items through dataLoaded, so the recycler view must already
        // be set up when this is called.
        viewModel.onViewAttached(this)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                //Adjust layout
                adjustLayout()
            }
        })

        //Add extra margin if they dont have a image
        val layoutParams = recyclerView.layoutParams as LinearLayout.LayoutParams
        // A product without an image has no header behind the transparent toolbar, so the list is
        // pushed down by one action bar height to stay clear of it. The cast assumes the parent is
        // a LinearLayout.
        if(productSale.product.imageUrl == null) {
            //Getting the actionBarHeight
            val tv = TypedValue()
            val actionBarHeight = if (theme.resolveAttribute(R.attr.actionBarSize, tv, true)) TypedValue.complexToDimension(tv.data, resources.displayMetrics) else 0F
            layoutParams.topMargin = actionBarHeight.toInt()
            recyclerView.layoutParams = layoutParams
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super.onDestroy stops the view model from calling back into a destroyed
        // view.
        viewModel.onViewDetached()
    }

    override fun dataLoaded(items: ArrayList<ProductsPurchaseDetailAdapter.CellItem>) {
        recyclerViewAdapter = ProductsPurchaseDetailAdapter(this, items)
        recyclerView.adapter = recyclerViewAdapter
    }

    private fun adjustLayout() {
        //Get the first seen cell
        val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition() ?: 0

        //Get default action bar height
        val tv = TypedValue()
        val actionBarHeight = if (theme.resolveAttribute(R.attr.actionBarSize, tv, true)) TypedValue.complexToDimension(tv.data, resources.displayMetrics) else 0F

        //Get the title cell view
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(viewModel.getTitlePosition())
        val titleCell = viewHolder?.itemView

        //Get the top position of the title cell
        val location = IntArray(2)
        titleCell?.getLocationInWindow(location)
        // If the title cell is not laid out (scrolled out of the pool), location stays 0 and
        // cellPositionInList goes negative, which makes the code treat the title as covered.
        val titleCellTopPosition = location[1]

        //Get the top position of the recycler view
        val recyclerViewLocation = IntArray(2)
        recyclerView.getLocationInWindow(recyclerViewLocation)
        val recyclerViewTopPosition = recyclerViewLocation[1]

        //Position of the top edge of the title cell in the recycler view
        val cellPositionInList = titleCellTopPosition - recyclerViewTopPosition

        //Finding the current color of the toolbar
        val toolbarColor = (appToolbar.background as? ColorDrawable)?.color ?: 0

        //Setting a default alpha for the title cell
        var targetTitleCellAlpha = 100

        // Alpha is kept as an int percent from 0 to 100 so it can be animated with the same
        // evaluator as the colors; a missing cell counts as fully opaque.
        val currentTitleCellAlpha = ((titleCell?.alpha ?: 1F) * 100).toInt()

        //Setting default property for the toolbar color
        var targetToolbarColor = ContextCompat.getColor(app, R.color.clear)
        var targetTextColor = ContextCompat.getColor(app, R.color.clear)

        //All the calculations that determine if the title is overlayed by the AppBar or not
        if (!(firstVisibleItem <= viewModel.getTitlePosition() && cellPositionInList > actionBarHeight)) {
            targetToolbarColor = ContextCompat.getColor(app, R.color.white_smoke)
            targetTextColor = ContextCompat.getColor(app, R.color.black)
            targetTitleCellAlpha = 0
        }

        //If the toolbar is already animating to that color, just return
        if (targetToolbarColor == toolBarAnimatingToColor)
            return

        //Track the color the toolbar is animating to
        toolBarAnimatingToColor = targetToolbarColor

        //Pause the running animators
        colorAnimation?.pause()
        titleColorAnimation?.pause()
        titleCellAlphaAnimation?.pause()


        colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), toolbarColor, targetToolbarColor)
        colorAnimation?.let {
            it.duration = 500
            it.addUpdateListener { animator -> appToolbar.setBackgroundColor(animator.animatedValue as Int)}
            it.start()
        }

        titleColorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), appTitleColor, targetTextColor)
        titleColorAnimation?.let {
            it.duration = 500
            it.addUpdateListener { animator ->
                appTitleColor = animator.animatedValue as Int
                appToolbar.setTitleTextColor(appTitleColor)
            }
            it.start()
        }

        // ArgbEvaluator treats each Int as packed ARGB bytes; for 100 and 0 only the lowest byte
        // changes, so it interpolates them linearly, e.g. halfway from 100 to 0 gives 50, which
        // becomes alpha 0.5.
        titleCellAlphaAnimation = ValueAnimator.ofObject(ArgbEvaluator(), currentTitleCellAlpha, targetTitleCellAlpha)
        titleCellAlphaAnimation?.let {
            it.duration = 420
            // When the title comes back into view, the shadow is dropped right away instead of
            // waiting for the fade to finish.
            if(targetTitleCellAlpha != 0){
                targetAppBarElevation = 0
                appBar.elevation = 0F
                appBar.translationZ = 0F
            }
            it.addUpdateListener { animator ->
                titleCell?.alpha = (animator.animatedValue as Int).toFloat() / 100

                //Elevation of Appbar based on the alpha of the title cell
                val currentAppBarElevation = appBar.elevation.toInt()
                // Any partly faded title cell gives the 4dp shadow; only full opacity removes it.
                val newAppBarElevation = if(titleCell?.alpha != 1F) AppUtil.dpToPixelFloat(4F).toInt() else 0

                //Already at the target elevation, nothing to animate
                if(currentAppBarElevation == newAppBarElevation && newAppBarElevation == targetAppBarElevation){
                    appBarElevationAnimation?.pause()
                    return@addUpdateListener
                }

                //In case the animators are colliding...
                appBarElevationAnimation?.pause()

                targetAppBarElevation = newAppBarElevation

                if(targetAppBarElevation == 0){
                    appBar.elevation = 0F
                    appBar.translationZ = 0F
                }
                else{
                    // Elevation values are interpolated as packed ARGB bytes too, so this stays
                    // linear only while the pixel value is below 256.
                    appBarElevationAnimation = ValueAnimator.ofObject(ArgbEvaluator(), currentAppBarElevation, newAppBarElevation)
                    appBarElevationAnimation?.let {
                        it.duration = 240
                        it.addUpdateListener {
                            appBar.elevation = (it.animatedValue as Int).toFloat()
                            appBar.translationZ = (it.animatedValue as Int).toFloat()
                        }
                        it.start()
                    }
                }

            }
            it.start()
        }

    }

    companion object {

        const val EXTRA_PRODUCT_SALE_ITEM = "product_sale_item"

        @JvmStatic
        fun getStartingIntent(context: Context, productSaleItem: ProductSale): Intent {
            val intent = Intent(context, ProductsPurchaseDetailActivity::class.java)
            intent.putExtra(EXTRA_PRODUCT_SALE_ITEM, productSaleItem)
            return intent
        }
    }
}
