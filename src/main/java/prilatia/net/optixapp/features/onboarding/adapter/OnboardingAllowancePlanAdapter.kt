/*
 * Renders a mixed onboarding list in a RecyclerView: collection header cells, a chips row, plan
 * and allowance (pass) cards, a spacer and an empty state. Each row is a CellItem whose enum type
 * drives getItemViewType. onCreateViewHolder turns that number back into the enum to pick a layout
 * and holder, and onBindViewHolder casts holder and item to the matching classes. The full list
 * stays in tempItems while items holds what is shown, and filter rebuilds items from tempItems and
 * reloads. Plan and allowance taps go to the listener, and one bitmap for the plan detail button
 * is drawn once and shared by every plan row.
 */
package prilatia.net.optixapp.features.onboarding.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.floor

import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.shared.FullscreenImageActivity
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.utilities.toColorOrTransparent

/**
 * Takes the full row list, an optional chips view to host in the chips row, and the listener for
 * card taps; the context also supplies the inflater, colors, feature checks and screen width.
 */
class OnboardingAllowancePlanAdapter(
    val context: Context,
    private val tempItems: ArrayList<CellItem>,
    private val chipsContainer: RelativeLayout?,
    val listener: AllowancePlanAdapterActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Constants
    enum class ProductsCollectionAdapterItemType(val type: Int){
        /**
         * Each number is what getItemViewType returns and what onCreateViewHolder gets back, so
         * numbers must stay unique; they do not follow declaration order, as the allowance section
         * title uses 11.
         */
        CELL_COLLECTION_IMAGE(1),
        CELL_COLLECTION_TITLE(2),
        CELL_COLLECTION_DESCRIPTION(3),
        CELL_CHIPS(4),
        CELL_SECTION_PLAN_TITLE(5),
        CELL_SECTION_ALLOWANCE_TITLE(11),
        CELL_SECTION_NO_TITLE(6),
        CELL_PLAN_ITEM(7),
        CELL_ALLOWANCE_ITEM(8),
        CELL_FOOTER_SPACER(9),
        CELL_EMPTY_STATE(10);
        companion object {
            /**
             * Searches all values in turn; a number that matches none makes first throw
             * NoSuchElementException, so every viewType handed in must come from an entry here.
             */
            fun fromInt(value: Int) = ProductsCollectionAdapterItemType.values().first { it.type == value }
        }
    }
    /**
     * A plan card's action area reports its MemberPlanV2, and a whole allowance row reports its
     * ProductItem.
     */
    interface AllowancePlanAdapterActionListener {
        fun onPlanClicked(plan: MemberPlanV2)
        fun onAllowanceClicked(allowance: ProductItem)
    }
    companion object {
        /**
         * Ids accepted by filter; any other id leaves the shown list empty.
         */
        const val TYPE_ALL = "All"
        const val TYPE_PLANS = "Plans"
        /**
         * Matched against the filter id by exact string equality, so Passes, not Allowance,
         * selects allowance rows.
         */
        const val TYPE_ALLOWANCE = "Passes"
    }

    /**
     * Built on the first plan bind and never cleared, so later plan rows reuse the same pixels,
     * sized from the screen width at that moment.
     */
    private var detailButtonBitmapCache: Bitmap? = null
    /**
     * Sets the height of the footer spacer and the lower bound of the empty state row's height.
     */
    private var footerHeight: Int = 0

    /**
     * A row's type alone picks its layout, and onBindViewHolder casts to the subclass matching
     * that type, so data-carrying types must use their own subclass; spacer, empty state and
     * no-title rows have none and use a plain CellItem.
     */
    open class CellItem(
        val type: ProductsCollectionAdapterItemType
    )

    class CellCollectionImageItem(
        val imageUrl: String
    ): CellItem(ProductsCollectionAdapterItemType.CELL_COLLECTION_IMAGE)

    class CellCollectionTitleItem(
        val title: String
    ): CellItem(ProductsCollectionAdapterItemType.CELL_COLLECTION_TITLE)

    class CellCollectionDescriptionItem(
        val description: String
    ): CellItem(ProductsCollectionAdapterItemType.CELL_COLLECTION_DESCRIPTION)

    /**
     * Carries no data; its row hosts the shared chipsContainer view.
     */
    class CellChipsItem(): CellItem(ProductsCollectionAdapterItemType.CELL_CHIPS)

    class CellSectionPlanTitleItem(
        val title: String
    ): CellItem(ProductsCollectionAdapterItemType.CELL_SECTION_PLAN_TITLE)

    class CellSectionAllowanceTitleItem(
        val title: String
    ): CellItem(ProductsCollectionAdapterItemType.CELL_SECTION_ALLOWANCE_TITLE)

    class CellPlanItem(
        val plan: MemberPlanV2
    ): CellItem(ProductsCollectionAdapterItemType.CELL_PLAN_ITEM)

    class CellAllowanceItem(
        val allowance: ProductItem
    ): CellItem(ProductsCollectionAdapterItemType.CELL_ALLOWANCE_ITEM)

    private class ViewHolderCollectionImage(itemView: View): RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
    }

    private class ViewHolderCollectionTitle(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    }

    private class ViewHolderCollectionDescription(itemView: View): RecyclerView.ViewHolder(itemView) {
        val subtitleTextView: TextView = itemView.findViewById(R.id.subtitleTextView)
    }

    /**
     * Used both for the chips row and, at zero size, for the no-title section row.
     */
    private class ViewHolderChips(itemView: View): RecyclerView.ViewHolder(itemView)

    private class ViewHolderSectionTitle(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    }

    /**
     * actionButtonLayout takes the card's tap and holds the drawn DETAILS button; usageLayout gets
     * one child row per plan access.
     */
    private class ViewHolderPlanItem(itemView: View): RecyclerView.ViewHolder(itemView) {
        val backgroundView: ImageView = itemView.findViewById(R.id.backgroundView)
        val planNameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        val usageLayout: LinearLayout = itemView.findViewById(R.id.usageLayout)
        val actionButtonLayout: RelativeLayout = itemView.findViewById(R.id.actionButtonLayout)
        val priceTextView: TextView = itemView.findViewById(R.id.priceTextView)
        val priceDurationTextView: TextView = itemView.findViewById(R.id.priceDurationTextView)
        val trialTextView: TextView = itemView.findViewById(R.id.trialTextView)
    }

    /**
     * priceTextView shows the whole part of the cost and priceDecimalTextView the fraction, found
     * under the priceDecimalTextField id.
     */
    private class ViewHolderAllowanceItem(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val detailTextView: TextView = itemView.findViewById(R.id.subtitleTextView)
        val priceTextView: TextView = itemView.findViewById(R.id.priceTextView)
        val priceDecimalTextView: TextView = itemView.findViewById(R.id.priceDecimalTextField)
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
    }
    /**
     * Spacer and empty state rows need no child views; their height is set on bind.
     */
    private class ViewHolderFooterSpacerItem(itemView: View): RecyclerView.ViewHolder(itemView)
    private class ViewHolderEmptyState(itemView: View): RecyclerView.ViewHolder(itemView)

    // Variables
    private val inflater = LayoutInflater.from(context)
    /**
     * Starts as the very same list object as tempItems; filter swaps in a new list, except
     * TYPE_ALL, which restores that shared reference.
     */
    var items = tempItems

    // Common Methods
    override fun getItemViewType(position: Int): Int {
        // Returns the enum's number, so RecyclerView keeps separate holder pools per type, even
        // for the two section titles that share one layout.
        return items[position].type.type
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    // Group Methods
    fun filter(id: String) {
        // Update data
        items = ArrayList()

        // An id that matches no branch falls through and leaves items empty, so nothing is shown.
        when (id) {
            TYPE_ALL -> items = tempItems
            // Drops allowance cards and both section titles while keeping every other row, plan
            // cards and header rows included, in tempItems order.
            TYPE_PLANS -> {
                items = ArrayList()
                for (item in tempItems) {
                    if (item.type != ProductsCollectionAdapterItemType.CELL_SECTION_PLAN_TITLE
                    && item.type != ProductsCollectionAdapterItemType.CELL_ALLOWANCE_ITEM
                    && item.type != ProductsCollectionAdapterItemType.CELL_SECTION_ALLOWANCE_TITLE) {
                        items.add(item)
                    }
                }
            }
            // Mirror of the plans branch: drops plan cards and both section titles, keeping
            // allowance cards and all other rows.
            TYPE_ALLOWANCE -> {
                items = ArrayList()
                for (item in tempItems) {
                    if (item.type != ProductsCollectionAdapterItemType.CELL_SECTION_ALLOWANCE_TITLE
                    && item.type != ProductsCollectionAdapterItemType.CELL_PLAN_ITEM
                    && item.type != ProductsCollectionAdapterItemType.CELL_SECTION_PLAN_TITLE) {
                        items.add(item)
                    }
                }
            }
        }

        // Reload data
        notifyDataSetChanged()
    }

    /**
     * The when covers every enum entry and each case returns its own holder, so adding a type
     * means adding a case here and in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemType = ProductsCollectionAdapterItemType.fromInt(viewType)
        val view: View
        when(itemType) {
            ProductsCollectionAdapterItemType.CELL_COLLECTION_IMAGE -> {
                view = inflater.inflate(R.layout.list_item_w_image, parent, false)
                return ViewHolderCollectionImage(view)
            }
            ProductsCollectionAdapterItemType.CELL_COLLECTION_TITLE -> {
                view = inflater.inflate(R.layout.list_item_w_title24, parent, false)
                val viewHolder = ViewHolderCollectionTitle(view)
                // Clearing the minimum height and bottom padding lets the title row shrink to its
                // text and sit directly above the description row.
                viewHolder.itemView.minimumHeight = 0
                viewHolder.itemView.setPadding(viewHolder.itemView.paddingLeft, viewHolder.itemView.paddingTop, viewHolder.itemView.paddingRight, 0)
                return viewHolder
            }
            ProductsCollectionAdapterItemType.CELL_COLLECTION_DESCRIPTION -> {
                view = inflater.inflate(R.layout.list_item_w_subtitle, parent, false)
                val viewHolder = ViewHolderCollectionDescription(view)
                viewHolder.itemView.minimumHeight = 0
                // The top padding becomes 8 dp converted to pixels, so the description keeps a
                // fixed gap below the title.
                viewHolder.itemView.setPadding(viewHolder.itemView.paddingLeft, AppUtil.dpToPixel(8f), viewHolder.itemView.paddingRight, viewHolder.itemView.paddingBottom)
                return viewHolder
            }
            ProductsCollectionAdapterItemType.CELL_CHIPS -> {
                // This layout must contain a RelativeLayout with id viewGroup, which
                // onBindViewHolder fills with the chips container.
                view = inflater.inflate(R.layout.list_item_w_viewgroup, parent, false)
                return ViewHolderChips(view)
            }
            ProductsCollectionAdapterItemType.CELL_SECTION_PLAN_TITLE -> {
                view = inflater.inflate(R.layout.list_section_w_bold_title, parent, false)
                val viewHolder = ViewHolderSectionTitle(view)
                // Section titles take no clicks; binding only sets their text.
                viewHolder.itemView.isClickable = false
                return viewHolder
            }
            ProductsCollectionAdapterItemType.CELL_SECTION_ALLOWANCE_TITLE -> {
                view = inflater.inflate(R.layout.list_section_w_bold_title, parent, false)
                val viewHolder = ViewHolderSectionTitle(view)
                viewHolder.itemView.isClickable = false
                return viewHolder
            }
            // A blank row forced to zero width and height takes no space; it reuses the chips
            // holder, and binding leaves it alone through the else branch.
            ProductsCollectionAdapterItemType.CELL_SECTION_NO_TITLE -> {
                view = inflater.inflate(R.layout.list_item_blank, parent, false)
                return ViewHolderChips(view.also { innerView ->
                    innerView.layoutParams.apply {
                        height = 0
                        width = 0
                        innerView.layoutParams = this
                    }
                })
            }
            ProductsCollectionAdapterItemType.CELL_PLAN_ITEM -> {
                view = inflater.inflate(R.layout.plan_v2_sale_list_item, parent, false)
                return ViewHolderPlanItem(view)
            }
            ProductsCollectionAdapterItemType.CELL_ALLOWANCE_ITEM -> {
                view = inflater.inflate(R.layout.list_item_allowance_card, parent, false)
                val viewHolder = ViewHolderAllowanceItem(view)
                // Top padding is removed so consecutive allowance cards are separated only by
                // their bottom padding.
                viewHolder.itemView.setPadding(viewHolder.itemView.paddingLeft, 0, viewHolder.itemView.paddingRight, viewHolder.itemView.paddingBottom)
                return viewHolder
            }
            ProductsCollectionAdapterItemType.CELL_FOOTER_SPACER -> {
                // The spacer starts from the blank layout; its real height is applied on bind.
                view = inflater.inflate(R.layout.list_item_blank, parent, false)
                val viewHolder = ViewHolderFooterSpacerItem(view)
                viewHolder.itemView.isClickable = false
                return viewHolder
            }
            ProductsCollectionAdapterItemType.CELL_EMPTY_STATE -> {
                view = inflater.inflate(R.layout.list_item_product_collection_empty_state, parent, false)
                val viewHolder = ViewHolderEmptyState(view)
                viewHolder.itemView.isClickable = false
                return viewHolder
            }
        }
    }

    /**
     * A recycled holder still has the previous plan's rows, so they are removed first, then one
     * row is added per access in list order; an empty accesses list leaves the layout visible but
     * empty.
     */
    private fun setUsageLayout(planUsageLayout: LinearLayout, memberPlan: MemberPlanV2) {
        planUsageLayout.removeAllViews()
        planUsageLayout.visibility = View.VISIBLE
        for (access in memberPlan.accesses) {
            planUsageLayout.addView(createPlanItemView(access.description))
        }
    }
    private fun createPlanItemView(description: String?): View {
        // Inflated with no parent, so the root's layout attributes are not applied and the
        // LinearLayout gives the row its default params when it is added.
        val view = inflater.inflate(R.layout.plan_v2_sale_list_item_usage, null)
        // A null description leaves the row's text empty.
        view.findTextView(R.id.textView).text = description
        return view
    }

    /**
     * Reads the row's type again and casts holder and item to match; getItemViewType reported the
     * same type, so the holder was created for it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = items[position].type
        when(itemType) {
            ProductsCollectionAdapterItemType.CELL_COLLECTION_IMAGE -> {
                val viewHolder = holder as ViewHolderCollectionImage
                val item = (items[position] as CellCollectionImageItem)

                // outer view
                val imageViewParams = (viewHolder.imageView.layoutParams as ConstraintLayout.LayoutParams)
                // Makes the image's height follow its width at 16 by 9; this needs the image to
                // sit in a ConstraintLayout, as the cast above requires.
                imageViewParams.dimensionRatio = "16:9"
                viewHolder.imageView.layoutParams = imageViewParams

                // content
                viewHolder.imageView.setImageResource(R.color.clear)
                if (item.imageUrl.isNotEmpty() && item.imageUrl != "null" &&
                    (item.imageUrl.startsWith("http://") || item.imageUrl.startsWith("https://"))) {
                    viewHolder.imageView.loadCenterCrop(item.imageUrl)
                }

                // actions
                viewHolder.imageView.setOnClickListener {
                    // The fullscreen viewer gets a one-item list opened at index 0, even when the
                    // URL was not loaded above.
                    val imageSlider = arrayListOf<String>()
                    imageSlider.add(item.imageUrl)
                    FullscreenImageActivity.start(context, imageSlider, 0, false)
                }
            }
            ProductsCollectionAdapterItemType.CELL_COLLECTION_TITLE -> {
                val viewHolder = holder as ViewHolderCollectionTitle
                val item = (items[position] as CellCollectionTitleItem)
                viewHolder.titleTextView.text = item.title
            }
            ProductsCollectionAdapterItemType.CELL_COLLECTION_DESCRIPTION -> {
                val viewHolder = holder as ViewHolderCollectionDescription
                val item = (items[position] as CellCollectionDescriptionItem)
                viewHolder.subtitleTextView.text = item.description
                viewHolder.subtitleTextView.setTextColor(ContextCompat.getColor(context, R.color.black_quaternary))
            }
            ProductsCollectionAdapterItemType.CELL_CHIPS -> {
                val viewHolder = (holder as ViewHolderChips)
                val viewGroup: RelativeLayout = viewHolder.itemView.findViewById(R.id.viewGroup)
                // Without a chips view the row stays empty.
                val chipsContainer = chipsContainer ?: return
                (chipsContainer.parent as? ViewGroup)?.removeView(chipsContainer)
                // A view can have only one parent, so the container is detached from its old
                // parent first; the single shared view moves into whichever chips row is bound
                // last.
                viewGroup.addView(chipsContainer)
            }
            ProductsCollectionAdapterItemType.CELL_SECTION_PLAN_TITLE -> {
                val viewHolder = holder as ViewHolderSectionTitle
                val item = (items[position] as CellSectionPlanTitleItem)
                viewHolder.titleTextView.text = item.title
            }
            ProductsCollectionAdapterItemType.CELL_SECTION_ALLOWANCE_TITLE -> {
                val viewHolder = holder as ViewHolderSectionTitle
                val item = (items[position] as CellSectionAllowanceTitleItem)
                viewHolder.titleTextView.text = item.title
            }
            ProductsCollectionAdapterItemType.CELL_PLAN_ITEM -> {
                val viewHolder = (holder as ViewHolderPlanItem)
                val plan = ((items[position]) as CellPlanItem).plan

                // background
                val backgroundColor = plan.backgroundColor
                val backgroundImageString = plan.backgroundImage

                // A color wins only when it is exactly seven characters starting with #, as in
                // #1A2B3C; #FFF or #801A2B3C fall through to the image branch.
                if (backgroundColor != null && backgroundColor.length == 7 && backgroundColor.startsWith("#")) {
                    viewHolder.backgroundView.setBackgroundColor(Color.parseColor(backgroundColor))
                    // Clearing the image lets the background color show through the ImageView.
                    viewHolder.backgroundView.setImageResource(0)
                } else {
                    // A nonblank image string first gets a solid placeholder and is loaded only if
                    // it is an http or https URL; anything else keeps the placeholder, as does a
                    // missing or blank string.
                    if (backgroundImageString != null && !backgroundImageString.isBlank()) {
                        viewHolder.backgroundView.setImageResource(R.color.black_secondary_solid)
                        if (backgroundImageString.isNotEmpty() && backgroundImageString != "null" &&
                            (backgroundImageString.startsWith("http://") || backgroundImageString.startsWith("https://"))) {
                            viewHolder.backgroundView.loadCenterCrop(backgroundImageString)
                        }
                    } else {
                        viewHolder.backgroundView.setImageResource(R.color.black_secondary_solid)
                    }
                }

                // content
                fun setUsage() {
                    setUsageLayout(viewHolder.usageLayout, plan)
                }

                // Without a venue the currency symbol is empty text.
                val currencySymbol = APIVenueService.venue?.currencySymbol ?: ""

                viewHolder.planNameTextView.text = plan.name

                // Formatted before the branch because the trial line below reuses it.
                val planCostString = AppUtil.formatCurrency(currencySymbol, plan.price.toFloat())
                // A price above zero shows the amount plus frequency terms; otherwise the price
                // slot reads Free when the payment feature is on, or the frequency terms when it
                // is off, and the duration line hides.
                if (plan.price > 0.0) {
                    viewHolder.priceTextView.text = planCostString
                    viewHolder.priceDurationTextView.text = plan.frequencyTermsLong()
                    viewHolder.priceDurationTextView.visibility = View.VISIBLE
                } else {
                    if (Features.with(context).hasFeature("feature.payment")) {
                        viewHolder.priceTextView.text = "Free"
                    } else {
                        viewHolder.priceTextView.text = plan.frequencyTermsLong()
                    }
                    viewHolder.priceDurationTextView.visibility = View.GONE
                }

                setUsage()

                // -- trial
                if ((plan.free_trial_days ?: 0) > 0) {
                    // A null trial count counts as zero; 7 days reads 7 days free, then the
                    // formatted price, then frequencyTermsLong().
                    viewHolder.trialTextView.text = "${plan.free_trial_days} days free, then $planCostString ${plan.frequencyTermsLong()}"
                    viewHolder.trialTextView.visibility = View.VISIBLE
                } else {
                    viewHolder.trialTextView.visibility = View.GONE
                }

                // actions
                viewHolder.actionButtonLayout.setOnClickListener {
                    // Only the action area reports the tap; the rest of the card gets no listener
                    // here.
                    listener.onPlanClicked(plan)
                }

                // Drawn once: a translucent rounded rectangle as wide as the screen minus 50 dp
                // and 56 dp tall, with the label then cut out of it.
                if (detailButtonBitmapCache == null) {
                    val viewWidth = AppUtil.getScreenWidth(context) - AppUtil.dpToPixel(50f)
                    val viewHeight = AppUtil.dpToPixel(56f)
                    // ARGB_8888 keeps an alpha channel, which the cut-out label needs to stay
                    // transparent.
                    detailButtonBitmapCache = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)

                    val canvas = Canvas(detailButtonBitmapCache!!)

                    // Background painter
                    val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        color = ContextCompat.getColor(context, R.color.white_smoke_translucent)
                        style = Paint.Style.FILL
                    }

                    // Draw a rounded rectangle.
                    val radius = AppUtil.dpToPixel(6f).toFloat()
                    // Both corner radii are 6 dp in pixels, and the rectangle fills the whole
                    // bitmap.
                    canvas.drawRoundRect(RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat()), radius, radius, backgroundPaint)

                    // Text painter: transparent text drawn with SRC cuts the label out of the background.
                    val font = Typeface.create("sans-serif", Typeface.BOLD)
                    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        typeface = font
                        textAlign = Paint.Align.CENTER
                        letterSpacing = 0.03f
                        color = Color.TRANSPARENT
                        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics)
                        // SRC replaces destination pixels with the paint's own, so the transparent
                        // color overwrites the fill instead of blending onto it.
                        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
                    }

                    // Draw a text in the center and center vertically.
                    val textY = (canvas.height / 2) - ((textPaint.descent() + textPaint.ascent()) / 2)
                    canvas.drawText(
                        "DETAILS",
                        (canvas.width / 2).toFloat(),
                        textY,
                        textPaint
                    )
                }
                // A Button wraps the shared bitmap; it is not clickable, so taps fall through to
                // actionButtonLayout and its listener.
                val buttonView = Button(context).apply {
                    isClickable = false
                    background = BitmapDrawable(context.resources, detailButtonBitmapCache)
                }
                // A recycled row keeps the button it got before.
                if (viewHolder.actionButtonLayout.childCount == 0) viewHolder.actionButtonLayout.addView(buttonView)
            }
            ProductsCollectionAdapterItemType.CELL_ALLOWANCE_ITEM -> {
                val viewHolder = (holder as ViewHolderAllowanceItem)
                val item = (items[position] as CellAllowanceItem)

                viewHolder.titleTextView.text = item.allowance.name
                viewHolder.detailTextView.text = item.allowance.description

                // Three price cases: with payment off and a zero cost both price views hide; a
                // zero cost otherwise reads Free; any other cost splits into whole part and
                // fraction.
                if (!Features.with(context).hasFeature("feature.payment") && item.allowance.cost == 0f) {
                    viewHolder.priceTextView.visibility = View.GONE
                    viewHolder.priceDecimalTextView.visibility = View.GONE
                } else if (item.allowance.cost == 0f) {
                    viewHolder.priceTextView.text = "Free"
                    viewHolder.priceTextView.visibility = View.VISIBLE
                    viewHolder.priceDecimalTextView.visibility = View.GONE
                } else {
                    val currencySymbol = APIVenueService.venue?.currencySymbol ?: ""
                    // The whole part comes from floor, so 12.75 is formatted as 12 with the venue
                    // symbol before trailing zeros are stripped.
                    viewHolder.priceTextView.text = AppUtil.removeAllTrailingZeros(AppUtil.formatCurrency(currencySymbol, floor(item.allowance.cost?.toDouble()!!).toFloat()).toString())
                    viewHolder.priceTextView.visibility = View.VISIBLE
                    // A zero remainder, as for 12.0, hides the fraction view.
                    if (item.allowance.cost!!.rem(1) == 0f) {
                        viewHolder.priceDecimalTextView.visibility = View.GONE
                    } else {
                        // The pattern has no integer digits and at most two fraction digits, with
                        // a US dot separator, so a remainder of 0.75 prints .75 and 0.5 prints .5.
                        val df = DecimalFormat(".##", DecimalFormatSymbols(Locale.US))
                        viewHolder.priceDecimalTextView.text = df.format(item.allowance.cost!!.rem(1))
                        viewHolder.priceDecimalTextView.visibility = View.VISIBLE
                    }
                }

                // Cleared first so a recycled row drops its old picture; a nonempty background
                // color then takes priority over the image URL, and with neither the image view is
                // hidden.
                viewHolder.imageView.setImageResource(R.color.clear)
                if (!item.allowance.backgroundColor.isNullOrEmpty()) {
                    viewHolder.imageView.visibility = View.VISIBLE
                    // Color.parseColor throws IllegalArgumentException for text it cannot parse;
                    // such text leaves the background transparent.
                    viewHolder.imageView.setBackgroundColor(item.allowance.backgroundColor.toColorOrTransparent())
                } else if (item.allowance.imageUrl != null) {
                    viewHolder.imageView.visibility = View.VISIBLE
                    // A non-null URL keeps the view visible even when it is not http or https and
                    // nothing is loaded.
                    if (item.allowance.imageUrl!!.isNotEmpty() && item.allowance.imageUrl!! != "null" &&
                        (item.allowance.imageUrl!!.startsWith("http://") || item.allowance.imageUrl!!.startsWith("https://"))) {
                        viewHolder.imageView.loadCenterCrop(item.allowance.imageUrl!!)
                    }
                } else {
                    viewHolder.imageView.visibility = View.GONE
                }
                // The whole allowance row is the tap target.
                viewHolder.itemView.setOnClickListener {
                    listener.onAllowanceClicked(item.allowance)
                }
            }
            ProductsCollectionAdapterItemType.CELL_FOOTER_SPACER -> {
                val viewHolder = (holder as ViewHolderFooterSpacerItem)
                // Plain layout params replace the inflated ones, keeping the view's current width
                // and taking footerHeight as height.
                viewHolder.itemView.layoutParams = ViewGroup.LayoutParams(viewHolder.itemView.width, footerHeight)
            }
            ProductsCollectionAdapterItemType.CELL_EMPTY_STATE -> {
                val viewHolder = (holder as ViewHolderEmptyState)
                // Height is the larger of the row's minimum height and footerHeight; a minimum of
                // 300 px with footerHeight 500 px gives 500, and footerHeight 0 keeps 300.
                val remainingRecyclerViewHeight = if (viewHolder.itemView.minimumHeight < footerHeight) footerHeight else viewHolder.itemView.minimumHeight
                viewHolder.itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, remainingRecyclerViewHeight)
            }
            else -> {}
        }
    }

}
