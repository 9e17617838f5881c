/*
 * Comment on a feed post, read from JSON through Gson annotations and passed between Android
 * components as a Parcelable. The parcel layout has a fixed order: three ints, the message,
 * created, then a 0/1 flag with the nested Person after it only when the flag is 1. The Parcel
 * constructor must read in exactly the order writeToParcel writes, or fields shift. It also gives
 * the author's circle avatar URL and a relative time text.
 */
package prilatia.net.optixapp.features.feed.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import prilatia.net.optixapp.utilities.AppUtil

data class FeedComment (
        @Expose
        @SerializedName("comment_id")
        val commentId: Int,
        @Expose
        @SerializedName("post_id")
        val postId: Int,
        @Expose
        @SerializedName("user_id")
        val userId: Int,
        @Expose
        val message: String,
        @Expose
        val created: Int,
        @Expose
        val user: Person?
)
    : Parcelable {

    /**
     * A null string read from the parcel becomes an empty message, and the last int decides
     * whether a Person follows.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt().let { if (it != 0) Person.CREATOR.createFromParcel(parcel) else null }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(commentId)
        parcel.writeInt(postId)
        parcel.writeInt(userId)
        parcel.writeString(message)
        parcel.writeInt(created)

        // Without this flag the reader could not tell a null user from Person data that follows.
        if (user == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FeedComment> {
        override fun createFromParcel(parcel: Parcel): FeedComment {
            return FeedComment(parcel)
        }

        override fun newArray(size: Int): Array<FeedComment?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Null when there is no user, no images, or no circle image.
     */
    fun avatarImageUrl() : String? {
        return user?.images?.circle
    }

    fun getTimeReadable(context: Context) : String {
        // created is in seconds; multiplying by 1000L widens to Long first, so 3,000,000 s gives
        // 3,000,000,000 ms, past the Int limit, without overflow.
        val createdMs = created * 1000L
        return AppUtil.getTimeDifference(context, createdMs, AppUtil.getSelectedVenueLocationTimezone(context))
    }

}
