/*
 * A pill-shaped label view that inflates chip_view into itself and is restyled from three inputs:
 * title, ChipType and ChipStyle. Every public change (setChip, setChipStyle, setMoreFilterNumber)
 * goes through updateLayout. updateLayout first applies the style's background, padding and text
 * colour, then lets the type override parts of that, show or hide the icon, and attach the click
 * handler that reports to the single registered ChipActionListener. The current title, type and
 * style are stored so a later style-only change can rebuild the same chip.
 */
package prilatia.net.optixapp.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.findTextView

class ChipView: FrameLayout {
    companion object {
        /**
         * updateLayout branches on the constant itself, picking the background drawable, padding
         * and text colour for each style.
         */
        enum class ChipStyle(val type: String) {
            SELECTED("selected"),
            DESELECTED("deselected"),
            OUTLINED("outlined"),
            CLEAR("clear");
        }
    }

    /**
     * The constructors pass this default into updateLayout, so a new chip starts with
     * chip_background and black text.
     */
    var chipStyle: ChipStyle = ChipStyle.DESELECTED
        private set
    var type: ChipType = ChipType.CHIP_TYPE_NORMAL
        private set
    var title: String = ""
        private set
    /**
     * The click lambdas read this field at click time, not when they are attached, so a listener
     * registered after setChip still receives events.
     */
    private var listener: ChipActionListener? = null

    /**
     * Delete is reported from the icon; add and the other clickable types are reported from the
     * background view. onChipClicked also passes the type so one listener can tell chips apart.
     */
    interface ChipActionListener {
        fun onChipDeleteClicked(title: String)
        fun onChipAddClicked(title: String)
        fun onChipClicked(title: String, type: ChipType)
    }

    /**
     * Only DELETE, ADD, BOOKING_CLEAR_FILTER, NORMAL and DATE_FILTER get their own branch in
     * updateLayout. Every other type falls into the generic branch that hides the icon and reports
     * onChipClicked.
     */
    enum class ChipType(val type: Int) {
        CHIP_TYPE_NORMAL(1),
        CHIP_TYPE_DELETE(2),
        CHIP_TYPE_ADD(3),
        CHIP_TYPE_BOOKING_TIME(4),
        CHIP_TYPE_BOOKING_MORE_FILTER(6),
        CHIP_TYPE_BOOKING_AMENITIES_FILTER(7),
        CHIP_TYPE_BOOKING_CLEAR_FILTER(8),
        CHIP_TYPE_USER_PRESENCE(9),
        CHIP_TYPE_USER_SKILLS(10),
        CHIP_TYPE_DATE_FILTER(11);
    }

    fun setOnChipListener(listener: ChipActionListener) {
        this.listener = listener
    }
    /**
     * Constructors used from XML start with an empty title and NORMAL type; real content is set
     * later through setChip.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, "", ChipType.CHIP_TYPE_NORMAL)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, "", ChipType.CHIP_TYPE_NORMAL)
    }

    constructor(context: Context, title: String, type: ChipType = ChipType.CHIP_TYPE_NORMAL) : super(
        context
    ) {
        init(context, title, type)
    }

    /**
     * Inflation must come first because updateLayout looks up chip_background, option_name and
     * option_circle_image_view by id inside this view.
     */
    private fun init(context: Context, title: String, type: ChipType) {
        inflate(context, R.layout.chip_view, this)
        updateLayout(title, type, chipStyle)
    }

    private fun updateLayout(title: String, type: ChipType, chipStyle: ChipStyle) {
        val background = findViewById<ViewGroup>(R.id.chip_background)
        val titleTextView = findViewById<TextView>(R.id.option_name)
        val iconImageView = findViewById<ImageView>(R.id.option_circle_image_view)
        this.title = title
        titleTextView.text = title
        // The cap is recomputed on every update; a screen width of 1080 gives a maximum text width
        // of 680.
        titleTextView.maxWidth = AppUtil.getScreenWidth(context) - 400
        this.type = type
        // Clickability of the whole chip is set here from the type alone; DATE_FILTER switches it
        // back on further down.
        when (type) {
            ChipType.CHIP_TYPE_DELETE,
            ChipType.CHIP_TYPE_ADD,
            ChipType.CHIP_TYPE_BOOKING_CLEAR_FILTER
            -> {
                isClickable = true
                isFocusable = true
            }
            else -> {
                isClickable = false
                isFocusable = false
            }
        }
        this.chipStyle = chipStyle
        // The style is applied before the type-specific block, so anything the type sets
        // afterwards wins over it, e.g. DELETE forces the selected background and white text
        // whatever style was asked for.
        when (chipStyle) {
            ChipStyle.SELECTED -> {
                background.setBackgroundResource(R.drawable.chip_selected_background)
                titleTextView.setPadding(AppUtil.dpToPixel(12f), 0,
                    AppUtil.dpToPixel(12f), 0)
                titleTextView.setTextColor(ContextCompat.getColor(context!!, R.color.white))
            }
            ChipStyle.DESELECTED -> {
                background.setBackgroundResource(R.drawable.chip_background)
                titleTextView.setPadding(AppUtil.dpToPixel(12f), 0,
                    AppUtil.dpToPixel(12f), 0)
                titleTextView.setTextColor(ContextCompat.getColor(context!!, R.color.black))
            }
            ChipStyle.OUTLINED -> {
                background.setBackgroundResource(R.drawable.chip_outlined_background)
                titleTextView.setPadding(AppUtil.dpToPixel(12f), 0,
                    AppUtil.dpToPixel(12f), 0)
                titleTextView.setTextColor(ContextCompat.getColor(context!!, R.color.black))
            }
            ChipStyle.CLEAR -> {
                // Resource 0 removes the background drawable. CLEAR moves spacing from the text to
                // the container, adding 4 dp on top, right and bottom but none on the left.
                background.setBackgroundResource(0)
                titleTextView.setPadding(0, 0, 0, 0)
                background.setPadding(0, AppUtil.dpToPixel(4f), AppUtil.dpToPixel(4f), AppUtil.dpToPixel(4f))
                titleTextView.setTextColor(ContextCompat.getColor(context!!, R.color.black))
            }
        }
        // Listeners are only ever set, never removed, so calling setChip again with a different
        // type can leave an old listener in place.
        when (type) {
            // The delete callback is bound to the icon view, not to the background.
            ChipType.CHIP_TYPE_DELETE -> {
                background.setBackgroundResource(R.drawable.chip_selected_background)
                titleTextView.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                iconImageView.setBackgroundResource(R.drawable.ic_close_small)
                iconImageView.visibility = VISIBLE
                iconImageView.setOnClickListener {
                    // This captures the title parameter of this call; a later setChip installs a
                    // new lambda carrying the new title.
                    listener?.onChipDeleteClicked(title)
                }
            }
            ChipType.CHIP_TYPE_ADD -> {
                iconImageView.setBackgroundResource(R.drawable.ic_add_small)
                iconImageView.visibility = VISIBLE
                background.setOnClickListener {
                    listener?.onChipAddClicked(title)
                }
            }
            ChipType.CHIP_TYPE_BOOKING_CLEAR_FILTER -> {
                iconImageView.visibility = GONE
                background.setOnClickListener {
                    listener?.onChipClicked(title, type)
                }
            }
            ChipType.CHIP_TYPE_NORMAL -> iconImageView.visibility = GONE
            ChipType.CHIP_TYPE_DATE_FILTER -> {
                // Replaces the background's layout params with a fixed 40 by 40 dp box and clears
                // the text padding so the short label fits inside it.
                background.layoutParams = LinearLayout.LayoutParams(AppUtil.dpToPixel(40f), AppUtil.dpToPixel(40f))
                iconImageView.visibility = GONE
                titleTextView.setPadding(0, 0, 0, 0)
                isClickable = true
                isFocusable = true
                background.setOnClickListener {
                    listener?.onChipClicked(title, type)
                }
            }
            else -> {
                iconImageView.visibility = GONE
                background.setOnClickListener {
                    listener?.onChipClicked(title, type)
                }
            }
        }
    }

    /**
     * The style defaults to the current one, so changing only the title or type keeps the chip's
     * look.
     */
    fun setChip(title: String, type: ChipType, chipStyle: ChipStyle = this.chipStyle) {
        updateLayout(title, type, chipStyle)
    }

    /**
     * Rebuilds the whole layout from the stored title and type, which also rebinds the click
     * listeners.
     */
    fun setChipStyle(chipStyle: ChipStyle) {
        updateLayout(this.title, this.type, chipStyle)
    }

    /**
     * Writes the count into option_number_textview and, only for MORE_FILTER and USER_SKILLS
     * chips, swaps the icon for that number. The style follows the count: 3 gives SELECTED, while
     * 0 or a negative value gives OUTLINED.
     */
    fun setMoreFilterNumber(filterNumber: Int) {
        val imageView = findViewById<ImageView>(R.id.option_circle_image_view)
        val number = findTextView(R.id.option_number_textview)
        number.text = filterNumber.toString()
        if (type == ChipType.CHIP_TYPE_BOOKING_MORE_FILTER ||
            type == ChipType.CHIP_TYPE_USER_SKILLS) {
            imageView.visibility = GONE
            number.visibility = VISIBLE
        }
        if (filterNumber > 0) setChipStyle(ChipStyle.SELECTED)
        else setChipStyle(ChipStyle.OUTLINED)
    }
}
