package prilatia.net.optixapp.features.canvas.data

import android.net.Uri
import org.json.JSONObject

/**
 * A command a canvas web page sends to the app through its JavaScript bridge
 * ({"command", "payload"}); toCanvasCommand picks the kind.
 */
sealed class CanvasCommand(open val command: String?)

/**
 * Open another canvas of the app (by its client id and identifier), passing it the context.
 */
class CanvasOpenCommand(
    override val command: String,
    val clientId: String,
    val identifier: String,
    val context: JSONObject
) : CanvasCommand(command)

/**
 * Set the text of the canvas screen's action button, or disable it.
 */
class CanvasActionLinkCommand(
    override val command: String,
    val text: String,
    val disabled: Boolean
) : CanvasCommand(command)

/**
 * Go to a screen of the app (the deep link's path, with its parameters).
 */
class CanvasDeepLinkCommand(
    command: String?,
    val parameters: Map<String, String?>
) : CanvasCommand(command) {
    /**
     * The superclass keeps the nullable value it was given. This override exposes a non-null one,
     * empty when the page sent no command, so readers of a deep link never see null.
     */
    override val command: String = command ?: ""
}

/**
 * Open an address in the browser.
 */
class CanvasOpenBrowserCommand(
    override val command: String,
    val url: Uri
) : CanvasCommand(command)
