/*
 * Renders a product purchase detail screen as a RecyclerView list of mixed rows: an image, a
 * title, one or two title/detail pairs and blank footer spacers. Each CellItem subclass carries a
 * fixed enum type. getItemViewType returns that enum's int, onCreateViewHolder maps the int back
 * to pick a layout and holder class, and onBindViewHolder casts both the holder and the item by
 * the same type. Because both sides read the same type, a holder is always bound to the item class
 * it was built for. Tapping the image opens it in a fullscreen activity.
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

import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.shared.FullscreenImageActivity
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.loadCenterCrop

/**
 * The adapter reads items by position on every call and keeps no copy, so the caller owns this
 * list and must tell the adapter when it changes.
 */
class ProductsPurchaseDetailAdapter(val context: Context, val items: ArrayList<CellItem>):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created once from the constructor context and reused for every inflated row.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    //CELL TYPES
    enum class ProductsPurchaseDetailAdapterItemType(val type:Int){
        CELL_PRODUCT_IMAGE(1),
        CELL_PRODUCT_TITLE(2),
        CELL_TITLE_DETAIL(3),
        CELL_TITLE_DETAIL_2X(4),
        SECTION_FOOTER(5);
        companion object {
            /**
             * first() throws NoSuchElementException if no constant has the value; here it only
             * receives ints produced by getItemViewType.
             */
            fun fromInt(value: Int) = values().first { it.type == value }
        }
    }

    //CELL ITEMS
    open class CellItem(val type: ProductsPurchaseDetailAdapterItemType)
    /**
     * Each subclass fixes its type in the constructor, so an item's type always names the class
     * that onBindViewHolder casts it to.
     */
    class CellProductImageItem(val imageUrl: String): CellItem(ProductsPurchaseDetailAdapterItemType.CELL_PRODUCT_IMAGE)
    class CellProductTitleItem(val title: String):CellItem(ProductsPurchaseDetailAdapterItemType.CELL_PRODUCT_TITLE)
    class CellTitleDetailItem(val title: String, val detail:String) : CellItem(ProductsPurchaseDetailAdapterItemType.CELL_TITLE_DETAIL)
    class CellTitleDetailX2Item(val title: String, val detail:String, val title2: String, val detail2:String) : CellItem(ProductsPurchaseDetailAdapterItemType.CELL_TITLE_DETAIL_2X)
    class SectionFooterItem() : CellItem(ProductsPurchaseDetailAdapterItemType.SECTION_FOOTER)

    /**
     * For example, a CellTitleDetailItem returns 3, which onCreateViewHolder maps back to
     * CELL_TITLE_DETAIL.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type.type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val type = ProductsPurchaseDetailAdapterItemType.fromInt(viewType)

        return when(type){
            ProductsPurchaseDetailAdapterItemType.CELL_PRODUCT_IMAGE -> {
                val view = inflater.inflate(R.layout.list_item_w_image, parent, false)
                ViewHolderProductImage(view)
            }
            ProductsPurchaseDetailAdapterItemType.CELL_PRODUCT_TITLE -> {
                val view = inflater.inflate(R.layout.list_item_w_title24, parent, false)
                // The height and padding changes are made once at creation rather than on bind,
                // because a holder of this view type is only ever reused for title rows.
                val holder = ViewHolderProductTitle(view)

                //Remove min height and bottom padding
                holder.itemView.setMinimumHeight(0)
                holder.itemView.setPadding(holder.itemView.getPaddingLeft(), holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(), 0)

                holder
            }
            ProductsPurchaseDetailAdapterItemType.CELL_TITLE_DETAIL -> {
                val view = inflater.inflate(R.layout.list_item_w_title_subtitle_primary, parent, false)
                ViewHolderTitleDetail(view)
            }
            ProductsPurchaseDetailAdapterItemType.CELL_TITLE_DETAIL_2X -> {
                val view = inflater.inflate(R.layout.list_item_w_title_subtitle_primary_x2, parent, false)
                ViewHolderTitleDetailX2(view)
            }
            ProductsPurchaseDetailAdapterItemType.SECTION_FOOTER -> {
                val view = inflater.inflate(R.layout.list_item_blank, parent, false)
                val holder = SectionFooterViewHolder(view)

                val layoutParams: ViewGroup.LayoutParams = holder.itemView.getLayoutParams()
                // The footer is a fixed-height spacer whose height comes from
                // AppUtil.dpToPixel(16f). It is set once per holder, since the footer has nothing
                // to bind.
                layoutParams.height = AppUtil.dpToPixel(16f)
                holder.itemView.setLayoutParams(layoutParams);
                holder
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is read from the item in the same way as in getItemViewType, so the casts below
        // match the holder built for this position.
        val cellType = items[position].type
        when (cellType){
            ProductsPurchaseDetailAdapterItemType.CELL_PRODUCT_IMAGE -> {
                val vhProductImage = holder as ViewHolderProductImage
                val currentItem = items[position] as CellProductImageItem

                //Set dimension ratio
                val layoutParams = vhProductImage.imageView.layoutParams as ConstraintLayout.LayoutParams
                // The ratio is applied on every bind. In ConstraintLayout "4:3" is width to
                // height, so the image height follows its width.
                layoutParams.dimensionRatio = "4:3"
                vhProductImage.imageView.layoutParams = layoutParams

                // The image is cleared first so that a recycled holder does not keep showing the
                // previous row's picture. It stays cleared when the URL below is rejected.
                vhProductImage.imageView.setImageResource(R.color.clear)

                val imgUrl = currentItem.imageUrl
                if(imgUrl.isNotEmpty() && "null" != imgUrl && (imgUrl.startsWith("http://") || imgUrl.startsWith("https://"))) {
                    vhProductImage.imageView.loadCenterCrop(imgUrl)
                }

                //Fullscreen ImageView
                vhProductImage.imageView.setOnClickListener {
                    // The listener is replaced on each bind so it captures the current item. It
                    // opens a one-element list at index 0, even when the URL was skipped above.
                    FullscreenImageActivity.start(context, arrayListOf(currentItem.imageUrl), 0, false)
                }

            }
            ProductsPurchaseDetailAdapterItemType.CELL_PRODUCT_TITLE -> {
                val vhProductTitle = holder as ViewHolderProductTitle
                val currentItem = items[position] as CellProductTitleItem
                vhProductTitle.titleTextView.text = currentItem.title
            }
            ProductsPurchaseDetailAdapterItemType.CELL_TITLE_DETAIL -> {
                val vhTitleDetail = holder as ViewHolderTitleDetail
                val currentItem = items[position] as CellTitleDetailItem
                vhTitleDetail.titleTextView.text = currentItem.title
                vhTitleDetail.subtitleTextView.text = currentItem.detail
            }
            ProductsPurchaseDetailAdapterItemType.CELL_TITLE_DETAIL_2X -> {
                val vhTitleDetailX2 = holder as ViewHolderTitleDetailX2
                val currentItem = items[position] as CellTitleDetailX2Item
                vhTitleDetailX2.titleTextView.text = currentItem.title
                vhTitleDetailX2.subtitleTextView.text = currentItem.detail
                vhTitleDetailX2.titleTextView2.text = currentItem.title2
                vhTitleDetailX2.subtitleTextView2.text = currentItem.detail2
            }
            else -> {}
        }
    }

    /**
     * This holder has no child views; the footer is only a spacer.
     */
    private class SectionFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class ViewHolderProductImage(itemView: View) : RecyclerView.ViewHolder(itemView){
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
    }

    private class ViewHolderProductTitle(itemView: View) : RecyclerView.ViewHolder(itemView){
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    }

    private class ViewHolderTitleDetail(itemView: View) : RecyclerView.ViewHolder(itemView){
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val subtitleTextView: TextView = itemView.findViewById(R.id.subtitleTextView)
    }

    /**
     * All four views are looked up once when the holder is created and reused on every bind.
     */
    private class ViewHolderTitleDetailX2(itemView: View) : RecyclerView.ViewHolder(itemView){
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val subtitleTextView: TextView = itemView.findViewById(R.id.subtitleTextView)
        val titleTextView2: TextView = itemView.findViewById(R.id.titleTextView2)
        val subtitleTextView2: TextView = itemView.findViewById(R.id.subtitleTextView2)
    }

}
