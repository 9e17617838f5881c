/*
 * Binds chat messages to rows and marks a message as the signed-in user's own when its user id
 * equals the user's. That test sets the row's alignment and bubble background. setMessages
 * replaces the list, and addMessage appends to it.
 */
package prilatia.net.optixapp.features.connect.chat

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.connect.data.ChatMessage
import prilatia.net.optixapp.utilities.AppUtil

/**
 * The messages of a chat, oldest first: the signed-in [user]'s own at the right, the other
 * member's at the left, each with its time.
 */
class ChatAdapter(private val context: Context, private val user: User?) : RecyclerView.Adapter<ChatAdapter.Holder>() {

    /**
     * Replaced by a new list on every change rather than mutated, so a list handed to setMessages
     * is never changed by addMessage.
     */
    private var messages: List<ChatMessage> = emptyList()

    fun addMessage(chatMessage: ChatMessage) {
        messages = messages + chatMessage
        // The new message is last, so only index size - 1 is announced and bound.
        notifyItemInserted(messages.size - 1)
    }

    fun setMessages(messages: List<ChatMessage>) {
        this.messages = messages
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.list_item_chat_message, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = messages[position]
        // With a null user, every message is laid out as the other member's.
        val own = user != null && message.userId == user.userId
        (holder.itemView as LinearLayout).gravity = if (own) Gravity.END else Gravity.START
        holder.messageTextView.setBackgroundResource(if (own) R.drawable.chat_bubble_own else R.drawable.chat_bubble_other)
        holder.messageTextView.text = message.content
        // Takes the later of the two timestamps and multiplies it by 1000 before formatting; when
        // both are 0 or less, the time is left blank.
        val time = maxOf(message.serverTimestamp, message.localTimestamp)
        holder.timeTextView.text = if (time > 0) AppUtil.getTimeDifference(context, time * 1000L, AppUtil.getSelectedVenueLocationTimezone(context)) else ""
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val messageTextView: TextView = itemView.findViewById(R.id.messageTextView)
        val timeTextView: TextView = itemView.findViewById(R.id.timeTextView)
    }
}
