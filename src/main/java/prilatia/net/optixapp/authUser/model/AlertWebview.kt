package prilatia.net.optixapp.authUser.model

import org.json.JSONObject

/**
 * A web page the server wants shown before the app goes on ({"url", "title"}), for example an
 * update notice.
 */
class AlertWebview(val url: String, val title: String) {

    /**
     * Missing keys become "" rather than failing, so a partial alert still parses.
     */
    constructor(json: JSONObject) : this(json.optString("url", ""), json.optString("title", ""))
}
