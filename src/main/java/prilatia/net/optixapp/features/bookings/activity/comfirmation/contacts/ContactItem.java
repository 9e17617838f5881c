/*
 * A mutable bean of contact fields that travels between screens as a Parcelable. The Parcel
 * constructor reads the seven fields back in exactly the order writeToParcel writes them, with the
 * type stored as its enum ordinal. equals compares user ids first and falls back to the e-mail
 * address only when the id is -1. hashCode uses the same key, so equal items hash alike.
 */
package prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A person who can be invited to a booking or added to a team: a workspace member (with a user id)
 * or a phone contact (user id -1, known by e-mail address). Two items are the same person when
 * they have the same user id, or, without one, the same e-mail address.
 */
public class ContactItem implements Parcelable {

    /**
     * The defaults are the workspace-member type and user id -1, so equality uses the e-mail
     * address until a real id is set.
     */
    private ContactItemType type = ContactItemType.PRILATIA_CONTACTS;
    private String firstname;
    private String lastname;
    private String emailAddress;
    private String imagePath;
    private String phoneNumber;
    private int userId = -1;

    public ContactItem() {
    }

    protected ContactItem(Parcel in) {
        // Decoding by ordinal requires ContactItemType's constants to be in the same order where
        // the parcel is written and where it is read.
        type = ContactItemType.values()[in.readInt()];
        firstname = in.readString();
        lastname = in.readString();
        emailAddress = in.readString();
        imagePath = in.readString();
        phoneNumber = in.readString();
        userId = in.readInt();
    }

    public ContactItemType getType() {
        return type;
    }

    public void setType(ContactItemType type) {
        this.type = type;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactItem)) return false;
        ContactItem other = (ContactItem) o;
        // Ids 5 and 5 are equal whatever their addresses, and ids 5 and -1 never are. Ids -1 and
        // -1 are equal only with the same address, compared case-sensitively, and two null
        // addresses count as equal.
        return userId == other.userId && (userId != -1 || Objects.equals(emailAddress, other.emailAddress));
    }

    @Override
    public int hashCode() {
        // Equal items give equal hashes: an id other than -1 is its own hash, otherwise the
        // address's hash is used, which is 0 for null.
        return userId != -1 ? userId : Objects.hashCode(emailAddress);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel fields have no names, so this order must match the Parcel constructor field by
        // field.
        dest.writeInt(type.ordinal());
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(emailAddress);
        dest.writeString(imagePath);
        dest.writeString(phoneNumber);
        dest.writeInt(userId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<ContactItem> CREATOR = new Creator<ContactItem>() {
        @Override
        public ContactItem createFromParcel(Parcel in) {
            return new ContactItem(in);
        }

        @Override
        public ContactItem[] newArray(int size) {
            return new ContactItem[size];
        }
    };
}
