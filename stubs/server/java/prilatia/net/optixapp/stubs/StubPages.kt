package prilatia.net.optixapp.stubs

/**
 * Stand-ins for the web pages the app opens in its web views: the software terms
 * (`/terms?webview=1`) and the social sign-in page (`/api/auth/web/social?state=<venue>:<provider>`,
 * also `anonsocial`), a plain form whose answer hands the signed-in user to the app through the
 * web view's JavaScript bridge [BRIDGE].
 */
class StubPages(private val state: StubState, private val url: String) {

    /** Pages of the other stand-ins, by path. */
    val routes = linkedMapOf<String, (StubRequest) -> StubReply>()

    fun answer(request: StubRequest): StubReply {
        val path = request.path.trimEnd('/')
        routes[path]?.let { return it(request) }
        return when {
            path == "/terms" -> page("Software Terms", "<h1>Software Terms</h1><p>Version ${state.termsVersion}.</p>" +
                "<p>The member app is provided as is. Your organization's own terms apply to your membership.</p>")
            path == "/api/auth/web/social" || path == "/api/auth/web/anonsocial" -> signIn(request)
            else -> StubReply(404, "<html><body>Not found: ${escape(request.path)}</body></html>", HTML)
        }
    }

    private fun signIn(request: StubRequest): StubReply {
        val stateParam = request.string("state") ?: ""
        if (request.method == "GET") {
            return page("Sign in", "<h1>Sign in</h1><form method=\"post\">" +
                "<input type=\"hidden\" name=\"state\" value=\"${escape(stateParam)}\">" +
                "<p><label>Email <input name=\"email\" type=\"email\"></label></p>" +
                "<p><label>Password <input name=\"password\" type=\"password\"></label></p>" +
                "<p><button type=\"submit\">Sign in</button></p></form>")
        }
        val email = request.string("email") ?: ""
        val token = state.signIn(email, request.string("password") ?: "")
            ?: return page("Sign in", "<h1>Sign in</h1><p>The email or the password is not right.</p>" +
                "<p><a href=\"${escape(request.path)}?state=${escape(stateParam)}\">Try again</a></p>")
        val user = state.userByEmail(email)!!
        val info = linkedMapOf("info" to linkedMapOf("state" to stateParam, "access_token" to token, "user_data" to linkedMapOf(
            "user_id" to user["user_id"].toString(), "email" to user["email"], "name" to user["name"], "surname" to user["surname"],
            "bio" to user["bio"], "image" to ((user["image"] as? Map<*, *>)?.get("large") ?: ""))))
        return page("Signed in", "<p>Signed in as ${escape(email)}.</p><script>" +
            "if (window.$BRIDGE) window.$BRIDGE.$BRIDGE_FUNCTION(${quote(StubServer.toJson(info))});</script>")
    }

    private fun page(title: String, body: String) = StubReply(200,
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">" +
            "<title>${escape(title)}</title></head><body>$body</body></html>", HTML)

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun quote(json: String) = StubServer.toJson(json)

    companion object {
        const val HTML = "text/html; charset=utf-8"
        /** The JavaScript interface that OptixWebViewFragment adds to its web view, and its method. */
        const val BRIDGE = "Android"
        const val BRIDGE_FUNCTION = "postMessage"
    }
}
