/*
 * Drives a list view of booking invitees from a private copy of the participant list. Each row
 * shows a display name, or the e-mail address when first and last name are both missing, and a
 * status line. The status line reads "organizer" for the participant whose userId equals
 * organizerUserId, and otherwise gives the invitation answer. Its remove button deletes the
 * participant from the copy, redraws the list, and then calls EditBookingEvent. setReadOnly,
 * setOrganizerUserId and updateParticipants all redraw the list.
 */
package prilatia.net.optixapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import prilatia.net.optixapp.R;
import prilatia.net.optixapp.dataModels.Participant;

/**
 * The invitees of a booking: name, e-mail address and answer, the organizer marked. Unless
 * {@link #readOnly}, a row's remove button takes the invitee off and tells the screen.
 */
public class BookingInviteesAdapter extends BaseAdapter {

    /**
     * The screen that edits the invitees; told when one is removed.
     */
    public interface EditBookingEvent {
        /**
         * Called from a row's remove button after the participant is already gone from this
         * adapter's list and the list has been redrawn.
         */
        void ParticpantSelected(Participant participant);
    }

    private final Context context;
    private final EditBookingEvent event;
    private final ArrayList<Participant> participants;
    /**
     * Stays -1 until setOrganizerUserId is called, and each row compares its participant's userId
     * against it.
     */
    private int organizerUserId = -1;
    private boolean readOnly = false;

    public BookingInviteesAdapter(Context context, EditBookingEvent event, ArrayList<Participant> participants) {
        this.context = context;
        this.event = event;
        // Copies the list, so removals from rows never change the caller's list; later outside
        // changes must come in through updateParticipants.
        this.participants = new ArrayList<>(participants);
    }

    public boolean getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        notifyDataSetChanged();
    }

    public void setOrganizerUserId(int organizerUserId) {
        this.organizerUserId = organizerUserId;
        notifyDataSetChanged();
    }

    public void updateParticipants(ArrayList<Participant> participants) {
        // Refills the same list object rather than replacing it, so the copy stays private to this
        // adapter.
        this.participants.clear();
        this.participants.addAll(participants);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return participants.size();
    }

    @Override
    public Participant getItem(int position) {
        return participants.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when an invitee above is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_booking_invitee, parent, false);
        Participant participant = getItem(position);
        // Missing parts count as empty and the result is trimmed. For example, "Ana" with a null
        // last name gives "Ana", and two null names give an empty string, so the row shows the
        // e-mail address instead.
        String name = ((participant.firstname != null ? participant.firstname : "") + " "
                + (participant.lastname != null ? participant.lastname : "")).trim();
        ((TextView) view.findViewById(R.id.titleTextView)).setText(name.isEmpty() ? participant.email : name);
        ((TextView) view.findViewById(R.id.subtitleTextView)).setText(participant.userId == organizerUserId
                ? context.getString(R.string.booking_invitee_organizer) : statusText(participant.invitationStatus));
        View remove = view.findViewById(R.id.removeButton);
        // The organizer's row never has a remove button, and read-only mode hides it on every row.
        remove.setVisibility(readOnly || participant.userId == organizerUserId ? View.GONE : View.VISIBLE);
        // Set again on every bind, so a recycled row's button acts on its current participant, not
        // the one it showed before.
        remove.setOnClickListener(v -> {
            // Removes the first participant in the list that equals this one.
            participants.remove(participant);
            notifyDataSetChanged();
            event.ParticpantSelected(participant);
        });
        return view;
    }

    private String statusText(Participant.InvitationStatus status) {
        switch (status) {
            case ATTENDING:
                return context.getString(R.string.booking_invitee_going);
            case NOT_ATTENDING:
                return context.getString(R.string.booking_invitee_not_going);
            case MAYBE:
                return context.getString(R.string.booking_invitee_maybe);
            default:
                // Any status other than the three handled above shows as pending.
                return context.getString(R.string.booking_invitee_pending);
        }
    }
}
