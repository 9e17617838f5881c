/*
 * Holds the feed list and changes it by copying: each mutator copies the current feedItems into a
 * new mutable list, edits the copy and assigns it back, so the old list object is never changed in
 * place. The companion holds the int view-type constants for feed rows.
 */
package prilatia.net.optixapp.features.feed.model

interface FeedAdapterModel {

    var feedItems: List<FeedItem>

    /**
     * On an empty list size - 1 is -1, so removeAt throws IndexOutOfBoundsException.
     */
    fun removeLastItem() {
        val currentData = mutableListOf<FeedItem>().apply {
            addAll(feedItems)
        }
        currentData.removeAt(feedItems.size - 1)
        feedItems = currentData
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty.
     */
    fun removeFirstItem() {
        val currentData = mutableListOf<FeedItem>().apply {
            addAll(feedItems)
        }
        currentData.removeAt(0)
        feedItems = currentData
    }

    /**
     * The position must be in 0 until size, or removeAt throws.
     */
    fun removeItemAt(position: Int) {
        val currentData = mutableListOf<FeedItem>().apply {
            addAll(feedItems)
        }
        currentData.removeAt(position)
        feedItems = currentData
    }

    /**
     * Assigns a fresh empty list instead of clearing the old one.
     */
    fun clearItems() {
        feedItems = mutableListOf()
    }

    fun addItems(newItems: List<FeedItem>) {
        val currentData = mutableListOf<FeedItem>().apply {
            addAll(feedItems)
            addAll(newItems)
        }
        feedItems = currentData
    }

    /**
     * Inserts at index 1, not at the end: [A, B] becomes [A, new, B]; a one-item list gets the
     * item appended; an empty list throws IndexOutOfBoundsException.
     */
    fun addItem(newItem: FeedItem) {
        val currentData = mutableListOf<FeedItem>().apply {
            addAll(feedItems)
            add(1, newItem)
        }
        feedItems = currentData
    }

    /**
     * Copies newItems, so later changes to a mutable list the caller passed do not reach
     * feedItems.
     */
    fun setItems(newItems: List<FeedItem>) {
        val currentData = mutableListOf<FeedItem>().apply {
            addAll(newItems)
        }
        feedItems = currentData
    }

    companion object {
        const val ITEM_TYPE_VENUE_INFO: Int = 1
        const val ITEM_TYPE_WELCOME: Int = 6
        const val ITEM_TYPE_EXPLORE: Int = 8
        const val ITEM_TYPE_EVENT: Int = 2

        const val ITEM_TYPE_ARTICLE: Int = 3
        const val ITEM_TYPE_WEBSITE: Int = 4
        const val ITEM_TYPE_IMAGE: Int = 10

        const val ITEM_TYPE_MESSAGE: Int = 5
        const val ITEM_TYPE_POST_TO_FEED: Int = 1000


        const val ITEM_TYPE_PROFILE: Int = 7
        const val ITEM_TYPE_DATE: Int = 996
        const val ITEM_TYPE_FOOTER: Int = 997
        const val ITEM_TYPE_LOADING: Int = 999
    }
}
