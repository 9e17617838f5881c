/*
 * Shows a list of feed comments with author name, time, message and avatar, plus a delete popup on
 * the signed-in user's own comments. The list is never changed in place: addLatestItems prepends,
 * addOldItems appends and removeItem drops one, each building a new ArrayList, swapping it in,
 * then notifying RecyclerView. Row taps, taps on non-link message text and the delete menu entry
 * report the holder's current adapter position to clickListener. Name and avatar taps open the
 * author's member profile. Comments by blocked users get a placeholder name, a hidden message and
 * no avatar URL.
 */
package prilatia.net.optixapp.features.feed.adapter

import android.content.Context
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.PopupMenu

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.authUser.BlockedUsers
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.feed.model.CommentItemClickListener
import prilatia.net.optixapp.features.feed.model.FeedComment
import prilatia.net.optixapp.features.feed.model.Person
import prilatia.net.optixapp.utilities.BetterLinkMovementMethod
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.dpToPx
import prilatia.net.optixapp.utilities.findImageView
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.loadAvatar

/**
 * user is read once at construction; when it is null no row shows the more button.
 */
class FeedCommentAdapter(val context: Context, comments: List<FeedComment> = emptyList(),
                         val user: User? = APIAuthService.getAuthenticatedUser(context)) : RecyclerView.Adapter<FeedCommentAdapter.ViewHolder>() {
    /**
     * Assigning this directly bypasses the notify calls made by the add and remove methods, so the
     * caller must notify the adapter itself.
     */
    var comments = comments

    var clickListener: CommentItemClickListener? = null

    /**
     * New items go in front; e.g. 3 new before 10 old fills positions 0 to 2, and the old rows
     * shift to positions 3 to 12.
     */
    fun addLatestItems(newComments: List<FeedComment>) {
        val comments = ArrayList<FeedComment>()
        comments.addAll(newComments)
        comments.addAll(this.comments)
        this.comments = comments

        notifyItemRangeInserted(0, newComments.size)
    }

    fun addOldItems(newComments: List<FeedComment>) {
        val comments = ArrayList<FeedComment>()
        comments.addAll(this.comments)
        comments.addAll(newComments)
        this.comments = comments

        // Appended items are announced as inserted after the old ones; e.g. 10 old plus 5 new
        // gives start 10, count 5.
        notifyItemRangeInserted(this.comments.size - newComments.size, newComments.size)
    }

    /**
     * position must lie in 0 until comments.size, or removeAt throws; notifyDataSetChanged then
     * rebinds every row.
     */
    fun removeItem(position: Int) {
        val comments = ArrayList<FeedComment>()
        comments.addAll(this.comments)
        comments.removeAt(position)
        this.comments = comments
        notifyDataSetChanged()
    }

    private val inflater = LayoutInflater.from(context)
    /**
     * The 40dp avatar size is converted to pixels once and reused for every bind.
     */
    private val avatarImageSize = dpToPx(40f)


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout = itemView.findViewById<View>(R.id.layout)
        val avatarImageView = itemView.findImageView(R.id.avatarImageView)
        val nameTextView = itemView.findTextView(R.id.nameTextView)
        val timeTextView = itemView.findTextView(R.id.timeTextView)
        val messageTextView = itemView.findTextView(R.id.messageTextView)
        val moreButton = itemView.findViewById<ImageButton>(R.id.moreButton)

    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val comment = comments[position]
        holder.nameTextView.setOnClickListener {
            openUserProfile(comment.userId, comment.user)
        }
        holder.timeTextView.text = comment.getTimeReadable(context)
        // Clears the image left over from the comment a recycled holder showed before.
        holder.avatarImageView.setImageResource(0)
        holder.avatarImageView.setOnClickListener {
            openUserProfile(comment.userId, comment.user)

        }

        // The block list is checked on each bind, so a change shows up the next time a row is
        // bound.
        val blocked = BlockedUsers.isBlocked(comment.userId)

        if (blocked) {
            holder.nameTextView.text = "Blocked user"
            holder.messageTextView.visibility = View.GONE

            // A null URL is passed so the blocked author's picture is not requested; a missing
            // user falls back to id -1 and an empty display name.
            holder.avatarImageView.loadAvatar(null, avatarImageSize, comment.user?.userId
                    ?: -1, comment.user?.firstName, comment.user?.surname, comment.user?.displayName
                    ?: "")

        } else {
            holder.nameTextView.text = comment.user?.displayName
            holder.messageTextView.visibility = View.VISIBLE
            holder.messageTextView.text = comment.message
            // Web URLs in the message become links; taps outside links are forwarded as row
            // clicks, and returning true marks them handled.
            BetterLinkMovementMethod.linkify(
                    Linkify.WEB_URLS,
                    holder.messageTextView
            )
                    .setOnNonLinkClickListener { _ ->
                        run {
                            // holder.adapterPosition is read at tap time, not the bound position,
                            // so it stays correct after items are inserted above.
                            clickListener?.onCommentItemClicked(holder.adapterPosition)
                        }
                        true
                    }

            holder.avatarImageView.loadAvatar(comment.avatarImageUrl(), avatarImageSize, comment.user?.userId
                    ?: -1, comment.user?.firstName, comment.user?.surname, comment.user?.displayName
                    ?: "")
        }
        holder.layout.setOnClickListener {
            clickListener?.onCommentItemClicked(holder.adapterPosition)
        }

        // The author match decides the more button; a new PopupMenu is built on every bind of an
        // own comment.
        if (user != null && comment.userId == user.userId) {
            holder.moreButton.visibility = View.VISIBLE
            val popupMenu = PopupMenu(context, holder.moreButton)
            val popupInflater = popupMenu.menuInflater
            popupInflater?.inflate(R.menu.popup_menu_feed_comment_item, popupMenu.menu)
            holder.moreButton.setOnClickListener {
                popupMenu.show()
            }

            popupMenu.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.feed_comment_item_delete) {
                    clickListener?.onCommentItemDeleted(holder.adapterPosition)
                }
                true
            }
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so rows align whether or not it
            // shows.
            holder.moreButton.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.feed_list_item_comment, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return comments.size
    }

    /**
     * Builds a minimal User from the comment's fields; a missing person gives empty names and
     * memberId 0.
     */
    private fun openUserProfile(userId: Int, person: Person?) {
        val user = User(userId)
        user.firstname = person?.firstName ?: ""
        user.lastname = person?.surname ?: ""

        user.memberId = person?.memberId ?: 0

        OptixNavUtils.Connect.showMemberProfile(context, user)
    }

}
