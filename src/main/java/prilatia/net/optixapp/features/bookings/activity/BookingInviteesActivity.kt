/*
 * Displays a read-only list of a booking's participants taken from the starting Intent and marks
 * the organizer by user id. If the participant list is missing or empty, the activity finishes
 * without showing anything.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.os.Bundle

import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.BookingInviteesAdapter
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.utilities.invalidArg
import prilatia.net.optixapp.widgets.WrapContentListView

/**
 * Activity shows invidationlist for the booking
 */
class BookingInviteesActivity : GenericActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_booking_invitees)
        val extras = this.intent?.extras
        // invalidArg must not return, because extras is used below as non-null.
        if (extras == null) invalidArg("You must pass participants in starter intent. Use OptixNavUtils.Booking starter methods")

        setupDefaultToolbar(R.string.activityBookingDetailActivity_invitees)
        val actionBar = this.supportActionBar
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_close_dark)

        val participants = extras.getParcelableArrayList<Participant>(PARTICIPANTS)
        // Defaults to -1 when the extra is absent.
        val organizerUserId: Int = extras.getInt(ORGANIZER_USER_ID, -1)
        // A missing list and an empty list are handled the same way: the activity closes before
        // any adapter is set.
        if (participants.isNullOrEmpty()) {
            finish()
        } else {
            showInvitees(participants, organizerUserId)
        }
    }

    private fun showInvitees(participants: ArrayList<Participant>, organizerUserId: Int) {
        val listView = findViewById<WrapContentListView>(R.id.booking_invitees_list_view)
        // An empty lambda is passed as the adapter's function argument, so calling it does
        // nothing.
        val adapter = BookingInviteesAdapter(this, {}, participants)
        adapter.readOnly = true
        adapter.setOrganizerUserId(organizerUserId)
        listView.adapter = adapter
    }

    companion object {
        /**
         * Keys under which the starting Intent must put the participant list and the organizer's
         * user id.
         */
        const val PARTICIPANTS = "participants"
        const val ORGANIZER_USER_ID = "organizer_user_id"
    }
}
