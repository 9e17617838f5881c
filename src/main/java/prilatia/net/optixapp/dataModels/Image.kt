/*
 * Holds up to five URLs for different sizes of one image, and any of them may be null. An Image is
 * built from JSON by the nested Gson deserializer, from an ImageSetFragment, or from a Parcel.
 * writeToParcel and the Parcel constructor must use the same field order, because a parcel stores
 * values by position only.
 */
package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import prilatia.net.optixapp.fragment.ImageSetFragment
import java.lang.reflect.Type

data class Image(
        @Expose
        val xlarge: String?,
        @Expose
        val large: String?,
        @Expose
        val medium: String?,
        @Expose
        val small: String?,
        @Expose
        val thumb: String?
) : Parcelable {
    constructor(imageSetFragment: ImageSetFragment) : this(imageSetFragment.xlarge, imageSetFragment.large, imageSetFragment.large, imageSetFragment.large, imageSetFragment.thumb)
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(xlarge)
        parcel.writeString(large)
        parcel.writeString(medium)
        parcel.writeString(small)
        parcel.writeString(thumb)
    }

    class Deserializer : JsonDeserializer<Image> {
        /**
         * Returns null when the JSON is an array rather than an object. Otherwise, each size key
         * that is absent or JSON null gives a null field, so an object such as {"thumb":"t.png"}
         * yields an Image with only thumb set.
         */
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Image? {
            if (json?.isJsonArray == true)
                return null
            val jo = json?.asJsonObject
            return Image(
                    jo?.get("xlarge")?.takeUnless { it.isJsonNull }?.asString,
                    jo?.get("large")?.takeUnless { it.isJsonNull }?.asString,
                    jo?.get("medium")?.takeUnless { it.isJsonNull }?.asString,
                    jo?.get("small")?.takeUnless { it.isJsonNull }?.asString,
                    jo?.get("thumb")?.takeUnless { it.isJsonNull }?.asString
            )
        }
    }

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image = Image(parcel)
        override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
    }

    /**
     * No file descriptors are written, so the content flags are zero.
     */
    override fun describeContents(): Int = 0

}
