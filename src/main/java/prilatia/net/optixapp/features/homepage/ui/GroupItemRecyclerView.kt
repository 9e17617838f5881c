/*
 * Shows the items of one Group in a single horizontal or vertical strip, with all rendering handed
 * to a swappable delegate. Callers register a DelegateFactory and then call setGroup. setGroup
 * asks the factory for a GroupAdapterDelegate and installs it in the inner ItemsAdapter, which
 * forwards RecyclerView's callbacks to it. setGroupOrientation swaps layout managers and records
 * the orientation that SpaceItemDecoration reads when adding gaps.
 */
package prilatia.net.optixapp.features.homepage.ui

import android.content.Context
import android.graphics.Rect
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.homepage.model.GroupItem
import prilatia.net.optixapp.features.homepage.ui.adapters.groupItemAdapter.ActionGroupItemAdapterDelegate
import prilatia.net.optixapp.utilities.dpToPx
import prilatia.net.optixapp.utilities.unsupported
import prilatia.net.optixapp.utilities.recyclerView.NonScrollableOnFocusedLinearLayoutManager

class GroupItemRecyclerView : RecyclerView {
    companion object {
        const val GROUP_ORIENTATION_HORIZONTAL = 1
        const val GROUP_ORIENTATION_VERTICAL = 2
        const val ITEM_SPACING = 10f
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        // This assigns the private field declared below, which hides RecyclerView's adapter
        // property. Nothing is attached to the view until setGroup calls setAdapter.
        adapter = ItemsAdapter()
        setGroupOrientation(GROUP_ORIENTATION_HORIZONTAL)
        addItemDecoration(SpaceItemDecoration(dpToPx(ITEM_SPACING)))
        isNestedScrollingEnabled = false
    }

    private var delegateFactory: DelegateFactory? = null
    private lateinit var adapter: ItemsAdapter
    /**
     * Any value other than GROUP_ORIENTATION_VERTICAL gets a horizontal layout.
     * SpaceItemDecoration adds gaps only for exactly GROUP_ORIENTATION_HORIZONTAL, so 3 lays out
     * horizontally with no spacing.
     */
    private var groupOrientation = 1
    /**
     * Holds the group bound last, which setGroup compares against to choose between restoring
     * scroll state and returning to the first item.
     */
    private var shownGroup: Group? = null

    fun setGroupOrientation(groupOrientation: Int) {
        // The old manager's state is captured before it is replaced and is then fed into the new
        // one, so the scroll position carries across the swap.
        val savedState: Parcelable? = if (getLayoutManager() != null) getLayoutManager()?.onSaveInstanceState() else null
        setLayoutManager(
            if (groupOrientation == GROUP_ORIENTATION_VERTICAL) {
                NonScrollableOnFocusedLinearLayoutManager(
                    context,
                    RecyclerView.VERTICAL,
                    false
                )
            } else {
                NonScrollableOnFocusedLinearLayoutManager(
                    context,
                    RecyclerView.HORIZONTAL,
                    false
                )
            }
        )
        if (savedState != null) {
            getLayoutManager()?.onRestoreInstanceState(savedState)
        }
        this.groupOrientation = groupOrientation
    }

    fun registerDelegateFactory(factory: DelegateFactory?) {
        delegateFactory = factory
    }

    /**
     * registerDelegateFactory must be called first, or this throws. The scroll position is saved
     * and restored around the adapter swap so a rebind of the same group (type and title) keeps the
     * current offset; another group, bound to a recycled strip, starts at its first item.
     */
    fun setGroup(group: Group) {
        val instanceState = layoutManager?.onSaveInstanceState()
        adapter.delegate = (delegateFactory
            ?: unsupported("Delegate factory is not registered. Register delegate factory by calling registerDelegateFactory(factory)"))
            .createAdapterDelegate(context, group)
        setAdapter(adapter)
        // With no earlier group the comparison is against null, so the first bind scrolls to 0.
        // Two groups of the same type whose titles are both null count as the same group.
        if (group.type == shownGroup?.type && group.title == shownGroup?.title) {
            layoutManager?.onRestoreInstanceState(instanceState)
        } else {
            scrollToPosition(0)
        }
        shownGroup = group
    }

    interface DelegateFactory {
        var itemClickListener: GroupItemClickListener?
        fun createAdapterDelegate(context: Context, group: Group): GroupAdapterDelegate
    }

    /*Useful abstraction for delegating adapter events to child adapters within GroupRecyclerView*/
    abstract class GroupAdapterDelegate {
        abstract fun onCreateViewHolder(parent: ViewGroup): ViewHolder
        abstract fun itemCount(): Int
        abstract fun onBindViewHolder(holder: ViewHolder?, position: Int, payloads: List<Any>)
        open fun onViewAttachedToWindow(holder: ViewHolder) {}
        open fun onViewDetachedFromWindow(holder: ViewHolder) {}
    }

    interface GroupItemClickListener {
        fun onGroupItemClicked(item: GroupItem)
        fun onGroupDeepLinkClicked(linkUrl: String, title: String)

    }

    /**
     * Does nothing before a group is bound. Otherwise it asks for a partial rebind of that row,
     * and the delegate receives the position in the payload of the three-argument
     * onBindViewHolder.
     */
    fun showCheckInChange(adapterPosition: Int) {
        if (adapter.delegate == null) return
        adapter.notifyItemChanged(
            adapterPosition,
            ActionGroupItemAdapterDelegate.CheckInChangedPayload(adapterPosition)
        )
    }

    /**
     * Both overloads return false without asking ancestors to scroll, so this strip never pulls an
     * enclosing scroller toward itself.
     */
    override fun requestRectangleOnScreen(rectangle: Rect?) = false
    override fun requestRectangleOnScreen(rectangle: Rect?, immediate: Boolean) = false

    interface OnGroupItemClickListener<T> {
        fun onItemClicked(item: T)
    }

    //Use this adapter to assign a custom value to the RecyclerView
    inner class ItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Each assignment, null included, refreshes all rows.
         */
        var delegate: GroupAdapterDelegate? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return (delegate ?: throwDelegateEmpty()).onCreateViewHolder(parent)
        }

        override fun getItemCount(): Int {
            return (delegate ?: throwDelegateEmpty()).itemCount()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            (delegate ?: throwDelegateEmpty()).onBindViewHolder(holder, position, emptyList())
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            (delegate ?: throwDelegateEmpty()).onBindViewHolder(holder, position, payloads)
        }

        /**
         * These two callbacks skip a missing delegate rather than throw like the methods above.
         */
        override fun onViewAttachedToWindow(holder: ViewHolder) {
            delegate?.onViewAttachedToWindow(holder)
        }

        override fun onViewDetachedFromWindow(holder: ViewHolder) {
            delegate?.onViewDetachedFromWindow(holder)
        }

        private fun throwDelegateEmpty(): Nothing {
            throw IllegalStateException("Delegate not set. You must first assign the delegate for this inner recycler view.")
        }

    }

    class SpaceItemDecoration(private val spacing: Int) : ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: State
        ) {
            // With 4 items in horizontal mode, positions 0 to 2 get a right gap and position 3
            // none, and vertical strips get none. The cast runs only after the position test
            // passes, and then throws if this decoration sits on another RecyclerView class.
            val position = parent.getChildAdapterPosition(view)
            if (position < (parent.adapter?.itemCount
                    ?: 0) - 1 && (parent as GroupItemRecyclerView).groupOrientation == GROUP_ORIENTATION_HORIZONTAL
            ) {
                outRect.right = spacing
            }
        }
    }
}
