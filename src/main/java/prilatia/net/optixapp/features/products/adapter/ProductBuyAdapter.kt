/*
 * Renders a purchase screen as a RecyclerView list of typed cells: the caller supplies an
 * ArrayList of CellItem subclasses, and each item's enum code becomes its view type.
 * onCreateViewHolder turns that code back into the enum, inflates one layout per type and adjusts
 * padding, height or panel toggles once per holder. onBindViewHolder casts the holder and item to
 * the concrete classes for that type and fills in text, images and prices. Nine detail types share
 * one title/subtitle layout and differ only in which ProductBuyAdapterActionListener callback a
 * tap fires, if any. The item list is the only state shared between these methods.
 */
package prilatia.net.optixapp.features.products.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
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
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.utilities.toColorOrTransparent

/**
 * The context is used for inflating, feature checks, drawables and starting the fullscreen image
 * screen. A null listener makes every tappable cell a no-op, because each call goes through ?.
 */
class ProductBuyAdapter(
    val context: Context,
    private var items: ArrayList<CellItem>,
    val listener: ProductBuyAdapterActionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built once in init and reused for every cell and for the nested access rows in the allowance
     * detail cell.
     */
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so the caller must call a
     * notify method afterwards for the list to redraw. The adapter keeps the caller's list
     * instance rather than a copy of it.
     */
    fun setItems(items: ArrayList<CellItem>) {
        this.items = items
    }

    /**
     * The view type is the enum's int code, which fromInt maps back in onCreateViewHolder. Codes
     * must stay unique, or fromInt would return the first enum with that code.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.type

    override fun getItemCount(): Int = items.size

    /**
     * The when covers every enum constant, so each view type gets a holder and no else branch is
     * needed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val type = ProductBuyAdapterItemType.fromInt(viewType)
        return when (type) {
            ProductBuyAdapterItemType.CELL_PRODUCT_IMAGE -> {
                val view = inflater.inflate(R.layout.list_item_w_image, parent, false)
                ViewHolderProductImage(view)
            }
            ProductBuyAdapterItemType.CELL_ALLOWANCE_IMAGE -> {
                val view = inflater.inflate(
                    R.layout.list_item_allowance_card_detail_header,
                    parent,
                    false
                )
                ViewHolderAllowanceImage(view)
            }
            ProductBuyAdapterItemType.CELL_PRODUCT_TITLE -> {
                val view = inflater.inflate(R.layout.list_item_w_title24, parent, false)
                val holder = ViewHolderProductTitle(view)
                // The title drops its minimum height and bottom padding, and the description drops
                // its top padding, so a title placed directly above a description has no padding
                // gap between them.
                holder.itemView.minimumHeight = 0
                holder.itemView.setPadding(
                    holder.itemView.paddingLeft,
                    holder.itemView.paddingTop,
                    holder.itemView.paddingRight,
                    0
                )
                holder
            }
            ProductBuyAdapterItemType.CELL_PRODUCT_DESCRIPTION -> {
                val view = inflater.inflate(R.layout.list_item_w_subtitle, parent, false)
                val holder = ViewHolderProductDescription(view)
                holder.itemView.minimumHeight = 0
                holder.itemView.setPadding(
                    holder.itemView.paddingLeft,
                    0,
                    holder.itemView.paddingRight,
                    holder.itemView.paddingBottom
                )
                holder
            }
            ProductBuyAdapterItemType.CELL_ALLOWANCE_DETAIL -> {
                val view = inflater.inflate(
                    R.layout.list_item_allowance_card_detail_accesses,
                    parent,
                    false
                )
                val holder = ViewHolderAllowanceDetail(view)
                // Tapping the expanded header collapses the panel and tapping the collapsed header
                // expands it. These listeners touch only the holder's own views, so they are set
                // once here instead of on every bind.
                holder.allowanceAccessPanelExpandedHeader.setOnClickListener {
                    holder.allowanceAccessPanelExpanded.visibility = View.GONE
                    holder.allowanceAccessPanelCollapsedHeader.visibility = View.VISIBLE
                }
                holder.allowanceAccessPanelCollapsedHeader.setOnClickListener {
                    holder.allowanceAccessPanelExpanded.visibility = View.VISIBLE
                    holder.allowanceAccessPanelCollapsedHeader.visibility = View.GONE
                }
                // A new holder starts collapsed. onBindViewHolder never resets these visibilities,
                // so a reused holder keeps whichever panel state it last had.
                holder.allowanceAccessPanelExpanded.visibility = View.GONE
                holder.allowanceAccessPanelCollapsedHeader.visibility = View.VISIBLE
                holder
            }
            ProductBuyAdapterItemType.CELL_GRID_LINE -> {
                val view = inflater.inflate(R.layout.list_item_gridline_16side, parent, false)
                val holder = ViewHolderGridLine(view)
                // The cast holds because inflating with the RecyclerView as parent (and
                // attachToRoot false) gives the view RecyclerView.LayoutParams. The line is forced
                // to 0.5 dp, converted to pixels.
                val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
                params.height = AppUtil.dpToPixel(0.5f)
                holder.itemView.layoutParams = params
                holder
            }
            // All nine types use the same title/subtitle layout. Which callback they fire is
            // decided at bind time.
            ProductBuyAdapterItemType.CELL_QUANTITY,
            ProductBuyAdapterItemType.CELL_ACCOUNT,
            ProductBuyAdapterItemType.CELL_USABLE_USER,
            ProductBuyAdapterItemType.CELL_NOTES,
            ProductBuyAdapterItemType.CELL_TITLE_DETAIL,
            ProductBuyAdapterItemType.CELL_WALLET,
            ProductBuyAdapterItemType.CELL_TAX,
            ProductBuyAdapterItemType.CELL_SUB_TOTAL,
            ProductBuyAdapterItemType.CELL_TERMS -> {
                val view = inflater.inflate(R.layout.list_item_w_title_subtitle, parent, false)
                ViewHolderTitleDetail(view)
            }
        }
    }

    /**
     * Each branch casts both holder and item by the item's type. A CellTitleDetailItem built with
     * a type outside its nine shared types would be given a different holder and fail here with
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = items[position].type
        when (type) {
            ProductBuyAdapterItemType.CELL_PRODUCT_IMAGE -> {
                val h = holder as ViewHolderProductImage
                val item = items[position] as CellProductImageItem
                val lp = h.imageView.layoutParams as ConstraintLayout.LayoutParams
                // The 4:3 ratio is set again on every bind, so the image height follows the width
                // of the cell.
                lp.dimensionRatio = "4:3"
                h.imageView.layoutParams = lp

                // The previous picture is cleared first, so a reused holder shows nothing while
                // the new image loads or when the URL is rejected.
                h.imageView.setImageResource(R.color.clear)
                val imageUrl = item.imageUrl

                if (imageUrl.isNotEmpty() && imageUrl != "null") {
                    if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                        h.imageView.loadCenterCrop(imageUrl)
                        h.imageView.setOnClickListener {
                            val list = ArrayList<String>()
                            list.add(item.imageUrl)
                            // Opens the fullscreen viewer with a one-element list, starting at
                            // index 0.
                            FullscreenImageActivity.start(context, list, 0, false)
                        }
                    }
                }
            }

            ProductBuyAdapterItemType.CELL_ALLOWANCE_IMAGE -> {
                val h = holder as ViewHolderAllowanceImage
                val item = items[position] as CellAllowanceImageItem
                h.titleTextView.text = item.name

                // There are three price cases. With the payment feature off and a price of 0, both
                // price views are hidden. With a price of 0 otherwise, "Free" is shown. Any
                // non-zero price is split into a whole part and a fraction, even with payments
                // off.
                if (!Features.with(context).hasFeature("feature.payment") && item.price == 0f) {
                    h.priceTextView.visibility = View.GONE
                    h.priceDecimalTextView.visibility = View.GONE
                } else if (item.price == 0f) {
                    h.priceTextView.text = "Free"
                    h.priceTextView.visibility = View.VISIBLE
                    h.priceDecimalTextView.visibility = View.GONE
                } else {
                    // With no venue or no symbol, the currency symbol is empty and only the number
                    // is formatted.
                    val symbol = APIVenueService.venue?.currencySymbol ?: ""
                    // The whole part is floored before formatting. For example, 12.5 becomes 12.0,
                    // which goes through formatCurrency and removeAllTrailingZeros, and the
                    // fraction is shown in a separate view.
                    val price = AppUtil.removeAllTrailingZeros(
                        AppUtil.formatCurrency(symbol, floor(item.price.toDouble()).toFloat())
                            .toString()
                    )
                    h.priceTextView.text = price
                    h.priceTextView.visibility = View.VISIBLE
                    // This is Float arithmetic. For 12.5 the remainder is 0.5. For 12.3 it is
                    // about 0.3000002, which the two-digit pattern below rounds to .3.
                    val decimal = item.price % 1
                    if (decimal == 0f) {
                        h.priceDecimalTextView.visibility = View.GONE
                    } else {
                        // Locale.US fixes the separator as a dot. The pattern has no integer
                        // digits and at most two fraction digits, so 0.5 prints as ".5" and 0.25
                        // as ".25".
                        val df = DecimalFormat(".##", DecimalFormatSymbols(Locale.US))
                        h.priceDecimalTextView.text = df.format(decimal)
                        h.priceDecimalTextView.visibility = View.VISIBLE
                    }
                }

                h.imageView.setImageResource(R.color.clear)

                val color = item.backgroundColor
                val imageUrl = item.imageUrl
                // A background colour takes precedence over the image URL. Text that
                // Color.parseColor cannot parse, such as a missing '#', leaves it transparent.
                if (!color.isNullOrEmpty()) {
                    h.imageView.visibility = View.VISIBLE
                    h.imageView.setBackgroundColor(color.toColorOrTransparent())
                } else if (imageUrl != null) {
                    h.imageView.visibility = View.VISIBLE
                    if (imageUrl.isNotEmpty() && imageUrl != "null") {
                        if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                            h.imageView.loadCenterCrop(imageUrl)
                        }
                    }
                } else {
                    h.imageView.visibility = View.GONE
                }
            }
            ProductBuyAdapterItemType.CELL_PRODUCT_TITLE -> {
                val h = holder as ViewHolderProductTitle
                val item = items[position] as CellProductTitleItem
                h.titleTextView.text = item.title
            }
            ProductBuyAdapterItemType.CELL_PRODUCT_DESCRIPTION -> {
                val h = holder as ViewHolderProductDescription
                val item = items[position] as CellProductDescriptionItem
                h.subtitleTextView.text = item.description
            }
            ProductBuyAdapterItemType.CELL_ALLOWANCE_DETAIL -> {
                val h = holder as ViewHolderAllowanceDetail
                val item = items[position] as CellAllowanceDetailItem
                h.descriptionTextView.text = item.description
                h.allowanceExpiryTextView.text = item.expiry
                // Old access rows are removed before new ones are added, so rebinding a reused
                // holder does not duplicate them. An empty accesses list leaves the panel body
                // empty.
                h.allowanceAccessPanelItemsContainer.removeAllViews()

                for (str in item.accesses) {
                    val view =
                        inflater.inflate(R.layout.list_item_allowance_card_detail_access_item, null)
                    val textView = view.findViewById<TextView>(R.id.titleTextView)
                    textView.text = str
                    val imageView = view.findViewById<ImageView>(R.id.iconImageView)
                    // Every access row gets the same check icon. Only the text differs between
                    // rows.
                    imageView.setImageDrawable(context.getDrawable(R.drawable.check))
                    h.allowanceAccessPanelItemsContainer.addView(view)
                }
            }
            // The grid line carries no data. Its height was fixed when the holder was created.
            ProductBuyAdapterItemType.CELL_GRID_LINE -> {}
            ProductBuyAdapterItemType.CELL_QUANTITY,
            ProductBuyAdapterItemType.CELL_ACCOUNT,
            ProductBuyAdapterItemType.CELL_USABLE_USER,
            ProductBuyAdapterItemType.CELL_NOTES,
            ProductBuyAdapterItemType.CELL_TITLE_DETAIL,
            ProductBuyAdapterItemType.CELL_WALLET,
            ProductBuyAdapterItemType.CELL_TAX,
            ProductBuyAdapterItemType.CELL_SUB_TOTAL,
            ProductBuyAdapterItemType.CELL_TERMS -> {
                val h = holder as ViewHolderTitleDetail
                val item = items[position] as CellTitleDetailItem
                h.titleTextView.text = item.title
                // A blank detail (empty or whitespace only) hides the detail view, leaving only
                // the title.
                if (item.detail.isBlank()) {
                    h.detailTextView.visibility = View.GONE
                } else {
                    h.detailTextView.visibility = View.VISIBLE
                    h.detailTextView.text = item.detail
                }

                // Holders of these nine types are shared and reused across them. Each branch
                // therefore sets clickability, enabled state and the listener explicitly, so a
                // reused holder does not keep the tap target of the item it showed before.
                when (items[position].type) {
                    ProductBuyAdapterItemType.CELL_QUANTITY -> {
                        h.itemView.isClickable = true
                        h.itemView.isEnabled = true
                        h.itemView.setOnClickListener { listener?.openQuantity() }
                    }
                    ProductBuyAdapterItemType.CELL_ACCOUNT -> {
                        h.itemView.isClickable = true
                        h.itemView.isEnabled = true
                        h.itemView.setOnClickListener { listener?.openAccounts() }
                    }
                    ProductBuyAdapterItemType.CELL_USABLE_USER -> {
                        h.itemView.isClickable = true
                        h.itemView.isEnabled = true
                        h.itemView.setOnClickListener { listener?.openUsableUser() }
                    }
                    ProductBuyAdapterItemType.CELL_NOTES -> {
                        h.itemView.isClickable = true
                        h.itemView.isEnabled = true
                        h.itemView.setOnClickListener { listener?.openNotes() }
                    }
                    ProductBuyAdapterItemType.CELL_TERMS -> {
                        h.itemView.isClickable = true
                        h.itemView.isEnabled = true
                        h.itemView.setOnClickListener { listener?.openTerms() }
                    }
                    ProductBuyAdapterItemType.CELL_WALLET -> {
                        h.itemView.isClickable = true
                        h.itemView.isEnabled = true
                        h.itemView.setOnClickListener { listener?.openWallet() }
                    }
                    else -> {
                        // Title detail, tax and sub-total cells are display-only, so clicks are
                        // disabled and the old listener is removed.
                        h.itemView.isClickable = false
                        h.itemView.isEnabled = false
                        h.itemView.setOnClickListener(null)
                    }
                }
            }
        }
    }

    private class ViewHolderProductImage(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
    }

    private class ViewHolderAllowanceImage(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val priceTextView: TextView = itemView.findViewById(R.id.priceTextView)
        /**
         * The decimal part of the price sits in the view with id priceDecimalTextField.
         */
        val priceDecimalTextView: TextView = itemView.findViewById(R.id.priceDecimalTextField)
    }

    private class ViewHolderProductTitle(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    }

    private class ViewHolderProductDescription(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val subtitleTextView: TextView = itemView.findViewById(R.id.subtitleTextView)
    }

    private class ViewHolderAllowanceDetail(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val descriptionTextView: TextView = itemView.findViewById(R.id.descriptionTextView)
        /**
         * Only one of the collapsed header and the expanded panel is visible at a time. The click
         * listeners set in onCreateViewHolder swap between them.
         */
        val allowanceAccessPanelCollapsedHeader: View =
            itemView.findViewById(R.id.allowanceAccessesPanelCollapsedHeader)
        val allowanceAccessPanelExpanded: LinearLayout =
            itemView.findViewById(R.id.allowanceAccessesPanelExpanded)
        val allowanceAccessPanelExpandedHeader: View =
            itemView.findViewById(R.id.allowanceAccessesPanelExpandedHeader)
        val allowanceAccessPanelItemsContainer: LinearLayout =
            itemView.findViewById(R.id.allowanceAccessesPanelItemsContainer)
        val allowanceExpiryTextView: TextView =
            itemView.findViewById(R.id.allowanceExpiryTextView)
    }

    private class ViewHolderTitleDetail(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        /**
         * The detail text uses the layout's subtitleTextView id.
         */
        val detailTextView: TextView = itemView.findViewById(R.id.subtitleTextView)
    }

    /**
     * Has no views to look up. Its only setup is the fixed height applied in onCreateViewHolder.
     */
    private class ViewHolderGridLine(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Base class for all rows. Its type chooses both the layout and the bind branch. Every
     * subclass fixes the type except CellTitleDetailItem.
     */
    open class CellItem(val type: ProductBuyAdapterItemType)

    class CellProductImageItem(val imageUrl: String) :
        CellItem(ProductBuyAdapterItemType.CELL_PRODUCT_IMAGE)

    /**
     * backgroundColor, when non-empty, wins over imageUrl. A price of 0 means free or hidden,
     * depending on the payment feature.
     */
    class CellAllowanceImageItem(
        val imageUrl: String?,
        val backgroundColor: String?,
        val name: String,
        val price: Float
    ) : CellItem(ProductBuyAdapterItemType.CELL_ALLOWANCE_IMAGE)

    class CellProductTitleItem(val title: String) :
        CellItem(ProductBuyAdapterItemType.CELL_PRODUCT_TITLE)

    class CellProductDescriptionItem(val description: String) :
        CellItem(ProductBuyAdapterItemType.CELL_PRODUCT_DESCRIPTION)

    /**
     * Each string in accesses becomes one row with a check icon inside the expandable panel.
     */
    class CellAllowanceDetailItem(
        val description: String,
        val accesses: List<String>,
        val expiry: String
    ) : CellItem(ProductBuyAdapterItemType.CELL_ALLOWANCE_DETAIL)

    /**
     * The type is supplied by the caller and must be one of the nine types bound with
     * ViewHolderTitleDetail. It also decides which listener method a tap calls.
     */
    class CellTitleDetailItem(
        type: ProductBuyAdapterItemType,
        val title: String,
        val detail: String
    ) : CellItem(type)

    class CellGridLineItem : CellItem(ProductBuyAdapterItemType.CELL_GRID_LINE)

    /**
     * Each constant's int code is what getItemViewType returns and fromInt looks up, so codes must
     * be distinct.
     */
    enum class ProductBuyAdapterItemType(val type: Int) {
        CELL_PRODUCT_IMAGE(1),
        CELL_PRODUCT_TITLE(2),
        CELL_PRODUCT_DESCRIPTION(3),
        CELL_QUANTITY(4),
        CELL_NOTES(5),
        CELL_ACCOUNT(6),
        CELL_TITLE_DETAIL(7),
        CELL_ALLOWANCE_IMAGE(9),
        CELL_ALLOWANCE_DETAIL(10),
        CELL_USABLE_USER(11),
        CELL_GRID_LINE(12),
        CELL_WALLET(13),
        CELL_SUB_TOTAL(14),
        CELL_TAX(15),
        CELL_TERMS(16);

        companion object {
            fun fromInt(value: Int): ProductBuyAdapterItemType {
                // first throws NoSuchElementException for a code with no matching constant, so
                // only codes produced by getItemViewType are expected here.
                return values().first { it.type == value }
            }
        }
    }

    /**
     * Each method is called when the user taps the matching cell: quantity, account, notes, usable
     * user, wallet or terms. Tax, sub-total and plain title detail cells call none of them.
     */
    interface ProductBuyAdapterActionListener {
        fun openQuantity()
        fun openAccounts()
        fun openNotes()
        fun openUsableUser()
        fun openWallet()
        fun openTerms()
    }
}
