/*
 * Contract for the conversations list: its view shows a loading state and conversations, paired
 * with a view model.
 */
package prilatia.net.optixapp.features.connect.chat

import prilatia.net.optixapp.features.connect.data.Conversation
import prilatia.net.optixapp.utilities.Lifecycle

interface ChatConversationsLifecycle {

    interface View : Lifecycle.View {
        fun showLoading(show: Boolean)
        fun showConversations(conversations: List<Conversation>)
    }

    interface ViewModel : Lifecycle.ViewModel
}
