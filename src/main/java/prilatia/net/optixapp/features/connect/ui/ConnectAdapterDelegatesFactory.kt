/*
 * Picks which adapter delegate renders a group, based on the group's runtime class. Profile groups
 * are also split by their type string into list, card or thumbnail layouts. Item delegates that
 * take a listener receive the factory's current click listener. Any class or profile type not
 * handled goes to invalidArg.
 */
package prilatia.net.optixapp.features.connect.ui

import android.content.Context

import prilatia.net.optixapp.features.homepage.model.ActionsGroup
import prilatia.net.optixapp.features.homepage.model.ArticlesGroup
import prilatia.net.optixapp.features.homepage.model.FooterGroup
import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.homepage.model.LoadingGroup
import prilatia.net.optixapp.features.homepage.model.ProfileGroup
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView
import prilatia.net.optixapp.features.homepage.ui.adapters.groupItemAdapter.ArticleGroupItemAdapterDelegate
import prilatia.net.optixapp.features.homepage.ui.adapters.groupItemAdapter.FooterGroupItemAdapterDelegate
import prilatia.net.optixapp.features.homepage.ui.adapters.groupItemAdapter.LoadingGroupItemAdapterDelegate
import prilatia.net.optixapp.utilities.invalidArg

/**
 * Read each time a delegate is created, so changing it affects only delegates built afterwards.
 */
class ConnectAdapterDelegatesFactory(override var itemClickListener: GroupItemRecyclerView.GroupItemClickListener?):
        GroupItemRecyclerView.DelegateFactory {

    override fun createAdapterDelegate(context: Context, group: Group): GroupItemRecyclerView.GroupAdapterDelegate {
        return when (group) {
            is ProfileGroup -> {
                // The match is exact. "profile-card" gives the cards delegate, while
                // "Profile-Card" or an unknown string falls through to invalidArg.
                when (group.type) {
                    "profile-list" -> ProfileListItemAdapterDelegate(context, group.items, itemClickListener)
                    "profile-card" -> ProfileCardsItemAdapterDelegate(context, group.items, itemClickListener)
                    "profile-thumbnail" -> ProfileThumbnailsItemAdapterDelegate(context, group.items, itemClickListener)
                    else -> invalidArg("Unsupported group type of ${group.javaClass}")
                }
            }
            is ActionsGroup -> CallToActionItemAdapterDelegate(context, group.items, itemClickListener)
            is ArticlesGroup -> ArticleGroupItemAdapterDelegate(context, group.items, itemClickListener)
            is FooterGroup -> FooterGroupItemAdapterDelegate()
            is LoadingGroup -> LoadingGroupItemAdapterDelegate(group.items)
            else -> invalidArg("Unsupported group type of ${group.javaClass}")
        }
    }
}
