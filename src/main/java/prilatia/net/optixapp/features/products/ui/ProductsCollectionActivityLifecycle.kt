/*
 * Declares both sides of a product collection screen. The view receives the built cells, the
 * refresh state and errors. The view model supplies the cell list, the chip data and the section
 * positions that the chips bar jumps to.
 */
package prilatia.net.optixapp.features.products.ui

import prilatia.net.optixapp.features.products.adapter.ProductsCollectionAdapter
import prilatia.net.optixapp.fragments.horizontalChipsBar.HorizontalChipsBarFragment
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between a product collection screen and its view model: the cells, and the sections
 * that the chips bar jumps to.
 */
interface ProductsCollectionActivityLifecycle {
    interface View : Lifecycle.View {
        fun dataLoaded(items: ArrayList<ProductsCollectionAdapter.CellItem>)
        fun showRefreshing(refreshing: Boolean, animation: Boolean)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        fun getTitlePosition(): Int
        fun getDisplayList(): ArrayList<ProductsCollectionAdapter.CellItem>
        fun getSectionChips(): ArrayList<HorizontalChipsBarFragment.ChipItemData>
        fun getSections(): ArrayList<Pair<String, Int>>
        fun getSectionsSelectorPosition(): Int
        /**
         * loadData returns nothing, so its outcome can only reach the screen through the View
         * callbacks dataLoaded, showRefreshing and showError.
         */
        fun loadData()
        fun numberOfSections(): Int
        /**
         * atIndex counts sections in the same range as numberOfSections, from 0 up to but not
         * including it.
         */
        fun positionForSection(atIndex: Int): Int
    }
}
