/*
 * Holds a user's image URLs in several sizes, with round and 2x variants, plus whether an image
 * exists. It can be built from a UserFragment.Image or passed through a Parcel. writeToParcel and
 * the Parcel constructor keep the same field order, and any URL may be null.
 */
package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable

import prilatia.net.optixapp.fragment.UserFragment

data class UserFragmentImage(
    val hasImage: Boolean,
    val large: String?,
    val large2x: String?,
    val round: String?,
    val round2x: String?,
    val thumb: String?,
    val thumb2x: String?,
    val xlarge: String?,
    val xlarge2x: String?
) : Parcelable {
    /**
     * Reads hasImage as an int, where any nonzero value is true, then the eight URLs in the order
     * writeToParcel writes them, with null strings staying null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (hasImage) 1 else 0)
        parcel.writeString(large)
        parcel.writeString(large2x)
        parcel.writeString(round)
        parcel.writeString(round2x)
        parcel.writeString(thumb)
        parcel.writeString(thumb2x)
        parcel.writeString(xlarge)
        parcel.writeString(xlarge2x)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserFragmentImage> {
            override fun createFromParcel(parcel: Parcel): UserFragmentImage {
                return UserFragmentImage(parcel)
            }

            override fun newArray(size: Int): Array<UserFragmentImage?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Copies each field of the fragment's imageSetFragment into the matching property,
         * renaming snake_case names such as large_2x to large2x.
         */
        fun fromUserFragmentImage(fragment: UserFragment.Image) : UserFragmentImage =
            with(fragment.imageSetFragment) {
                UserFragmentImage(
                    hasImage = has_image,
                    large = large,
                    large2x = large_2x,
                    round = round,
                    round2x = round_2x,
                    thumb = thumb,
                    thumb2x = thumb_2x,
                    xlarge = xlarge,
                    xlarge2x = xlarge_2x
                )
            }
    }
}
