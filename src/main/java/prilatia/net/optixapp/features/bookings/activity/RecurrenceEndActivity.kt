/*
 * Lets the user choose how a repeating booking ends and hands that choice back as an activity
 * result. A caller launches it through `start`, which uses `startActivityForResult`. The screen
 * shows three rows: "Never", "On a date" and "After number of occurrences". "Never" finishes right
 * away with `until` set to -1. "On a date" opens a date picker whose pick arrives in `onDateSet`,
 * which returns `until` as Unix seconds at 23:59:59 of that day. "After number of occurrences"
 * opens a number picker whose choice arrives in `onReturnNumber`, which returns `occurrences`.
 * Every path logs the same analytics event with the chosen value, sets `RESULT_OK` and finishes,
 * so exactly one of the two extras is present in the result.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.fragments.dialogs.CustomDatePickerDialog
import prilatia.net.optixapp.fragments.dialogs.NumberPickerDialogFragment
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.findTextView
import java.util.Calendar
import java.util.HashMap

class RecurrenceEndActivity : GenericActivity(), DatePickerDialog.OnDateSetListener, NumberPickerDialogFragment.NumberPickerDialogInterface {
    /**
     * Stays at -1 when the launching intent carries no booking spec id.
     */
    var bookingSpecId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recurrence_end)
        setupDefaultToolbar("Repeating")
        bookingSpecId = intent.getIntExtra(ARG_BOOKING_SPEC_ID, -1)
        setupLayout()
    }

    /**
     * All three rows share one included layout holding a `titleTextView` and a
     * `sectionBottomBorder`; each row gets its own title and has its border hidden.
     */
    private fun setupLayout(){
        // Layout: Never
        val does_not_end = findViewById<ViewGroup>(R.id.recurrence_does_not_end)
        val titleTextView = does_not_end.findTextView(R.id.titleTextView)
        titleTextView.text = "Never"
        val borderView = does_not_end.findViewById<View>(R.id.sectionBottomBorder)
        borderView.visibility = View.GONE
        does_not_end.setOnClickListener{ finishSetup() }

        // Layout: On date
        val on_date = findViewById<ViewGroup>(R.id.recurrence_on_date)
        val onDateTitleTextView = on_date.findTextView(R.id.titleTextView)
        onDateTitleTextView.text = "On a date"
        val onDateBorderView = on_date.findViewById<View>(R.id.sectionBottomBorder)
        onDateBorderView.visibility = View.GONE
        on_date.setOnClickListener{
            //show in dialog
            val calendarInstance = AppUtil.getCalendarInstance(this@RecurrenceEndActivity)
            CustomDatePickerDialog(
                this@RecurrenceEndActivity,
                this@RecurrenceEndActivity,
                R.style.SpinnerDatePickerStyle,
                calendarInstance[Calendar.YEAR], calendarInstance[Calendar.MONTH], calendarInstance[Calendar.DAY_OF_MONTH], "Select date", 1
            ).show()
        }

        // Layout: Number of occurences
        val set_number = findViewById<ViewGroup>(R.id.recurrence_set_number)
        val set_numberTitleTextView = set_number.findTextView(R.id.titleTextView)
        set_numberTitleTextView.text = "After number of occurrences"
        val set_numberBorderView = set_number.findViewById<View>(R.id.sectionBottomBorder)
        set_numberBorderView.visibility = View.GONE
        set_number.setOnClickListener{
            //show in dialog
            showNumberPicker()
        }
    }

    /**
     * The picker's result comes back through `onReturnNumber`, because this activity implements
     * `NumberPickerDialogInterface`.
     */
    private fun showNumberPicker() {
        val options = ArrayList<Int>()

        // Creating the dropdown options
        var count = 1
        // The loop adds the values 1 through 100 inclusive, giving 100 options.
        while(count <= 100) {
            options.add(count)
            count++
        }
        val numberPickerFragment = NumberPickerDialogFragment.newInstance("Number of occurrences", options, 0, 123, null)
        numberPickerFragment.show(supportFragmentManager, "numberPicker")
    }

    private fun finishSetup(){
        val intent = Intent()
        // The value -1 under the `until` key is the result that means the recurrence never ends.
        intent.putExtra(RESULT_UNTIL, -1)

        // Tracking
        val params = HashMap<String, String>()
        params["until"] = "Never"
        AmplitudeAnalytics.trackEvent(this, LogEvents.RECURRENCE_END_DATE_SELECTED_OPTIONS, params)

        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val calendarInstance = AppUtil.getCalendarInstance(this)
        // Kotlin turns this indexed assignment into `set(year, month, dayOfMonth, 23, 59, 59)`,
        // which moves the time to the last second of the picked day; `month` is zero-based from
        // the `DatePicker`, which matches `Calendar`, and milliseconds keep whatever value the
        // calendar already had.
        calendarInstance[year, month, dayOfMonth, 23, 59] = 59
        val intent = Intent()
        // The milliseconds are divided by 1000 and truncated, so for example 86,399,500 ms becomes
        // 86,399 seconds, and the result is stored as an `Int`.
        intent.putExtra(RESULT_UNTIL, (calendarInstance.timeInMillis / 1000).toInt())

        // Tracking
        val params = HashMap<String, String>()
        // This recomputes the same seconds value so the analytics event records what the result
        // intent carries.
        params["until"] = (calendarInstance.timeInMillis / 1000).toInt().toString()
        AmplitudeAnalytics.trackEvent(this, LogEvents.RECURRENCE_END_DATE_SELECTED_OPTIONS, params)

        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * `selectedValue` is the chosen option, from 1 to 100; `index` and `fragmentId` are not used.
     */
    override fun onReturnNumber(dialog: NumberPickerDialogFragment?, selectedValue: Int, index: Int, fragmentId: Int) {
        val intent = Intent()
        intent.putExtra(RESULT_OCCURRENCES, selectedValue)

        // Tracking
        val params = HashMap<String, String>()
        params["occurrences"] = selectedValue.toString()
        AmplitudeAnalytics.trackEvent(this, LogEvents.RECURRENCE_END_DATE_SELECTED_OPTIONS, params)

        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        private const val ARG_BOOKING_SPEC_ID = "booking_spec_id"
        private const val RESULT_UNTIL = "until"
        private const val RESULT_OCCURRENCES = "occurrences"
        const val RECURRENCE_END_REQUEST_CODE = 21;

        @JvmStatic
        fun start(activity: Activity, requestCode: Int, bookingSpecId: Int) {
            val intent = Intent(activity, RecurrenceEndActivity::class.java)
            intent.putExtra(ARG_BOOKING_SPEC_ID, bookingSpecId)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
