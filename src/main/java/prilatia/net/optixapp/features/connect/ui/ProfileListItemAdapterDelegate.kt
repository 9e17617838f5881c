/*
 * Binds profile items into connect-list rows that show either a member or an organization, chosen
 * by item.type. onBindViewHolder dispatches to bindMember or bindOrganization. Both fill the same
 * three views of ViewHolder: a square logo, a name and a description. Each path masks blocked
 * entries using BlockedUsers or BlockedTeams, then hides the description when its final text is
 * blank. Any other type goes to unsupported, and bound rows forward clicks to the optional
 * listener.
 */
package prilatia.net.optixapp.features.connect.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.authUser.BlockedUsers
import prilatia.net.optixapp.features.homepage.model.GroupItem
import prilatia.net.optixapp.features.homepage.model.ProfileItem
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView.GroupItemClickListener
import prilatia.net.optixapp.features.teams.BlockedTeams
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.unsupported
import prilatia.net.optixapp.utilities.loadSquareAvatar
import prilatia.net.optixapp.utilities.findTextView

class ProfileListItemAdapterDelegate(val context: Context,
                                      val items: List<ProfileItem>,
                                      val clickListener: GroupItemClickListener?): GroupItemRecyclerView.GroupAdapterDelegate() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.list_item_connect_profile, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, payloads: List<Any>) {
        val item = items[position]

        holder as ViewHolder

        // Type strings are matched exactly, so "Member" with a capital letter falls through to the
        // else branch.
        when(item.type) {
            "member" -> bindMember(item, holder)
            "organization" -> bindOrganization(item, holder)
            else -> unsupported("Unsupported profile list item type.")
        }

        holder.itemView.setOnClickListener {
            clickListener?.onGroupItemClicked(item as GroupItem)
        }
    }

    /**
     * Does nothing when item.member is null, because views are only written inside the let block.
     */
    private fun bindMember(item: ProfileItem, vh: ViewHolder) {

        item.member?.let { member ->
            if (BlockedUsers.isBlocked(member.userId)) {
                vh.nameTextView.setText("Blocked user")
                vh.descTextView.text = ""

                // Passes null, not an empty string, as the image URL, unlike the non-blocked
                // branch below.
                vh.logoImageView.loadSquareAvatar(null, AppUtil.dpToPixel(56F), member.userId, member.name, member.surname)
            } else {

                // fullName and title are assigned without defaults, so a null value leaves the
                // TextView showing empty text.
                vh.nameTextView.text = member.fullName
                vh.descTextView.text = member.title

                // Reads the image through item.member again with safe calls, and a missing xlarge
                // URL becomes an empty string.
                vh.logoImageView.loadSquareAvatar(item.member?.images?.xlarge ?: "", AppUtil.dpToPixel(56F), member.userId, member.name, member.surname)
            }

            // Checked after the text is set, so blocked members (empty text) and members with a
            // blank title both get GONE. For example, a title of "  " counts as blank and
            // collapses the description.
            if (vh.descTextView.text.isNullOrBlank()) {
                vh.descTextView.visibility = View.GONE
            } else {
                vh.descTextView.visibility = View.VISIBLE
            }
        }
    }

    private fun bindOrganization(item: ProfileItem, vh: ViewHolder) {
        item.organization?.let { organization ->
            if (BlockedTeams.isBlocked(organization.organizationId)) {
                vh.nameTextView.setText("Blocked team")
                // A blocked team has its description cleared, and its name and logo are masked.
                vh.descTextView.text = ""

                // Teams have no surname, so an empty string fills that argument, and
                // organizationId goes where member rows pass a userId.
                vh.logoImageView.loadSquareAvatar(null, AppUtil.dpToPixel(56F), organization.organizationId, organization.name, "")
            } else {

                vh.nameTextView.text = organization.name
                vh.descTextView.text = organization.profile

                // logo is passed as it is, with no empty-string default.
                vh.logoImageView.loadSquareAvatar(organization.logo, AppUtil.dpToPixel(56F), organization.organizationId, organization.name, "")
            }

            // The same rule as for members, applied to organization.profile or to the cleared text
            // of a blocked team.
            if (vh.descTextView.text.isNullOrBlank()) {
                vh.descTextView.visibility = View.GONE
            } else {
                vh.descTextView.visibility = View.VISIBLE
            }
        }
    }

    override fun itemCount(): Int {
        return items.count()
    }

    class ViewHolder(itemView: View): androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        /**
         * Typed as a plain ImageView, and loadSquareAvatar is the only loader called on it here.
         */
        val logoImageView: ImageView
        val nameTextView: TextView
        val descTextView: TextView

        init {
            logoImageView = itemView.findViewById(R.id.logoImageView)
            nameTextView = itemView.findTextView(R.id.nameTextView)
            descTextView = itemView.findTextView(R.id.descTextView)
        }
    }
}
