package prilatia.net.optixapp.adapters

import android.content.Context
import prilatia.net.optixapp.R
import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.dataModels.UnitType
import prilatia.net.optixapp.utilities.AppUtil

/**
 * The rows of the wallet picker (PlanSelectionActivity, plan versions other than "1"): the rows
 * of PlansAdapter, each allowance showing what is left in it; the team heading is shown only
 * when the member belongs to a team.
 */
class WalletAdapter(context: Context, selectedPlan: Allowance?) : PlansAdapter(context, selectedPlan) {

    fun updatePlanList(planList: List<Allowance>, selectedPlan: Allowance?, teamSize: Int) {
        // A team size of zero or less hides the team heading.
        updatePlanList(planList, selectedPlan, teamSize > 0)
    }

    override fun planDetail(plan: Allowance): String {
        // Unlimited allowances show a fixed text and no amount.
        if (plan.isUnlimited) {
            return context.getString(R.string.planSelection_wallet_unlimited)
        }
        val amount = if (plan.unitTypeV2 == UnitType.CURRENCY) {
            AppUtil.formatCurrencyTwoDecimal(plan.unitSymbol, plan.available.toFloat())
        } else {
            // Only exactly 1.0 is singular, so 0.5 and 2.0 both take the plural. Double.toString
            // gives "2.0" here, and that string passes through removeAllTrailingZeros.
            val unit = if (plan.available == 1.0) plan.unit else plan.unitPlural
            AppUtil.removeAllTrailingZeros(plan.available.toString()) + " " + unit
        }
        return context.getString(R.string.planSelection_wallet_available, amount)
    }
}
