/*
 * Author data read by Gson that can also travel in a Parcel. The Parcel constructor reads the
 * fields in the order writeToParcel writes them, with a flag byte telling whether the two image
 * strings follow.
 */
package prilatia.net.optixapp.features.feed.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The author of a feed post or comment: {"user_id", "member_id", "name", "surname", "title",
 * "company", "images": {"circle", "large"}}. The name shown is the full name; under it the
 * title, or the company when there is no title.
 */
class Person(
    @Expose @SerializedName("user_id")
    val userId: Int,
    @Expose @SerializedName("member_id")
    val memberId: Int?,
    @Expose @SerializedName("name")
    val firstName: String?,
    @Expose @SerializedName("surname")
    val surname: String?,
    @Expose @SerializedName("title")
    val title: String?,
    @Expose @SerializedName("company")
    val company: String?,
    @Expose @SerializedName("images")
    val images: Images?
) : Parcelable {

    /**
     * The author's picture: round (circle) and large.
     */
    class Images(
        @Expose @SerializedName("circle")
        val circle: String?,
        @Expose @SerializedName("large")
        val large: String?
    )

    /**
     * Joins the names that are present with one space and trims: null and "Li" give "Li", and both
     * null give "".
     */
    val displayName: String
        get() = listOfNotNull(firstName, surname).joinToString(" ").trim()

    /**
     * A blank title falls back to the company, and a missing company to "".
     */
    val displaySubtitle: String
        get() = if (!title.isNullOrBlank()) title else company ?: ""

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readByte().toInt() == 1) Images(parcel.readString(), parcel.readString()) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        // memberId may be null, so it goes through writeValue and comes back through readValue.
        parcel.writeValue(memberId)
        parcel.writeString(firstName)
        parcel.writeString(surname)
        parcel.writeString(title)
        parcel.writeString(company)
        // 1 when images follows as two strings, 0 when it is null; the Parcel constructor reads
        // this byte before deciding whether to read them.
        parcel.writeByte(if (images != null) 1 else 0)
        images?.let {
            parcel.writeString(it.circle)
            parcel.writeString(it.large)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Person> {
        override fun createFromParcel(parcel: Parcel): Person = Person(parcel)
        override fun newArray(size: Int): Array<Person?> = arrayOfNulls(size)
    }
}
