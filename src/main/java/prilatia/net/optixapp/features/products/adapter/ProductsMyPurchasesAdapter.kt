/*
 * Renders a purchase history list made of section headers, purchase rows and blank spacer rows in
 * a RecyclerView. Each Item carries a ProductsMyPurchasesAdapterItemType, and its int code is
 * returned by getItemViewType. onCreateViewHolder maps that code back to choose a layout and
 * holder, and onBindViewHolder casts both the holder and the item by the same type. A row's cost
 * appears only when the "features_version.plan_version" feature version is "1". Tapping a purchase
 * row sends its salesNumber to the listener.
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
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.loadCenterCrop

class ProductsMyPurchasesAdapter constructor(
    val context: Context,
    val items: ArrayList<Item>,
    val listener: ProductsMyPurchasesAdapterActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class ProductsMyPurchasesAdapterItemType(val type: Int) {
        SECTION_HEADER(0x1),
        CELL_PURCHASE(0x2),
        SECTION_FOOTER(0x3);

        companion object {
            /**
             * first throws NoSuchElementException when no constant matches, so every type code
             * must be unique and come from this enum.
             */
            fun fromInt(type: Int) = ProductsMyPurchasesAdapterItemType.values().first { it.type == type }
        }
    }

    /**
     * Each subclass fixes its own type, and the casts in onBindViewHolder depend on that pairing:
     * a SECTION_HEADER item must be a SectionHeaderItem, and so on.
     */
    open class Item(val type: ProductsMyPurchasesAdapterItemType)

    class SectionHeaderItem(val title: String, val bold: Boolean) : Item(ProductsMyPurchasesAdapterItemType.SECTION_HEADER)

    class PurchaseItem(
        val salesNumber: String,
        val title: String,
        val subtitle: String,
        val cost: String,
        val imageUrl: String?
    ) : Item(ProductsMyPurchasesAdapterItemType.CELL_PURCHASE)

    /**
     * Has no data; it is drawn as an 8dp blank spacer.
     */
    class SectionFooterItem() : Item(ProductsMyPurchasesAdapterItemType.SECTION_FOOTER)

    interface ProductsMyPurchasesAdapterActionListener {
        fun onItemClicked(salesNumber: String)
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemViewType(position: Int): Int {
        // For example, a PurchaseItem yields 0x2, which RecyclerView passes back to
        // onCreateViewHolder as viewType.
        return items[position].type.type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemType = ProductsMyPurchasesAdapterItemType.fromInt(viewType)
        when (itemType) {
            ProductsMyPurchasesAdapterItemType.SECTION_HEADER -> {
                val view: View = inflater.inflate(R.layout.list_section_dense_w_title, parent, false)
                return SectionHeaderViewHolder(view)
            }
            ProductsMyPurchasesAdapterItemType.CELL_PURCHASE -> {
                val view: View = inflater.inflate(R.layout.list_item_w_title_subtitle_subtitle_icon56, parent, false)
                val viewHolder = PurchaseViewHolder(view)
                // The limit is set once when the holder is created, so it holds for every purchase
                // row that reuses this holder.
                viewHolder.detailTextView.maxLines = 2
                // This only sets the starting visibility. onBindViewHolder sets it again for each
                // row, based on the row's cost.
                if (FeaturesVersion.with(context).getFeatureVersion("features_version.plan_version") == "1") {
                    viewHolder.valueTextView.visibility = View.VISIBLE
                }
                // The click handler itself is attached in onBindViewHolder.
                viewHolder.itemView.isClickable = true
                return viewHolder
            }
            ProductsMyPurchasesAdapterItemType.SECTION_FOOTER -> {
                val view: View = inflater.inflate(R.layout.list_item_blank, parent, false)
                val viewHolder = SectionFooterViewHolder(view)
                val params = viewHolder.itemView.layoutParams
                // Sets the height in code, replacing the layout's own height; the 8dp value is
                // converted to pixels for the screen density.
                params.height = AppUtil.dpToPixel(8f)
                viewHolder.itemView.layoutParams = params
                return viewHolder
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (items[position].type) {
            ProductsMyPurchasesAdapterItemType.SECTION_HEADER -> {
                val viewHolder: SectionHeaderViewHolder = holder as SectionHeaderViewHolder
                val item: SectionHeaderItem = items[position] as SectionHeaderItem

                viewHolder.sectionTopPadding.visibility = View.VISIBLE

                // The first header hides its top border so the list does not open with a line.
                // INVISIBLE keeps the space, so all headers stay the same height.
                if (position == 0) {
                    viewHolder.sectionGridLine.visibility = View.INVISIBLE
                } else {
                    viewHolder.sectionGridLine.visibility = View.VISIBLE
                }

                viewHolder.titleTextView.text = item.title
            }
            ProductsMyPurchasesAdapterItemType.CELL_PURCHASE -> {
                val viewHolder: PurchaseViewHolder = holder as PurchaseViewHolder
                val item: PurchaseItem = items[position] as PurchaseItem

                viewHolder.titleTextView.text = item.title
                viewHolder.detailTextView.text = item.subtitle
                // Both conditions must hold. A blank cost such as "  ", or any other plan version,
                // clears the text and hides the view, so a reused holder never shows an earlier
                // row's cost.
                if (item.cost.isNotBlank() && (FeaturesVersion.with(context).getFeatureVersion("features_version.plan_version") == "1")) {
                    viewHolder.valueTextView.text = item.cost
                    viewHolder.valueTextView.visibility = View.VISIBLE
                } else {
                    viewHolder.valueTextView.text = ""
                    viewHolder.valueTextView.visibility = View.GONE
                }

                viewHolder.iconImageView.setImageResource(R.color.clear)
                val imageUrl: String? = item.imageUrl
                // A null URL hides the icon with GONE, so it takes no space, unlike the blank-icon
                // cases above.
                if (imageUrl != null) {
                    viewHolder.iconImageView.visibility = View.VISIBLE
                    if (imageUrl.isNotEmpty() && "null" != imageUrl) {
                        if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                            viewHolder.iconImageView.loadCenterCrop(imageUrl)
                        }
                    }
                } else {
                    viewHolder.iconImageView.visibility = View.GONE
                }

                // A new listener is set on each bind so that it holds this row's item and not the
                // one the holder showed before.
                holder.itemView.setOnClickListener {
                    listener.onItemClicked(item.salesNumber)
                }
            }
            // A footer has nothing to bind.
            ProductsMyPurchasesAdapterItemType.SECTION_FOOTER -> {
            }
        }
    }

    private class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val sectionTopPadding: View = itemView.findViewById(R.id.sectionTopPadding)
        /**
         * The field name differs from its view id, sectionTopBorder.
         */
        val sectionGridLine: View = itemView.findViewById(R.id.sectionTopBorder)
    }

    private class SectionFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class PurchaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val detailTextView: TextView = itemView.findViewById(R.id.subtitleTextView)
        /**
         * Shows the cost; its visibility is controlled in onCreateViewHolder and onBindViewHolder.
         */
        val valueTextView: TextView = itemView.findViewById(R.id.secondSubtitleTextView)
        val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)
    }
}
