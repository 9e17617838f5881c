package prilatia.net.optixapp.utilities.rx

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import prilatia.net.optixapp.utilities.Events

/**
 * Used to transform a received intent to an event and send it to the [RxBus].
 */
class RxBusIntentTransformer : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Only an intent with this action and an "event" extra of "image_upload" posts an event;
        // any other intent is ignored.
        if (intent != null && INTENT_ACTION == intent.action && intent.getStringExtra("event") == "image_upload") {
            RxBus.instance().send(Events.ImageUploadedEvent())
        }
    }

    companion object {
        const val INTENT_ACTION = "prilatia.net.optixapp.samplecustomer.test.ACTION_TEST_BUS"
    }

}
