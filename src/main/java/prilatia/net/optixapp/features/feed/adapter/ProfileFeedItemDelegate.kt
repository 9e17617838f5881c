/*
 * Renders the profile header item of the feed. It claims positions that hold a ProfileFeedItem,
 * inflates the profile layout, and fills only the backdrop image. The backdrop shows the signed-in
 * user's imageXLgPath when that path is an http url and not the default photo; in every other case
 * the item's own image is applied through setFeedBackground.
 */
package prilatia.net.optixapp.features.feed.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel
import prilatia.net.optixapp.features.feed.model.ProfileFeedItem
import prilatia.net.optixapp.features.feed.setFeedBackground
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.isHttpUrl
import prilatia.net.optixapp.utilities.loadCenterCrop

class ProfileFeedItemDelegate(feed: FeedAdapterModel, val context: Context) : FeedAdapterDelegate(feed) {

    private val inflater = LayoutInflater.from(context)

    override fun isForViewType(position: Int): Boolean {
        return itemAt(position) is ProfileFeedItem
    }

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.feed_list_item_profile, parent, false)
        return ProfileViewHolder(itemView)
    }

    /**
     * The authenticated user is fetched again on every bind, so the choice of backdrop follows the
     * current signed-in user. The title and label views are looked up by the holder but are not
     * written here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        val item = itemAt(position) as ProfileFeedItem
        (holder as ProfileViewHolder).apply {

            val authUser = APIAuthService.getAuthenticatedUser(context)
            // All three checks must pass: a null user, a non-http path or the default photo each
            // fall back to the item's image.
            if (authUser != null && authUser.imageXLgPath.isHttpUrl() && User.isUsingDefaultPhoto(authUser.imageXLgPath) == false) {
                backdropImageView.loadCenterCrop(authUser.imageXLgPath)

            } else {
                backdropImageView.setFeedBackground(context, item.image)
            }
        }
    }

    /**
     * Holds the header views; only backdropImageView is written by onBindViewHolder.
     */
    inner class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findTextView(R.id.titleTextView)
        val labelTextView: TextView = itemView.findTextView(R.id.descTextView)
        val backdropImageView: ImageView = itemView.findViewById(R.id.backdropImageView)
    }

}
