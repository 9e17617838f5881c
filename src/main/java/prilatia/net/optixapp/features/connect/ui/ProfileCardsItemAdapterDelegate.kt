/*
 * Binds profile items into member-card rows for a grouped recycler list. onCreateViewHolder
 * inflates the card layout and wraps it in ViewHolder, which looks up its views once.
 * onBindViewHolder then fills those views from the item at the given position. Members that
 * BlockedUsers reports as blocked get a fixed name, an empty profession and an avatar call with no
 * image URL. A click on a row passes the item, cast to GroupItem, to the optional listener.
 */
package prilatia.net.optixapp.features.connect.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.authUser.BlockedUsers
import prilatia.net.optixapp.features.homepage.model.GroupItem
import prilatia.net.optixapp.features.homepage.model.ProfileItem
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView.GroupItemClickListener
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.isNotNull
import prilatia.net.optixapp.utilities.loadAvatar
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.widgets.ProfileHeadImageView

/**
 * itemCount reports items.count() and onBindViewHolder indexes items directly, so every position
 * handed in must fall in 0 until items.count().
 */
class ProfileCardsItemAdapterDelegate(val context: Context,
                                      val items: List<ProfileItem>,
                                      val clickListener: GroupItemClickListener?): GroupItemRecyclerView.GroupAdapterDelegate() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView
        // attaches the view itself.
        val view = inflater.inflate(R.layout.list_item_member_card, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        val item = items[position]

        // Smart-casts the holder so the typed fields can be used; holders come from
        // onCreateViewHolder above, which always builds this ViewHolder.
        holder as ViewHolder

        item.member?.let { member ->

            if (BlockedUsers.isBlocked(member.userId)) {
                holder.nameTextView.setText("Blocked user")
                holder.professionTextView.text = ""

                // The avatar is still requested with the userId and names, but an empty string
                // replaces the member's xlarge image URL.
                holder.profileImageView.loadAvatar("", AppUtil.dpToPixel(80F), member.userId, member.name, member.surname)
            } else {
                holder.nameTextView.setText(member.fullName ?: "")
                holder.professionTextView.setText(member.title ?: "")

                // A missing xlarge URL also becomes an empty string, the same value the blocked
                // branch passes.
                holder.profileImageView.loadAvatar(member.images.xlarge ?: "", AppUtil.dpToPixel(80F), member.userId, member.name, member.surname)
            }
        }

        holder.labelTextView.setText(item.labelText ?: "")

        // INVISIBLE rather than GONE keeps the label's space, so cards with and without a label
        // share one layout; visibility is set on every bind because recycled holders keep the last
        // state.
        if (item.labelText.isNotNull()) {
            holder.labelTextView.visibility = View.VISIBLE
        } else {
            holder.labelTextView.visibility = View.INVISIBLE
        }

        // With a null clickListener the row is still clickable, but the tap has no effect.
        holder.itemView.setOnClickListener {
            clickListener?.onGroupItemClicked(item as GroupItem)
        }
    }

    override fun itemCount(): Int {
        return items.count()
    }

    class ViewHolder(itemView: View): androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val profileImageView: ProfileHeadImageView
        val nameTextView: TextView
        val labelTextView: TextView
        val professionTextView: TextView

        init {
            profileImageView = itemView.findViewById(R.id.profileImage)
            // The presence indicator is switched off for cards, whereas the thumbnails delegate
            // sets a presence state on each bind.
            profileImageView.drawPresenceState = false

            nameTextView = itemView.findTextView(R.id.nameTextView)
            labelTextView = itemView.findTextView(R.id.labelTextView)
            professionTextView = itemView.findTextView(R.id.professionTextView)
        }
    }
}
