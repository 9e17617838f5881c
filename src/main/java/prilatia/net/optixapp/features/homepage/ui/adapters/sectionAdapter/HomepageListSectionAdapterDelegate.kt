/*
 * Renders the rows of one homepage list section inside a GroupItemRecyclerView. The delegate
 * inflates a profile-style row, chooses per-item extras from the item's linkTarget, and passes
 * them to the view holder's bind. For "location/message-host" rows it writes the selected venue
 * host's round image into the item. It may also add a placeholder drawable and a button label. For
 * "location/profile" rows with no image it supplies a location icon. The holder then sets texts,
 * corner radius, elevation, the image source and the row click handler.
 */
package prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.findImageView
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.getColorCompat
import prilatia.net.optixapp.utilities.isHttpUrl
import prilatia.net.optixapp.utilities.loadAvatar
import prilatia.net.optixapp.utilities.loadSquareAvatar
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * Positions passed to onBindViewHolder index straight into items, and itemCount reports
 * items.size, so the list must not change size without the section being refreshed.
 */
class HomepageListSectionAdapterDelegate(
            private val items: List<HomepageListItemUIModel>,
            val context: Context,
            val clickListener: GroupItemRecyclerView.OnGroupItemClickListener<HomepageListItemUIModel>?
) : GroupItemRecyclerView.GroupAdapterDelegate() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // attachToRoot is false because the RecyclerView attaches the returned row itself.
        val contentView = inflater.inflate(R.layout.list_item_connect_profile, parent, false)
        return HomepageListItemViewHolder(
                contentView
                                          )
    }

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder?,
            position: Int,
            payloads: List<Any>
    ) {
        // The cast throws if holder is null or of another type; onCreateViewHolder only ever
        // produces HomepageListItemViewHolder.
        val viewHolder = holder as HomepageListItemViewHolder
        val item = items[position]
        // Only location profile rows get the 12dp square-ish corners; every other target gets the
        // 28dp rounded corners.
        val showRoundedImage = item.linkTarget != "location/profile"
        if (item.linkTarget == "location/message-host") {
            val venue = VenueLocation.getSelectedVenueLocation(context)
            if (venue != null && venue.host != null) {
                // This mutates the shared model in items, so the host image stays on the item for
                // later binds of this position, even if the venue lookup later returns null.
                item.image = venue.host.roundImage
                // The contact-admin icon replaces the photo only when the host has the default
                // photo; otherwise overrideImage is null and the host image URL is loaded.
                val venuePlaceholder = if (User.isUsingDefaultPhoto(item.image)) {
                    context.getDrawable(R.drawable.icon_contact_admin)
                } else {
                    null
                }
                viewHolder.bind(context, items[position], showRoundedImage, venuePlaceholder, null, context.getString(R.string.MessageAdmin), clickListener)
            } else {
                // Without a selected venue or host, no override image or button text is passed, so
                // the button is hidden.
                viewHolder.bind(context, items[position], showRoundedImage, null, null, null, clickListener)
            }
        } else if (item.linkTarget == "location/profile") {
            // A null or blank image gets the location icon as an override, which bind shows on
            // white with no elevation.
            if (item.image.isNullOrBlank()) {
                val locationPlaceholder = context.getDrawable(R.drawable.icon_location)
                viewHolder.bind(context, items[position], showRoundedImage, locationPlaceholder, null, null, clickListener)
            } else {
                viewHolder.bind(context, items[position], showRoundedImage, null, null, null, clickListener)
            }
        } else {
            viewHolder.bind(context, items[position], showRoundedImage, null, null, null, clickListener)
        }

    }

    override fun itemCount() = items.size

    class HomepageListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageCardView: CardView = itemView.findViewById(R.id.imageCardView)
        val imageView = itemView.findImageView(R.id.logoImageView)
        val titleTextView = itemView.findTextView(R.id.nameTextView)
        val descTextView = itemView.findTextView(R.id.descTextView)
        private val linkTextView = itemView.findTextView(R.id.profileButtonTextView)
        private val linkButton: View = itemView.findViewById(R.id.profileButton)
        /**
         * The image source is chosen in a fixed order. overrideImage wins over item.image, then an
         * http URL, then an empty value, then a local drawable name. A null or blank buttonText
         * hides the button.
         */
        fun bind(
                context: Context,
                item: HomepageListItemUIModel,
                roundImage: Boolean,
                overrideImage: Drawable? = null,
                imagePlaceholderText: String?,
                buttonText: String?,
                clickListener: GroupItemRecyclerView.OnGroupItemClickListener<HomepageListItemUIModel>?
        ) {
            titleTextView.text = item.title
            if (item.description.isNullOrBlank()) {
                descTextView.visibility = View.GONE
            } else {
                descTextView.visibility = View.VISIBLE
                descTextView.text = item.description
            }
            // With the 56dp image size used below, a 28dp radius is half the side, giving a
            // circle; 12dp gives rounded square corners.
            if(roundImage){
                imageCardView.radius = AppUtil.dpToPixelFloat(28f)
            }else{
                imageCardView.radius = AppUtil.dpToPixelFloat(12f)
            }
            // Elevation is reset to 1dp on every bind because holders are recycled; the override
            // and local-drawable branches then drop it to 0.
            imageCardView.elevation = AppUtil.dpToPixelFloat(1f)
            if (overrideImage != null) {
                imageView.setBackgroundColor(context.getColorCompat(R.color.white))
                imageView.setImageDrawable(overrideImage)
                imageCardView.elevation = 0f
            } else if (item.image.isHttpUrl()) {
                if(roundImage) {
                    imageView.loadAvatar(
                            item.image, AppUtil.dpToPixel(56f), 0,
                            imagePlaceholderText,
                            null, ""
                                        )
                }else{
                    imageView.loadSquareAvatar(
                            item.image, AppUtil.dpToPixel(56f), 0,
                            imagePlaceholderText,
                            null, "", true
                                        )
                }
            } else {
                // A value that is not an http URL and is null or empty goes to the same loaders
                // with an empty string as the address.
                if (item.image.isNullOrEmpty()) {
                    if(roundImage) {
                        imageView.loadAvatar(
                                "", AppUtil.dpToPixel(56f), 0,
                                imagePlaceholderText,
                                null, ""
                                            )
                    }else{
                        imageView.loadSquareAvatar(
                                "", AppUtil.dpToPixel(56f), 0,
                                imagePlaceholderText,
                                null, "", true
                                                  )
                    }
                } else {
                    // Local images are named like drawable resources, with dashes instead of underscores
                    val resourceName = item.image!!.replace("-", "_")

                    // getIdentifier returns 0 when no drawable of that name exists in this
                    // package.
                    val resourceId = context.resources.getIdentifier(
                            resourceName,
                            "drawable",
                            context.packageName
                                                                    )
                    imageCardView.elevation = 0f
                    if (resourceId > 0) {
                        imageView.setImageResource(resourceId)
                    } else {
                        // Setting resource 0 clears any image left from the holder's previous
                        // binding, so an unknown name shows nothing rather than a stale image.
                        imageView.setImageResource(0)
                    }
                }
            }
            if (buttonText == null || buttonText.isBlank()) {
                linkButton.visibility = View.GONE
            } else {
                linkButton.visibility = View.VISIBLE
                linkTextView.text = buttonText
            }
            // The listener is set on the whole row, not on linkButton; with a null clickListener a
            // tap does nothing.
            itemView.setOnClickListener {
                clickListener?.onItemClicked(item)
            }
        }
    }

}
