package prilatia.net.optixapp.utilities.recyclerView

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager that doesn't scroll when a child takes focus, so nested lists don't jump
 * to a focused item.
 */
class NonScrollableOnFocusedLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Returning true marks the focus request as handled, so RecyclerView doesn't scroll the
     * focused child into view.
     */
    override fun onRequestChildFocus(parent: RecyclerView, state: RecyclerView.State, child: View, focused: View?): Boolean = true

    /**
     * Returning false refuses every request to bring a child's rectangle on screen, for example
     * one from a focused text field inside a row.
     */
    override fun requestChildRectangleOnScreen(parent: RecyclerView, child: View, rect: Rect, immediate: Boolean, focusedChildVisible: Boolean): Boolean = false
}
