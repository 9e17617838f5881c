package prilatia.net.optixapp.features.connect.directory

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import prilatia.net.optixapp.dataModels.Image
import prilatia.net.optixapp.dataModels.User

/**
 * A member as listed in the community directory and on the connect tab (members/directory/users/,
 * members/mobile/connect/): {"user_id", "name", "surname", "email", "title", "image": {"xlarge",
 * "large", "medium", "small", "thumb"}, "presence": {"status"}}.
 */
class Member(
    @Expose @SerializedName("user_id")
    val userId: Int,
    @Expose @SerializedName("name")
    private val firstName: String?,
    @Expose @SerializedName("surname")
    private val lastName: String?,
    @Expose @SerializedName("email")
    private val emailAddress: String?,
    @Expose @SerializedName("title")
    val title: String?,
    @Expose @SerializedName("image")
    private val image: Image?,
    @Expose @SerializedName("presence")
    val presence: Presence?
) : Parcelable {

    /**
     * Where the member is now: status is "in_location", "in_venue", "away" or "unknown".
     */
    class Presence(
        @Expose @SerializedName("status")
        val status: String?
    )

    val name: String
        get() = firstName ?: ""

    val surname: String
        get() = lastName ?: ""

    val email: String
        get() = emailAddress ?: ""

    /**
     * Never null: without an image, every size is null.
     */
    val images: Image
        get() = image ?: Image(null, null, null, null, null)

    val imageUrl: String?
        get() = image?.large

    /**
     * Trimmed, so a member with only one name has no stray space. With neither name it is empty.
     */
    val fullName: String
        get() = "$name $surname".trim()

    /**
     * The initials of the name (of the e-mail address when there is no name).
     */
    val fullInitial: String
        get() = User.getInitial(name, surname, email)

    /**
     * The member as a user, for their profile.
     */
    fun toUser(): User = User(userId, name, surname, email, imageUrl)

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Image::class.java.classLoader),
        if (parcel.readByte().toInt() == 1) Presence(parcel.readString()) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(emailAddress)
        parcel.writeString(title)
        parcel.writeParcelable(image, flags)
        // A flag byte, 1 when a status follows and 0 otherwise, so a missing presence comes back
        // as null rather than as a presence with a null status.
        parcel.writeByte(if (presence != null) 1 else 0)
        presence?.let { parcel.writeString(it.status) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Member> {
        override fun createFromParcel(parcel: Parcel): Member = Member(parcel)
        override fun newArray(size: Int): Array<Member?> = arrayOfNulls(size)
    }
}
