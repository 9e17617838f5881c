/*
 * Opens a notification link through a started service: getIntent puts the link string into an
 * extra, and onStartCommand reads it back and passes it with the application context to
 * GenericPushMessage.openSharedDeepLinks.
 */
package prilatia.net.optixapp.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import prilatia.net.optixapp.notifications.GenericPushMessage

/**
 * A service wrapper around opening notification deep links.
 */
class GenericNotificationDeepLinkService : Service() {

    companion object {

        @JvmStatic
        fun getIntent(context: Context, link: String?): Intent {
            val intent = Intent(context, GenericNotificationDeepLinkService::class.java)
            // A null link is stored as an empty string, so the extra is always present when
            // onStartCommand reads it.
            intent.putExtra("link", link ?: "")
            return intent
        }
    }

    /**
     * Binding is refused by throwing, so the service can only be used through startService.
     */
    override fun onBind(intent: Intent): IBinder? {
        throw IllegalArgumentException("Not possible to bind.")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.getStringExtra("link")?.let { link ->

            /**
             * Open our links.
             */
            GenericPushMessage.openSharedDeepLinks(
                linkUrl = link,
                context = applicationContext
            )
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
