/*
 * Holds one row of a conversation list: the conversation id, the other user's id, name, surname
 * and image string, the unread count, and the last message with its time. Instances are read from
 * a Cursor, written back as ContentValues with matching keys, or passed through a Parcel.
 * Conversation's Cursor constructor builds one from the same row it reads.
 */
package prilatia.net.optixapp.features.connect.data

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import kotlin.math.max

class ConversationSummary : Parcelable {

    val conversationId: String
    val userId: Int
    val name: String
    val surname: String
    val userImage: String
    val unreadMessageCount: Int
    val lastMessageTime: Int
    val lastMessage: String

    constructor(c: Cursor) {
        // Each absent column gives index -1, clamped to 0, so that field reads the first column
        // instead of throwing.
        conversationId = c.getString(max(0,c.getColumnIndex("conversation_id")))
        userId = c.getInt(max(0,c.getColumnIndex("user_id")))
        name = c.getString(max(0,c.getColumnIndex("user_name")))
        surname = c.getString(max(0,c.getColumnIndex("user_surname")))
        userImage = c.getString(max(0,c.getColumnIndex("user_image")))
        unreadMessageCount = c.getInt(max(0,c.getColumnIndex("unread_message_count")))
        lastMessageTime = c.getInt(max(0,c.getColumnIndex("last_message_time")))
        lastMessage = c.getString(max(0,c.getColumnIndex("last_message")))
    }

    constructor(
        conversationId: String,
        userId: Int,
        name: String,
        surname: String,
        userImage: String,
        unreadMessageCount: Int,
        lastMessageTime: Int,
        lastMessage: String
    ) {
        this.conversationId = conversationId
        this.userId = userId
        this.name = name
        this.surname = surname
        this.userImage = userImage
        this.unreadMessageCount = unreadMessageCount
        this.lastMessageTime = lastMessageTime
        this.lastMessage = lastMessage
    }

    /**
     * Keys are the same names the Cursor constructor reads, so a row written with these values
     * reads back into the same fields.
     */
    fun toPairs(): ContentValues {
        val pairs = ContentValues()
        pairs.put("conversation_id", conversationId)
        pairs.put("user_id", userId)
        pairs.put("user_name", name)
        pairs.put("user_surname", surname)
        pairs.put("user_image", userImage)
        pairs.put("unread_message_count", unreadMessageCount)
        pairs.put("last_message_time", lastMessageTime)
        pairs.put("last_message", lastMessage)
        return pairs
    }

    /**
     * Field order here must stay in step with writeToParcel: string, int, three strings, two ints,
     * string; a null string becomes empty.
     */
    private constructor(parcel: Parcel) {
        conversationId = parcel.readString() ?: ""
        userId = parcel.readInt()
        name = parcel.readString() ?: ""
        surname = parcel.readString() ?: ""
        userImage = parcel.readString() ?: ""
        unreadMessageCount = parcel.readInt()
        lastMessageTime = parcel.readInt()
        lastMessage = parcel.readString() ?: ""
    }

    /**
     * Adding a field means writing it here and reading it at the same position in the Parcel
     * constructor, or every later field shifts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(conversationId)
        dest.writeInt(userId)
        dest.writeString(name)
        dest.writeString(surname)
        dest.writeString(userImage)
        dest.writeInt(unreadMessageCount)
        dest.writeInt(lastMessageTime)
        dest.writeString(lastMessage)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * CREATOR must be a static field for the Android runtime to find it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConversationSummary> {
            override fun createFromParcel(parcel: Parcel): ConversationSummary {
                return ConversationSummary(parcel)
            }

            override fun newArray(size: Int): Array<ConversationSummary?> {
                return arrayOfNulls(size)
            }
        }
    }
}
