/*
 * Renders one mixed list of section headers, collection cards, product rows and allowance rows
 * from a list of Item subclasses. Each Item carries an enum whose int is the view type. That int
 * picks the layout in onCreateViewHolder, and the item's enum picks the matching branch in
 * onBindViewHolder. Product and allowance taps pass the product model to onProductItemClicked, and
 * collection taps pass the collection's fields to onCollectionItemClicked. Prices are worked out
 * at bind time from the "feature.payment" flag and the currency symbol of APIVenueService.venue,
 * so a rebind can change what a row shows.
 */
package prilatia.net.optixapp.features.products.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.loadCenterCrop

/**
 * items is read on every count, type and bind call, so changes to the list appear only after the
 * adapter is told about them.
 */
class ProductsHomeAdapter(
    val context: Context,
    val items: ArrayList<Item>,
    val listener: ProductsHomeAdapterActionListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * The enum's int serves as the view type; for example, a ProductItem returns 4, and
     * onCreateViewHolder maps 4 to the icon product layout.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type.type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Any unmatched view type falls to the section header layout; of the enum values, only
     * SEARCH_HEADER (1) reaches that branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ProductsHomeAdapterItemType.CELL_PRODUCT_ITEM.type) {
            val view = inflater.inflate(R.layout.list_item_w_title_subtitle_subtitle_icon56, parent, false)
            ProductItemViewHolder(
                view
            )
        } else if (viewType == ProductsHomeAdapterItemType.CELL_ALLOWANCE_ITEM.type) {
            val view = inflater.inflate(R.layout.list_item_w_title_subtitle_subtitle, parent, false)
            AllowanceItemViewHolder(
                view
            )
        } else if (viewType == ProductsHomeAdapterItemType.CELL_COLLECTION.type) {
            val view = inflater.inflate(R.layout.list_item_card_img169_title_detail_full_size, parent, false)
            CollectionViewHolder(
                view
            )
        } else {
            val view = inflater.inflate(R.layout.list_section_w_title, parent, false)
            SearchHeaderViewHolder(
                view
            )
        }
    }

    /**
     * The casts in each branch hold because the holder was created for this same item's view type:
     * a ProductItem is always bound to a ProductItemViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = items[position]
        when (item.type) {
            ProductsHomeAdapterItemType.CELL_PRODUCT_ITEM -> {
                val productViewHolder = holder as ProductItemViewHolder
                val productItem = item as ProductItem

                productViewHolder.titleTextView.text = productItem.product.name
                productViewHolder.detailTextView.text = productItem.product.description

                // The price line is hidden only when payments are off and the cost is exactly 0. A
                // cost of 0 with payments on is still formatted and shown. The currency symbol is
                // null when no venue is loaded.
                if (!Features.with(context).hasFeature("feature.payment") && productItem.product.cost == 0.toFloat()) {
                    productViewHolder.secondDetailTextView.text = ""
                    productViewHolder.secondDetailTextView.visibility = View.GONE
                } else {
                    productViewHolder.secondDetailTextView.text = AppUtil.formatCurrencyTwoDecimal(
                        APIVenueService.venue?.currencySymbol, productItem.product.cost)
                    productViewHolder.secondDetailTextView.visibility = View.VISIBLE
                }

                // The old image is cleared first, so a recycled row does not keep the previous
                // product's picture while loading or when the new URL is rejected.
                productViewHolder.iconImageView.setImageResource(R.color.clear)
                // A null URL hides the icon. A non-null URL that fails the check below (empty, the
                // text "null", or not http/https) leaves the icon visible but blank.
                if (productItem.product.imageUrl == null) {
                    productViewHolder.iconImageView.visibility = View.GONE
                } else {

                    productViewHolder.iconImageView.visibility = View.VISIBLE
                    val imgUrl = productItem.product.imageUrl

                    if (!imgUrl.isNullOrEmpty() && imgUrl != "null"
                        && (imgUrl.startsWith("http://") || imgUrl.startsWith("https://"))
                    ) {
                        productViewHolder.iconImageView.loadCenterCrop(imgUrl)
                    }
                }

                // This is reassigned on every bind so the tap reports the product now shown in the
                // row.
                productViewHolder.itemView.setOnClickListener {
                    listener.onProductItemClicked(productItem.product)
                }
            }
            ProductsHomeAdapterItemType.CELL_ALLOWANCE_ITEM -> {
                val allowanceViewHolder = holder as AllowanceItemViewHolder
                val allowanceItem = item as AllowanceItem

                allowanceViewHolder.titleTextView.text = allowanceItem.product.name
                allowanceViewHolder.detailTextView.text = allowanceItem.product.description

                // Allowance rows use the same price rule as product rows but have no icon.
                if (!Features.with(context).hasFeature("feature.payment") && allowanceItem.product.cost == 0.toFloat()) {
                    allowanceViewHolder.secondDetailTextView.text = ""
                    allowanceViewHolder.secondDetailTextView.visibility = View.GONE
                } else {
                    allowanceViewHolder.secondDetailTextView.text = AppUtil.formatCurrencyTwoDecimal(
                        APIVenueService.venue?.currencySymbol, allowanceItem.product.cost)
                    allowanceViewHolder.secondDetailTextView.visibility = View.VISIBLE
                }

                allowanceViewHolder.itemView.setOnClickListener {
                    listener.onProductItemClicked(allowanceItem.product)
                }
            }
            ProductsHomeAdapterItemType.CELL_COLLECTION -> {
                val collectionViewHolder = holder as CollectionViewHolder
                val collectionItem = item as CollectionItem

                collectionViewHolder.titleTextView.text = collectionItem.title
                collectionViewHolder.detailTextView.text = collectionItem.detail
                // maxLines is set on every bind, so collection descriptions are always cut to two
                // lines.
                collectionViewHolder.detailTextView.maxLines = 2

                // This clears the image so a rejected or missing URL shows the blank colour
                // instead of an older collection's image.
                collectionViewHolder.imageView.setImageResource(R.color.clear)
                val imgUrl = collectionItem.imageUrl

                // Only http and https URLs are loaded; anything else leaves the cleared
                // placeholder in place.
                if (!imgUrl.isNullOrEmpty() && imgUrl != "null" && (imgUrl.startsWith("http://") || imgUrl.startsWith("https://"))) {
                    collectionViewHolder.imageView.loadCenterCrop(imgUrl)
                }

                collectionViewHolder.itemView.setOnClickListener {
                    // The raw imageUrl is passed on, so the listener may receive null or a URL
                    // this row never loaded.
                    listener.onCollectionItemClicked(collectionItem.collectionId, collectionItem.collectionType ,collectionItem.title,
                        collectionItem.detail, collectionItem.imageUrl)
                }
            }
            ProductsHomeAdapterItemType.SEARCH_HEADER -> {
                val headerViewholder = holder as SearchHeaderViewHolder
                val headerItem = item as SearchHeaderItem

                // INVISIBLE hides the top border but keeps its space, so header height stays the
                // same.
                headerViewholder.headerTopBorder.visibility = View.INVISIBLE
                headerViewholder.titleTextView.text = headerItem.title
            }
        }
    }

    //ViewHolders
    private class ProductItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val detailTextView: TextView = itemView.findViewById(R.id.subtitleTextView)
        val secondDetailTextView: TextView = itemView.findViewById(R.id.secondSubtitleTextView)
        val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)
    }

    private class AllowanceItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val detailTextView: TextView = itemView.findViewById(R.id.subtitleTextView)
        val secondDetailTextView: TextView = itemView.findViewById(R.id.secondSubtitleTextView)
    }

    private class CollectionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val detailTextView: TextView = itemView.findViewById(R.id.detailTextView)
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
    }

    private class SearchHeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)  {
        val headerTopBorder = itemView.findViewById<View>(R.id.sectionTopBorder)
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    }
    //END ViewHolders

    //ITEMS
    enum class ProductsHomeAdapterItemType(val type: Int) {
        /**
         * These ints are compared in onCreateViewHolder, so each must stay distinct or two item
         * kinds would share a layout.
         */
        SEARCH_HEADER(1),
        CELL_COLLECTION(3),
        CELL_PRODUCT_ITEM(4),
        CELL_ALLOWANCE_ITEM(5)
    }

    /**
     * Subclasses fix the type in their constructor, so each subclass always maps to one layout and
     * one bind branch.
     */
    open class Item constructor(val type: ProductsHomeAdapterItemType)

    class SearchHeaderItem(val title: String): Item(ProductsHomeAdapterItemType.SEARCH_HEADER)

    class CollectionItem(val collectionId: String, val collectionType: ProductType, val title: String, val detail: String,
                         val imageUrl: String?): Item(ProductsHomeAdapterItemType.CELL_COLLECTION)

    /**
     * ProductItem and AllowanceItem wrap the same model and differ only in view type, which
     * chooses a row with or without an icon.
     */
    class ProductItem(val product: prilatia.net.optixapp.features.products.model.ProductItem):
        Item(ProductsHomeAdapterItemType.CELL_PRODUCT_ITEM)

    class AllowanceItem(val product: prilatia.net.optixapp.features.products.model.ProductItem):
        Item(ProductsHomeAdapterItemType.CELL_ALLOWANCE_ITEM)
    //END ITEMS

    //CALLBACKS
    interface ProductsHomeAdapterActionListener {
        fun onProductItemClicked(productItem: prilatia.net.optixapp.features.products.model.ProductItem)
        /**
         * This receives the collection's id, type, title, detail and image URL exactly as stored
         * in its CollectionItem.
         */
        fun onCollectionItemClicked(collectionId: String, collectionType: ProductType, name: String, detail: String,
                                    imageUrl: String?)
    }
    //END CALLBACKS
}
