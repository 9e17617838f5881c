package prilatia.net.optixapp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.utilities.AppUtil

/**
 * The rows of the plan picker (PlanSelectionActivity, plan version "1"): the member's own plans,
 * then the team plans under a heading, each marked when it is the selected one. A plan with no
 * allowance to use (no allowance id, or nothing consumed) is the "add to invoice" choice, the
 * same rule as BookingPaymentMethod.of.
 */
open class PlansAdapter(protected val context: Context, private var selectedPlan: Allowance?) : BaseAdapter() {

    /**
     * One row: [type] is 0 for a heading, 1 for a member allowance, 2 for the member invoice, 4
     * for a team allowance and 5 for the organization invoice; [content] is the Allowance, or the
     * heading text.
     */
    class PlanItem(val type: Int, val content: Any, val selectable: Boolean)

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var items = ArrayList<PlanItem>()
    private var hasTeamPlans = false

    fun updatePlanList(planList: List<Allowance>, selectedPlan: Allowance?) {
        // Public callers always get the team heading.
        updatePlanList(planList, selectedPlan, true)
    }

    /**
     * The team plans get their heading only when [showTeamHeading] is set.
     */
    protected fun updatePlanList(planList: List<Allowance>, selectedPlan: Allowance?, showTeamHeading: Boolean) {
        this.selectedPlan = selectedPlan
        // Member plans always come first and team plans after them, whatever the order of
        // planList.
        val memberPlans = planList.filter { !isTeam(it) }
        val teamPlans = planList.filter { isTeam(it) }
        // Kept for the member invoice row, whose title calls the invoice personal only when team
        // plans exist.
        hasTeamPlans = teamPlans.isNotEmpty()
        val rows = ArrayList<PlanItem>()
        for (plan in memberPlans) {
            rows.add(PlanItem(if (isInvoice(plan)) 2 else 1, plan, true))
        }
        // The heading appears only when there are team plans and it is requested. It is never
        // selectable.
        if (teamPlans.isNotEmpty() && showTeamHeading) {
            rows.add(PlanItem(0, context.getString(R.string.planSelection_team_section), false))
        }
        for (plan in teamPlans) {
            rows.add(PlanItem(if (isInvoice(plan)) 5 else 4, plan, true))
        }
        items = rows
        notifyDataSetChanged()
    }

    fun setSelectedPlan(plan: Allowance) {
        selectedPlan = plan
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): PlanItem = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Headings use one layout and every other row type shares the plan layout, so two view types
     * are enough.
     */
    override fun getViewTypeCount(): Int = 2

    override fun getItemViewType(position: Int): Int = if (items[position].type == 0) 0 else 1

    override fun isEnabled(position: Int): Boolean = items[position].selectable

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        if (item.type == 0) {
            val view = convertView ?: inflater.inflate(R.layout.list_section_dense_w_title, parent, false)
            view.findViewById<TextView>(R.id.titleTextView).text = item.content as String
            return view
        }
        val view = convertView ?: inflater.inflate(R.layout.list_item_plan_selection, parent, false)
        val plan = item.content as Allowance
        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        val subtitleTextView = view.findViewById<TextView>(R.id.subtitleTextView)
        val checkImageView = view.findViewById<ImageView>(R.id.checkImageView)
        // Invoice rows show a fixed title with no second line; allowance rows show the plan's name
        // and planDetail.
        when (item.type) {
            2 -> {
                titleTextView.text = if (hasTeamPlans) context.getString(R.string.planSelection_add_to_personal_invoice)
                    else context.getString(R.string.planSelection_add_to_invoice)
                subtitleTextView.text = ""
            }
            5 -> {
                // The organization invoice row names the team through plan.userName.
                titleTextView.text = context.getString(R.string.planSelection_add_to_team_name_invoice, plan.userName)
                subtitleTextView.text = ""
            }
            else -> {
                titleTextView.text = plan.name
                subtitleTextView.text = planDetail(plan)
            }
        }
        // The subtitle is hidden when blank, so rows without a second line take one line only.
        subtitleTextView.visibility = if (subtitleTextView.text.isNullOrBlank()) View.GONE else View.VISIBLE
        // INVISIBLE rather than GONE keeps the check's space, so rows line up whether they are
        // checked or not.
        checkImageView.visibility = if (isSelected(plan)) View.VISIBLE else View.INVISIBLE
        return view
    }

    /**
     * The second line of an allowance row.
     */
    protected open fun planDetail(plan: Allowance): String = plan.description

    private fun isSelected(plan: Allowance): Boolean {
        val selected = selectedPlan ?: return false
        // Plans are matched by allowance id, account and type rather than by identity, so a
        // freshly loaded copy of the selected plan is still marked.
        return selected.allowanceId == plan.allowanceId && selected.accountId == plan.accountId && selected.type == plan.type
    }

    /**
     * The type is compared with TEAM_ALLOWANCE ignoring case.
     */
    private fun isTeam(plan: Allowance): Boolean = plan.type.equals(Allowance.TEAM_ALLOWANCE, true)

    /**
     * A plan counts as the invoice row when AppUtil.isNull holds for its allowance id or when
     * consumeV2 is exactly 0.0.
     */
    private fun isInvoice(plan: Allowance): Boolean = AppUtil.isNull(plan.allowanceId) || plan.consumeV2 == 0.0
}
