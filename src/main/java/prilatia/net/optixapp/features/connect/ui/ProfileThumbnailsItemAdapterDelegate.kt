/*
 * Binds profile items into compact member thumbnails that show initials, an avatar and a presence
 * state. onBindViewHolder writes fullInitial as the label and loads the xlarge avatar at 56 dp
 * when a member exists. It then maps the member's presence status onto the ProfileHeadImageView.
 * Unlike the card and list delegates, it makes no blocked-user check. A tap sets showBottomMenu on
 * the item before handing it to the optional listener.
 */
package prilatia.net.optixapp.features.connect.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.homepage.model.GroupItem
import prilatia.net.optixapp.features.homepage.model.ProfileItem
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView.GroupItemClickListener
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.loadAvatar
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.widgets.ProfileHeadImageView

class ProfileThumbnailsItemAdapterDelegate(val context: Context,
                                           val items: List<ProfileItem>,
                                           val clickListener: GroupItemClickListener?): GroupItemRecyclerView.GroupAdapterDelegate() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.list_item_member_thumb, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        val item = items[position]

        holder as ViewHolder

        // A missing member or a null fullInitial gives an empty label.
        holder.nameTextView.setText(item.member?.fullInitial ?: "")

        if (item.member != null) {
            // Each !! rests on the null check just above, and a missing xlarge URL becomes an
            // empty string.
            holder.profileImageView.loadAvatar(item.member!!.images.xlarge ?: "", AppUtil.dpToPixel(56F), item.member!!.userId, item.member!!.name, item.member!!.surname)
        }

        // A null member, presence or status becomes "unknown" and reaches the else branch, as does
        // any unlisted status. For example, "in_venue" calls setInVenue(true, false), while "away"
        // calls setInVenue(false, false).
        when (item.member?.presence?.status ?: "unknown") {
            "in_location" -> holder.profileImageView.setInLocation(true, false)
            "in_venue" -> holder.profileImageView.setInVenue(true, false)
            "away" -> holder.profileImageView.setInVenue(false, false)
            else -> holder.profileImageView.setUnknownPresenceState()
        }

        holder.itemView.setOnClickListener {
            // The flag is written on the item itself before the callback, so the listener receives
            // an item with showBottomMenu already true. The flag stays true on that item
            // afterwards.
            item.showBottomMenu = true
            clickListener?.onGroupItemClicked(item as GroupItem)
        }
    }

    override fun itemCount(): Int {
        return items.count()
    }

    inner class ViewHolder(itemView: View): androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val profileImageView: ProfileHeadImageView
        val nameTextView: TextView

        init {
            profileImageView = itemView.findViewById(R.id.profileImage)
            nameTextView = itemView.findTextView(R.id.nameTextView)
        }
    }
}
