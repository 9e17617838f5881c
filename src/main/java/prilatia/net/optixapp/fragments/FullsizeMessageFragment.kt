/*
 * Uses a WarningMessageLayout as the fragment's whole view and forwards message-type changes to
 * it. The layout is held only between onCreateView and onDestroyView, so setType calls outside
 * that span do nothing. Callers must set the type after the view exists.
 */
package prilatia.net.optixapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import prilatia.net.optixapp.widgets.WarningMessageLayout

/**
 * A fragment that fills its place with a [WarningMessageLayout], for screens whose list is empty.
 */
class FullsizeMessageFragment : GenericFragment() {

    private var messageLayout: WarningMessageLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = WarningMessageLayout(inflater.context)
        messageLayout = layout
        return layout
    }

    override fun onDestroyView() {
        // Cleared so the fragment no longer holds the destroyed view.
        messageLayout = null
        super.onDestroyView()
    }

    fun setType(type: WarningMessageLayout.MessageType) {
        messageLayout?.setMessageType(type)
    }

    fun setType(type: WarningMessageLayout.MessageType, buttonText: String, action: () -> Unit) {
        messageLayout?.setMessageType(type, buttonText, action)
    }
}
