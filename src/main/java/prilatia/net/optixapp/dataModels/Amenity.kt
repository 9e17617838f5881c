package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import prilatia.net.optixapp.R

/**
 * An amenity of a resource or location ({"amenity_id", "name", "description", "image"}); image is
 * the URL of its icon, "" when there is none.
 */
class Amenity(
    @Expose @SerializedName("amenity_id")
    val amenity_id: Int,
    @Expose @SerializedName("name")
    val name: String?,
    @Expose @SerializedName("description")
    val description: String?,
    @Expose @SerializedName("image")
    val image: String
) : Parcelable {

    val amenityId: Int
        get() = amenity_id

    /**
     * A null name reads as "".
     */
    val amenityName: String
        get() = name.orEmpty()

    /**
     * The drawable shown above the amenity's name; the icon at [image] is a URL, so a local one
     * stands for every amenity.
     */
    val amenityIcon: Int
        get() = R.drawable.ic_amenity

    /**
     * Read in the order writeToParcel writes: id, name, description, image. A null image becomes
     * "", keeping it non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString().orEmpty()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(amenity_id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(image)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Amenity> {
        override fun createFromParcel(parcel: Parcel): Amenity = Amenity(parcel)
        override fun newArray(size: Int): Array<Amenity?> = arrayOfNulls(size)
    }
}
