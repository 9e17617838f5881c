/*
 * Flattens account wallets into one list of RecyclerView rows: an optional sale row first, then,
 * for each wallet, a title row followed by one plan row per access. getItemViewType returns each
 * row's itemType. onCreateViewHolder picks a layout from that type. onBindViewHolder sets the
 * title text, wires the sale click to itemClickListener, or builds the plan's usage sub-views.
 * Each plan row's usage layout is rebuilt on every bind from child views added in order: amount
 * rows, an unlimited row, a discount row and, for team wallets, a user row. planItemList is filled
 * once in init from the constructor arguments, and nothing else in the class changes it.
 */
package prilatia.net.optixapp.features.plans.allowance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.AccountWalletsQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.fragment.AccountAvailableWalletAccessFragment
import prilatia.net.optixapp.fragment.UserFragment
import prilatia.net.optixapp.type.UnitType
import prilatia.net.optixapp.type.WalletType
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.loadSquareAvatar

class AllowanceWalletsAdapter(
    val context: Context,
    val allowances: List<AccountWalletsQuery.AccountWallet>,
    publicAllowanceExists: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These section values also serve as RecyclerView view types. onCreateViewHolder maps
     * PLAN_SECTION and SALE_SECTION explicitly and sends every other value, including
     * TITLE_SECTION, to the title layout.
     */
    private val PLAN_SECTION = 1
    private val TITLE_SECTION = 2
    private val SALE_SECTION = 3

    /**
     * Holds the rows in display order. RecyclerView positions index straight into this list for
     * item count, view type and binding.
     */
    private val planItemList = ArrayList<PlanItem>()

    init {
        // When present, the sale row always sits at position 0. Its null access and empty
        // walletName are never read, because binding a SaleHolder only sets a click listener.
        if (publicAllowanceExists) {
            planItemList.add(
                PlanItem(
                    SALE_SECTION,
                    "Subscribe to allowance",
                    null,
                    null,
                    null,
                    ""
                )
            )
        }

        for (allowance in allowances) {
            // USER wallets get the fixed title "Personal", and other wallets use their own name.
            // Binding appends " balance", so a wallet named "Design" shows "Design balance", and a
            // null name shows just " balance".
            if (allowance.accountWalletFragment.type == WalletType.USER) {
                planItemList.add(
                    PlanItem(
                        TITLE_SECTION,
                        "Personal",
                        null,
                        allowance.accountWalletFragment.type,
                        allowance.accountWalletFragment.image,
                        allowance.accountWalletFragment.name ?: ""
                    )
                )
            } else {
                planItemList.add(
                    PlanItem(
                        TITLE_SECTION,
                        allowance.accountWalletFragment.name ?: "",
                        null,
                        allowance.accountWalletFragment.type,
                        allowance.accountWalletFragment.image,
                        allowance.accountWalletFragment.name ?: ""
                    )
                )
            }

            // Each access becomes a plan row that copies its wallet's type, image and name, so
            // setUsageLayout can draw the team user row from the row alone. A wallet with no
            // accesses yields only its title row.
            for (access in allowance.accountWalletFragment.accesses) {
                planItemList.add(
                    PlanItem(
                        PLAN_SECTION,
                        "",
                        access.accountAvailableWalletAccessFragment,
                        allowance.accountWalletFragment.type,
                        allowance.accountWalletFragment.image,
                        allowance.accountWalletFragment.name ?: ""
                    )
                )
            }
        }
    }

    /**
     * Row model: access is non-null only for plan rows, and headerTitle is read only for title
     * rows.
     */
    class PlanItem(
        val itemType: Int,
        val headerTitle: String,
        var access: AccountAvailableWalletAccessFragment?,
        var type: WalletType?,
        var image: String?,
        var walletName: String
    )

    private val inflater = LayoutInflater.from(context)

    /**
     * Assigned by the host screen. While it is null, tapping the sale row does nothing.
     */
    var itemClickListener: AllowanceItemClickListener? = null

    interface AllowanceItemClickListener {
        fun onSaleClicked()
    }

    /**
     * PlanHolder and TitleHolder both look up R.id.titleTextView, each in its own layout.
     */
    class PlanHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val planNameTextView = itemView.findViewById<TextView>(R.id.titleTextView)
        val planUsageLayout = itemView.findViewById<LinearLayout>(R.id.usageLayout)
    }

    class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)
    }

    class SaleHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Delegates with an empty payload list. The payload overload ignores payloads, so every bind
     * is a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, mutableListOf<Any>())
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The branches below test the holder's class rather than itemType. They agree because
        // onCreateViewHolder built the holder from this same itemType.
        val planItem = planItemList[position]

        if (holder is TitleHolder) {
            holder.titleTextView.text = planItem.headerTitle + " balance"
        }

        if (holder is SaleHolder) {
            // The listener is set again on every bind and reads itemClickListener only at click
            // time, so a listener assigned after binding still takes effect.
            holder.itemView.setOnClickListener {
                itemClickListener?.onSaleClicked()
            }
        }

        if (holder is PlanHolder) {
            setUsageLayout(holder.planNameTextView, holder.planUsageLayout, planItem)
        }
    }

    override fun getItemCount(): Int {
        return planItemList.size
    }

    override fun getItemViewType(position: Int): Int {
        return planItemList[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PLAN_SECTION -> {
                val view = inflater.inflate(R.layout.allowance_list_item, parent, false)
                PlanHolder(view)
            }

            SALE_SECTION -> {
                val view = inflater.inflate(R.layout.allowance_sale_item, parent, false)
                SaleHolder(view)
            }

            else -> {
                val view = inflater.inflate(R.layout.include_header_title, parent, false)
                TitleHolder(view)
            }
        }
    }

    /**
     * Holders are recycled and this method only appends child views, so it starts by clearing the
     * layout. Without that, rows from a previously bound plan would pile up.
     */
    private fun setUsageLayout(
        planNameTextView: TextView,
        planUsageLayout: LinearLayout,
        planItem: PlanItem
    ) {
        planUsageLayout.removeAllViews()
        planUsageLayout.visibility = View.VISIBLE
        // A row without an access returns here with an empty, visible layout, and its name text
        // keeps whatever an earlier bind set.
        var allowanceFragment = planItem.access ?: return

        planNameTextView.text = allowanceFragment.access_template.accessTemplateFragment.name

        var index = 0
        var currentNumber = ""
        var currentText = ""

        allowanceFragment.allowances.forEach { allowance ->
            index++

            val allowanceFragment = allowance.accountAvailableAllowanceFragment
            // Stripping trailing zeros makes 1.0 read "1", which the singular checks below depend
            // on. For example, 1.0 hours selects unit_hr, while 2.5 hours keeps "2.5" and selects
            // unit_hrs.
            currentNumber =
                AppUtil.removeAllTrailingZeros(allowanceFragment.available.toString())
            // Currency amounts with a symbol show no unit text
            currentText = ""

            when (allowanceFragment.unit.priceUnitFragment.type) {
                UnitType.CURRENCY -> {
                    // With a currency symbol, the number is replaced by the formatted amount and
                    // the unit text stays empty. Without a symbol, the plain number is shown next
                    // to the unit's name.
                    if (allowanceFragment.unit.priceUnitFragment.currency_symbol != null) {
                        currentNumber = AppUtil.formatCurrency(
                            allowanceFragment.unit.priceUnitFragment.currency_symbol,
                            allowanceFragment.available.toFloat()
                        )
                    } else {
                        currentText = allowanceFragment.unit.priceUnitFragment.name
                    }
                }
                UnitType.HOURS -> {
                    currentText =
                        if (currentNumber == "1") context.getString(R.string.unit_hr) else context.getString(
                            R.string.unit_hrs
                        )
                }
                UnitType.USES -> {
                    currentText =
                        if (currentNumber == "1") context.getString(R.string.unit_use) else context.getString(
                            R.string.unit_uses
                        )
                }
                // name_plural is used for any value other than exactly "1", so "0" and "0.5" are
                // plural too.
                UnitType.CUSTOM -> {
                    currentText = if (currentNumber != "1") {
                        allowanceFragment.unit.priceUnitFragment.name_plural
                    } else {
                        allowanceFragment.unit.priceUnitFragment.name
                    }
                }
                else -> {
                    currentText = allowanceFragment.unit.priceUnitFragment.name
                }
            }

            // Every allowance amount row is drawn with its top border visible.
            planUsageLayout.addView(
                createAllowanceItemView(
                    currentNumber,
                    currentText,
                    true
                )
            )
        }

        // The unlimited row is appended after all the amount rows.
        if (allowanceFragment.unlimited_allowance) {
            planUsageLayout.addView(
                createAllowanceItemView(
                    "Unlimited",
                    "",
                    true
                )
            )
        }

        // A discount row appears only for a non-zero discount; for example, 15.0 becomes "15" and
        // is put into the discountPercent format. Its border depends only on whether amount rows
        // exist, not on the unlimited row.
        if (allowanceFragment.discount_pct != 0.0) {
            val amountString = AppUtil.removeAllTrailingZeros(allowanceFragment.discount_pct.toString())
            planUsageLayout.addView(
                createAllowanceItemView(
                    String.format(
                        context.getString(R.string.discountPercent),
                        amountString
                    ),
                    context.getString(R.string.unit_discount),
                    allowanceFragment.allowances.isNotEmpty()
                )
            )
        }

        // Only team wallets get a user row. A null access_usage_user means the access applies to
        // the whole team, so the wallet's image and name are shown. Otherwise the row shows the
        // assigned user's large image and full name.
        if (planItem.type == WalletType.TEAM) {
            if (allowanceFragment.access_usage_user == null) {
                planUsageLayout.addView(
                    createUserItemView(
                        planItem.image ?: "",
                        "For the whole team",
                        null,
                        planItem.walletName
                    )
                )
            } else {
                val userFragment = allowanceFragment.access_usage_user.userFragment
                planUsageLayout.addView(
                    createUserItemView(
                        userFragment.image.imageSetFragment.large ?: "",
                        "For " + userFragment.fullname,
                        userFragment,
                        planItem.walletName
                    )
                )
            }
        }
    }

    /**
     * Inflates with a null parent, so the caller must add the view to planUsageLayout. When
     * addBorder is false, the border is INVISIBLE rather than GONE, so it still keeps its space.
     */
    private fun createAllowanceItemView(
        usageText: String,
        typeText: String,
        addBorder: Boolean
    ): View {
        val view = inflater.inflate(R.layout.allowance_list_item_access, null)
        view.findTextView(R.id.creditTextView).text = usageText
        view.findTextView(R.id.typeTextView).text = typeText

        if (addBorder) {
            view.findViewById<View>(R.id.sectionTopBorder).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.sectionTopBorder).visibility = View.INVISIBLE
        }
        return view
    }

    /**
     * A null createdByUser selects the wallet style: 4dp corners and an avatar labelled from
     * walletName. A user gets 12dp corners and an avatar built from their name and surname. In
     * both cases the avatar is requested at 24dp converted to pixels.
     */
    private fun createUserItemView(
        imagePath: String,
        name: String,
        createdByUser: UserFragment?,
        walletName: String
    ): View {
        val view = inflater.inflate(R.layout.allowance_list_item_user, null)

        val imageView = view.findViewById<ImageView>(R.id.avatarImageView)
        val cardView = view.findViewById<CardView>(R.id.imageCardView)

        if (createdByUser == null) {
            cardView.radius = AppUtil.dpToPixelFloat(4F)
        } else {
            cardView.radius = AppUtil.dpToPixelFloat(12F)
        }

        if (createdByUser == null) {
            imageView.loadSquareAvatar(
                imagePath,
                AppUtil.dpToPixel(24F),
                0,
                walletName,
                null,
                "",
                true
            )
        } else {
            imageView.loadSquareAvatar(
                imagePath,
                AppUtil.dpToPixel(24F),
                0,
                createdByUser.name,
                createdByUser.surname,
                "",
                true
            )
        }


        view.findTextView(R.id.userTextView).text = name
        view.findViewById<View>(R.id.sectionTopBorder).visibility = View.VISIBLE
        return view
    }
}
