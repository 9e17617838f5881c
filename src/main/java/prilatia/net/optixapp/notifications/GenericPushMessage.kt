/*
 * Maps a deep-link path from a push message to the screen it opens and starts that screen.
 * GenericPushMessage adds onClickType and deepLink to the PushMessage fields. openSharedDeepLinks
 * compares the whole path with a fixed set of strings, so a path with a leading slash or a query
 * part matches nothing and opens no screen.
 */
package prilatia.net.optixapp.notifications

import android.content.Context
import android.content.Intent
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.bookings.activity.MyBookingsActivity
import prilatia.net.optixapp.features.connect.chat.ConversationsActivity
import prilatia.net.optixapp.features.connect.directory.DirectoryActivity
import prilatia.net.optixapp.features.invoicing.InvoiceListActivity
import prilatia.net.optixapp.features.payments.ui.MainPaymentMethodsActivity
import prilatia.net.optixapp.features.plans.plans.MyPlansActivity
import prilatia.net.optixapp.features.plans.plans.MyPlansV2Activity
import prilatia.net.optixapp.features.reportIssue.ReportFeedbackGridActivity
import prilatia.net.optixapp.features.settings.SettingsActivity
import prilatia.net.optixapp.features.teams.ui.TeamDirectoryActivity
import prilatia.net.optixapp.features.teams.ui.TeamOverviewActivity

class GenericPushMessage(
        venueId: Int,
        title: String,
        body: String,
        type: String,
        badge: Int,
        val onClickType: String?,
        val deepLink: String?
) : PushMessage(venueId, title, body, type, badge) {

    companion object {
        fun openSharedDeepLinks(linkUrl: String, context: Context) {
            // Several paths share a target: both desk and both room booking paths open the same
            // bookings list, so bookings/room/past gives MyBookingsActivity's starting intent.
            val startingIntent = when (linkUrl) {
                "community/directory" -> {
                    Intent(context, DirectoryActivity::class.java)
                }
                "community/directory/teams" -> Intent(context, TeamDirectoryActivity::class.java)
                "messages" -> Intent(context, ConversationsActivity::class.java)
                "bookings/desk/future", "bookings/desk/past" -> MyBookingsActivity.getStartingIntent(
                    context
                )
                "plans" -> {
                    // Only a plan version of exactly "1" opens MyPlansActivity; any other returned
                    // value opens MyPlansV2Activity.
                    if (FeaturesVersion.with(context).getFeatureVersion("features_version.plan_version") != "1")
                        MyPlansV2Activity.getStartingIntent(context)
                    else
                        MyPlansActivity.getStartingIntent(context)
                }
                "teams" -> TeamOverviewActivity.getStartingIntent(context)
                "user/edit" -> SettingsActivity.getStartingIntent(context)
                "invoices" -> InvoiceListActivity.getStartingIntent(context)
                "bookings/room/future", "bookings/room/past" -> MyBookingsActivity.getStartingIntent(
                    context
                )
                "issues/create" -> Intent(context, ReportFeedbackGridActivity::class.java)
                "user/payment-methods" -> MainPaymentMethodsActivity.getStartingIntent(context)
                else -> null
            }
            // NEW_TASK lets context be a non-activity context such as a service or the
            // application; an unknown path leaves startingIntent null and nothing starts.
            startingIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startingIntent?.let {
                context.startActivity(it)
            }

        }
    }
}
