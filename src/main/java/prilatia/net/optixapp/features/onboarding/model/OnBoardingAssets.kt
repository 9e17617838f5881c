package prilatia.net.optixapp.features.onboarding.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.dataModels.Property
import prilatia.net.optixapp.dataModels.PropertyGroup
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.features.teams.model.Organization

/**
 * What the onboarding screens need about the signed-in member at the current venue: their details
 * and custom property groups, their payment method, the plans and passes on offer and the choices
 * made so far. Built by OnBoardingRequestManager and handed from screen to screen; writeToParcel
 * and the Parcel constructor must list the fields in the same order.
 */
class OnBoardingAssets(
    val memberId: Int,
    val memberStatus: Member.MemberStatus,
    var userDetail: UserDetail
) : Parcelable {

    val publicCustomPropertyGroups = ArrayList<PropertyGroup>()
    val privateCustomPropertyGroups = ArrayList<PropertyGroup>()

    /** Whether each part was already complete when the assets were first built. */
    var publicUserDetailsOriginallySet = false
    var privateUserDetailsOriginallySet = false
    var paymentOriginallySet = false

    var defaultPaymentMethod: PaymentMethod? = null
    var selectedPlan: MemberPlan? = null
    var selectedPlanV2: MemberPlanV2? = null
    var selectedAllowance: ProductItem? = null
    /** The venue's public plans (plan version 1), when onboarding already loaded them. */
    var publicPlans: ArrayList<MemberPlan>? = null
    var publicPlansV2: ArrayList<MemberPlanV2> = ArrayList()
    var allowances: ArrayList<ProductItem> = ArrayList()

    /** [ON_BOARDING_MEMBER], or [ON_BOARDING_TEAM_ADMIN] with the [team] being set up. */
    var type = ON_BOARDING_MEMBER
    var team: Organization? = null

    /** True when an active member is sent back through onboarding for requirements they lack. */
    var activeOnBoarding = false

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any change to one side must
     * be made to the other, or every later field is read from the wrong place.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        Member.MemberStatus.valueOf(parcel.readString()!!),
        gson.fromJson(parcel.readString(), UserDetail::class.java)
    ) {
        // Both group lists are final and start empty, so the restored groups are added to them
        // rather than assigned.
        publicCustomPropertyGroups.addAll(gson.fromJson<List<PropertyGroup>>(parcel.readString(), propertyGroupsType))
        privateCustomPropertyGroups.addAll(gson.fromJson<List<PropertyGroup>>(parcel.readString(), propertyGroupsType))
        // Flags travel as 1 or 0; any other value reads as false.
        publicUserDetailsOriginallySet = parcel.readInt() == 1
        privateUserDetailsOriginallySet = parcel.readInt() == 1
        paymentOriginallySet = parcel.readInt() == 1
        defaultPaymentMethod = parcel.readParcelable(PaymentMethod::class.java.classLoader)
        selectedPlan = parcel.readParcelable(MemberPlan::class.java.classLoader)
        // A null selection was written as the JSON "null", which Gson reads back as null.
        selectedPlanV2 = gson.fromJson(parcel.readString(), MemberPlanV2::class.java)
        selectedAllowance = gson.fromJson(parcel.readString(), ProductItem::class.java)
        // These lists are never null when written, so the JSON is at least "[]" and reads back as
        // a list.
        publicPlansV2 = gson.fromJson(parcel.readString(), plansType)
        allowances = gson.fromJson(parcel.readString(), allowancesType)
        type = parcel.readInt()
        team = parcel.readParcelable(Organization::class.java.classLoader)
        activeOnBoarding = parcel.readInt() == 1
        // writeTypedList marks a null list, and createTypedArrayList returns null for it, so "not
        // loaded" survives the round trip.
        publicPlans = parcel.createTypedArrayList(MemberPlan.CREATOR)
    }

    // The member details, property groups, plans and passes are not Parcelable; they travel as
    // JSON. A null value is written as "null" and read back as null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(memberId)
        parcel.writeString(memberStatus.name)
        parcel.writeString(gson.toJson(userDetail))
        parcel.writeString(gson.toJson(publicCustomPropertyGroups))
        parcel.writeString(gson.toJson(privateCustomPropertyGroups))
        parcel.writeInt(if (publicUserDetailsOriginallySet) 1 else 0)
        parcel.writeInt(if (privateUserDetailsOriginallySet) 1 else 0)
        parcel.writeInt(if (paymentOriginallySet) 1 else 0)
        parcel.writeParcelable(defaultPaymentMethod, flags)
        parcel.writeParcelable(selectedPlan, flags)
        parcel.writeString(gson.toJson(selectedPlanV2))
        parcel.writeString(gson.toJson(selectedAllowance))
        parcel.writeString(gson.toJson(publicPlansV2))
        parcel.writeString(gson.toJson(allowances))
        parcel.writeInt(type)
        parcel.writeParcelable(team, flags)
        parcel.writeInt(if (activeOnBoarding) 1 else 0)
        parcel.writeTypedList(publicPlans)
    }

    /**
     * No file descriptors are written, so no content flags.
     */
    override fun describeContents(): Int = 0

    companion object {
        const val ON_BOARDING_MEMBER = 0
        const val ON_BOARDING_TEAM_ADMIN = 1

        /**
         * One Gson instance is shared by all parcel reads and writes.
         */
        private val gson = Gson()
        /**
         * The TypeTokens keep the element type. With a bare List, Gson would build maps instead of
         * PropertyGroup, MemberPlanV2 or ProductItem objects.
         */
        private val propertyGroupsType = object : TypeToken<List<PropertyGroup>>() {}.type
        private val plansType = object : TypeToken<ArrayList<MemberPlanV2>>() {}.type
        private val allowancesType = object : TypeToken<ArrayList<ProductItem>>() {}.type

        /** Whether the public groups hold any property ([onlyRequired]: any required one). */
        @JvmStatic
        fun shouldDisplayPublicCustomPropertyGroups(assets: OnBoardingAssets, onlyRequired: Boolean): Boolean =
            properties(assets.publicCustomPropertyGroups, onlyRequired).isNotEmpty()

        @JvmStatic
        fun shouldDisplayPrivateCustomPropertyGroups(assets: OnBoardingAssets, onlyRequired: Boolean): Boolean =
            properties(assets.privateCustomPropertyGroups, onlyRequired).isNotEmpty()

        /** Whether every public property ([onlyRequired]: every required one) has a value. */
        @JvmStatic
        fun arePublicCustomPropertyGroupsReady(assets: OnBoardingAssets, onlyRequired: Boolean): Boolean =
            properties(assets.publicCustomPropertyGroups, onlyRequired).all { !it.values.isNullOrEmpty() }

        /**
         * all() on an empty list is true, so a side with no (required) properties counts as ready.
         */
        @JvmStatic
        fun arePrivateCustomPropertyGroupsReady(assets: OnBoardingAssets, onlyRequired: Boolean): Boolean =
            properties(assets.privateCustomPropertyGroups, onlyRequired).all { !it.values.isNullOrEmpty() }

        /**
         * A group whose properties are null counts as having none. Example: two groups with 3 and
         * 2 properties, one of them required, give 5 properties, or 1 with onlyRequired.
         */
        private fun properties(groups: List<PropertyGroup>, onlyRequired: Boolean): List<Property> =
            groups.flatMap { it.properties ?: emptyList() }.filter { !onlyRequired || it.isRequired }

        /**
         * Whether the venue asks for profile fields (beyond the custom properties) on the public
         * or private page. The app keeps no list of the venue's required profile fields, so the
         * profile pages are made of the custom property groups alone.
         */
        @JvmStatic
        fun checkUserDetailRequirements(context: Context, isPublic: Boolean, onlyRequired: Boolean, memberStatus: Member.MemberStatus): Boolean = false

        /** Whether the profile fields that [checkUserDetailRequirements] asks for are filled in. */
        @JvmStatic
        fun isUserDetailSet(context: Context, assets: OnBoardingAssets, isPublic: Boolean, onlyRequired: Boolean, memberStatus: Member.MemberStatus): Boolean =
            !checkUserDetailRequirements(context, isPublic, onlyRequired, memberStatus)

        /** Whether a payment method can be added at the venue (it has a way to take payments). */
        @JvmStatic
        fun checkPaymentMethodRequirements(assets: OnBoardingAssets): Boolean =
            APIVenueService.venue?.payoutGateway?.payoutMethodAvailable() == true

        /**
         * The venue wants a payment method (its "payment" feature), can take one, and the member
         * had none when onboarding began.
         */
        @JvmStatic
        fun isPaymentRequiredAndNotOriginallySet(assets: OnBoardingAssets): Boolean =
            APIVenueService.venue?.membership?.features?.get("payment") == true && checkPaymentMethodRequirements(assets)
                && !assets.paymentOriginallySet

        /**
         * Only the default method counts; it is what the payment page sets.
         */
        @JvmStatic
        fun isPaymentMethodSet(assets: OnBoardingAssets): Boolean = assets.defaultPaymentMethod != null

        /**
         * A member who is not active yet picks a plan: with plan version 1 from the venue's plans,
         * otherwise when plans or passes are on offer.
         */
        @JvmStatic
        fun isPlanRequiredAndNotOriginallySet(context: Context, assets: OnBoardingAssets): Boolean =
            assets.memberStatus != Member.MemberStatus.ACTIVE_MEMBER
                && (isPlanVersion1(context) || assets.publicPlansV2.isNotEmpty() || assets.allowances.isNotEmpty())

        /**
         * Version 1 needs a version 1 plan; otherwise either a version 2 plan or a pass is enough.
         */
        @JvmStatic
        fun isPlanSet(context: Context, assets: OnBoardingAssets): Boolean =
            if (isPlanVersion1(context)) assets.selectedPlan != null else assets.selectedPlanV2 != null || assets.selectedAllowance != null

        /**
         * Any version other than "1", including none, takes the version 2 path.
         */
        private fun isPlanVersion1(context: Context) = FeaturesVersion.with(context).getFeatureVersion(FeaturesVersion.PLAN_VERSION) == "1"

        @JvmField
        val CREATOR = object : Parcelable.Creator<OnBoardingAssets> {
            override fun createFromParcel(parcel: Parcel): OnBoardingAssets = OnBoardingAssets(parcel)
            override fun newArray(size: Int): Array<OnBoardingAssets?> = arrayOfNulls(size)
        }
    }
}
