package prilatia.net.optixapp.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import prilatia.net.optixapp.fragment.AccountContractFragment;
import prilatia.net.optixapp.fragment.TeamFragment;

/**
 * An account the signed-in member may act for (buy, hold plans, pay) and whether they administer
 * it. Parcelable and Serializable, as the screens pass lists of them both ways. Java, because
 * callers use both the field and the getter forms.
 */
public class AccountContract implements Parcelable, Serializable {

    public Account account;
    public boolean isAdmin;
    /**
     * The team's members for a team account, null for the member's own account.
     */
    public List<TeamFragmentUser> members;

    public AccountContract(Account account, boolean isAdmin) {
        this(account, isAdmin, null);
    }

    public AccountContract(Account account, boolean isAdmin, List<TeamFragmentUser> members) {
        this.account = account;
        this.isAdmin = isAdmin;
        this.members = members;
    }

    public static AccountContract fromQueryAccountContractsFragment(AccountContractFragment fragment) {
        List<TeamFragmentUser> members = null;
        // Without a team, members stays null rather than empty, which marks the member's own
        // account.
        if (fragment.getTeam() != null) {
            members = new ArrayList<>();
            for (TeamFragment.User user : fragment.getTeam().getTeamFragment().getUsers()) {
                // Team users are copied in the fragment's order.
                members.add(TeamFragmentUser.fromTeamFragmentUser(user));
            }
        }
        return new AccountContract(new Account(fragment.getAccount().getAccountFragment()), fragment.is_admin(), members);
    }

    public Account getAccount() {
        return account;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public List<TeamFragmentUser> getMembers() {
        return members;
    }

    protected AccountContract(Parcel in) {
        // Account's class loader is used so the nested parcelable can be found when this is
        // unparcelled.
        account = in.readParcelable(Account.class.getClassLoader());
        isAdmin = in.readByte() != 0;
        // The flag byte keeps null apart from an empty list; without it, a null members would come
        // back as a list.
        if (in.readByte() != 0) {
            members = in.createTypedArrayList(TeamFragmentUser.CREATOR);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(account, flags);
        // The boolean goes as a byte; Parcel.writeBoolean needs API 29.
        dest.writeByte((byte) (isAdmin ? 1 : 0));
        // Must stay in step with the reading order in the Parcel constructor.
        dest.writeByte((byte) (members != null ? 1 : 0));
        if (members != null) {
            dest.writeTypedList(members);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccountContract> CREATOR = new Creator<AccountContract>() {
        @Override
        public AccountContract createFromParcel(Parcel in) {
            return new AccountContract(in);
        }

        @Override
        public AccountContract[] newArray(int size) {
            return new AccountContract[size];
        }
    };
}
