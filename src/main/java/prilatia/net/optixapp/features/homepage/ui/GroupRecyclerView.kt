/*
 * Shows homepage groups as a vertical list, where each row has a title, a description, an optional
 * link and a nested GroupItemRecyclerView. init sets up the layout manager, the GroupAdapter and
 * the SpaceDecorator. Callers register a delegate factory before rows are created, then push data
 * through setGroups, which replaces the adapter's list but keeps the scroll state.
 * onInterceptTouchEvent leaves horizontal drags to the nested lists. The adapter fades rows in
 * until the first fade-in ends or stopFadingAnimation is called, and it fades out detached loading
 * rows.
 */
package prilatia.net.optixapp.features.homepage.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.homepage.model.ActionsGroup
import prilatia.net.optixapp.features.homepage.model.FooterGroup
import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.homepage.model.LoadingGroup
import prilatia.net.optixapp.features.homepage.ui.adapters.groupItemAdapter.ActionGroupItemAdapterDelegate
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.dpToPx
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.recyclerView.NonScrollableOnFocusedLinearLayoutManager

class GroupRecyclerView : RecyclerView {

    /**
     * Set once the current gesture is judged horizontal, so later moves of that gesture are not
     * intercepted. It is reset on down, up and cancel.
     */
    private var mChildIsScrolling: Boolean = false
    /**
     * Coordinates of the last ACTION_DOWN. They are the reference point for both drag distances.
     */
    private var mOriginalX: Float = 0.toFloat()
    private var mOriginalY: Float = 0.toFloat()
    /**
     * Touch slop in pixels, read from ViewConfiguration in init. A horizontal move must go beyond
     * it before the gesture is left to a child.
     */
    private var mTouchSlop: Int = 0


    /**
     * Every constructor calls init, so code-built and XML-inflated instances get the same setup.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        layoutManager = NonScrollableOnFocusedLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = GroupAdapter(context)
        // Rows get a top gap of dpToPx(ITEM_TOP_PADDING), and the gaps show the white_smoke color
        // that the decorator paints.
        addItemDecoration(SpaceDecorator(ContextCompat.getColor(context,R.color.white_smoke), dpToPx(ITEM_TOP_PADDING).toFloat()))

        // touch related
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
    }

    /**
     * Sets the adapter flag, so later binds start no fade-in. The cast assumes the adapter set in
     * init is still in place.
     */
    fun stopFadingAnimation(){
        (this.adapter as GroupAdapter).stopFadeAnimation = true
    }

    /**
     * The adapter only applies the factory in onCreateViewHolder, so holders created earlier keep
     * the factory they already had.
     */
    fun registerGroupItemDelegateFactory(factory: GroupItemRecyclerView.DelegateFactory) {
        (this.adapter as GroupAdapter).delegateFactory = factory
    }

    fun setGroups(groups: List<Group>) {
        // Assigning items calls notifyDataSetChanged. The layout state is saved before that and
        // restored after it, so a full refresh does not reset the scroll position.
        val savedState = layoutManager?.onSaveInstanceState()
        (this.adapter as GroupAdapter).items = groups
        layoutManager?.onRestoreInstanceState(savedState)
    }

    /**
     * Example with a slop of 16: a down at (100,200) and a move to (130,210) give xDiff 30 and
     * yDiff 10, so the gesture goes to the child. A move to (110,260) gives xDiff 10, which falls
     * through to super and may start vertical scrolling.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        val action = MotionEventCompat.getActionMasked(ev)

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                mChildIsScrolling = false
                setOriginalMotionEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {

                if (mChildIsScrolling) {
                    return false
                }

                val xDiff = calculateDistanceX(ev)
                val yDiff = calculateDistanceY(ev)

                if (xDiff > mTouchSlop && xDiff > yDiff) {
                    mChildIsScrolling = true
                    return false
                }
            }
            // Up and cancel return false without reaching super.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mChildIsScrolling = false
                return false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    private fun setOriginalMotionEvent(ev: MotionEvent) {
        mOriginalX = ev.x
        mOriginalY = ev.y
    }

    /**
     * toInt truncates, so a drift of 16.9 px counts as 16 and does not pass a slop of 16.
     */
    private fun calculateDistanceX(ev: MotionEvent): Int {
        return Math.abs(mOriginalX - ev.x).toInt()
    }

    private fun calculateDistanceY(ev: MotionEvent): Int {
        return Math.abs(mOriginalY - ev.y).toInt()
    }

    /**
     * Gives each row a top offset of spacing and fills the canvas with color behind the rows.
     */
    class SpaceDecorator(val color: Int,private val spacing: Float) : ItemDecoration() {

        override fun onDraw(c: Canvas, parent: RecyclerView, state: State) {
            // Painting the whole canvas before the children draw makes the gaps between rows show
            // this color.
            c.drawColor(color)
            super.onDraw(c, parent, state)
        }

        /**
         * Example: two adjacent rows share the same non-null sectionGroupIdentifier. The second
         * row gets top 0, so the section reads as one block. A pinned row or a FooterGroup also
         * gets 0.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            val position = parent.getChildAdapterPosition(view)

            if (position != NO_POSITION) {
                outRect.top = spacing.toInt()

                // Looks items up through GroupAdapter, so it only works on a RecyclerView whose
                // adapter is that class.
                val group = (parent.adapter as GroupAdapter).getItem(position)

                if (group.pinned == true) {
                    // no spacing for pinned groups
                    outRect.top = 0
                }

                if (group is FooterGroup) {
                    // no spacing for footer
                    outRect.top = 0
                }

                val prevGroup = if (position > 0) {
                    (parent.adapter as GroupAdapter).getItem(position - 1)
                } else {
                    null
                }

                // Null identifiers never merge rows, even when both neighbours have null.
                if (group.sectionGroupIdentifier != null && prevGroup?.sectionGroupIdentifier == group.sectionGroupIdentifier) {
                    outRect.top = 0
                }
            }
        }
    }

    class GroupAdapter(val context: Context) :
        androidx.recyclerview.widget.RecyclerView.Adapter<GroupViewHolder>() {

        val inflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * 16 dp of padding, applied on all four sides of every inner list.
         */
        private var recyclerViewPadding: Int = AppUtil.dpToPixel(16f)
        /**
         * Any assignment rebinds every row through notifyDataSetChanged.
         */
        var items: List<Group> = emptyList()
            @SuppressLint("NotifyDataSetChanged")
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        /**
         * A fade-in waits DURATION/2 (200 ms) and then runs for 400 ms. A fade-out runs for 400
         * ms.
         */
        private val DURATION = 400L
        var stopFadeAnimation: Boolean = false

        var delegateFactory: GroupItemRecyclerView.DelegateFactory? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
            val view = inflater.inflate(R.layout.list_item_homepage_group, parent, false)
            val vh = GroupViewHolder(view)
            // The factory is copied into the inner list only when the holder is created.
            vh.innerRecycler.registerDelegateFactory(delegateFactory)
            return vh
        }

        override fun getItemCount(): Int = items.size

        fun getItem(position: Int): Group {
            return items[position]
        }

        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            // Delegates with an empty payload list, which takes the full setGroup path below.
            this.onBindViewHolder(holder, position, mutableListOf())
            setFadeInAnimation(holder.itemView, position)
        }

        override fun onBindViewHolder(
            holder: GroupViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            val group = items[position]

            if (group.title.isNullOrEmpty()) {
                holder.titleTextView.visibility = View.GONE
            } else {
                holder.titleTextView.visibility = View.VISIBLE
                holder.titleTextView.text = group.title

            }

            if (group.description.isNullOrEmpty()) {
                holder.descTextView.visibility = View.GONE
            } else {
                holder.descTextView.visibility = View.VISIBLE
                holder.descTextView.text = group.description
            }

            if (group.linkText.isNullOrEmpty()) {
                holder.linkTextView.visibility = View.GONE
                // An empty listener replaces any listener left from an earlier bind of this
                // recycled holder.
                holder.linkTextView.setOnClickListener {}
            } else {
                holder.linkTextView.visibility = View.VISIBLE
                holder.linkTextView.text = group.linkText
                holder.linkTextView.setOnClickListener {
                    // A null linkTarget or title is passed on as an empty string.
                    delegateFactory?.itemClickListener?.onGroupDeepLinkClicked(
                        group.linkTarget ?: "",
                        group.title ?: ""
                    )
                }
            }

            // The types "profile-list" and "list" give orientation value 2, and every other type,
            // null included, gives 1.
            if (group.type == "profile-list" || group.type == "list") {
                holder.innerRecycler.setGroupOrientation(2)
            } else {
                holder.innerRecycler.setGroupOrientation(1)
            }

            holder.innerRecycler.setPadding(
                recyclerViewPadding,
                recyclerViewPadding,
                recyclerViewPadding,
                recyclerViewPadding
            )

            // When a CheckInChangedPayload is present, only that inner position is refreshed and
            // setGroup is skipped. Other payload types are ignored.
            if (payloads.isNotEmpty()) {
                val payload =
                    payloads.firstOrNull { it is ActionGroupItemAdapterDelegate.CheckInChangedPayload }

                payload?.let {
                    holder.innerRecycler.showCheckInChange(
                        (payload as ActionGroupItemAdapterDelegate.CheckInChangedPayload).adapterPosition
                    )
                }
            } else {
                holder.innerRecycler.setGroup(group)
            }
            setFadeInAnimation(holder.itemView, position)
        }

        override fun onViewDetachedFromWindow(holder: GroupViewHolder) {
            // Runs the loading-row fade-out whenever a row leaves the window.
            setFadeOutAnimation(holder)
        }

        private fun setFadeInAnimation(viewToAnimate: View?, position: Int) {
            val item = getItem(position)
            // LoadingGroup and ActionsGroup rows never fade in. Once any fade-in ends, the shared
            // flag turns off fade-ins for all rows from then on.
            if (!stopFadeAnimation && item !is LoadingGroup && item !is ActionsGroup) {
                viewToAnimate?.let {
                    val fadeIn = AlphaAnimation(0.0f,1.0f)
                    fadeIn.startOffset = DURATION/2
                    fadeIn.duration = DURATION
                    it.startAnimation(fadeIn)
                    fadeIn.setAnimationListener(object :Animation.AnimationListener{
                        override fun onAnimationStart(animation: Animation) {

                        }

                        override fun onAnimationEnd(animation: Animation) {
                            stopFadeAnimation = true
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                        }

                    })
                }
            }
        }

        private fun setFadeOutAnimation(viewToAnimate: GroupViewHolder?) {
            // The holder's adapterPosition can be NO_POSITION (-1), for example after removal. The
            // check below skips that case before getItem is called.
            val currentPosition =
                viewToAnimate?.adapterPosition ?: RecyclerView.NO_POSITION
            if (currentPosition > RecyclerView.NO_POSITION && (getItem(currentPosition) is LoadingGroup)) {
                val fadeOut = AlphaAnimation(1.0f, 0.0f)
                fadeOut.duration = DURATION
                viewToAnimate?.itemView?.startAnimation(fadeOut)
            }
        }
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    class GroupViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findTextView(R.id.titleTextView)
        val descTextView: TextView = itemView.findTextView(R.id.descTextView)
        val linkTextView: TextView = itemView.findTextView(R.id.linkTextView)
        val innerRecycler: GroupItemRecyclerView = itemView.findViewById(R.id.groupRecyclerView)
    }

    companion object {
        /**
         * In dp, and converted to pixels when the decorator is built.
         */
        const val ITEM_TOP_PADDING = 8f
    }
}
