package prilatia.net.optixapp.features.onboarding.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

/**
 * One page of the onboarding container: its type (the public profile, private details, plan or
 * payment page). The sections overview opens the container at the first page of a section.
 */
class OnBoardingPageData(private val pageType: Int) : Parcelable {

    fun getPageType(): Int = pageType

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(pageType)

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Page type values written to the parcel; the container picks the page by them.
         */
        const val PAGE_PUBLIC_DETAILS = 7
        const val PAGE_PRIVATE_DETAILS = 8
        const val PAGE_PLAN = 9
        const val PAGE_PAYMENT = 10

        /**
         * The pages the member still has to go through, in the order of the overview's sections:
         * the public profile, the private details, the plan and the payment method.
         */
        @JvmStatic
        fun buildOnBoardingPageData(context: Context, assets: OnBoardingAssets): ArrayList<OnBoardingPageData> {
            // Pages are added in section order. Example: a member who is not active, with public
            // properties but no private ones, and with payment required, gets
            // [PAGE_PUBLIC_DETAILS, PAGE_PLAN, PAGE_PAYMENT].
            val pages = ArrayList<OnBoardingPageData>()
            // Optional properties count too (onlyRequired false). A part that was complete when
            // onboarding began is never shown again.
            if (!assets.publicUserDetailsOriginallySet && (OnBoardingAssets.shouldDisplayPublicCustomPropertyGroups(assets, false)
                    || OnBoardingAssets.checkUserDetailRequirements(context, true, false, assets.memberStatus))) {
                pages.add(OnBoardingPageData(PAGE_PUBLIC_DETAILS))
            }
            if (!assets.privateUserDetailsOriginallySet && (OnBoardingAssets.shouldDisplayPrivateCustomPropertyGroups(assets, false)
                    || OnBoardingAssets.checkUserDetailRequirements(context, false, false, assets.memberStatus))) {
                pages.add(OnBoardingPageData(PAGE_PRIVATE_DETAILS))
            }
            if (OnBoardingAssets.isPlanRequiredAndNotOriginallySet(context, assets)) {
                pages.add(OnBoardingPageData(PAGE_PLAN))
            }
            if (OnBoardingAssets.isPaymentRequiredAndNotOriginallySet(assets)) {
                pages.add(OnBoardingPageData(PAGE_PAYMENT))
            }
            // Empty when nothing is left to fill in.
            return pages
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<OnBoardingPageData> {
            // The parcel holds only the page type, as writeToParcel writes it.
            override fun createFromParcel(parcel: Parcel): OnBoardingPageData = OnBoardingPageData(parcel.readInt())
            override fun newArray(size: Int): Array<OnBoardingPageData?> = arrayOfNulls(size)
        }
    }
}
