/*
 * Holds a person on a booking or team and carries them between screens in a Parcel. It is built
 * from a User, copying name, contact, picture, team admin flag and people id, or from a bare user
 * id. The Parcel constructor reads fields in exactly the order writeToParcel writes them, with the
 * status as its enum ordinal and teamAdmin as a byte. Equality goes by user id, invitation status
 * and email.
 */
package prilatia.net.optixapp.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person invited to a booking or added to a team: their user fields and, for bookings, how they
 * answered the invitation. The INVITATION_STATUS_ codes are the ones the booking screens pass
 * around for the signed-in user's own answer.
 */
public class Participant implements Parcelable {

    public static final int INVITATION_STATUS_PENDING = 0;
    public static final int INVITATION_STATUS_GOING = 1;
    public static final int INVITATION_STATUS_MAYBE = 2;
    public static final int INVITATION_STATUS_NOT_GOING = 3;

    /**
     * The answer to a booking invitation; NEW until the invitee answers.
     */
    public enum InvitationStatus {
        NEW,
        ATTENDING,
        NOT_ATTENDING,
        MAYBE,
        UNKNOWN
    }

    public int userId;
    /**
     * The team membership (people) id, used to remove the person from a team.
     */
    public int peopleId;
    public String firstname;
    public String lastname;
    public String email;
    public String phone;
    public String imagePath;
    public String imageThumbPath;
    public InvitationStatus invitationStatus = InvitationStatus.NEW;
    public boolean teamAdmin;

    public Participant(int userId) {
        this.userId = userId;
    }

    public Participant(User user) {
        this(user.getUserId());
        firstname = user.firstname;
        lastname = user.lastname;
        email = user.email;
        phone = user.phone;
        imagePath = user.getImagePath();
        imageThumbPath = user.getImagePath();
        teamAdmin = user.teamAdmin;
        peopleId = user.peopleId;
    }

    public static Participant changeUsertoParticipant(User user) {
        // A null user gives a participant with user id -1 and all other fields at their defaults,
        // so the caller gets an object either way.
        return user == null ? new Participant(-1) : new Participant(user);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Participant)) return false;
        Participant that = (Participant) other;
        // Names, pictures, peopleId and teamAdmin are ignored; two null emails count as equal.
        return userId == that.userId
                && invitationStatus == that.invitationStatus
                && (email == null ? that.email == null : email.equals(that.email));
    }

    @Override
    public int hashCode() {
        // Leaves out invitationStatus, which equals also compares; participants equal under equals
        // still share userId and email, so their hashes agree.
        return 31 * userId + (email == null ? 0 : email.hashCode());
    }

    protected Participant(Parcel in) {
        userId = in.readInt();
        peopleId = in.readInt();
        firstname = in.readString();
        lastname = in.readString();
        email = in.readString();
        phone = in.readString();
        imagePath = in.readString();
        imageThumbPath = in.readString();
        // The int is an ordinal written by writeToParcel, where a null status was written as
        // UNKNOWN, so it comes back as UNKNOWN rather than null; reordering the enum changes what
        // stored parcels decode to.
        invitationStatus = InvitationStatus.values()[in.readInt()];
        teamAdmin = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeInt(peopleId);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(imagePath);
        dest.writeString(imageThumbPath);
        dest.writeInt((invitationStatus == null ? InvitationStatus.UNKNOWN : invitationStatus).ordinal());
        dest.writeByte((byte) (teamAdmin ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Participant> CREATOR = new Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel in) {
            return new Participant(in);
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };
}
