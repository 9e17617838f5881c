/*
 * Holds what Gson reads from a post's attachments and lets an attachment be put in a Parcel.
 * MessageFeedAttachment copies every field of a FeedAttachment through its secondary constructor.
 * It writes the nine values in the order its Parcel constructor reads them back, and the Int
 * fields go through writeValue and readValue so a null survives the trip.
 */
package prilatia.net.optixapp.features.feed.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * What a feed post carries besides its text ("attachments"): {"type" (image, article, website,
 * event), "url", "width", "height" (images), "title", "description", "image" (articles, websites,
 * events), "start_date", "end_date" (events, in seconds)}.
 */
open class FeedAttachment(
    @Expose @SerializedName("type")
    val type: String?,
    @Expose @SerializedName("url")
    val url: String?,
    @Expose @SerializedName("width")
    val width: Int?,
    @Expose @SerializedName("height")
    val height: Int?,
    @Expose @SerializedName("title")
    val title: String?,
    @Expose @SerializedName("description")
    val description: String?,
    @Expose @SerializedName("image")
    val image: String?,
    @Expose @SerializedName("start_date")
    val startDate: Int?,
    @Expose @SerializedName("end_date")
    val endDate: Int?
)

/**
 * A feed attachment that travels in an Intent (to the post detail screen).
 */
class MessageFeedAttachment(
    type: String?,
    url: String?,
    width: Int?,
    height: Int?,
    title: String?,
    description: String?,
    image: String?,
    startDate: Int?,
    endDate: Int?
) : FeedAttachment(type, url, width, height, title, description, image, startDate, endDate), Parcelable {

    /**
     * Copies a parsed attachment field by field so it can be parcelled.
     */
    constructor(attachment: FeedAttachment) : this(attachment.type, attachment.url, attachment.width,
        attachment.height, attachment.title, attachment.description, attachment.image, attachment.startDate,
        attachment.endDate)

    /**
     * Reads in exactly the order writeToParcel writes; changing one order without the other shifts
     * every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(url)
        // writeValue keeps a null apart from 0, which writeInt could not.
        parcel.writeValue(width)
        parcel.writeValue(height)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(image)
        parcel.writeValue(startDate)
        parcel.writeValue(endDate)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR so Android finds the static CREATOR field it needs to rebuild
     * the object.
     */
    companion object CREATOR : Parcelable.Creator<MessageFeedAttachment> {
        override fun createFromParcel(parcel: Parcel): MessageFeedAttachment = MessageFeedAttachment(parcel)
        override fun newArray(size: Int): Array<MessageFeedAttachment?> = arrayOfNulls(size)
    }
}
