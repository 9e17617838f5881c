/*
 * Copies a team member's user fields out of a TeamFragment.User into a plain object that can go
 * into a Parcel or be serialized. fromTeamFragmentUser reads the nested UserFragment and passes
 * its id, names and email to the constructor. All five fields are strings, the user id included.
 * The Parcel constructor reads the five strings in the same order writeToParcel writes them, and
 * CREATOR hands that constructor to the Parcelable machinery.
 */
package prilatia.net.optixapp.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import prilatia.net.optixapp.fragment.TeamFragment;
import prilatia.net.optixapp.fragment.UserFragment;

/**
 * A member of a team account (from the Team fragment of an account contract): who can be picked
 * as the user of a team purchase. Java, beside Account and AccountContract, which carry it.
 */
public class TeamFragmentUser implements Parcelable, Serializable {

    public String userId;
    public String name;
    public String surname;
    public String fullname;
    public String email;

    public TeamFragmentUser(String userId, String name, String surname, String fullname, String email) {
        this.userId = userId;
        this.name = name;
        this.surname = surname;
        this.fullname = fullname;
        this.email = email;
    }

    public static TeamFragmentUser fromTeamFragmentUser(TeamFragment.User user) {
        UserFragment fragment = user.getUserFragment();
        // Arguments go in constructor order: id, name, surname, full name, email; all are strings,
        // so swapping two would still compile.
        return new TeamFragmentUser(fragment.getUser_id(), fragment.getName(), fragment.getSurname(),
                fragment.getFullname(), fragment.getEmail());
    }

    protected TeamFragmentUser(Parcel in) {
        userId = in.readString();
        name = in.readString();
        surname = in.readString();
        fullname = in.readString();
        email = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(surname);
        dest.writeString(fullname);
        dest.writeString(email);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeamFragmentUser> CREATOR = new Creator<TeamFragmentUser>() {
        @Override
        public TeamFragmentUser createFromParcel(Parcel in) {
            return new TeamFragmentUser(in);
        }

        @Override
        public TeamFragmentUser[] newArray(int size) {
            return new TeamFragmentUser[size];
        }
    };
}
