package prilatia.net.optixapp.dataModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * What the member lookup by email answers about a person at the current venue
 * ({"user_id", "member_id", "member_status", "is_pending"}): the member id (-1 when not a member),
 * the member status, and whether the account is still pending (created for them but never
 * activated, so sign-in must create the user first).
 */
public class UserStatus {

    /**
     * With a no-argument constructor, Gson keeps these -1 defaults when a field is absent from the
     * cached JSON.
     */
    @Expose @SerializedName("user_id")
    public int userId = -1;
    @Expose @SerializedName("member_id")
    public int memberId = -1;
    @Expose @SerializedName("member_status")
    public int memberStatus;
    @Expose @SerializedName("is_pending")
    public boolean pendingOptixUser;

    public UserStatus() {
    }

    public UserStatus(JSONObject json) {
        userId = json.optInt("user_id", -1);
        memberId = json.optInt("member_id", -1);
        memberStatus = json.optInt("member_status", 0);
        // The server sends is_pending either as 1 or as true. Neither opt call understands the
        // other form, so both are tried.
        pendingOptixUser = json.optInt("is_pending", 0) == 1 || json.optBoolean("is_pending", false);
    }

    public Member.MemberStatus memberStatus() {
        return Member.MemberStatus.fromInt(memberStatus);
    }

    /**
     * A member of the venue whose membership was not removed.
     */
    public boolean isValidOrganizationMember() {
        Member.MemberStatus status = memberStatus();
        // memberId must be positive as well as the status valid, since a missing id reads as -1.
        return memberId > 0
                && status != Member.MemberStatus.UNKNOWN_MEMBER
                && status != Member.MemberStatus.REMOVED_MEMBER;
    }

    public boolean isPendingOptixUser() {
        return pendingOptixUser;
    }
}
