/*
 * Spaces the rows of a feed list and, when given a context, fills the canvas behind them with
 * white_smoke. getItemOffsets gives each row half the spacing above and below, so neighbouring
 * rows sit one full spacing apart. Booking items with fewer than two entries get no vertical
 * space, and the first row's top is either removed or doubled depending on its type.
 */
package prilatia.net.optixapp.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.feed.adapter.FeedAdapter
import prilatia.net.optixapp.features.feed.model.BookingFeedItem
import prilatia.net.optixapp.features.feed.model.CreatePostFeedItem
import prilatia.net.optixapp.features.feed.model.FeedItem
import prilatia.net.optixapp.features.feed.model.LoadingFeedItem

class FeedItemDecoration(verticalSpaceInPx: Int, private val context: Context? = null) :
  RecyclerView.ItemDecoration() {
  private val verticalSpacing = verticalSpaceInPx

  override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
      // onDraw runs beneath the item views, so this colour shows through the gaps that the offsets
      // leave.
      if (context != null)
        c.drawColor(ContextCompat.getColor(context, R.color.white_smoke))
      super.onDraw(c, parent, state)
  }

  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    val position = parent.getChildAdapterPosition(view)
    outRect.left = 0
    outRect.right = 0
    outRect.bottom = verticalSpacing / 2
    outRect.top = verticalSpacing / 2
    if (parent.adapter is FeedAdapter) {
      val itemAtPosition: FeedItem? = (parent.adapter as FeedAdapter).getItemAt(position)
      if (itemAtPosition is BookingFeedItem) {
        if (itemAtPosition.bookingInfos.size >= 2) {
          outRect.top = verticalSpacing / 2
          outRect.bottom = verticalSpacing / 2
        } else {
          outRect.top = 0
          outRect.bottom = 0
        }
        outRect.left = 0
        outRect.right = 0
      }
      // A first-row create-post or loading item sits flush with the top, while any other first
      // item gets the full spacing, e.g. 16 px instead of 8 px when the spacing is 16.
      if (position == 0) {
        if (itemAtPosition is CreatePostFeedItem || itemAtPosition is LoadingFeedItem) {
          outRect.top = 0
        } else {
          outRect.top = verticalSpacing
        }
      }
    }
  }
}
