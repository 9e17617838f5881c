/*
 * Renders message posts in a feed RecyclerView. isForViewType claims positions whose item is a
 * MessageFeedItem, onCreateViewHolder inflates the basic card layout, and onBindViewHolder fills
 * it, switching to a placeholder card when the author is blocked. The ViewHolder's click listeners
 * forward the clicked position and item to the optional messageClickListener, so like, detail,
 * user and delete taps only have an effect once that listener is set. The comment feature flag is
 * read once at construction and controls both the comment counter's visibility and which click
 * listeners are attached. The like state is set instantly on a full bind and animated when the
 * bind carries LikedMessage or UnlikedMessage payloads.
 */
package prilatia.net.optixapp.features.feed.adapter

import android.content.Context
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.authUser.BlockedUsers
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel
import prilatia.net.optixapp.features.feed.model.MessageClickListener
import prilatia.net.optixapp.features.feed.model.MessageFeedItem
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.BetterLinkMovementMethod
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.loadAvatar
import prilatia.net.optixapp.widgets.CircleImageView
import prilatia.net.optixapp.widgets.LikeView

open class MessageFeedItemDelegate(feed: FeedAdapterModel,
                                   val context: Context,
                                   val userId: Int) : FeedAdapterDelegate(feed) {


    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Receives every user action from the cards; while it is null, taps do nothing and a link
     * click only opens the link.
     */
    var messageClickListener: MessageClickListener? = null
    /**
     * Avatar edge in pixels, converted once from 40dp and passed to each loadAvatar call.
     */
    private val avatarImageSize: Int = AppUtil.dpToPixel(40f)
    private val showComments: Boolean

    init {
        // Read only here, so a change to the feature set after construction does not reach this
        // delegate; each ViewHolder created later also reads this value to decide which click
        // listeners to attach.
        showComments = Features.with(context).hasFeature("feature.comment_to_post")
    }


    override fun isForViewType(position: Int): Boolean = itemAt(position) is MessageFeedItem

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.feed_list_item_basic, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Each branch sets every view whose visibility or content differs between blocked and normal
     * items, because a recycled holder may still show the state of a previous item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        (holder as ViewHolder).apply {
            val item = itemAt(position) as MessageFeedItem

            // Blocked authors get fixed placeholder text, a generated avatar with no url, and
            // hidden message, menu, like and comment views; the pin state is still applied below.
            if (BlockedUsers.isBlocked(item.author.userId)) {
                nameTextView.text = "Blocked user"
                timeTextView.text = item.getTimeReadable(context)
                subTitleTextView.text = "You have blocked content from this user"
                messageTextView.visibility = View.GONE
                showMoreBtn.visibility = View.GONE

                // Clearing the image first drops whatever avatar the recycled holder still had.
                imageView.setImageResource(0)
                imageView.loadAvatar(
                    url = null,
                    sizeInPx = avatarImageSize,
                    id = item.author.userId,
                    firstName = item.author.firstName,
                    lastName = item.author.surname
                )

                likeView.visibility = View.GONE
                likeTextView.visibility = View.GONE
                commentView.visibility = View.GONE
                commentTextView.visibility = View.GONE

            } else {

                nameTextView.text = item.author.displayName
                timeTextView.text = item.getTimeReadable(context)
                subTitleTextView.text = item.author.displaySubtitle
                messageTextView.visibility = View.VISIBLE
                messageTextView.text = item.message
                // The overflow menu, which leads to delete, is shown only when the post's author
                // id equals the userId given to this delegate.
                showMoreBtn.visibility = if (userId == item.author.userId) View.VISIBLE else View.GONE

                // Link clicks open the url in a Chrome tab and then notify the listener, and
                // returning true marks the click as handled. The item is looked up by the holder's
                // current adapterPosition at click time, not by the position used for this bind.
                BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, messageTextView)
                        .setOnLinkClickListener { _, url ->
                            OptixNavUtils.openChromeTab(context, url)
                            messageClickListener?.onLinkClicked(itemAt(holder.adapterPosition))
                            return@setOnLinkClickListener true
                        }

                imageView.setImageResource(0)

                // A bitmap already held on the item is shown directly; otherwise the avatar is
                // loaded from avatarUrl.
                if (item.avatarBitmap != null) {
                    imageView.setImageBitmap(item.avatarBitmap)
                } else {
                    imageView.loadAvatar(
                        url = item.avatarUrl,
                        sizeInPx = avatarImageSize,
                        id = item.author.userId,
                        firstName = item.author.firstName,
                        lastName = item.author.surname
                    )

                }

                likeView.visibility = View.VISIBLE
                likeTextView.visibility = View.VISIBLE

                // The payloads decide between setting the like state instantly and animating it.
                bindLikedItem(this, item.liked, item.likeCount, payloads)

                // With comments off, the icons become INVISIBLE rather than GONE, so they still
                // take up their space in the layout.
                if (showComments) {
                    commentView.visibility = View.VISIBLE
                    commentTextView.visibility = View.VISIBLE
                    commentTextView.text = item.commentCount.toString()
                } else {
                    commentView.visibility = View.INVISIBLE
                    commentTextView.visibility = View.INVISIBLE
                }
            }

            // The pin state is applied to blocked and normal items alike.
            if (item.isPinned) {
                pinnedImageView.visibility = View.VISIBLE
            } else {
                pinnedImageView.visibility = View.GONE
            }
        }
    }

    /**
     * With an empty payload list (a full bind), the like icon is set without animation from liked,
     * where 1 means liked and any other value means unliked; for example, liked = 1 gives
     * like(false). With payloads, liked is ignored, and only a LikedMessage or UnlikedMessage
     * marker triggers an animated change. If both markers are present, the like animation runs and
     * then the unlike one.
     */
    private fun bindLikedItem(viewHolder: ViewHolder, liked: Int, likeCount: Int, payloads: List<Any>) {

        // A negative count is shown as zero, so -1 displays "0".
        viewHolder.likeTextView.text = if (likeCount < 0) "0" else likeCount.toString()

        if (payloads.isEmpty()) {

            if (liked == 1) {
                viewHolder.likeView.like(false)
            } else {
                viewHolder.likeView.unlike(false)
            }
        } else {

            val likeCheck = payloads.firstOrNull { it is LikedMessage }
            if (likeCheck != null) {
                animateToLike(viewHolder)
            }
            val unlikeCheck = payloads.firstOrNull { it is UnlikedMessage }
            if (unlikeCheck != null) {
                animateToUnLike(viewHolder)
            }
        }
    }

    /**
     * Marker payloads sent with notifyItemChanged for this item to request the animated like or
     * unlike in bindLikedItem.
     */
    class LikedMessage
    class UnlikedMessage

    private fun animateToLike(viewHolder: ViewHolder) {
        viewHolder.likeView.like(true)
    }

    private fun animateToUnLike(viewHolder: ViewHolder) {
        viewHolder.likeView.unlike(true)
    }

    /**
     * Looks up all card views once at creation and attaches click listeners that resolve the item
     * from adapterPosition at click time, skipping clicks while the holder has NO_POSITION.
     */
    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(R.id.cardView)
        val nameTextView: TextView = itemView.findTextView(R.id.nameTextView)
        val timeTextView: TextView = itemView.findTextView(R.id.timeTextView)
        val subTitleTextView: TextView = itemView.findTextView(R.id.subtitleTextView)
        val imageView: CircleImageView = itemView.findViewById(R.id.avatarImageView)
        val messageTextView: TextView = itemView.findTextView(R.id.messageTextView)
        val likeView: LikeView = itemView.findViewById(R.id.likeButton)
        val likeTextView: TextView = itemView.findTextView(R.id.likeNumberTextView)
        val showMoreBtn: ImageView = itemView.findViewById(R.id.buttonMore)
        val commentView: ImageView = itemView.findViewById(R.id.commentButton)
        val commentTextView: TextView = itemView.findTextView(R.id.commentNumberTextView)
        val pinnedImageView: ImageView = itemView.findViewById(R.id.pinnedImageView)

        init {

            likeView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    messageClickListener?.onLikeClicked(adapterPosition, itemAt(adapterPosition) as MessageFeedItem)
                }
            }

            // Detail and user clicks are wired only when comments are enabled; otherwise taps on
            // the card, message, avatar and name do nothing.
            if (showComments) {
                cardView.setOnClickListener {
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        messageClickListener?.onDetailClicked(adapterPosition, itemAt(adapterPosition) as MessageFeedItem, itemView)
                    }
                }

                messageTextView.setOnClickListener {
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        messageClickListener?.onDetailClicked(adapterPosition, itemAt(adapterPosition) as MessageFeedItem, itemView)
                    }
                }

                imageView.setOnClickListener {
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        messageClickListener?.onUserClicked(adapterPosition, itemAt(adapterPosition) as MessageFeedItem)
                    }
                }

                nameTextView.setOnClickListener {
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        messageClickListener?.onUserClicked(adapterPosition, itemAt(adapterPosition) as MessageFeedItem)
                    }
                }
            }

            // The menu button is always wired; binding hides it on other users' posts.
            showMoreBtn.setOnClickListener { view -> showPopup(view) }
        }

        /**
         * Builds a new popup on each tap with the report entry hidden. The click handler does not
         * check which menu item was chosen, so any remaining entry calls onDeletePostClicked, and
         * the handler returns true to consume the click.
         */
        private fun showPopup(view: View) {
            val popup = PopupMenu(context, view)
            popup.inflate(R.menu.popup_menu_feed_item)

            val menuItem = popup.menu.findItem(R.id.feed_item_report_content)
            menuItem.isVisible = false

            popup.setOnMenuItemClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    messageClickListener?.onDeletePostClicked(adapterPosition, itemAt(adapterPosition) as MessageFeedItem)
                }
                true
            }
            popup.show()
        }

    }

}
