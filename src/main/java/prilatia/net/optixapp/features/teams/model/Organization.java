package prilatia.net.optixapp.features.teams.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import prilatia.net.optixapp.features.connect.directory.Member;

/**
 * A team (organization) of members:
 * <pre>
 * {"organization_id", "name", "logo", "profile", "headquarter", "industry", "website",
 *  "twitter", "specialties": [..], "member_count", "tax_number", "address", "address2", "city",
 *  "postcode", "country", "members": [..], "memberships": [..]}
 * </pre>
 * Read by Gson (REST answers) and by {@link #Organization(JSONObject, boolean)}; Java, because
 * callers use fields and getters alike.
 */
public class Organization implements Parcelable {

    private static final Gson GSON = new Gson();

    @Expose @SerializedName("organization_id")
    public int organizationId;
    @Expose @SerializedName("name")
    public String name;
    @Expose @SerializedName("logo")
    public String logo;
    @Expose @SerializedName("profile")
    public String profile;
    @Expose @SerializedName("headquarter")
    public String headquarter;
    @Expose @SerializedName("industry")
    public String industry;
    @Expose @SerializedName("website")
    public String website;
    @Expose @SerializedName("twitter")
    public String twitterUsername;
    @Expose @SerializedName("specialties")
    public List<String> specialties;
    /**
     * "1" when the signed-in user administers the team.
     */
    @Expose @SerializedName("admin")
    public String admin;
    @Expose @SerializedName("member_count")
    public int memberSize;
    @Expose @SerializedName("tax_number")
    public String taxNumber;
    @Expose @SerializedName("address")
    public String address;
    @Expose @SerializedName("address2")
    public String address2;
    @Expose @SerializedName("city")
    public String city;
    @Expose @SerializedName("postcode")
    public String postcode;
    @Expose @SerializedName("country")
    public String country;
    /**
     * The team's people as its profile page shows them (scope "people").
     */
    @Expose @SerializedName("members")
    public List<Member> members;
    /**
     * The team's memberships of venues, with its listing in each venue's team directory.
     */
    @Expose @SerializedName("memberships")
    public List<Membership> memberShips;
    /**
     * True for the teams the signed-in user belongs to (read from their member record or their
     * team list).
     */
    public boolean userTeam;

    /**
     * Only the id is set. Every other field stays null, 0 or false.
     */
    public Organization(int organizationId) {
        this.organizationId = organizationId;
    }

    /**
     * A null json leaves organizationId at 0 and only userTeam set. A json without
     * "organization_id" gives -1.
     */
    public Organization(JSONObject json, boolean userTeam) {
        this.userTeam = userTeam;
        if (json == null) return;
        organizationId = json.optInt("organization_id", -1);
        name = json.optString("name", "");
        logo = optString(json, "logo");
        profile = optString(json, "profile");
        headquarter = optString(json, "headquarter");
        industry = optString(json, "industry");
        website = optString(json, "website");
        twitterUsername = optString(json, "twitter");
        // Defaults to "0", so the team counts as administered only when the server sends "1".
        admin = json.optString("admin", "0");
        memberSize = json.optInt("member_count", 0);
        taxNumber = optString(json, "tax_number");
        address = optString(json, "address");
        address2 = optString(json, "address2");
        city = optString(json, "city");
        postcode = optString(json, "postcode");
        country = optString(json, "country");
        // specialties stays null when the key is absent, and getTeamSpecialty covers that. This
        // constructor does not fill members or memberShips.
        JSONArray specialtiesJSON = json.optJSONArray("specialties");
        if (specialtiesJSON != null) {
            specialties = new ArrayList<>();
            for (int i = 0; i < specialtiesJSON.length(); i++) {
                // optString(i) turns a non-string item into its text, and gives "" for a position
                // it cannot read.
                specialties.add(specialtiesJSON.optString(i));
            }
        }
    }

    /**
     * org.json's optString returns the text "null" for a JSON null. The isNull check gives a real
     * null for a JSON null and for a missing key alike.
     */
    private static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }

    public String getTwitter() {
        return twitterUsername;
    }

    public void setTwitter(String twitter) {
        twitterUsername = twitter;
    }

    /**
     * The specialties to show, empty when the team has none.
     */
    public List<String> getTeamSpecialty() {
        // A list that is set comes back as itself, so changes to it change the team. Without one,
        // a fresh empty list comes back, and adding to that list changes nothing.
        return specialties == null ? new ArrayList<>() : specialties;
    }

    // Parcelled as its JSON, which carries every field.
    protected Organization(Parcel in) {
        // Assumes writeToParcel wrote the JSON first and the flag byte after it. Member and
        // Membership must stay readable by Gson for the lists to survive.
        Organization parsed = GSON.fromJson(in.readString(), Organization.class);
        organizationId = parsed.organizationId;
        name = parsed.name;
        logo = parsed.logo;
        profile = parsed.profile;
        headquarter = parsed.headquarter;
        industry = parsed.industry;
        website = parsed.website;
        twitterUsername = parsed.twitterUsername;
        specialties = parsed.specialties;
        admin = parsed.admin;
        memberSize = parsed.memberSize;
        taxNumber = parsed.taxNumber;
        address = parsed.address;
        address2 = parsed.address2;
        city = parsed.city;
        postcode = parsed.postcode;
        country = parsed.country;
        members = parsed.members;
        memberShips = parsed.memberShips;
        // userTeam is taken from the trailing byte, not from the JSON, and it must be read after
        // the string.
        userTeam = in.readByte() != 0;
    }

    /**
     * The team's membership of a venue: {"venue_id", "list_on_directory"}.
     */
    public static class Membership {
        @Expose @SerializedName("venue_id")
        public int venueId;
        /**
         * 1 means the team is listed in the venue's team directory.
         */
        @Expose @SerializedName("list_on_directory")
        public int listOnDirectory;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: first the JSON string, then the userTeam byte, matching
        // Organization(Parcel).
        dest.writeString(GSON.toJson(this));
        dest.writeByte((byte) (userTeam ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Organization> CREATOR = new Creator<Organization>() {
        @Override
        public Organization createFromParcel(Parcel in) {
            return new Organization(in);
        }

        @Override
        public Organization[] newArray(int size) {
            return new Organization[size];
        }
    };
}
