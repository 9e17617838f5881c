package prilatia.net.optixapp.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * A person with an account: the signed-in user (built from the "auth_" preferences by
 * AuthManager), a team member or a search result. Built from the server's user JSON
 * ({"user_id", "name", "surname", "email", "title", "city", "phone", "company", "member_id",
 * "image": {"small", "large", "xlarge"}}) by Gson or by {@link #User(JSONObject)}.
 * Java, because callers use both the field and the getter forms.
 */
public class User implements Parcelable {

    /**
     * Set only by the constructors. It is -1 for a user known only by email and for JSON without
     * "user_id".
     */
    @Expose @SerializedName("user_id")
    private int userId;
    @Expose @SerializedName("name")
    public String firstname;
    @Expose @SerializedName("surname")
    public String lastname;
    @Expose @SerializedName("email")
    public String email;
    @Expose @SerializedName("title")
    public String title;
    @Expose @SerializedName("city")
    public String city;
    @Expose @SerializedName("phone")
    public String phone;
    @Expose @SerializedName("company")
    public String company;
    /**
     * Gson fills image, while the other constructors fill the path fields. The image getters
     * prefer a path and fall back to image.
     */
    @Expose @SerializedName("image")
    private Image image;
    public String imagePath;
    public String imageLgPath;
    public String imageXLgPath;
    @Expose @SerializedName("member_id")
    public int memberId = -1;
    /**
     * memberStatus and status are kept apart. User(JSONObject) sets only status, from "status" (0
     * when absent), and leaves memberStatus at UNKNOWN_MEMBER.
     */
    public Member.MemberStatus memberStatus = Member.MemberStatus.UNKNOWN_MEMBER;
    public boolean memberAnonymity;
    public Member.MemberStatus status = Member.MemberStatus.UNKNOWN_MEMBER;
    /**
     * In a team's people list: whether the user administers the team, and the id of the user's
     * place in it ("people_id").
     */
    public boolean teamAdmin;
    public int peopleId = -1;

    public User(int userId) {
        this.userId = userId;
    }

    /**
     * A user known only by the email typed at sign-in.
     */
    public User(String email) {
        this(-1);
        this.email = email;
    }

    public User(int userId, String firstname, String lastname, String email, String imagePath) {
        this(userId);
        this.firstname = firstname;
        this.lastname = lastname;
        this.email = email;
        this.imagePath = imagePath;
        // One path serves all three sizes.
        this.imageLgPath = imagePath;
        this.imageXLgPath = imagePath;
    }

    public User(JSONObject json) {
        // The optString defaults make absent fields empty strings, not null. Without an "image"
        // object the paths stay null.
        this(json.optInt("user_id", -1));
        firstname = json.optString("name", "");
        lastname = json.optString("surname", "");
        email = json.optString("email", "");
        title = json.optString("title", "");
        city = json.optString("city", "");
        phone = json.optString("phone", "");
        company = json.optString("company", "");
        memberId = json.optInt("member_id", -1);
        status = Member.MemberStatus.fromInt(json.optInt("status", 0));
        teamAdmin = json.optBoolean("is_admin", false);
        peopleId = json.optInt("people_id", -1);
        JSONObject imageJSON = json.optJSONObject("image");
        if (imageJSON != null) {
            imagePath = imageJSON.optString("small", "");
            imageLgPath = imageJSON.optString("large", "");
            imageXLgPath = imageJSON.optString("xlarge", "");
        }
    }

    public int getUserId() {
        return userId;
    }

    public String getImagePath() {
        // A path set directly wins, even an empty one. Only a null path falls back to image, and
        // with no image the result is null.
        return imagePath != null || image == null ? imagePath : image.getSmall();
    }

    public String getImageLgPath() {
        return imageLgPath != null || image == null ? imageLgPath : image.getLarge();
    }

    public String getImageXLgPath() {
        return imageXLgPath != null || image == null ? imageXLgPath : image.getXlarge();
    }

    public String getFullName() {
        String first = firstname == null ? "" : firstname;
        String last = lastname == null ? "" : lastname;
        // Missing parts drop out: first name "Ann" with a null last name gives "Ann".
        return (first + " " + last).trim();
    }

    public String getInitial() {
        return getInitial(firstname, lastname, email);
    }

    /**
     * Whether the venue's membership makes this (signed-in) user one of its admins.
     */
    public boolean isVenueAdmin(Venue venue) {
        // isAdmin() is an int flag, and only 1 counts.
        return venue != null && venue.membership != null && venue.membership.isAdmin() == 1;
    }

    public boolean isUsingDefaultPhoto() {
        return isUsingDefaultPhoto(getImagePath());
    }

    /**
     * The server answers a placeholder picture (its path names "default") or nothing when the user
     * has set no photo.
     */
    public static boolean isUsingDefaultPhoto(String imagePath) {
        // Matches "default" anywhere in the path. A null or blank path also counts as the default
        // photo.
        return imagePath == null || imagePath.trim().isEmpty() || imagePath.contains("default");
    }

    /**
     * First letters of first and last name, or of the email when both are empty; upper case.
     */
    public static String getInitial(String firstname, String lastname, String email) {
        // " ann" and "lee" give "AL". A lone first or last name gives one letter. Empty names with
        // email "bob" give "B", and everything empty gives "".
        StringBuilder initial = new StringBuilder();
        if (firstname != null && !firstname.trim().isEmpty())
            initial.append(firstname.trim().charAt(0));
        if (lastname != null && !lastname.trim().isEmpty())
            initial.append(lastname.trim().charAt(0));
        if (initial.length() == 0 && email != null && !email.trim().isEmpty())
            initial.append(email.trim().charAt(0));
        return initial.toString().toUpperCase();
    }

    /**
     * Reads in the exact order of writeToParcel. image itself is not parceled, so after a round
     * trip only the path fields carry the pictures.
     */
    protected User(Parcel in) {
        userId = in.readInt();
        firstname = in.readString();
        lastname = in.readString();
        email = in.readString();
        title = in.readString();
        city = in.readString();
        phone = in.readString();
        company = in.readString();
        imagePath = in.readString();
        imageLgPath = in.readString();
        imageXLgPath = in.readString();
        memberId = in.readInt();
        memberStatus = Member.MemberStatus.fromInt(in.readInt());
        memberAnonymity = in.readByte() != 0;
        status = Member.MemberStatus.fromInt(in.readInt());
        teamAdmin = in.readByte() != 0;
        peopleId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(email);
        dest.writeString(title);
        dest.writeString(city);
        dest.writeString(phone);
        dest.writeString(company);
        // The getters flatten a Gson image into the path fields, so the pictures survive the
        // parcel.
        dest.writeString(getImagePath());
        dest.writeString(getImageLgPath());
        dest.writeString(getImageXLgPath());
        dest.writeInt(memberId);
        // Statuses are written as raw values, null as 0, and read back through fromInt.
        dest.writeInt(memberStatus == null ? 0 : memberStatus.rawValue());
        dest.writeByte((byte) (memberAnonymity ? 1 : 0));
        dest.writeInt(status == null ? 0 : status.rawValue());
        dest.writeByte((byte) (teamAdmin ? 1 : 0));
        dest.writeInt(peopleId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
