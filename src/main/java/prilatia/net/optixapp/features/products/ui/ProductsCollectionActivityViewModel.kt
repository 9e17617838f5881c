/*
 * Builds the row list for a product collection screen and records where each section starts. On
 * the first attach with an empty list, it shows a header of an optional image, the title and the
 * description right away. loadData fetches the collection detail for the selected location, and
 * dataFetched rebuilds the whole list: header, optional chips row, then section rows with their
 * products, then an empty-state or footer row. While building, it stores the title index, chip
 * data, section start positions and the chips row index, which the getters and positionForSection
 * expose for scrolling. onViewDetached cancels pending work and drops the view.
 */
package prilatia.net.optixapp.features.products.ui

import android.content.Context
import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.GetProductCollectionDetailQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.products.adapter.ProductsCollectionAdapter
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.fragments.horizontalChipsBar.HorizontalChipsBarFragment
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class ProductsCollectionActivityViewModel (
        private val context: Context,
        private val collectionId: String,
        private val collectionType: ProductType,
        private val collectionTitle : String,
        private val collectionDescription : String,
    private val collectionImageUrl : String?,
    private val productsRepository: ProductsRepository,
    private val venueRepository: VenueRepository
) : ProductsCollectionActivityLifecycle.ViewModel {

    override fun getTitlePosition(): Int {
        return titlePosition
    }

    /**
     * Index of the title row: 1 when an image row comes before it, otherwise 0. populateHeader
     * sets it.
     */
    private var titlePosition: Int = 0

    override fun getDisplayList(): ArrayList<ProductsCollectionAdapter.CellItem> {
        return displayList
    }

    override fun getSectionChips(): ArrayList<HorizontalChipsBarFragment.ChipItemData> {
        return sectionChips
    }

    override fun getSections(): ArrayList<Pair<String, Int>> {
        return sections
    }

    override fun getSectionsSelectorPosition(): Int = sectionsSelectorPosition

    private var view: ProductsCollectionActivityLifecycle.View? = null
    private val disposable = CompositeDisposable()

    private var displayList = ArrayList<ProductsCollectionAdapter.CellItem>()

    //Section info
    private var sectionChips = ArrayList<HorizontalChipsBarFragment.ChipItemData>()
    /**
     * Each pair holds a section's title (empty for an untitled section) and the display-list index
     * of that section's row.
     */
    private var sections = ArrayList<Pair<String, Int>>()
    /**
     * -1 means no chips row is shown; otherwise this is the index of the chips cell.
     */
    private var sectionsSelectorPosition = -1

    override fun onViewAttached(callback: Lifecycle.View) {
        // The header is added and published only when the list is still empty, so attaching again
        // after data has loaded does not add a second header.
        view = callback as ProductsCollectionActivityLifecycle.View

        //Load Data if not Loaded
        if (displayList.size == 0) {
            //Add the header
            populateHeader(displayList)
            //Callback
            view?.dataLoaded(displayList)
        }
    }

    override fun onViewDetached() {
        // clear disposes pending subscriptions but keeps the container usable, so a later loadData
        // can add new ones.
        disposable.clear()
        this.view = null
    }

    override fun loadData() {
        // A fetch runs only when collectionId parses to a value above zero; otherwise nothing
        // happens and no refresh indicator is shown.
        if (AppUtil.parseStringToInt(collectionId) > 0) {
            view?.showRefreshing(true, false)
            // blockingFirst blocks the calling thread until the location stream emits its first
            // value.
            val locationId = venueRepository.selectedLocationId.blockingFirst()
            disposable.addAll(productsRepository.getProductCollectionDetail(collectionId, locationId)
                    .withDefaultThreading()
                    .subscribe({ collection ->
                        dataFetched(collection)

                    }) { throwable ->
                        view?.showRefreshing(false, false)

                        //Error calling
                        val errorMessage = ErrorHandling.parseError(throwable)
                        // On failure the refresh indicator stops and the parsed error is shown,
                        // while displayList keeps its previous contents.
                        view?.showError(errorMessage)

                    })
        }
    }


    private fun populateHeader(displayListIn: ArrayList<ProductsCollectionAdapter.CellItem>) {
        // The image row is added only for REGULAR collections that have a URL. With an image the
        // header is image, title, description and titlePosition is 1; without one it is title,
        // description and titlePosition is 0.
        if (collectionImageUrl != null && collectionType == ProductType.REGULAR){
            displayListIn.add(ProductsCollectionAdapter.CellCollectionImageItem(collectionImageUrl, null))
            titlePosition = 1
        }else{
            titlePosition = 0
        }

        displayListIn.add(ProductsCollectionAdapter.CellCollectionTitleItem(collectionTitle))
        displayListIn.add(ProductsCollectionAdapter.CellCollectionDescriptionItem(collectionDescription))
    }
    private fun dataFetched(collection: GetProductCollectionDetailQuery.ProductCollection) {

        //Generate List to be used in interface
        val displayListProductGroups = ArrayList<ProductsCollectionAdapter.CellItem>()

        for (productGroup in collection.product_groups){
            val productGroupFragment = productGroup.productGroupFragment

            // Groups with no products are skipped entirely. A blank name gives an untitled row
            // only when the collection has exactly one group, empty groups included; otherwise a
            // default name is used so the section still gets a chip.
            if (productGroupFragment.products.isNotEmpty()){
                //Add Title
                if (productGroupFragment.name.isBlank()){
                    //If there is only one section then no title needed
                    if(collection.product_groups.size == 1){
                        //No Section Name needed
                        displayListProductGroups.add(ProductsCollectionAdapter.CellSectionNoTitleItem())
                    }else{
                        //Add Default section name
                        displayListProductGroups.add(ProductsCollectionAdapter.CellSectionTitleItem(context.getString(R.string.products_collection_empty_group_name)))
                    }
                }
                else{
                    //Add Title
                    displayListProductGroups.add(ProductsCollectionAdapter.CellSectionTitleItem(productGroupFragment.name))
                }

                //Add all products
                for (product in productGroupFragment.products) {
                    val productItem =
                        ProductItem.CREATOR.fromQueryProductFragment(product.productFragment)

                    // Only PASS and REGULAR products get rows; products of any other type are left
                    // out.
                    when(productItem.type)
                    {
                        ProductType.PASS -> {
                            displayListProductGroups.add(ProductsCollectionAdapter.CellAllowanceItem(productItem))
                        }
                        ProductType.REGULAR -> {
                            displayListProductGroups.add(ProductsCollectionAdapter.CellProductItem(productItem))
                        }
                        else -> {}
                    }
                }
            }
        }



        //Generate the chips for the section titles
        sectionChips = ArrayList<HorizontalChipsBarFragment.ChipItemData>()
        // Chips come only from titled section rows, so untitled sections never get a chip.
        for (item in displayListProductGroups){
            if (item.type == ProductsCollectionAdapter.ProductsCollectionAdapterItemType.CELL_SECTION_TITLE){
                sectionChips.add(HorizontalChipsBarFragment.ChipItemData((item as ProductsCollectionAdapter.CellSectionTitleItem).title, item.title, false))
            }
        }


        //Set final list
        val displayListProductGroupsFinal = ArrayList<ProductsCollectionAdapter.CellItem>()

        //Set start values for collection, header and sections
        populateHeader(displayListProductGroupsFinal)
        // Positions count from just after the header, so the first row after it is at 2 without an
        // image or 3 with one.
        var currentPosition = displayListProductGroupsFinal.size

        // The chips row appears only when there are at least two titled sections. Example: with a
        // 3-row header and two titled sections, the chips row is at 3 and the first section row is
        // at 4.
        if (sectionChips.size > 1){
            displayListProductGroupsFinal.add(ProductsCollectionAdapter.CellChipsItem())
            sectionsSelectorPosition = currentPosition
            currentPosition++
        }else {
            sectionsSelectorPosition = -1
        }
        sections  = ArrayList<Pair<String, Int>>()

        // Each row moves the position by one. Continuing the example, a first section with two
        // products puts its title at 4 and its products at 5 and 6, so the second section starts
        // at 7.
        for (item in displayListProductGroups){

            if (item.type == ProductsCollectionAdapter.ProductsCollectionAdapterItemType.CELL_SECTION_TITLE){
                sections.add(Pair((item as ProductsCollectionAdapter.CellSectionTitleItem).title, currentPosition))
            }else if (item.type == ProductsCollectionAdapter.ProductsCollectionAdapterItemType.CELL_SECTION_NO_TITLE){
                sections.add(Pair("", currentPosition))
            }

            displayListProductGroupsFinal.add(item)
            currentPosition ++
        }

        // The empty-state row appears when no group had products; the footer spacer is added only
        // when there are two or more sections.
        if (sections.size == 0){
            //Add empty state item
            displayListProductGroupsFinal.add(ProductsCollectionAdapter.CellEmptyStateItem())
        }else if (sections.size > 1) {
            //Add empty space at the end
            displayListProductGroupsFinal.add(ProductsCollectionAdapter.CellFooterSpacerItem())
        }

        //Save data
        displayList = displayListProductGroupsFinal

        //Stop refreshing and deliver the list
        view?.showRefreshing(false, false)
        // displayList now points to the newly built list, so the getters and later attaches see
        // this data rather than the earlier header-only list.
        view?.dataLoaded(displayList)

    }


    override fun numberOfSections(): Int {
        return sections.size
    }

    override fun positionForSection(atIndex: Int): Int {
        // atIndex must be below numberOfSections; an index out of range throws
        // IndexOutOfBoundsException.
        return sections[atIndex].second
    }
}
