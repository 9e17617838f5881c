/*
 * Builds and immediately shows a non-cancelable alert dialog for an ErrorInfo from inside the
 * constructor, so creating an instance is the whole call. It first logs the error to analytics.
 * The error type then picks the buttons: authentication types get a logout button, and
 * payment-method and allowance types get fixed actions that read ids from the error's extra map.
 * Any other type uses the caller's positive and negative Button objects. A Retry button is added
 * when the error allows it and a retry action was passed. After showing, the window is sized and
 * the text colours are set, and any dismissal tells the activity to hide its loading screen.
 */
package prilatia.net.optixapp.utilities.errorHandling

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.PaymentFlowActivity
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.features.payments.ui.PaymentSelectionBottomSheetFragment
import prilatia.net.optixapp.features.products.ui.ProductBuyActivity
import prilatia.net.optixapp.services.PlanAccountListService
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents

@Suppress("DuplicatedCode")
class ErrorInfoDialogUtil(activity: GenericActivity, errorInfo: ErrorInfo, positiveButton: Button?, negativeButton: Button? = null, actionIfRetry: Runnable? = null) {

    init {
        val context: Context = activity
        AmplitudeAnalytics.trackError(context, LogEvents.GENERIC_ERROR_LOG, errorInfo, activity.javaClass.simpleName)
        val builder = AlertDialog.Builder(context)
        builder.setTitle(errorInfo.title)
        builder.setMessage(errorInfo.message)
        // REST unauthorized and GraphQL authentication failures both end in logout; in this branch
        // and the next two the caller's positiveButton and negativeButton are ignored.
        if (errorInfo.errorType == ErrorType.UNAUTHORIZED || errorInfo.errorType == ErrorType.GRAPH_AUTHENTICATION) {
            builder.setPositiveButton("Login again") { _, _ -> activity.logout() }
        } else if (errorInfo.errorType == ErrorType.REQUIRE_PAYMENT_METHOD) {
            builder.setPositiveButton("Add") { _, _ ->
                val venue = APIVenueService.venue
                // When no venue is loaded, the Add button only closes the dialog.
                if (venue != null) {
                    val extraErrorInfo = errorInfo.extraErrorInfo
                    // The GraphQL parser stores these ids as strings, "0" when absent, and they
                    // are parsed back to Int here; a missing key passes an empty string to
                    // parseStringToInt.
                    val memberId = AppUtil.parseStringToInt((extraErrorInfo?.get("member_id") ?: "") as String)
                    val teamId = AppUtil.parseStringToInt((extraErrorInfo?.get("team_id") ?: "") as String)
                    PaymentSelectionBottomSheetFragment.openPaymentSelectionBottomSheetFragment(
                            activity, "Choose a payment method",
                            venue.payoutGateway.payoutMethods, memberId, teamId, venue.venueId
                    )
                }
            }
            builder.setNegativeButton("Cancel") { _, _ -> }
        } else if (errorInfo.errorType == ErrorType.INSUFFICIENT_ALLOWANCE) {
            builder.setPositiveButton("Get allowance") { _, _ ->
                val extraErrorInfo = errorInfo.extraErrorInfo
                // Both keys are needed before the selection is stored; CHECKIN errors carry only
                // object_type, so they skip this and go straight to the plan list.
                if (extraErrorInfo != null && extraErrorInfo.containsKey("object_id") && extraErrorInfo.containsKey("object_type")) {
                    PaymentFlowActivity.setSelectedId((extraErrorInfo["object_id"] ?: "") as String)
                    PaymentFlowActivity.setSelectedType((extraErrorInfo["object_type"] ?: "") as String)
                }
                PlanAccountListService.run(activity)
            }
            // Cancel closes the purchase screen only when the host is a ProductBuyActivity;
            // elsewhere it just dismisses the dialog.
            builder.setNegativeButton("Cancel") { _, _ ->
                val productBuyActivity = activity as? ProductBuyActivity
                productBuyActivity?.finish()
            }
        } else {
            if (positiveButton != null) {
                builder.setPositiveButton(positiveButton.label) { _, _ -> positiveButton.action.run() }
            }
            if (negativeButton != null) {
                builder.setNegativeButton(negativeButton.label) { _, _ -> negativeButton.action.run() }
            }
        }
        // Retry takes the neutral slot, so it can sit beside whichever positive and negative pair
        // was chosen above.
        if (errorInfo.canRetry() && actionIfRetry != null) {
            builder.setNeutralButton("Retry") { _, _ -> actionIfRetry.run() }
        }
        val dialog = builder.create()
        dialog.show()
        // The cancel flags are set after show(); with both false, neither a back press nor an
        // outside tap closes the dialog, only a button.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Every dismissal, whichever button caused it, calls hideLoadingScreen(false).
        dialog.setOnDismissListener { activity.hideLoadingScreen(false) }
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawableResource(R.color.white)
        }
        // The current attributes are copied so that only the width changes, to the size from
        // AppUtil.getMaterialDialogSize.
        val params = WindowManager.LayoutParams()
        params.copyFrom(dialog.window!!.attributes)
        params.width = AppUtil.getMaterialDialogSize(context)
        dialog.window!!.attributes = params
        val textView = dialog.findViewById<TextView>(android.R.id.message)
        textView.setTextColor(ContextCompat.getColor(context, R.color.black_secondary))
        // AlertDialog creates its buttons during show(), so they are looked up only now; a slot
        // with no button returns null and is skipped.
        if (dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
        if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
        if (dialog.getButton(DialogInterface.BUTTON_NEUTRAL) != null) {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
    }

    /**
     * Pairs a label with the action its dialog button runs; it is open so the presets below can
     * fix the label.
     */
    open class Button(val label: String, val action: Runnable)

    /**
     * The OK and Cancel presets run nothing, because AlertDialog already dismisses itself after
     * any button click.
     */
    class Ok : Button("OK", Runnable { })
    class OkWithAction(action: Runnable) : Button("OK", action)
    class Cancel : Button("Cancel", Runnable { })
}
