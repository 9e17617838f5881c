/*
 * Turns a list of member plans into the rows of a RecyclerView, grouped under a header for each
 * account that pays for them, with an optional subscribe row at the top. The init block builds
 * planItemList once. getItemViewType, onCreateViewHolder and onBindViewHolder all read that list
 * by position, so each row's itemType picks both the layout that is inflated and the holder branch
 * that binds it. Each time a plan row is bound, it rebuilds a column of detail rows: status,
 * price, who may use the plan and trial end. Clicks go to itemClickListener, and do nothing while
 * it is null.
 */
package prilatia.net.optixapp.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.Date

import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.dataModels.Account
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.type.AccountPlanStatus
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.AppUtil

class MemberPlansV2Adapter(
    val context: Context,
    val planList: List<MemberPlanV2>,
    canBuyPlan: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * The view type values are PLAN 1, TITLE 2 and SALE 3; onCreateViewHolder treats any value
     * other than PLAN or SALE as a title.
     */
    private val PLAN_SECTION = 1
    private val TITLE_SECTION = PLAN_SECTION + 1
    private val SALE_SECTION = TITLE_SECTION + 1
    /**
     * Rows are filled only in init and never changed afterwards, so getItemCount stays fixed for
     * the adapter's lifetime.
     */
    private val planItemList = mutableListOf<PlanItem>()
    /**
     * The distinct payer accounts, in first-seen order; duplicates are dropped through contains,
     * which relies on Account's equality.
     */
    private var accountList = arrayListOf<Account>()

    var itemClickListener: PlanItemClickListener? = null

    init {
        // The sale row appears only when buying is allowed and there is at least one plan; when
        // present it is always position 0.
        if (canBuyPlan && planList.isNotEmpty()) {
            planItemList.add(PlanItem(SALE_SECTION,"Subscribe to a plan"))
        }
        planList.forEach {
            val payerAccount = it.payer_account
            // A plan with no payer account adds no header, and because rows are matched by payer
            // accountId below, it never gets a row.
            if (payerAccount != null && !accountList.contains(payerAccount)) {
                accountList.add(payerAccount)
            }
        }

        // sortedBy is stable, so accounts of the same type keep their first-seen order inside each
        // type group.
        accountList = ArrayList(accountList.sortedBy { it.type })

        accountList.forEach { account ->
            if (account.type === Account.AccountType.MEMBER) {
                planItemList.add(
                    PlanItem(
                    TITLE_SECTION,
                    context.getString(R.string.PaymentMethods_personal_payment_method)) )
            } else {
                planItemList.add(PlanItem(TITLE_SECTION, account.name))
            }

            // For each account, every plan whose payer has the same accountId is placed under that
            // account's header, so the build costs accounts × plans comparisons.
            planList.forEach { plan ->
                if (account.accountId == plan.payer_account?.accountId) {
                    planItemList.add(PlanItem(PLAN_SECTION, plan.name, plan))
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Delegates to the payload overload with an empty list; payloads are never read, so every
        // bind is a full rebind.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun getItemViewType(position: Int): Int {
        val planItem = planItemList.get(position)
        return planItem.itemType
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val itemType = planItemList.get(position)

        if (holder is TitleHolder) {
            // The header is the team_name_plans format string filled with the row's headerTitle.
            holder.titleTextView.text = String.format(
                context.getString(R.string.team_name_plans),
                itemType.headerTitle)
        }

        if (holder is SaleHolder) {
            // The listener is read when the click happens, so one assigned after binding is still
            // called.
            holder.itemView.setOnClickListener {
                itemClickListener?.onSaleClicked()
            }
        }

        if (holder is PlanHolder) {
            // Plan rows built in init always carry a plan; this return only satisfies the nullable
            // type.
            val planItem = itemType.memberPlan ?: return
            holder.planNameTextView.text = planItem.name
            setPlanContentLayout(holder.planUsageLayout,
                holder.bottomBorder, planItem)

            holder.detailsContainer.setOnClickListener {
                itemClickListener?.onPlanClicked(planItem)
            }
        }
    }

    override fun getItemCount(): Int {
        return planItemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == PLAN_SECTION) {
            val view = inflater.inflate(R.layout.plan_v2_list_item, parent, false)
            viewHolder = PlanHolder(view)
        } else if (viewType == SALE_SECTION) {
            val view = inflater.inflate(R.layout.plan_v2_sale_item, parent, false)
            viewHolder = SaleHolder(view)
        } else {
            val view = inflater.inflate(R.layout.include_header_title, parent, false)
            viewHolder = TitleHolder(view)
        }
        return viewHolder
    }

    private fun setPlanContentLayout(planContentLayout: LinearLayout,
                                     bottomBorder: View,
                                     memberPlan: MemberPlanV2) {
        // Holders are recycled, so the old detail rows must be cleared, or rows from earlier binds
        // would pile up.
        planContentLayout.removeAllViews()
        // If no venue is loaded, prices are shown with no currency symbol.
        val currency: String = APIVenueService.venue
                ?.currencySymbol ?: ""
        val venueCurrency = currency
        planContentLayout.visibility = View.VISIBLE
        bottomBorder.visibility = View.GONE
        // For a symbol "$" and price 25, this is "$", then AppUtil.formatCurrency(25f), then a
        // space and the plan's long frequency terms. It is built even when the plan is free.
        val price = "$venueCurrency${AppUtil.formatCurrency(memberPlan.price.toFloat())} ${memberPlan.frequencyTermsLong()}"

        planContentLayout.addView(createStatusItemView(memberPlan.status))

        val pricePrefix = "Price"

        // Only an exact zero price shows "Free"; any other value shows the formatted price.
        if (memberPlan.price.toFloat() == 0f) {
            planContentLayout.addView(createPlanItemView(pricePrefix,"Free"))
        } else {
            planContentLayout.addView(createPlanItemView(pricePrefix, price))
        }

        // Only for team-paid plans: the usage user's full name if known, "Team member" if a user
        // is set without a name, and "Whole team" if no user is set.
        if (memberPlan.payer_account?.type === Account.AccountType.TEAM) {
            val memberName = memberPlan.access_usage_user?.fullname
            if (memberName != null) {
                planContentLayout.addView(createPlanItemView("Usable by", memberName))
            } else if (memberPlan.access_usage_user != null) {
                planContentLayout.addView(createPlanItemView("Usable by", "Team member"))
            } else {
                planContentLayout.addView(createPlanItemView("Usable by", "Whole team"))
            }
        }

        if (memberPlan.status === AccountPlanStatus.IN_TRIAL) {
            // The date comes from anchor_start_timestamp; when that is absent, the current time is
            // used instead.
            val trialEndTimeStamp = memberPlan.anchor_start_timestamp?.toInt()
                    ?: Date().time.toInt()
            val trialEndDate = AppUtil.dateStringMMMD_YYYY(context,
                trialEndTimeStamp)
            planContentLayout.addView(createPlanItemView("Trial until", trialEndDate))
        }
    }

    private fun createStatusItemView(status: AccountPlanStatus): View {
        // The row is inflated without a parent; setPlanContentLayout attaches it with addView.
        val rowView = inflater.inflate(R.layout.plan_v2_list_item_usage_status, null)
        val titleTextView = rowView.findTextView(R.id.titleTextView)
        val statusTextView = rowView.findTextView(R.id.subtitleTextView)

        titleTextView.text = "Status"

        // Each known status sets its label, tints the badge background with SRC_ATOP and sets its
        // text colour. ENDED pairs a grey fill with dark grey text. Any other status keeps
        // whatever label the layout provides.
        when (status) {
            AccountPlanStatus.ACTIVE -> {
                statusTextView.text = "Active"
                statusTextView.background.setColorFilter(PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.scheduler_area_selected),
                    PorterDuff.Mode.SRC_ATOP))
                statusTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            AccountPlanStatus.IN_TRIAL -> {
                statusTextView.text = "Trial"
                statusTextView.background.setColorFilter(PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.iris),
                    PorterDuff.Mode.SRC_ATOP))
                statusTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            AccountPlanStatus.UPCOMING -> {
                statusTextView.text = "Upcoming"
                statusTextView.background.setColorFilter(PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.azure),
                    PorterDuff.Mode.SRC_ATOP))
                statusTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            AccountPlanStatus.ENDED -> {
                statusTextView.text = "Ended"
                statusTextView.background.setColorFilter(PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.grey_filler),
                    PorterDuff.Mode.SRC_ATOP))
                statusTextView.setTextColor(ContextCompat.getColor(context, R.color.quantum_grey700))
            }
            else -> {
                statusTextView.background.setColorFilter(PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.grey_filler),
                    PorterDuff.Mode.SRC_ATOP))
                statusTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
        }

        return rowView
    }

    private fun createPlanItemView(titleText: String, subTitleText: String) : View {
        val rowView = inflater.inflate(R.layout.plan_v2_list_item_usage, null)

        val titleTextView = rowView.findTextView(R.id.titleTextView)
        val subTitleTextView = rowView.findTextView(R.id.subtitleTextView)

        titleTextView.text = titleText
        subTitleTextView.text = subTitleText

        return rowView
    }

    /**
     * Looks up the plan row's views once per holder, so binding does no view searches.
     */
    class PlanHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val planNameTextView = itemView.findViewById<TextView>(R.id.planNameTextView)
        val planUsageLayout = itemView.findViewById<LinearLayout>(R.id.usageLayout)
        val detailsContainer = itemView.findViewById<View>(R.id.detailsContainer)
        val bottomBorder = itemView.findViewById<View>(R.id.sectionBottomBorder)
    }

    class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)
    }

    class SaleHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * headerTitle is read only when binding title rows; plan rows show memberPlan.name, and the
     * sale row's text is never bound.
     */
    class PlanItem(val itemType: Int, val headerTitle: String, var memberPlan: MemberPlanV2? = null)

    interface PlanActionListener

    /**
     * Implemented by the screen hosting the list, which receives the tapped plan or the subscribe
     * tap.
     */
    interface PlanItemClickListener : PlanActionListener {
        fun onPlanClicked(memberPlan: MemberPlanV2)
        fun onSaleClicked()
    }
}
