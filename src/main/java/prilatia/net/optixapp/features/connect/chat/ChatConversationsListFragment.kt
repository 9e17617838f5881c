/*
 * The fragment is the view side of the conversations contract. It attaches to its view model in
 * onStart and detaches in onStop, and receives showLoading and showConversations. Incoming
 * conversations are sorted and kept whole in conversations. The search text in filter is applied
 * whenever either changes, so the adapter only holds the filtered copy. Taps go to the host
 * activity.
 */
package prilatia.net.optixapp.features.connect.chat

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.connect.data.Conversation
import prilatia.net.optixapp.features.feed.ui.FeedLikeActivity.MembersViewHolder
import prilatia.net.optixapp.fragments.GenericFragment
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.loadAvatar

/**
 * The member's conversations, newest first: the other member, the last message and, in bold,
 * those with unread messages. A tap hands the conversation to the host screen
 * ([ConversationClickListener]); a search narrows the list to the names that contain it.
 */
class ChatConversationsListFragment : GenericFragment(), ChatConversationsLifecycle.View {

    /**
     * Only a host activity that implements this receives taps; under any other host, a tap does
     * nothing.
     */
    interface ConversationClickListener {
        fun onChatConversationClicked(chatConversation: Conversation)
    }

    @Inject
    lateinit var viewModel: ChatConversationsViewModel

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var emptyTextView: TextView
    private val adapter = Adapter()
    /**
     * The full sorted list is kept so that shortening the search widens the result again without
     * reloading.
     */
    private var conversations: List<Conversation> = emptyList()
    /**
     * Trimmed search text; the empty string is contained in every name, so it shows all
     * conversations.
     */
    private var filter = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PrilatiaApplication.appComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_conversations, container, false)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        // The swipe gesture is disabled, and the layout serves only as the spinner driven by
        // showLoading.
        refreshLayout.isEnabled = false
        emptyTextView = view.findViewById(R.id.emptyTextView)
        view.findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Attaching here and detaching in onStop pairs the view model's link to the fragment with
        // its started state.
        viewModel.onViewAttached(this)
    }

    override fun onStop() {
        super.onStop()
        viewModel.onViewDetached()
    }

    fun filterResultsWithString(text: String) {
        // Example: "  ann " becomes "ann", which matches "Joanne Smith".
        filter = text.trim()
        showFiltered()
    }

    override fun showLoading(show: Boolean) {
        refreshLayout.isRefreshing = show
    }

    override fun showConversations(conversations: List<Conversation>) {
        // A conversation without a summary sorts as time 0, after every conversation that has one.
        this.conversations = conversations.sortedByDescending { it.attachedSummary?.lastMessageTime ?: 0 }
        showFiltered()
    }

    private fun showFiltered() {
        // Matching is done on name and surname joined by a space, so "ann smi" matches "Joanne
        // Smith" across both parts.
        adapter.items = conversations.filter { "${it.name} ${it.surname}".contains(filter, ignoreCase = true) }
        adapter.notifyDataSetChanged()
        // The empty text shows both when nothing matches and when there are no conversations at
        // all.
        emptyTextView.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
    }

    private inner class Adapter : RecyclerView.Adapter<MembersViewHolder>() {
        var items: List<Conversation> = emptyList()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MembersViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_w_avatar_title_subtitle, parent, false))

        override fun onBindViewHolder(holder: MembersViewHolder, position: Int) {
            val conversation = items[position]
            val summary = conversation.attachedSummary
            holder.titleTextView.text = AppUtil.formatUserName(conversation.name, conversation.surname)
            // The title is bold only for an unread count above 0; a missing summary counts as 0.
            holder.titleTextView.setTypeface(null, if ((summary?.unreadMessageCount ?: 0) > 0) Typeface.BOLD else Typeface.NORMAL)
            holder.subtitleTextView.text = summary?.lastMessage ?: ""
            holder.avatarImageView.loadAvatar(summary?.userImage, AppUtil.dpToPixel(40f), summary?.userId ?: -1, conversation.name, conversation.surname)
            // The host is looked up at tap time, so a detached fragment or a non-listener host
            // ignores the tap.
            holder.itemView.setOnClickListener { (activity as? ConversationClickListener)?.onChatConversationClicked(conversation) }
        }
    }

    companion object {
        @JvmStatic
        fun instance() = ChatConversationsListFragment()
    }
}
