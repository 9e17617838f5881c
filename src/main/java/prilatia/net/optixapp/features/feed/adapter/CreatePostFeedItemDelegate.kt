/*
 * Renders the feed row that invites the user to post. It inflates the create-post layout, shows
 * the item's avatar image, and forwards taps anywhere on the row to a listener set by the owner.
 * Binding casts the item and the holder without checks, so it relies on the adapter sending only
 * positions whose item is a CreatePostFeedItem to this delegate.
 */
package prilatia.net.optixapp.features.feed.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.feed.model.CreatePostFeedItem
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel
import prilatia.net.optixapp.utilities.dpToPx
import prilatia.net.optixapp.utilities.loadUserAvatar

/**
 * Delegate responsible for creating feed item for creating new post on the feed.
 */
class CreatePostFeedItemDelegate(
        feed: FeedAdapterModel,
        private val context: Context
) : FeedAdapterDelegate(feed) {

    var clickListener: View.OnClickListener? = null

    /**
     * Computed once per delegate from 40 dp and passed to every avatar load as the target size.
     */
    private val avatarImageSize = dpToPx(40f)

    override fun isForViewType(position: Int): Boolean = itemAt(position) is CreatePostFeedItem

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.feed_list_item_create_post, parent, false)
        return CreatePostViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        // Throws ClassCastException if the item at this position is not a CreatePostFeedItem.
        val item = itemAt(position) as CreatePostFeedItem
        (holder as CreatePostViewHolder).avatarImageView.loadUserAvatar(item.avatarUrl, avatarImageSize)
    }

    /**
     * Holds view references and initiates press callbacks.
     */
    inner class CreatePostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Displayed avatar view.
         */
        val avatarImageView: ImageView = itemView.findViewById(R.id.avatarImageView)

        /**
         * Creates new instance of view holder.
         */
        init {
            // The inner class reads clickListener when the tap happens, so a listener set or
            // replaced after holders exist still takes effect. A null listener makes the tap do
            // nothing.
            itemView.setOnClickListener { v -> clickListener?.onClick(v) }
        }
    }
}
