package prilatia.net.optixapp.stubs

import prilatia.net.optixapp.BuildConfig

/**
 * Stand-in for the venue's canvas web app: `/canvas?page=<identification>`, the page a
 * canvas of [StubState.canvases] points at. It shows where it was opened (the location and token
 * the app adds) and offers the JavaScript bridge commands a canvas sends to the app, as buttons
 * carrying their message in `data-command`: open each of the venue's pop-up canvases, a deep link
 * to the location map, a page in the browser, and the action link of the pop-up screen, whose tap
 * the page answers. It also gives each location of the app's venue a plain home screen, as a venue
 * sets one up: booking actions and the location's profile.
 */
class StubHome(private val state: StubState, private val url: String) {

    init {
        for (location in state.locationsOf(BuildConfig.LINKED_ORGANIZATION)) {
            state.homeGroups[location["location_id"] as Int] = mutableListOf(linkedMapOf("pinned" to false, "sections" to listOf(
                section("ContentGroupSectionActions", "Book a space", listOf(action("Book a room", "BOOK_ROOM", "bookings/create/room"),
                    action("Book a desk", "BOOK_DESK", "bookings/create/desk"))),
                section("ContentGroupSectionList", "Your location", listOf(linkedMapOf("title" to location["name"],
                    "description" to location["address"], "url" to null, "image" to null, "link_target" to "location/profile")))
            )))
        }
    }


    fun canvasPage(request: StubRequest): StubReply {
        val location = state.locations[request.int("location_id")]
        val venueId = location?.get("venue_id") as? Int
        val canvases = state.canvases[venueId] ?: emptyList<Map<String, Any?>>()
        val canvas = canvases.firstOrNull { it["identification"] == request.string("page") }
            ?: return StubReply(404, "<html><body>No such canvas</body></html>", StubPages.HTML)
        val commands = canvases.filter { it["type"] == "MOBILE_MODAL" }.map { modal ->
            "Open ${modal["title"]}" to command("openCanvas", "client_id" to (modal["app"] as Map<*, *>)["client_id"],
                "identifier" to modal["identification"], "context" to linkedMapOf("from" to canvas["identification"]))
        } + listOf(
            "Show on the map" to command("openDeepLink", "url" to "location/mapSelection?organization_id=$venueId&location_id=${location?.get("location_id")}"),
            "Read the house rules" to command("openUrlInBrowser", "url" to "$url/terms"),
            "Offer to save" to command("setActionLink", "text" to "Save", "disabled" to false)
        )
        val buttons = commands.joinToString("") { (label, json) ->
            "<p><button data-command=\"${json.replace("\"", "&quot;")}\" onclick=\"send(this)\">$label</button></p>"
        }
        return StubReply(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${canvas["title"]}</title></head><body>" +
            "<h1>${canvas["title"]}</h1><p>At ${location?.get("name") ?: "no location"}${if (request.string("token").isNullOrEmpty()) "" else ", signed in"}.</p>" +
            buttons + "<p id=\"saved\"></p><script>" +
            "function send(b) { if (window.Android) window.Android.postMessage(b.getAttribute('data-command')); }" +
            "window.addEventListener('optix.actionLinkClicked', function () { document.getElementById('saved').textContent = 'Saved'; });" +
            "if (window.Android) window.Android.postMessage('{\"command\":\"canvasFinishLoading\"}');</script></body></html>", StubPages.HTML)
    }

    private fun command(name: String, vararg payload: Pair<String, Any?>): String =
        StubServer.toJson(linkedMapOf("command" to name, "payload" to linkedMapOf(*payload)))

    companion object {
        /** A home screen section of GraphQL type [type] (ContentGroupSectionActions, …List, …). */
        fun section(type: String, title: String, items: List<Any>): Map<String, Any?> = linkedMapOf(
            "__typename" to type, "title" to title, "description" to null, "link_text" to null, "link_target" to null, "pinned" to false, "items" to items)

        fun action(title: String, type: String, link: String) = linkedMapOf("title" to title, "image" to null, "type" to type, "link_target" to link)
    }
}
