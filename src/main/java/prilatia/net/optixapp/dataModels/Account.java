package prilatia.net.optixapp.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import prilatia.net.optixapp.fragment.AccountFragment;

/**
 * An account that can hold plans and pay: the member's own account or one of their teams'.
 * Java, because callers use both the field and the getter forms.
 */
public class Account implements Parcelable, Serializable {

    /**
     * Whose account it is; anything other than "TEAM" counts as the member's own.
     */
    public enum AccountType {
        MEMBER,
        TEAM;

        public static AccountType fromString(String type) {
            // Case-insensitive; null or any other value gives MEMBER.
            return "TEAM".equalsIgnoreCase(type) ? TEAM : MEMBER;
        }
    }

    public String accountId;
    public String name;
    public AccountType type;
    /**
     * The team's id for TEAM accounts, null for the member's own.
     */
    public String teamId;

    public Account(String accountId, String name, AccountType type, String teamId) {
        this.accountId = accountId;
        this.name = name;
        this.type = type;
        this.teamId = teamId;
    }

    public Account(AccountFragment fragment) {
        // The fragment's type string goes through fromString, so an unknown type becomes MEMBER.
        this(fragment.getAccount_id(), fragment.getName(), AccountType.fromString(fragment.getType()), fragment.getTeam_id());
    }

    public String getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public AccountType getType() {
        return type;
    }

    public String getTeamId() {
        return teamId;
    }

    protected Account(Parcel in) {
        accountId = in.readString();
        name = in.readString();
        // Reads the ordinal written at writeToParcel. Fields must be read in the order they are
        // written.
        type = AccountType.values()[in.readInt()];
        teamId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeString(name);
        // type must not be null when parcelled, since its ordinal is taken.
        dest.writeInt(type.ordinal());
        // teamId may be null; writeString keeps null and it reads back as null.
        dest.writeString(teamId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
