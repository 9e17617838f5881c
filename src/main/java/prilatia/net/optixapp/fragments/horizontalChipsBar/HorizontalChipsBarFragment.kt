package prilatia.net.optixapp.fragments.horizontalChipsBar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A scrolling row of chips, one of which is selected; a tapped chip is reported to the listener,
 * which selects it with [setSelected].
 */
class HorizontalChipsBarFragment : Fragment(), HorizontalChipsBarAdapter.HorizontalChipsBarActionListener {

    /**
     * One chip: [id] tells the host what it stands for, [title] is shown.
     */
    class ChipItemData(val id: String, title: String, selected: Boolean)
        : HorizontalChipsBarAdapter.ChipItem(HorizontalChipsBarAdapter.ChipItemType.NORMAL, title, selected)

    /**
     * position is the chip's index in the list last given to setData.
     */
    interface HorizontalChipsBarFragmentListener {
        fun horizontalChipsBarValueChanged(position: Int, selected: Boolean)
    }

    private var listener: HorizontalChipsBarFragmentListener? = null
    /**
     * The adapter holds this same list, so setData changes the adapter's data in place.
     */
    private val items = ArrayList<HorizontalChipsBarAdapter.ChipItem>()
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: HorizontalChipsBarAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recyclerView = RecyclerView(inflater.context)
        recyclerView.layoutManager = LinearLayoutManager(inflater.context, RecyclerView.HORIZONTAL, false)
        adapter = HorizontalChipsBarAdapter(inflater.context, items, this)
        recyclerView.adapter = adapter
        return recyclerView
    }

    fun setListener(listener: HorizontalChipsBarFragmentListener) {
        this.listener = listener
    }

    /**
     * adapter is set in onCreateView, so call this only once the view exists.
     */
    fun setData(data: ArrayList<ChipItemData>) {
        items.clear()
        items.addAll(data)
        adapter.notifyDataSetChanged()
    }

    /**
     * Selects (or clears) the chip at [position] and clears the others; [scrollToMiddle] brings
     * the chip to the middle of the bar, scrolling smoothly when [animate].
     */
    fun setSelected(selected: Boolean, position: Int, scrollToMiddle: Boolean, animate: Boolean) {
        // Clears every chip first, so at most one stays selected.
        for (i in items.indices) adapter.setSelected(i, false)
        adapter.setSelected(position, selected)
        adapter.notifyDataSetChanged()
        // An out-of-range position is still passed to the adapter but never scrolled to.
        if (!scrollToMiddle || position >= items.size) return
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        if (animate) {
            val scroller = object : LinearSmoothScroller(recyclerView.context) {
                // Shifts the chip's centre onto the bar's centre, e.g. bar 0..1000 and chip
                // 100..300 give 500 - 200 = 300.
                override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
                    (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2
            }
            scroller.targetPosition = position
            layoutManager.startSmoothScroll(scroller)
        } else {
            // Width 0 when the chip isn't laid out yet; its start then lands mid-bar. With a bar
            // of 1000 and a chip of 200 the offset is 400, so the chip spans 400..600.
            val chipWidth = layoutManager.findViewByPosition(position)?.width ?: 0
            layoutManager.scrollToPositionWithOffset(position, (recyclerView.width - chipWidth) / 2)
        }
    }

    /**
     * Only reports the tap; the chip is selected when the listener calls setSelected.
     */
    override fun chipSelected(adapterInstance: HorizontalChipsBarAdapter, position: Int) {
        listener?.horizontalChipsBarValueChanged(position, true)
    }
}
