/*
 * Builds a member record for one location from a JSON object, keeping the plans for that location,
 * the member's organizations and the onboarding gaps reported under membership_status. When the
 * JSON's user_id equals the id returned by APIAuthService.getUserId, the constructor also passes
 * the member id and parsed status to APIAuthService.setMemberId, so building a Member has an
 * effect beyond this object. onBoardingDone then combines the status and the five missing flags
 * into one answer.
 */
package prilatia.net.optixapp.dataModels;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.api.APIAuthService;
import prilatia.net.optixapp.features.teams.model.Organization;

public class Member {
    public enum MemberStatus{
        UNKNOWN_MEMBER(0),
        ACTIVE_MEMBER(1),
        PENDING_MEMBER(2),
        REMOVED_MEMBER(3),
        HIDDEN_MEMBER(4),
        LEADING_MEMBER(5);

        private final int rawValue;

        MemberStatus(int statusInt) {
            // Negative inputs are clamped to 0; every declared constant is already 0 to 5, so
            // rawValue equals the declared number.
            rawValue = Math.max(0, statusInt);
        }

        public int rawValue() {
            return rawValue;
        }

        /**
         * Any value outside 0 to 5, such as -1 or 9, maps to UNKNOWN_MEMBER.
         */
        public static MemberStatus fromInt(int statusInt) {
            switch (statusInt) {
                case 0:
                    return UNKNOWN_MEMBER;
                case 1:
                    return ACTIVE_MEMBER;
                case 2:
                    return PENDING_MEMBER;
                case 3:
                    return REMOVED_MEMBER;
                case 4:
                    return HIDDEN_MEMBER;
                case 5:
                    return LEADING_MEMBER;
                default:
                    return UNKNOWN_MEMBER;
            }
        }

    }

    public MemberStatus status;
    public int paymentMethodExempt;
    public int anonymousTracking;//anonymous
    public int listOnDirectory;
    public int homeLocationId;
    public ArrayList<Organization> organizationArrayList;

    public ArrayList<MemberPlan> memberPlanArrayList;
    public boolean missingUserPayment = false;
    public boolean missingTeamPayment = false;
    public boolean missingPlan = false;
    public boolean missingProfile = false;
    public boolean missingProperty = false;
    public Member(JSONObject memberJSON, int locationId) {
        // For a JSON without user_id the default 0 is compared; for another user's record the
        // status stays UNKNOWN_MEMBER and nothing is passed to APIAuthService.
        if (memberJSON.optInt("user_id", 0) == APIAuthService.getUserId(PrilatiaApplication.getAppContext())) {
            int memberID = memberJSON.optInt("member_id", 1);
            // A missing status defaults to 1, i.e. ACTIVE_MEMBER, and a missing member_id also
            // defaults to 1.
            status = MemberStatus.fromInt(memberJSON.optInt("status", 1));
            APIAuthService.setMemberId(PrilatiaApplication.getAppContext(), memberID, status);
        } else {
            status = MemberStatus.UNKNOWN_MEMBER;
        }

        paymentMethodExempt = memberJSON.optInt("payment_method_exempt", 0);
        anonymousTracking = memberJSON.optInt("anonymous", 0);
        listOnDirectory = memberJSON.optInt("list_on_directory", 0);
        homeLocationId = memberJSON.optInt("primary_location_id", -1);

        JSONArray membershipArray = memberJSON.optJSONArray("plans");
        memberPlanArrayList = new ArrayList<>();

        if (membershipArray != null && membershipArray.length() > 0) {

            for (int j = 0; j < membershipArray.length(); j++) {
                JSONObject membershipJSON = membershipArray.optJSONObject(j);
                // Only plans whose venue id equals locationId are kept; a plan at another venue is
                // dropped.
                if (new MemberPlan(membershipJSON).getVenueId() == locationId) {
                    memberPlanArrayList.add(new MemberPlan(membershipJSON));
                }
            }
        }
        JSONArray teamsJSONArray = memberJSON.optJSONArray("organizations");
        organizationArrayList = new ArrayList<>();
        if (teamsJSONArray != null && teamsJSONArray.length() > 0) {
            for (int n = 0; n < teamsJSONArray.length(); n++) {
                JSONObject teamJSONObject = teamsJSONArray.optJSONObject(n);
                Organization memberTeam = new Organization(teamJSONObject, true);
                organizationArrayList.add(memberTeam);
            }
        }
        // All five flags stay false when membership_status is absent.
        final JSONObject missingSpecs = memberJSON.optJSONObject("membership_status");
        if (missingSpecs!=null){
            missingUserPayment = missingSpecs.optBoolean ("missing_payment", false);
            missingTeamPayment = missingSpecs.optBoolean ("missing_team_payment", false);
            missingPlan = missingSpecs.optBoolean ("missing_plan", false);
            missingProperty = missingSpecs.optBoolean ("missing_required_property", false);
            missingProfile = missingSpecs.optBoolean ("missing_required_profile", false);
        }
    }
    /**
     * True only when no flag is set and status is ACTIVE_MEMBER or HIDDEN_MEMBER; for example a
     * PENDING_MEMBER with no gaps, or any record of another user (UNKNOWN_MEMBER), returns false.
     */
    public boolean onBoardingDone(){
        return !missingUserPayment && !missingTeamPayment && !missingPlan && !missingProperty && !missingProfile && (status == MemberStatus.ACTIVE_MEMBER || status==MemberStatus.HIDDEN_MEMBER);
    }
}
