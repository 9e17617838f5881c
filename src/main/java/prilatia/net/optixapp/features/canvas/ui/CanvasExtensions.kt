/*
 * Carries out canvas commands, which arrive as JSON, against the current Android screen.
 * executeCanvasCommand waits for both the cached canvas list and the parsed command. It then acts
 * according to the command type and the kind of receiving context, and shows a toast when the
 * chain fails. openCanvasDeepLink maps a deep-link path and its parameters to an app screen.
 * customCloseFromServer closes the current screen, returning to MainActivity first when it is the
 * task's root.
 */
package prilatia.net.optixapp.features.canvas.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction

import prilatia.net.optixapp.CanvasInfoQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.activities.MainActivity
import prilatia.net.optixapp.features.canvas.data.CanvasActionLinkCommand
import prilatia.net.optixapp.features.canvas.data.CanvasCommand
import prilatia.net.optixapp.features.canvas.data.CanvasDeepLinkCommand
import prilatia.net.optixapp.features.canvas.data.CanvasMemoryCache
import prilatia.net.optixapp.features.canvas.data.CanvasOpenBrowserCommand
import prilatia.net.optixapp.features.canvas.data.CanvasOpenCommand
import prilatia.net.optixapp.features.canvas.data.appendUri
import prilatia.net.optixapp.features.canvas.data.findAppCanvas
import prilatia.net.optixapp.features.canvas.data.parseCommand
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

private const val MOBILE_MODAL_TYPE = "MOBILE_MODAL"

fun Activity.customCloseFromServer() {
    // When this activity is the task's last one, MainActivity is started before finish, so the app
    // keeps a screen to show.
    if (isTaskRoot) {
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
    }
    finish()
}

fun Context.executeCanvasCommand(canvasMemoryCache: CanvasMemoryCache, json: String?, selectedLocationid: Int) {
    val context = this
    // zip runs the function only once both sources succeed; a failure in either, or an exception
    // thrown inside the function, goes to the error toast.
    Single.zip(canvasMemoryCache.getCanvases().toSingle(), parseCommand(json),
        BiFunction { canvases: List<CanvasInfoQuery.AppCanvase>, command: CanvasCommand ->
        if (command is CanvasOpenCommand) {
            // No matching canvas ends the command quietly; this counts as success, so no toast is
            // shown.
            val canvas = canvases.findAppCanvas(command.clientId, command.identifier)
                ?: return@BiFunction

            if (MOBILE_MODAL_TYPE != canvas.type) return@BiFunction

            // Only an explicit true opens the external browser; null uses the in-app web view.
            // Context variables are added unless include_context_variables is explicitly false.
            if (canvas.native_browser == true) {
                var url = canvas.url
                if (canvas.include_context_variables != false) {
                    // With no personal token, an empty token is still added to the URL.
                    url = url.appendUri(canvas.personal_token ?: "", selectedLocationid, command.context)
                }
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } else {
                CanvasWebViewActivity.start(context, canvas, command.context)
            }

        } else if (command is CanvasActionLinkCommand && context is CanvasWebViewActivity) {
            // Action-link and deep-link commands act only on the context types named here; any
            // other context ignores them silently.
            context.setActionLinkButton(command.text, command.disabled)
        } else if (command is CanvasDeepLinkCommand && context is CanvasWebViewActivity) {
            context.deepLinkTo(command.command, command.parameters)
        } else if (command is CanvasDeepLinkCommand && context is HomeActivity) {
            context.deepLinkTo(command.command, command.parameters)
        } else if (command is CanvasOpenBrowserCommand) {
            context.startActivity(Intent(Intent.ACTION_VIEW, command.url))
        }
    })
        .withDefaultThreading()
        .logErrors()
        .subscribe({}, { Toast.makeText(context, R.string.action_cannot_be_performed, Toast.LENGTH_LONG).show() })
}

/**
 * The screen of a canvas deep link: the location map (its answer comes back as request 50) or an
 * invoice.
 */
fun Activity.openCanvasDeepLink(command: String, params: Map<String, String?>) {
    when (command) {
        "location/mapSelection" -> {
            // The location id may be null when the deep link had none.
            OptixNavUtils.Venue.showVenueLocationMapSelection(this, 50, params["location_id"])
        }
        "invoice/" -> {
            // With no expected timestamp, the invoice is shown by invoice_id with mode 0 and
            // timestamp 0. Otherwise the team is used when team_id is present (mode 2), else the
            // member (mode 1). All ids used must be present and numeric.
            if (params["expected_invoicing_timestamp"] == null) {
                OptixNavUtils.Payments.showInvoiceDetail(this, params["invoice_id"]!!.toInt(), 0, 0)
            } else {
                if (params["team_id"] == null) {
                    OptixNavUtils.Payments.showInvoiceDetail(this, params["member_id"]!!.toInt(), 1, params["expected_invoicing_timestamp"]!!.toInt())
                } else {
                    OptixNavUtils.Payments.showInvoiceDetail(this, params["team_id"]!!.toInt(), 2, params["expected_invoicing_timestamp"]!!.toInt())
                }
            }
        }
    }
}
