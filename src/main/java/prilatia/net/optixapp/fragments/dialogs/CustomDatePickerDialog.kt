package prilatia.net.optixapp.fragments.dialogs

import android.app.DatePickerDialog
import android.content.Context
import androidx.annotation.StyleRes
import java.util.concurrent.TimeUnit

/**
 * A date picker with a title that offers no day before [minDaysFromToday] days from today.
 */
class CustomDatePickerDialog(
    context: Context,
    listener: OnDateSetListener,
    @StyleRes style: Int,
    year: Int,
    month: Int,
    dayOfMonth: Int,
    title: String,
    minDaysFromToday: Int
) : DatePickerDialog(context, style, listener, year, month, dayOfMonth) {

    init {
        setTitle(title)
        datePicker.minDate = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(minDaysFromToday.toLong())
    }
}
