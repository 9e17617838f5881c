package prilatia.net.optixapp.features.feed.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled to within a few rows of its end; once per
 * page, until the list grows (or is reset for a reload).
 */
abstract class EndlessRecyclerViewScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    /**
     * Counts pages asked for since the last reset; the first onLoadMore gets 1.
     */
    private var currentPage = 0
    private var previousTotalItemCount = 0
    /**
     * Starts true so that nothing is asked for until the first page has filled the list.
     */
    private var loading = true

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        // The list shrank, as when it is cleared for a reload, so paging starts over.
        if (totalItemCount < previousTotalItemCount) {
            resetState()
        }
        // A request counts as done only once the list has grown past its size when the request was
        // made.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        // With 20 items and the last visible at position 17, 17 + 3 >= 20 asks for the next page.
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++
            loading = true
            onLoadMore(currentPage, totalItemCount, view)
        }
    }

    /**
     * Starts over from the first page, for a list loaded anew.
     */
    fun resetState() {
        currentPage = 0
        previousTotalItemCount = 0
        loading = true
    }

    companion object {
        private const val VISIBLE_THRESHOLD = 3
    }
}
