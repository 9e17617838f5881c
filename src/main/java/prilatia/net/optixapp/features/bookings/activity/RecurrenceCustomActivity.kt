/*
 * Edits a repeat rule held in five fields: frequency, every, count, until and byDay. They are
 * taken from the "recurrence" extra when its frequency is one of the four listed, and otherwise
 * stay at weekly, every 1 and no end. Each picker writes one field and then calls showRule to
 * refresh the three subtitles. The pickers are the frequency list dialog, the 1 to 30 number
 * picker that answers through onReturnNumber, and RecurrenceEndActivity, whose count or until
 * comes back through onActivityResult. done builds a BookingRecurrence from the fields and
 * finishes with it.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.features.bookings.model.BookingRecurrence
import prilatia.net.optixapp.features.bookings.model.RecurrenceConflictItem
import prilatia.net.optixapp.features.bookings.model.RecurrenceFrequency
import prilatia.net.optixapp.fragments.dialogs.NumberPickerDialogFragment
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.widgets.DoneButtonLayout

/**
 * A repeat rule of the member's own: how often (day, week, month, year), every how many, and
 * when it ends (RecurrenceEndActivity). Done returns it as "recurrence", not yet checked
 * ("validated" false), so the caller checks it with the booking.
 */
class RecurrenceCustomActivity : GenericActivity(), NumberPickerDialogFragment.NumberPickerDialogInterface {

    /**
     * The index chosen in the frequency dialog and the index into R.array.recurrence_frequencies
     * in showRule both map through this list, so the array's names have to be in the same order.
     */
    private val frequencies = listOf(RecurrenceFrequency.DAILY, RecurrenceFrequency.WEEKLY, RecurrenceFrequency.MONTHLY, RecurrenceFrequency.YEARLY)
    private var frequency = RecurrenceFrequency.WEEKLY
    private var every = 1
    private var count: Int? = null
    private var until: Int? = null
    private var byDay: MutableList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recurrence_custom)
        setupDefaultToolbar(R.string.recurrence_custom_title)
        // A passed rule with any other frequency is ignored as a whole, so none of its every, end
        // or byDay values are carried over. A null every falls back to 1.
        intent.getParcelableExtra<BookingRecurrence>("recurrence")?.takeIf { it.freq in frequencies }?.let {
            frequency = it.freq
            every = it.every ?: 1
            count = it.count
            until = it.until
            byDay = it.byDay
        }
        val names = resources.getStringArray(R.array.recurrence_frequencies)
        findViewById<View>(R.id.recurrence_custom_frequency).setOnClickListener {
            // which is an index into names and so into frequencies. byDay is cleared only when the
            // choice differs from the current frequency; picking the same one again keeps the
            // chosen days.
            Dialogs.with(this).items(getString(R.string.recurrence_custom_repeats), names.map { it as CharSequence }.toTypedArray()) { _, which ->
                if (frequencies[which] != frequency) byDay = null
                frequency = frequencies[which]
                showRule()
            }.show()
        }
        findViewById<View>(R.id.recurrence_custom_every).setOnClickListener {
            // The picker offers the values 1 to 30 and starts on index every - 1. For example,
            // every 3 starts it on index 2, which holds 3.
            NumberPickerDialogFragment.newInstance(getString(R.string.recurrence_custom_every), ArrayList((1..30).toList()), every - 1, EVERY, null)
                .show(supportFragmentManager, "every")
        }
        findViewById<View>(R.id.recurrence_custom_end).setOnClickListener {
            // The end screen answers under END_REQUEST_CODE, which onActivityResult checks before
            // reading the result.
            RecurrenceEndActivity.start(this, END_REQUEST_CODE, intent.getIntExtra("booking_spec_id", -1))
        }
        findViewById<DoneButtonLayout>(R.id.recurrence_custom_done).apply {
            setPrimaryActionButtonText(getString(R.string.scheduler_done))
            setPrimaryButtonClickListener { done() }
        }
        showRule()
    }

    private fun showRule() {
        val names = resources.getStringArray(R.array.recurrence_frequencies)
        findViewById<View>(R.id.recurrence_custom_frequency).findTextView(R.id.subtitleTextView).text = names[frequencies.indexOf(frequency)]
        findViewById<View>(R.id.recurrence_custom_every).findTextView(R.id.subtitleTextView).text = every.toString()
        // count takes precedence over until when both are set, so count 5 shows the count text
        // even when an until date is present. With neither set, the rule is shown as never ending.
        findViewById<View>(R.id.recurrence_custom_end).findTextView(R.id.subtitleTextView).text = when {
            count != null -> getString(R.string.recurrence_custom_end_count, count)
            until != null -> AppUtil.dateStringMMMD_YYYY(this, until!!)
            else -> getString(R.string.recurrence_custom_end_never)
        }
    }

    override fun onReturnNumber(dialog: NumberPickerDialogFragment?, selectedValue: Int, index: Int, fragmentId: Int) {
        // selectedValue is the number itself, not its index, so it is stored as it is.
        every = selectedValue
        showRule()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == END_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // Both fields are replaced on every OK result. A missing or non-positive extra becomes
            // null, so a result that carries only until clears an earlier count.
            count = data.getIntExtra("occurrences", -1).takeIf { it > 0 }
            until = data.getIntExtra("until", -1).takeIf { it > 0 }
            showRule()
        }
    }

    private fun done() {
        // Only frequency, every, count, until and byDay come from this screen; the other
        // constructor arguments are fixed values.
        val recurrence = BookingRecurrence("", frequency, every, count, until, null, byDay, "")
        setResult(Activity.RESULT_OK, Intent()
            .putExtra("recurrence", recurrence)
            .putParcelableArrayListExtra("errors", ArrayList<RecurrenceConflictItem>())
            .putExtra("validated", false))
        finish()
    }

    companion object {
        private const val EVERY = 1
        private const val END_REQUEST_CODE = 23

        @JvmStatic
        fun start(activity: Activity, requestCode: Int, bookingSpecId: Int, recurrence: BookingRecurrence?, errors: List<RecurrenceConflictItem>?) {
            val intent = Intent(activity, RecurrenceCustomActivity::class.java)
                .putExtra("booking_spec_id", bookingSpecId)
                .putExtra("recurrence", recurrence)
            // A null list leaves the "errors" extra out instead of putting an empty list.
            if (errors != null) intent.putParcelableArrayListExtra("errors", ArrayList(errors))
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
