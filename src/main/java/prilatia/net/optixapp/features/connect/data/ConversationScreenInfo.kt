/*
 * Carries counters for the conversation list screen, keyed by a conversation sequence id: unread
 * conversations, unread messages and a total. It is read from a Cursor row, written as
 * ContentValues under the same column names, and sent through a Parcel in a fixed field order.
 */
package prilatia.net.optixapp.features.connect.data

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import kotlin.math.max

class ConversationScreenInfo : Parcelable {

    val conversationSequence: String
    /**
     * Private with no getter, so this count leaves the object only through toPairs and
     * writeToParcel.
     */
    private val unreadConversations: Int
    val unreadMessages: Int
    val total: Int

    constructor(c: Cursor) {
        // A column missing from the row gives index -1, clamped to 0, so its value comes from the
        // first column.
        conversationSequence = c.getString(max(0, c.getColumnIndex("conversation_sequence_id")))
        unreadConversations = c.getInt(max(0, c.getColumnIndex("unread_conversations")))
         unreadMessages = c.getInt(max(0, c.getColumnIndex("unread_messages")))
        total = c.getInt(max(0, c.getColumnIndex("total")))
    }

    constructor(
        conversationSequence: String,
        unreadConversations: Int,
        unreadMessages: Int,
        total: Int
    ) {
        this.conversationSequence = conversationSequence
        this.unreadConversations = unreadConversations
        this.unreadMessages = unreadMessages
        this.total = total
    }

    fun toPairs(): ContentValues {
        val pairs = ContentValues()
        pairs.put("conversation_sequence_id", conversationSequence)
        pairs.put("unread_conversations", unreadConversations)
        pairs.put("unread_messages", unreadMessages)
        pairs.put("total", total)
        return pairs
    }

    /**
     * Reads one string then three ints, the exact order writeToParcel writes; a null string
     * becomes empty.
     */
    private constructor(parcel: Parcel) {
        conversationSequence = parcel.readString() ?: ""
        unreadConversations = parcel.readInt()
        unreadMessages = parcel.readInt()
        total = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(conversationSequence)
        dest.writeInt(unreadConversations)
        dest.writeInt(unreadMessages)
        dest.writeInt(total)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConversationScreenInfo> {
            override fun createFromParcel(parcel: Parcel): ConversationScreenInfo {
                return ConversationScreenInfo(parcel)
            }

            override fun newArray(size: Int): Array<ConversationScreenInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
