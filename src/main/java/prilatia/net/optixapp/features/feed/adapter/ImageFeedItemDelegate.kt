/*
 * Renders feed entries that carry an attached photo, reusing the parent delegate's message binding
 * and then adding the image. The adapter routes ImageFeedItem positions here through
 * isForViewType, onCreateViewHolder inflates the event layout whose holder hides its text and
 * backdrop views, and onBindViewHolder runs the parent binding first. It then either collapses the
 * content for a blocked author or sizes the photo to the screen and loads it. Clicks on the
 * content area go to the inherited messageClickListener with the row's current position.
 */
package prilatia.net.optixapp.features.feed.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.roundToInt

import prilatia.net.optixapp.R
import prilatia.net.optixapp.authUser.BlockedUsers
import prilatia.net.optixapp.features.feed.setFeedPhotoImage
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel
import prilatia.net.optixapp.features.feed.model.ImageFeedItem
import prilatia.net.optixapp.features.feed.model.MessageFeedItem
import prilatia.net.optixapp.utilities.findImageView
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.AppUtil

class ImageFeedItemDelegate constructor(
        feed: FeedAdapterModel,
        context: Context,
        userId: Int
) : MessageFeedItemDelegate(feed, context, userId) {

    override fun isForViewType(position: Int): Boolean = itemAt(position) is ImageFeedItem

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.feed_list_item_event, parent, false);
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        // The parent binding runs first so the shared message fields are filled before this class
        // changes the content area, which works because ImageViewHolder extends the parent's
        // ViewHolder.
        super.onBindViewHolder(holder, position, payloads)
        val model = itemAt(position) as ImageFeedItem

        holder as ImageViewHolder
        // A blocked author's row stays in the list but its content is collapsed, and the VISIBLE
        // branch is needed because a recycled holder may have been collapsed for an earlier item.
        if (BlockedUsers.isBlocked(model.author.userId))
            holder.contentLayout.visibility = View.GONE
        else {
            holder.contentLayout.visibility = View.VISIBLE
            // Available width in pixels is the screen width less 32dp of horizontal margin.
            val screenWidth = AppUtil.getScreenWidth(context) - AppUtil.dpToPixel(32f)
            // Height keeps the source aspect, e.g. a 1080 wide frame with a 2000x1000 image gives
            // 540. An image without its size is shown at 4:3.
            val hasSize = model.width > 0 && model.height > 0
            val screenHeight = if (hasSize) (screenWidth / model.width.toDouble() * model.height).toInt() else screenWidth / 4 * 3

            // Aspect ratio 4:n, with n clamped to 2..5
            var ratio = if (hasSize) Math.max(Math.min((4 * (model.height.toDouble() / model.width.toDouble())).roundToInt(), 5), 2) else 3

            // For example, a 2000x1000 image gives 4 * 0.5 = 2 and so "4:2", while a 1000x2000
            // portrait gives 8, which is clamped to "4:5".
            val strRatio: String = java.lang.String.format("%d:%d", 4, ratio)
            val constraintSet = ConstraintSet()
            // Cloning the layout's current constraints and applying them back changes only the
            // backdrop's ratio and keeps every other constraint from the layout file.
            constraintSet.clone(holder.contentLayout)
            constraintSet.setDimensionRatio(holder.backdropImageView.id, strRatio)
            constraintSet.applyTo(holder.contentLayout)
            // The computed width and height are passed as the target size for loading the photo.
            holder.backdropImageView.setFeedPhotoImage(context, model.attachedImage, screenWidth, screenHeight)
        }
    }

    /**
     * It is an inner class so the click listener can reach itemAt and messageClickListener on the
     * enclosing delegate.
     */
    inner class ImageViewHolder(itemView: View) : MessageFeedItemDelegate.ViewHolder(itemView) {
        val contentLayout = itemView.findViewById<ConstraintLayout>(R.id.content)!!
        val titleTextView = itemView.findTextView(R.id.eventTitleTextView)
        private val eventDescTextView = itemView.findTextView(R.id.eventDescTextView)
        val labelTextView = itemView.findTextView(R.id.labelTextView)
        val backdropImageView = itemView.findImageView(R.id.backdropImageView)
        private val backdrop = itemView.findViewById<View>(R.id.backDrop)

        /**
         * These views are hidden once when the holder is created, and nothing in this binding
         * shows them again.
         */
        init {
            labelTextView.visibility = View.GONE
            titleTextView.visibility = View.GONE
            eventDescTextView.visibility = View.GONE

            backdrop.visibility = View.GONE

            contentLayout.setOnClickListener {
                // While the holder is being removed or its position is pending, adapterPosition is
                // NO_POSITION, so the click is ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    messageClickListener?.onDetailClicked(adapterPosition, itemAt(adapterPosition) as MessageFeedItem, itemView)
                }
            }
        }
    }
}
