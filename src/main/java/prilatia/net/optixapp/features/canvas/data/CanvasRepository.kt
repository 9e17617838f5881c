/*
 * Turns JSON messages from a canvas page into typed canvas commands, finds a canvas in a list by
 * client id and identification, and builds the URL a canvas is opened with. parseCommand wraps
 * toCanvasCommand in a Single, so bad JSON reaches subscribers as an error rather than as a thrown
 * exception. appendUri splits a URL into its base, query and anchor parts. It fills each {key}
 * placeholder with the URL-encoded context value and adds any key without a placeholder as a query
 * parameter.
 */
package prilatia.net.optixapp.features.canvas.data

import android.net.Uri

import io.reactivex.rxjava3.core.Single

import java.net.URLEncoder
import java.util.ArrayList

import kotlin.Pair

import org.json.JSONObject

import prilatia.net.optixapp.CanvasInfoQuery
import prilatia.net.optixapp.utilities.Optional

/**
 * Yields null when the parser yields null or when no canvas matches the parsed pair.
 */
fun List<CanvasInfoQuery.AppCanvase>.findAppCanvas(linkUrl: String, linkParser: (String) -> Pair<String, String>?): CanvasInfoQuery.AppCanvase? =
    linkParser(linkUrl)?.let { findAppCanvas(it.first, it.second) }

/**
 * Both fields must match exactly; if several canvases match, the first in list order wins.
 */
fun List<CanvasInfoQuery.AppCanvase>.findAppCanvas(clientId: String, identification: String) =
    firstOrNull {
        it.app.client_id == clientId &&
                it.identification == identification
    }

// e.g. scheme://open/?client_id=<client-id>&identification=<identification>
fun String.androidClientIdAndIdentificationParser(): Pair<String, String>? {
    // Opaque URIs such as "mailto:x" give null here instead of failing in getQueryParameter;
    // missing parameters become empty strings.
    val uri = Uri.parse(this).takeIf { it.isHierarchical }
    return uri?.run { (getQueryParameter("client_id") ?: "") to (getQueryParameter("identification") ?: "") }
}

fun JSONObject.toCanvasCommand(): CanvasCommand {
    val payload = optJSONObject("payload")
    val command = optString("command")

    // Every branch except the last needs a "payload" object; without one the result is an open
    // command with empty ids.
    return if (command == "openUrlInBrowser" && payload != null)
        CanvasOpenBrowserCommand(command, Uri.parse(payload.optString("url")))
    else if (command == "setActionLink" && payload != null)
        CanvasActionLinkCommand(
            optString("command"),
            payload.optString("text"),
            payload.optBoolean("disabled")
        )
    else if (command == "openDeepLink" && payload != null) {
        // The path is compared exactly, so a relative URL such as
        // "location/mapSelection?location_id=7" matches, but one with a leading slash falls to the
        // open-command branch.
        val uri = Uri.parse(payload.optString("url"))
        val path = uri.path
        val parameters = mutableMapOf<String, String?>()

        when (path) {
            "location/mapSelection" -> {
                parameters["organization_id"] = uri.getQueryParameter("organization_id")
                parameters["location_id"] = uri.getQueryParameter("location_id")
                CanvasDeepLinkCommand(path, parameters)
            }
            "invoice/" -> {
                // A parameter whose text is the word "null" is left out; an absent parameter is
                // stored as a null value. Either way, a later map lookup reads null.
                if(uri.getQueryParameter("invoice_id") != "null") {
                    parameters["invoice_id"] = uri.getQueryParameter("invoice_id")
                }
                if(uri.getQueryParameter("expected_invoicing_timestamp") != "null") {
                    parameters["expected_invoicing_timestamp"] = uri.getQueryParameter("expected_invoicing_timestamp")
                }
                if(uri.getQueryParameter("team_id") != "null") {
                    parameters["team_id"] = uri.getQueryParameter("team_id")
                }
                if(uri.getQueryParameter("member_id") != "null") {
                    parameters["member_id"] = uri.getQueryParameter("member_id")
                }
                CanvasDeepLinkCommand(path, parameters)
            }
            else -> CanvasOpenCommand(
                optString("command"),
                payload.optString("client_id"),
                payload.optString("identifier"),
                payload.optJSONObject("context") ?: JSONObject()
            )
        }
    } else if (payload != null)
        // Any other command with a payload, including unknown ones, becomes an open command;
        // missing fields read as empty strings.
        CanvasOpenCommand(
            optString("command"),
            payload.optString("client_id"),
            payload.optString("identifier"),
            payload.optJSONObject("context") ?: JSONObject()
        )
    else
        CanvasOpenCommand(optString("command"), "", "", JSONObject())
}

/**
 * An exception in any map step, such as invalid JSON in the JSONObject constructor, becomes the
 * Single's error.
 */
fun parseCommand(json: String?): Single<CanvasCommand> {
    return Single.just(Optional.of(json))
        .map{ it.getOrThrow() }
        .map{ JSONObject(it) }
        .map { obj -> obj.toCanvasCommand() }
}

fun JSONObject.canvasFinishLoadingCommand() = optString("command") == "canvasFinishLoading"

fun String.appendUri(token: String, locationId: Int, contextJson: JSONObject = JSONObject()): String {
    var url = this
    // The parts after the first "?" are joined again, so "a?b?c" keeps "b?c" as its query.
    var notProccessedQueryEnd = url.split("?")
    var queryEnd = ""
    if (notProccessedQueryEnd.size> 1) {
        url = notProccessedQueryEnd[0]
        val tempList = ArrayList(notProccessedQueryEnd)
        tempList.removeAt(0)
        queryEnd = tempList.joinToString("?")
    }

    var notProccessedAnchorEnd = url.split("#")
    var anchorEnd =""
    if (notProccessedAnchorEnd.size> 1) {
        url = notProccessedAnchorEnd[0]
        val tempList = ArrayList(notProccessedAnchorEnd)
        tempList.removeAt(0)
        anchorEnd = tempList.joinToString("#")
    }

    // Handles the usual order, where the anchor follows the query: for "a?b#c" the base has no
    // "#", so the query "b#c" splits into query "b" and anchor "c".
    if (anchorEnd.isEmpty()) {
        notProccessedAnchorEnd = queryEnd.split("#")
        if (notProccessedAnchorEnd.size> 1) {
            queryEnd = notProccessedAnchorEnd[0]
            val tempList = ArrayList(notProccessedAnchorEnd)
            tempList.removeAt(0)
            anchorEnd = tempList.joinToString("#")
        }
    }

    // The token and location_id are put into contextJson itself, so they go through the same
    // placeholder-or-query logic as the caller's keys.
    contextJson.apply {
        accumulate("token", token)
        accumulate("location_id", locationId)
    }

    for (key in contextJson.keys()) {
        // getString turns the location id into text, so 5 becomes "5". Only the values are
        // encoded, not the keys.
        val canvasEncodedKeyValue = URLEncoder.encode(contextJson.getString(key), "UTF-8")

        var keyValueParamterInsterted = false

        // If macrros in the link use it
        if (url.contains("{${key}}")){
            url = url.replace("{${key}}", canvasEncodedKeyValue)
            keyValueParamterInsterted = true
        }
        if (queryEnd.contains("{${key}}")) {
            queryEnd = queryEnd.replace("{${key}}", canvasEncodedKeyValue)
            keyValueParamterInsterted = true
        }
        if (anchorEnd.contains("{${key}}")) {
            anchorEnd = anchorEnd.replace("{${key}}", canvasEncodedKeyValue)
            keyValueParamterInsterted = true
        }

        if (!keyValueParamterInsterted) {
            queryEnd = if (queryEnd.isEmpty())
                "${key}=${canvasEncodedKeyValue}"
            else
                "${queryEnd}&${key}=${canvasEncodedKeyValue}"
        }
    }

    if (queryEnd.isNotEmpty()) url += "?$queryEnd"
    if (anchorEnd.isNotEmpty()) url += "#$anchorEnd"

    return url
}
