package prilatia.net.optixapp.features.onboarding.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.dataModels.PropertyGroup
import prilatia.net.optixapp.dataModels.UserDetail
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
    var publicPlansV2: ArrayList<MemberPlanV2> = ArrayList()
    var allowances: ArrayList<ProductItem> = ArrayList()

    /** [ON_BOARDING_MEMBER], or [ON_BOARDING_TEAM_ADMIN] with the [team] being set up. */
    var type = ON_BOARDING_MEMBER
    var team: Organization? = null

    /** True when an active member is sent back through onboarding for requirements they lack. */
    var activeOnBoarding = false

    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        Member.MemberStatus.valueOf(parcel.readString()!!),
        gson.fromJson(parcel.readString(), UserDetail::class.java)
    ) {
        publicCustomPropertyGroups.addAll(gson.fromJson<List<PropertyGroup>>(parcel.readString(), propertyGroupsType))
        privateCustomPropertyGroups.addAll(gson.fromJson<List<PropertyGroup>>(parcel.readString(), propertyGroupsType))
        publicUserDetailsOriginallySet = parcel.readInt() == 1
        privateUserDetailsOriginallySet = parcel.readInt() == 1
        paymentOriginallySet = parcel.readInt() == 1
        defaultPaymentMethod = parcel.readParcelable(PaymentMethod::class.java.classLoader)
        selectedPlan = parcel.readParcelable(MemberPlan::class.java.classLoader)
        selectedPlanV2 = gson.fromJson(parcel.readString(), MemberPlanV2::class.java)
        selectedAllowance = gson.fromJson(parcel.readString(), ProductItem::class.java)
        publicPlansV2 = gson.fromJson(parcel.readString(), plansType)
        allowances = gson.fromJson(parcel.readString(), allowancesType)
        type = parcel.readInt()
        team = parcel.readParcelable(Organization::class.java.classLoader)
        activeOnBoarding = parcel.readInt() == 1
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
    }

    override fun describeContents(): Int = 0

    companion object {
        const val ON_BOARDING_MEMBER = 0
        const val ON_BOARDING_TEAM_ADMIN = 1

        private val gson = Gson()
        private val propertyGroupsType = object : TypeToken<List<PropertyGroup>>() {}.type
        private val plansType = object : TypeToken<ArrayList<MemberPlanV2>>() {}.type
        private val allowancesType = object : TypeToken<ArrayList<ProductItem>>() {}.type

        @JvmField
        val CREATOR = object : Parcelable.Creator<OnBoardingAssets> {
            override fun createFromParcel(parcel: Parcel): OnBoardingAssets = OnBoardingAssets(parcel)
            override fun newArray(size: Int): Array<OnBoardingAssets?> = arrayOfNulls(size)
        }
    }
}
