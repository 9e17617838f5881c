package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable
import prilatia.net.optixapp.type.MobileAppCheckScreen

/**
 * The answer of the mobile app status check: a message to show (as a dialog, a full screen, a web
 * page or an update request), for how long not to show it again (epoch seconds), and whether the
 * user must sign in again or pick an organization or location. The constructor takes the names
 * the check fills in (content, screen, isDismissible, linkTitle); the screens read them as
 * message, messageScreen, dismissible and linkText.
 */
class MobileAppCheckInfo(
    content: String?,
    screen: MobileAppCheckScreen?,
    val title: String?,
    val canvasUrl: String?,
    isDismissible: Boolean?,
    val linkTo: String?,
    linkTitle: String?,
    val doNotRepeatUntil: Int?,
    val shouldAuthenticate: Boolean?,
    val shouldSelectOrganization: Boolean?,
    val shouldSelectLocation: Boolean?
) : Parcelable {

    /**
     * The renamed properties are the ones written to the parcel. A parcel round trip therefore
     * passes through the constructor's parameters again, in the same order.
     */
    val message: String? = content
    val messageScreen: MobileAppCheckScreen? = screen
    val dismissible: Boolean? = isDismissible
    val linkText: String? = linkTitle

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Moving one line on either
     * side shifts every later field. readValue keeps a missing Boolean or Int as null, not false
     * or 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()?.let { MobileAppCheckScreen.safeValueOf(it) },
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        // The screen is written as its raw value and read back through safeValueOf. A null screen
        // stays null.
        parcel.writeString(messageScreen?.rawValue)
        parcel.writeString(title)
        parcel.writeString(canvasUrl)
        parcel.writeValue(dismissible)
        parcel.writeString(linkTo)
        parcel.writeString(linkText)
        parcel.writeValue(doNotRepeatUntil)
        parcel.writeValue(shouldAuthenticate)
        parcel.writeValue(shouldSelectOrganization)
        parcel.writeValue(shouldSelectLocation)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MobileAppCheckInfo> {
        override fun createFromParcel(parcel: Parcel): MobileAppCheckInfo = MobileAppCheckInfo(parcel)
        override fun newArray(size: Int): Array<MobileAppCheckInfo?> = arrayOfNulls(size)
    }
}
