/*
 * Builds the text for a check-in dialog from an optional plan and an optional invoice, checking
 * the plan first. It returns null when no cost message should be shown.
 */
package prilatia.net.optixapp.authUser.model

import android.content.Context
import com.google.gson.annotations.Expose
import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.AppUtil

data class CheckInCost(
        @field:Expose val invoice: Invoice?,
        @field:Expose val plan: Plan?
) {

    /**
     * Order of checks: an unlimited plan gives null, any other plan gives used and credit, a zero
     * invoice gives null, any other invoice gives its formatted total, and neither gives the
     * fallback text. For example, a plan with used 3 and credit "10" yields the plan message with
     * "3" and "10", and any invoice is ignored.
     */
    fun getCostMessage(context: Context, currencySymbol: String = ""): String? {
        return when {
            // With no plan, the null credit compares unequal, so control falls through to the
            // invoice checks.
            plan?.credit.equals("unlimited", ignoreCase = true) -> null
            plan != null -> {
                context.getString(
                        R.string.check_in_dialog_message_plan_usage,
                        plan.usage.used.toString(),
                        plan.credit
                )
            }
            // An exact float comparison, so only a total of exactly 0 hides the message.
            invoice?.total == 0f -> null
            invoice != null -> {
                context.getString(
                        R.string.check_in_dialog_message_invoice_usage,
                        AppUtil.formatCurrencyTwoDecimal(currencySymbol, invoice.total)
                )
            }
            else -> {
                context.getString(
                        R.string.check_in_dialog_message_fallback
                )
            }
        }
    }


    data class Invoice(
            @field:Expose val total: Float
    )

    data class Plan(
            @field:Expose val usage: PlanUsage,
            @field:Expose val credit: String
    )

    data class PlanUsage(
            @field:Expose val used: Int
    )

}
