package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable

/**
 * What a social sign-in provider told about the user: the provider and the user's id there, and
 * the profile fields it shares (image is a URL; the sign-in location is a city and a country).
 */
class SocialLoginUserInfo(
    val providerId: ProviderId,
    val providerUserId: String,
    val email: String,
    val name: String,
    val surname: String,
    val bio: String,
    val imageUrl: String,
    val signInLocationTitle: String,
    val signInLocationDescription: String
) : Parcelable {

    enum class ProviderId {
        LINKEDIN
    }

    /**
     * The provider is read back by constant name, so renaming a ProviderId breaks reading a parcel
     * written before the rename. A missing name throws at !!. The other strings come back empty
     * when null.
     */
    constructor(parcel: Parcel) : this(
        ProviderId.valueOf(parcel.readString()!!),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty()
    )

    /**
     * The order must stay that of the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(providerId.name)
        parcel.writeString(providerUserId)
        parcel.writeString(email)
        parcel.writeString(name)
        parcel.writeString(surname)
        parcel.writeString(bio)
        parcel.writeString(imageUrl)
        parcel.writeString(signInLocationTitle)
        parcel.writeString(signInLocationDescription)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SocialLoginUserInfo> {
        override fun createFromParcel(parcel: Parcel): SocialLoginUserInfo = SocialLoginUserInfo(parcel)
        override fun newArray(size: Int): Array<SocialLoginUserInfo?> = arrayOfNulls(size)
    }
}
