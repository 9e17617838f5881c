package prilatia.net.optixapp.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a vertical list: [space] between rows (none after the last one) and
 * [horizontalSpace] on both sides of each row.
 */
class SpaceItemDecoration(private val space: Int, private val horizontalSpace: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The last position gets no bottom space; with 3 rows only 0 and 1 get it. With no adapter
        // the count is 0, and no row gets it.
        if (position < (parent.adapter?.itemCount ?: 0) - 1) {
            outRect.bottom = space
        }
        outRect.left = horizontalSpace
        outRect.right = horizontalSpace
    }
}
