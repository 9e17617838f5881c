/*
 * Feed action listener that also reports clicks on an explore item.
 */
package prilatia.net.optixapp.features.feed.model

interface ExploreClickListener : FeedActionListener {

    fun onExploreClicked(exploreFeedItem: ExploreFeedItem)
}
