package prilatia.net.optixapp.fragments.dialogs

import android.app.DatePickerDialog
import android.content.Context
import androidx.annotation.StyleRes

/**
 * A date picker titled [label] that keeps the [label] and [dialogId] of the field it edits, so the
 * host can tell which field the picked date belongs to.
 */
class CustomDatePickerDialog(
    context: Context,
    listener: OnDateSetListener,
    @StyleRes style: Int,
    year: Int,
    month: Int,
    dayOfMonth: Int,
    val label: String,
    val dialogId: Int
) : DatePickerDialog(context, style, listener, year, month, dayOfMonth) {

    /**
     * month is zero-based, as DatePickerDialog expects. The title shows the field's label so the
     * user knows which date is being set.
     */
    init {
        setTitle(label)
    }
}
