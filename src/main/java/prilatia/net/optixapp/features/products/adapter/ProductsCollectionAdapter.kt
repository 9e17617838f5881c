/*
 * Renders a product collection screen in a RecyclerView from a flat list of CellItem rows: a
 * header image, title, description, spacer chips, section headers, product rows, allowance cards,
 * a footer spacer and an empty state. Each CellItem carries an enum whose integer is returned by
 * getItemViewType; onCreateViewHolder turns that integer back into the enum to inflate a layout
 * and holder, and onBindViewHolder casts both the holder and the item by the same enum before
 * filling the views. Taps on product and allowance rows go to the listener. The mutable
 * footerHeight is read only at bind time, so a new value shows on rows bound after it is set.
 */
package prilatia.net.optixapp.features.products.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.floor
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.shared.FullscreenImageActivity
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.dataModels.UnitType
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.utilities.toColorOrTransparent

/**
 * The caller owns items and may change it, but must then call the matching notify method, because
 * the adapter keeps no copy and reads positions straight from this list.
 */
class ProductsCollectionAdapter(
    val context: Context,
    val items: ArrayList<CellItem>,
    val listener: ProductsCollectionAdapterActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created once from the adapter's context and reused for every inflate in onCreateViewHolder.
     */
    private val inflater = LayoutInflater.from(context)

    // Height of the blank footer spacer, also the minimum height of the empty state
    var footerHeight = 0

    /**
     * Both product rows and allowance cards report their ProductItem through this single callback,
     * so the receiver cannot tell which kind of cell was tapped.
     */
    interface ProductsCollectionAdapterActionListener {
        fun onProductItemClicked(product: ProductItem)
    }

    /**
     * The integers are the RecyclerView view types, so they must stay unique: fromInt returns the
     * first constant whose type matches.
     */
    enum class ProductsCollectionAdapterItemType(val type: Int) {
        CELL_COLLECTION_IMAGE(1),
        CELL_COLLECTION_TITLE(2),
        CELL_COLLECTION_DESCRIPTION(3),
        CELL_CHIPS(4),
        CELL_SECTION_TITLE(5),
        CELL_SECTION_NO_TITLE(6),
        CELL_PRODUCT_ITEM(7),
        CELL_ALLOWANCE_ITEM(8),
        CELL_FOOTER_SPACER(9),

        CELL_EMPTY_STATE(10);

        companion object {
            /**
             * first throws NoSuchElementException when no constant has the given value, so every
             * view type must come from getItemViewType.
             */
            fun fromInt(value: Int) = ProductsCollectionAdapterItemType.values().first { it.type == value }
        }
    }

    //region Cell Item Classes
    open class CellItem(val type: ProductsCollectionAdapterItemType)
    /**
     * Both fields are optional; at bind time a non-empty backgroundColor wins over imageUrl.
     */
    class CellCollectionImageItem(
        val imageUrl: String?,
        val backgroundColor: String?
    ) : CellItem(ProductsCollectionAdapterItemType.CELL_COLLECTION_IMAGE)

    class CellCollectionTitleItem(val title: String) : CellItem(ProductsCollectionAdapterItemType.CELL_COLLECTION_TITLE)

    class CellCollectionDescriptionItem(val description: String) : CellItem(ProductsCollectionAdapterItemType.CELL_COLLECTION_DESCRIPTION)

    /**
     * Carries no data and its holder finds no views; it only reserves a fixed-height gap.
     */
    class CellChipsItem : CellItem(ProductsCollectionAdapterItemType.CELL_CHIPS)
    class CellSectionTitleItem(val title: String) : CellItem(ProductsCollectionAdapterItemType.CELL_SECTION_TITLE)
    /**
     * Bound to a zero-height blank view, so it takes no visible space in the list.
     */
    class CellSectionNoTitleItem : CellItem(ProductsCollectionAdapterItemType.CELL_SECTION_NO_TITLE)
    /**
     * Product rows and allowance cards wrap the same ProductItem and differ only in layout and
     * price formatting.
     */
    class CellProductItem(
        val product: ProductItem
    ) : CellItem(ProductsCollectionAdapterItemType.CELL_PRODUCT_ITEM)

    class CellAllowanceItem(
        val product: ProductItem
    ) : CellItem(ProductsCollectionAdapterItemType.CELL_ALLOWANCE_ITEM)

    class CellFooterSpacerItem : CellItem(ProductsCollectionAdapterItemType.CELL_FOOTER_SPACER)

    class CellEmptyStateItem : CellItem(ProductsCollectionAdapterItemType.CELL_EMPTY_STATE)
    //endregion



    //region ViewHolder
    private class ViewHolderCollectionImage(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView = itemView.findViewById<View>(R.id.imageView) as ImageView
    }

    private class ViewHolderCollectionTitle(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView = itemView.findViewById<View>(R.id.titleTextView) as TextView
    }

    private class ViewHolderCollectionDescription(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val subtitleTextView = itemView.findViewById<View>(R.id.subtitleTextView) as TextView
    }

    /**
     * Also used for CELL_SECTION_NO_TITLE rows, since neither needs any child views.
     */
    private class ViewHolderChips(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    private class ViewHolderSectionTitle(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView = itemView.findViewById<View>(R.id.titleTextView) as TextView
    }

    private class ViewHolderProductItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView = itemView.findViewById<View>(R.id.titleTextView) as TextView
        val detailTextView = itemView.findViewById<View>(R.id.subtitleTextView) as TextView
        val valueTextView = itemView.findViewById<View>(R.id.secondSubtitleTextView) as TextView
        val iconImageView = itemView.findViewById<View>(R.id.iconImageView) as ImageView
    }

    private class ViewHolderAllowanceItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView = itemView.findViewById<View>(R.id.titleTextView) as TextView
        val detailTextView = itemView.findViewById<View>(R.id.subtitleTextView) as TextView
        val priceTextView = itemView.findViewById<View>(R.id.priceTextView) as TextView
        val priceDecimalTextView = itemView.findViewById<View>(R.id.priceDecimalTextField) as TextView
        val imageView = itemView.findViewById<View>(R.id.imageView) as ImageView
    }

    private class ViewHolderFooterSpacerItem(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class ViewHolderEmptyState(itemView: View) : RecyclerView.ViewHolder(itemView)
    //endregion



    //region RecyclerView.Adapter
    override fun getItemViewType(position: Int): Int = items[position].type.type

    override fun getItemCount() = items.size

    /**
     * Setup done here happens once per holder, and onBindViewHolder then reuses that holder for
     * other positions of the same type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (ProductsCollectionAdapterItemType.fromInt(viewType)) {
            ProductsCollectionAdapterItemType.CELL_COLLECTION_IMAGE -> {
                val itemView = inflater.inflate(R.layout.list_item_w_image, parent, false)
                ViewHolderCollectionImage(itemView)
            }
            ProductsCollectionAdapterItemType.CELL_COLLECTION_TITLE -> {
                val itemView = inflater.inflate(R.layout.list_item_w_title24, parent, false)
                val viewHolder = ViewHolderCollectionTitle(itemView)
                // Zeroing the minimum height and bottom padding here, and the top padding of the
                // description cell, lets a title followed by its description stack with no gap
                // between them.
                viewHolder.itemView.minimumHeight = 0
                viewHolder.itemView.setPadding(
                    viewHolder.itemView.paddingLeft,
                    viewHolder.itemView.paddingTop,
                    viewHolder.itemView.paddingRight,
                    0)
                viewHolder
            }
            ProductsCollectionAdapterItemType.CELL_COLLECTION_DESCRIPTION -> {
                val itemView = inflater.inflate(R.layout.list_item_w_subtitle, parent, false)
                val viewHolder = ViewHolderCollectionDescription(itemView)
                viewHolder.itemView.minimumHeight = 0
                viewHolder.itemView.setPadding(
                    viewHolder.itemView.paddingLeft,
                    0,
                    viewHolder.itemView.paddingRight,
                    viewHolder.itemView.paddingBottom
                )
                viewHolder
            }
            ProductsCollectionAdapterItemType.CELL_CHIPS -> {
                val itemView = inflater.inflate(R.layout.list_item_blank, parent, false)
                val params = itemView.layoutParams
                // Fixed 60dp height; width 0 leaves the size along that axis to the RecyclerView
                // layout.
                params.height = AppUtil.dpToPixel(60f)
                params.width = 0
                itemView.layoutParams = params
                ViewHolderChips(itemView)
            }
            ProductsCollectionAdapterItemType.CELL_SECTION_TITLE -> {
                val itemView = inflater.inflate(R.layout.list_section_w_bold_title, parent, false)
                val viewHolder = ViewHolderSectionTitle(itemView)
                viewHolder.itemView.isClickable = false
                viewHolder
            }
            ProductsCollectionAdapterItemType.CELL_SECTION_NO_TITLE -> {
                val itemView = inflater.inflate(R.layout.list_item_blank, parent, false)
                val params = itemView.layoutParams
                // Zero height and width make this row an invisible marker in the item list.
                params.height = 0
                params.width = 0
                itemView.layoutParams = params
                ViewHolderChips(itemView)
            }
            ProductsCollectionAdapterItemType.CELL_PRODUCT_ITEM -> {
                val itemView =
                    inflater.inflate(R.layout.list_item_w_title_subtitle_subtitle_icon56, parent, false)
                val viewHolder = ViewHolderProductItem(itemView)
                // Detail text is capped at two lines, and the value line starts visible because
                // binding may hide it for free products.
                viewHolder.detailTextView.maxLines = 2
                viewHolder.valueTextView.visibility = View.VISIBLE
                viewHolder
            }
            ProductsCollectionAdapterItemType.CELL_ALLOWANCE_ITEM -> {
                val itemView = inflater.inflate(R.layout.list_item_allowance_card, parent, false)
                val viewHolder = ViewHolderAllowanceItem(itemView)
                viewHolder
            }
            ProductsCollectionAdapterItemType.CELL_FOOTER_SPACER -> {
                val itemView =
                    inflater.inflate(R.layout.list_item_blank, parent, false)
                val viewHolder = ViewHolderFooterSpacerItem(itemView)
                // Footer and empty-state rows are made non-clickable so they take no tap feedback.
                viewHolder.itemView.isClickable = false
                viewHolder
            }
            ProductsCollectionAdapterItemType.CELL_EMPTY_STATE -> {
                val itemView = inflater.inflate(R.layout.list_item_product_collection_empty_state, parent, false)
                val viewHolder = ViewHolderEmptyState(itemView)
                viewHolder.itemView.isClickable = false
                viewHolder
            }
        }
    }

    /**
     * The cast of holder and item is safe only while items[position].type matches the viewType
     * this holder was created for, which holds as long as items is not changed without a notify
     * call.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (items[position].type) {

            ProductsCollectionAdapterItemType.CELL_COLLECTION_IMAGE -> {
                val viewHolder = holder as ViewHolderCollectionImage
                val item = items[position] as CellCollectionImageItem

                // A 16:9 ratio makes the header height follow the image width.
                val params = viewHolder.imageView.layoutParams as ConstraintLayout.LayoutParams
                params.dimensionRatio = "16:9"
                viewHolder.imageView.layoutParams = params

                // Clearing the image first keeps a reused holder from showing the previous row's
                // picture while the new one loads or when nothing is loaded.
                viewHolder.imageView.setImageResource(R.color.clear)

                val backgroundColor = item.backgroundColor
                val imageUrl = item.imageUrl

                if (!backgroundColor.isNullOrEmpty()) {
                    // Text that Color.parseColor cannot parse leaves the background transparent.
                    // A background colour also takes priority, so the image URL is then ignored
                    // and no fullscreen click is attached.
                    viewHolder.imageView.setBackgroundColor(backgroundColor.toColorOrTransparent())
                } else if (imageUrl != null && imageUrl.isNotEmpty() &&
                    imageUrl != "null" && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))
                ) {
                    viewHolder.imageView.loadCenterCrop(imageUrl)

                    viewHolder.imageView.setOnClickListener {
                        // The viewer is opened with a one-element list and start index 0, so it
                        // shows only this header image.
                        val urls = arrayListOf(imageUrl)
                        FullscreenImageActivity.start(context, urls, 0, false)
                    }
                }
            }

            ProductsCollectionAdapterItemType.CELL_COLLECTION_TITLE -> {
                val viewHolder = holder as ViewHolderCollectionTitle
                val item = items[position] as CellCollectionTitleItem

                viewHolder.titleTextView.text = item.title
            }

            ProductsCollectionAdapterItemType.CELL_COLLECTION_DESCRIPTION -> {
                val viewHolder = holder as ViewHolderCollectionDescription
                val item = items[position] as CellCollectionDescriptionItem

                viewHolder.subtitleTextView.text = item.description
            }

            ProductsCollectionAdapterItemType.CELL_SECTION_TITLE -> {
                val viewHolder = holder as ViewHolderSectionTitle
                val item = items[position] as CellSectionTitleItem

                viewHolder.titleTextView.text = item.title
            }

            ProductsCollectionAdapterItemType.CELL_PRODUCT_ITEM -> {
                val viewHolder = holder as ViewHolderProductItem
                val item = items[position] as CellProductItem

                viewHolder.titleTextView.text = item.product.name
                viewHolder.detailTextView.text = item.product.description

                // The price is hidden when payments are disabled and the product has no cost
                if (!Features.with(context).hasFeature("feature.payment") && item.product.cost == 0f) {
                    viewHolder.valueTextView.text = ""
                    viewHolder.valueTextView.visibility = View.GONE
                } else {
                    val venue = APIVenueService.venue
                    // When the venue is null, a null symbol is passed to the formatter.
                    var priceString = AppUtil.formatCurrencyTwoDecimal(venue?.currencySymbol, item.product.cost)

                    // Add on any custom currencies
                    for (price in item.product.prices) {
                        // Each custom-unit price is added by wrapping the whole previous string in
                        // the format resource, so two custom prices nest twice around the base
                        // price in list order; entries with a null price are skipped.
                        if (price.unit.type == UnitType.CUSTOM && price.price != null) {
                            val amount = AppUtil.removeAllTrailingZeros(price.price.toString())
                            // Only an amount of exactly 1.0 uses the singular name; 0, 0.5 or 2
                            // all use pluralName.
                            val currencyName = if (price.price == 1.0) price.unit.name else price.unit.pluralName
                            priceString = String.format(context.getString(R.string.product_price_and_custom_currency_and_unit), priceString, amount, currencyName)
                        }
                    }

                    viewHolder.valueTextView.text = priceString
                    viewHolder.valueTextView.visibility = View.VISIBLE
                }

                // Cleared for the same reuse reason as the header image.
                viewHolder.iconImageView.setImageResource(R.color.clear)

                if (item.product.imageUrl == null) {
                    // A null URL hides the icon, but a non-null URL that fails the check below
                    // leaves a visible, empty icon.
                    viewHolder.iconImageView.visibility = View.GONE
                } else {
                    viewHolder.iconImageView.visibility = View.VISIBLE

                    val imageUrl = item.product.imageUrl

                    if (imageUrl != null && imageUrl.isNotEmpty() &&
                        imageUrl != "null" && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))
                    ) {
                        viewHolder.iconImageView.loadCenterCrop(imageUrl)
                    }
                }

                // Set on every bind so that a reused row reports the product it now shows, not an
                // earlier one.
                viewHolder.itemView.setOnClickListener {
                    listener.onProductItemClicked(item.product)
                }
            }
            ProductsCollectionAdapterItemType.CELL_ALLOWANCE_ITEM -> {
                val viewHolder = holder as ViewHolderAllowanceItem
                val item = items[position] as CellAllowanceItem

                viewHolder.titleTextView.text = item.product.name
                viewHolder.detailTextView.text = item.product.description

                // The price is hidden when payments are disabled and the product has no cost
                if (!Features.with(context).hasFeature("feature.payment") && item.product.cost == 0f) {
                    viewHolder.priceTextView.visibility = View.GONE
                    viewHolder.priceDecimalTextView.visibility = View.GONE
                } else {
                    // With payments enabled, a zero cost shows the fixed text "Free" rather than a
                    // formatted zero.
                    if (item.product.cost == 0f) {
                        viewHolder.priceTextView.text = "Free"
                        viewHolder.priceTextView.visibility = View.VISIBLE
                        viewHolder.priceDecimalTextView.visibility = View.GONE
                    } else {
                        val currencySymbol = APIVenueService.venue?.currencySymbol ?: ""
                        // Only the whole part is formatted here: for cost 12.25 floor gives 12.0,
                        // which is formatted with the venue symbol (or an empty string) and then
                        // passed through removeAllTrailingZeros.
                        val formattedValue = AppUtil.removeAllTrailingZeros(AppUtil.formatCurrency(currencySymbol, floor(item.product.cost.toDouble()).toFloat()).toString())

                        viewHolder.priceTextView.text = formattedValue

                        viewHolder.priceTextView.visibility = View.VISIBLE

                        // The fraction is taken from the float cost, for example 12.25 % 1 gives
                        // 0.25, and a whole cost such as 8.0 gives 0 and hides the decimal view.
                        val decimal = item.product.cost % 1
                        if (decimal == 0f) {
                            viewHolder.priceDecimalTextView.visibility = View.GONE
                        } else {
                            // ".##" prints at most two digits with no leading zero, so 0.25 shows
                            // as ".25" and 0.5 as ".5"; Locale.US keeps the separator a dot
                            // whatever the device locale.
                            val df = DecimalFormat(".##", DecimalFormatSymbols(Locale.US))
                            viewHolder.priceDecimalTextView.text = df.format(decimal)
                            viewHolder.priceDecimalTextView.visibility = View.VISIBLE
                        }
                    }
                }

                viewHolder.imageView.setImageResource(R.color.clear)

                // A non-empty background colour takes priority: the view is shown filled with that
                // colour and the URL is not loaded.
                if (!item.product.backgroundColor.isNullOrEmpty()) {
                    viewHolder.imageView.visibility = View.VISIBLE
                    viewHolder.imageView.setBackgroundColor(item.product.backgroundColor.toColorOrTransparent())
                } else if (item.product.imageUrl != null) {
                    viewHolder.imageView.visibility = View.VISIBLE

                    val imageUrl = item.product.imageUrl

                    if (imageUrl != null && imageUrl.isNotEmpty() &&
                        imageUrl != "null" && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))
                    ) {
                        viewHolder.imageView.loadCenterCrop(imageUrl)
                    }
                } else {
                    viewHolder.imageView.visibility = View.GONE
                }

                // Allowance cards report taps through the same callback as product rows.
                viewHolder.itemView.setOnClickListener {
                    listener.onProductItemClicked(item.product)
                }
            }
            ProductsCollectionAdapterItemType.CELL_FOOTER_SPACER -> {
                val viewHolder = holder as ViewHolderFooterSpacerItem
                // The layout params are replaced with plain ViewGroup.LayoutParams using the
                // view's current width and footerHeight, so a new footerHeight applies only when
                // this row is bound again.
                viewHolder.itemView.layoutParams =
                    ViewGroup.LayoutParams(viewHolder.itemView.width, footerHeight)
            }
            ProductsCollectionAdapterItemType.CELL_EMPTY_STATE -> {
                val viewHolder = holder as ViewHolderEmptyState

                // The height is the larger of the layout's minimum height and footerHeight: with a
                // minimum of 200 and footerHeight 500 it becomes 500, and with footerHeight 0 the
                // minimum is kept.
                val minimumHeight = viewHolder.itemView.minimumHeight
                val height = if (minimumHeight < footerHeight) footerHeight else minimumHeight

                viewHolder.itemView.layoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            }
            else -> {}
        }
    }
    //endregion
}
