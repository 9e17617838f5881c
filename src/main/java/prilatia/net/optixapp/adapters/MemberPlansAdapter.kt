/*
 * Shows a member's plans in a RecyclerView as one flat list built once at construction: an
 * optional sale row first, then, for each key of planMap, a title row followed by one plan row per
 * plan under that key. getItemViewType reads each PlanItem's itemType, onCreateViewHolder turns
 * that type into a PlanHolder, SaleHolder or TitleHolder, and onBindViewHolder fills the holder
 * from the same PlanItem. Plan rows show a name, a cost text, a date or acceptance text, and one
 * usage row per access whose progress bar is sized from a measured width. Taps reach callers only
 * through itemClickListener, and chipLayoutMaxWidth is shared by every usage row this adapter
 * builds.
 */
package prilatia.net.optixapp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.Date
import java.util.Locale

import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.dataModels.Access
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * Sections appear in planMap's iteration order, and rows are fixed at construction, so later
 * changes to planMap or adminTeamList contents are not reflected in the row list.
 */
class MemberPlansAdapter(context: Context, planMap: HashMap<String, List<MemberPlan>>, canBuyPlan: Boolean, adminTeamList: List<Organization>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * headerTitle holds the section key on plan rows too, while memberPlan is set only for plan
     * rows.
     */
    class PlanItem(val itemType: Int, val headerTitle: String, var memberPlan: MemberPlan? = null)

    /**
     * Declares no members; PlanItemClickListener extends it.
     */
    interface PlanActionListener {
    }
    interface PlanItemClickListener : PlanActionListener {
        fun onPlanClicked(memberPlan: MemberPlan)
        fun onSaleClicked()
    }

    /**
     * Views are looked up once when the holder is created, so rebinding a recycled row does not
     * search the view tree again.
     */
    class PlanHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val planNameTextView = itemView.findViewById<TextView>(R.id.planNameTextView)
        val planCostTextView = itemView.findViewById<TextView>(R.id.planCostTextView)
        val planDateTextView = itemView.findViewById<TextView>(R.id.planDateTextView)
        val planUsageLayout = itemView.findViewById<LinearLayout>(R.id.usageLayout)
        val noAccessTextView = itemView.findViewById<TextView>(R.id.noAccessTextView)
        val bottomBorder = itemView.findViewById<View>(R.id.sectionBottomBorder)
    }

    class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)
    }
    /**
     * Keeps no view fields; its title view is looked up on every bind.
     */
    class SaleHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Filled only in init, so every position keeps the same item for the adapter's whole life.
     */
    private val planItemList: ArrayList<PlanItem> = ArrayList()

    val context: Context
    private val inflater: LayoutInflater
    /**
     * onCreateViewHolder treats any view type other than PLAN_SECTION or SALE_SECTION as a title
     * row.
     */
    private val PLAN_SECTION = 1
    private val TITLE_SECTION = 2
    private val SALE_SECTION = 3

    /**
     * Taps made while this is null are silently dropped.
     */
    var itemClickListener: PlanItemClickListener? = null
    /**
     * Pixel width of the last measured grey track, 0 until a first layout pass; written by each
     * usage row's layout listener and read when later rows are built so their bars get a width
     * before layout.
     */
    var chipLayoutMaxWidth = 0
    private val adminTeamList: List<Organization>

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Delegates with empty payloads, so both bind paths do the same full bind.
        onBindViewHolder(holder, position, ArrayList())
    }

    /**
     * Payloads are ignored; every bind rewrites the row from its PlanItem.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        val planItem = planItemList[position]
        when (holder) {
            is TitleHolder -> {
                holder.titleTextView.text = planItem.headerTitle
            }
            is SaleHolder -> {
                holder.itemView.findTextView(R.id.titleTextView).text = planItem.headerTitle
                // Replaced on each bind, so a recycled sale row never keeps an older listener.
                holder.itemView.setOnClickListener {
                    itemClickListener?.onSaleClicked()
                }
            }
            is PlanHolder -> {
                // Falls back to no symbol when there is no venue or it has no symbol.
                val currencySymbol = APIVenueService.venue?.currencySymbol ?: ""
                val memberPlan = planItem.memberPlan
                // A plan row whose memberPlan is null is left as it was last bound.
                memberPlan?.let { plan ->
                    var isAdminOrg = false
                    // Scans the whole list; any entry matching the plan's organization with admin
                    // "1" sets the flag, so duplicates do no harm.
                    adminTeamList.forEach {
                        if (it.organizationId == plan.orgId && "1" == it.admin) {
                            isAdminOrg = true
                        }
                    }
                    holder.planNameTextView.text = plan.planNameShort
                    // Reset on every bind because a recycled holder may have been hidden by an
                    // earlier non-admin organization plan.
                    holder.planCostTextView.visibility = View.VISIBLE
                    holder.planDateTextView.visibility = View.VISIBLE

                    // Values above -1 mark an organization plan; -1 marks a plan without an
                    // organization.
                    if (plan.orgId > -1) {
                        if (isAdminOrg) {
                            var totalCost = plan.total
                            // Per-subscriber pricing: a total of 50 with 3 subscribers shows 150.
                            if (plan.individualUsage == 1) {
                                totalCost = plan.total * plan.subscriberArrayList.size
                            }

                            // A zero cost shows "Free" only with the payment feature; otherwise
                            // the plan's time period text is shown.
                            if (totalCost == 0f) {
                                if (Features.with(context).hasFeature("feature.payment")) {
                                    holder.planCostTextView.text = "Free"
                                } else {
                                    holder.planCostTextView.text = plan.timePeriod()
                                }
                            } else if (plan.isOneOffPlan) {
                                holder.planCostTextView.text = AppUtil.formatCurrency(currencySymbol, totalCost)
                            } else {
                                holder.planCostTextView.text = AppUtil.formatCurrency(currencySymbol, totalCost) + "/" + plan.timePeriodShort()
                            }
                        } else {
                            // Non-admins of the organization see neither cost nor dates; the date
                            // text is still set below but stays hidden.
                            holder.planCostTextView.visibility = View.GONE
                            holder.planDateTextView.visibility = View.GONE
                        }

                    } else {
                        // Plans without an organization use the unscaled total.
                        if (plan.total == 0f) {
                            if (Features.with(context).hasFeature("feature.payment")) {
                                holder.planCostTextView.text = "Free"
                            } else {
                                holder.planCostTextView.text = plan.timePeriod()
                            }
                        } else if (plan.isOneOffPlan) {
                            holder.planCostTextView.text = AppUtil.formatCurrency(currencySymbol, plan.total)
                        } else {
                            holder.planCostTextView.text = AppUtil.formatCurrency(currencySymbol, plan.total) + "/" + plan.timePeriodShort()
                        }
                    }

                    // Pending plans show an acceptance prompt in the overdue color instead of
                    // dates.
                    if (plan.status != MemberPlan.MEMBERPLAN_PENDING) {
                        // The color is set on every bind because a recycled holder may still carry
                        // the overdue color.
                        holder.planDateTextView.setTextColor(ContextCompat.getColor(context, R.color.black_secondary))
                        if (plan.expiryDate > 0) {
                            holder.planDateTextView.text = AppUtil.dateStringMMMD_YYYY_UTC(context, plan.effectiveDate) + " - " + AppUtil.dateStringMMMD_YYYY_UTC(context, plan.expiryDate)
                        } else {
                            // Dates are compared in epoch seconds: an effective date after now
                            // reads "Starting", otherwise "Since".
                            if (plan.effectiveDate > (Date().time / 1000).toInt()) {
                                holder.planDateTextView.text = "Starting " + AppUtil.dateStringMMMD_YYYY_UTC(context, plan.effectiveDate)
                            } else {
                                holder.planDateTextView.text = "Since " + AppUtil.dateStringMMMD_YYYY_UTC(context, plan.effectiveDate)
                            }
                        }
                    } else {
                        holder.planDateTextView.setTextColor(ContextCompat.getColor(context, R.color.invoice_overdue))
                        holder.planDateTextView.text = context.getString(R.string.member_plans_requires_acceptance)
                    }
                    // Usage rows are rebuilt from scratch on each bind.
                    setUsageLayout(holder.planUsageLayout, holder.noAccessTextView, holder.bottomBorder, plan)

                    // The listener captures isAdminOrg from this bind, so the admin check is not
                    // repeated at tap time.
                    holder.itemView.setOnClickListener {
                        // Plans without an organization are always clickable,
                        // organization plans only for admins of that organization
                        if (plan.orgId == -1 || isAdminOrg)
                            itemClickListener?.onPlanClicked(plan)
                    }
                }

            }
        }
    }

    override fun getItemCount(): Int {
        return planItemList.size
    }

    override fun getItemViewType(position: Int): Int {
        return planItemList[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == PLAN_SECTION) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val include = inflater.inflate(R.layout.plan_list_item, parent, false)
            PlanHolder(include)
        } else if (viewType == SALE_SECTION) {
            val include = inflater.inflate(R.layout.plan_sale_item, parent, false)
            SaleHolder(include)
        } else {
            val include = inflater.inflate(R.layout.include_header_title, parent, false)
            TitleHolder(include)
        }
    }

    /**
     * Fields are assigned and the row list is built before the inflater is set; onCreateViewHolder
     * needs the inflater, but it only runs after construction.
     */
    init {
        this.context = context
        this.adminTeamList = adminTeamList

        // The sale row, when present, is always position 0.
        if (canBuyPlan) {
            planItemList.add(PlanItem(SALE_SECTION, "Subscribe to a plan"))
        }

        // A key with an empty plan list still gets its title row.
        for ((key, value) in planMap) {
            planItemList.add(PlanItem(TITLE_SECTION, key))
            for (plan in value) {
                planItemList.add(PlanItem(PLAN_SECTION, key, plan))
            }
        }

        inflater = LayoutInflater.from(this.context)
    }

    private fun setUsageLayout(planUsageLayout: LinearLayout, noAccessTextView: TextView, bottomBorder: View, memberPlan: MemberPlan) {
        // Clears usage rows left in a recycled holder.
        planUsageLayout.removeAllViews()

        val currencySymbol = APIVenueService.venue?.currencySymbol ?: ""
        val numAccess = memberPlan.accessArrayList.size

        // Defaults for a plan with access entries; an empty access list flips all three below.
        planUsageLayout.visibility = View.VISIBLE
        noAccessTextView.visibility = View.GONE
        bottomBorder.visibility = View.GONE

        if (memberPlan.accessArrayList.size > 0) {
            // Loop over all access of the plan
            for (i in 0 until numAccess) {
                val access = memberPlan.accessArrayList[i]

                // Default value if access unlimited when no usage
                var remainingPercentage = 100
                var usageText = "Unlimited"

                // A credit of -1 or less keeps the defaults of 100 percent and "Unlimited".
                if (access.credit > -1) {
                    remainingPercentage = (access.credit / access.credit * 100).toInt()
                    // The CAD unit formats both amounts as currency; other units show plain
                    // numbers followed by the unit.
                    if (access.unit == Access.CreditUnit.CAD) {
                        usageText = AppUtil.formatCurrency(currencySymbol, 0f) + " of " + AppUtil.formatCurrency(currencySymbol, access.credit) + " used"
                    } else {
                        usageText = "0 of " + AppUtil.formatCurrency(access.credit) + " " + access.formattedUnit() + " used"
                    }

                }
                val arrayList = access.usages
                // Each non-null usage overwrites the texts, so the last one wins: remaining 4 of
                // credit 10 gives 40 percent.
                for (usage in arrayList!!) {
                    if ((usage != null) && (access.credit > -1)) {
                        remainingPercentage = (usage.remaining / access.credit * 100).toInt()
                        if (access.unit == Access.CreditUnit.CAD) {
                            usageText = AppUtil.formatCurrency(currencySymbol, usage.used.toFloat()) + " of " + AppUtil.formatCurrency(currencySymbol, access.credit) + " used"
                        } else {
                            usageText = AppUtil.formatCurrency(usage.used.toFloat()) + " of " + AppUtil.formatCurrency(access.credit) + " " + access.formattedUnit() + " used"
                        }
                    }

                    // The period suffix is added only inside this loop, so an access with no
                    // usages gets none.
                    if (access.credit > -1) {
                        if (memberPlan.isMonthlyPlan) {
                            usageText += " this month"
                        }
                        if (memberPlan.isYearlyPlan) {
                            usageText += " this year"
                        }
                    }
                }

                // Only display usage for access without a location or with a location known to the venue
                if (access.locationId == -1 || VenueLocation.getVenueLocation(access.locationId) != null) {
                    // One usage row is added per displayed access, in access order.
                    planUsageLayout.addView(createProgressMemberPlanItemView(
                            access.locationName, access.name, usageText, remainingPercentage)
                    )
                }
            }
        } else {
            planUsageLayout.visibility = View.GONE
            noAccessTextView.visibility = View.VISIBLE
            bottomBorder.visibility = View.VISIBLE
        }
    }

    private fun createProgressMemberPlanItemView(locationText: String, spaceTypeText: String, usageText: String, remainingPercentage: Int): View {
        // Inflated without a parent; addView in setUsageLayout supplies the layout params.
        val itemView = inflater.inflate(R.layout.plan_list_item_usage, null)
        var usageTextVal = usageText

        // Lowercases then capitalizes only the first character, so "0 of 10 Hours used" becomes "0
        // of 10 hours used"; texts of two characters or fewer stay as given.
        if (usageTextVal.length > 2) {
            usageTextVal = usageTextVal.lowercase(Locale.ROOT)
            usageTextVal = usageTextVal.substring(0, 1).uppercase(Locale.ROOT) + usageTextVal.substring(1)
        }

        itemView.findTextView(R.id.creditTextView).text = usageTextVal

        if (locationText.isNotEmpty()) {
            // Builds text such as "Desk in Floor 2" from the space type and location.
            itemView.findTextView(R.id.usageLocationTextView).text = "$spaceTypeText in $locationText"
        } else {
            itemView.findTextView(R.id.usageLocationTextView).text = spaceTypeText
        }

        val chipLayout = itemView.findViewById<ViewGroup>(R.id.chipUsageLayout)
        // Any text containing "unlimited" in any case hides the progress chip.
        if (usageTextVal.contains("unlimited", true)) {
            chipLayout.visibility = View.GONE
        }

        val greyChipView = itemView.findViewById<View>(R.id.chip_view_gray)
        val chipProgressView = itemView.findViewById<View>(R.id.chip_view_progress)

        // Runs once after layout: it stores the grey track's width in the shared field, sizes the
        // fill to the used share, then removes itself so later layout passes do not recompute.
        greyChipView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                chipLayoutMaxWidth = greyChipView.width
                // Fill width is the used share of the track: remaining 40 on a 200 px track gives
                // 60 / 100 * 200 = 120 px, capped at the track width.
                val chipLayoutProgressWidth = Math.min(((100 - remainingPercentage).toFloat() / 100 * chipLayoutMaxWidth).toInt(), chipLayoutMaxWidth)
                chipProgressView.setBackgroundResource(R.drawable.rounded_corner_layout_primary_filled)
                // The bar height is fixed at 6 dp, converted to pixels.
                chipProgressView.layoutParams = RelativeLayout.LayoutParams(chipLayoutProgressWidth, AppUtil.dpToPixel(6f))
                greyChipView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // Apply the last measured width right away if one is known
        if (chipLayoutMaxWidth > 0) {
            // Uses a width measured on an earlier row; this row's own listener replaces it with
            // its measured width after layout.
            val chipLayoutProgressWidth = Math.min(((100 - remainingPercentage).toFloat() / 100 * chipLayoutMaxWidth).toInt(), chipLayoutMaxWidth)
            chipProgressView.setBackgroundResource(R.drawable.rounded_corner_layout_primary_filled)
            chipProgressView.layoutParams = RelativeLayout.LayoutParams(chipLayoutProgressWidth, AppUtil.dpToPixel(6f))
        }

        return itemView
    }
}
