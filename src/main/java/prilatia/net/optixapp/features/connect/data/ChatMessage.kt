/*
 * Holds one chat message and moves it between three forms: a database row read through a Cursor,
 * ContentValues written back with the same column names, and a Parcel for passing between Android
 * components. New outgoing messages come from createLocalMessage, which assigns a random id and
 * marks the message not synced. The database row id is kept apart from the message fields and
 * travels in neither the ContentValues nor the Parcel.
 */
package prilatia.net.optixapp.features.connect.data

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import java.util.UUID
import kotlin.math.max

class ChatMessage : Parcelable {
    /**
     * Stays -1 until setMessageId is called; it is not parceled, so a copy rebuilt through CREATOR
     * always starts at -1.
     */
    private var dbRowId: Long = -1
    val messageId: String
    val conversationId: String
    val userId: Int
    val content: String
    val type: Int
    val status: Int
    val serverTimestamp: Int
    val localTimestamp: Int

    constructor(c: Cursor) {
        // getColumnIndex returns -1 for an absent column; max clamps that to 0, so a missing
        // column reads whatever is in the first column instead of throwing.
        messageId = c.getString(max(0,c.getColumnIndex("message_id")))
        conversationId = c.getString(max(0,c.getColumnIndex("conversation_id")))
        userId = c.getInt(max(0,c.getColumnIndex("user_id")))
        content = c.getString(max(0,c.getColumnIndex("content")))
        type = c.getInt(max(0,c.getColumnIndex("type")))
        status = c.getInt(max(0,c.getColumnIndex("status")))
        serverTimestamp = c.getInt(max(0,c.getColumnIndex("server_timestamp")))
        localTimestamp = c.getInt(max(0,c.getColumnIndex("local_timestamp")))
    }

    private constructor(parcel: Parcel) {
        // Fields are read in exactly the order writeToParcel writes them, and a null string
        // becomes empty.
        messageId = parcel.readString() ?: ""
        conversationId = parcel.readString() ?: ""
        userId = parcel.readInt()
        content = parcel.readString() ?: ""
        type = parcel.readInt()
        status = parcel.readInt()
        serverTimestamp = parcel.readInt()
        localTimestamp = parcel.readInt()

    }

    constructor(
        messageId: String?,
        conversationId: String,
        userId: Int,
        content: String,
        type: Int,
        status: Int,
        serverTimestamp: Int,
        localTimestamp: Int
    ) {
        // A null id is replaced by a random UUID string, which is how createLocalMessage gets a
        // fresh id.
        this.messageId = messageId ?: UUID.randomUUID().toString()
        this.conversationId = conversationId
        this.userId = userId
        this.content = content
        this.type = type
        this.status = status
        this.serverTimestamp = serverTimestamp
        this.localTimestamp = localTimestamp
    }

    /**
     * Keys match the column names the Cursor constructor reads, so a row saved from these values
     * reads back into the same fields.
     */
    fun toPair(): ContentValues {
        val pairs = ContentValues()
        pairs.put("message_id", messageId)
        pairs.put("conversation_id", conversationId)
        pairs.put("user_id", userId)
        pairs.put("content", content)
        pairs.put("type", type)
        pairs.put("status", status)
        pairs.put("server_timestamp", serverTimestamp)
        pairs.put("local_timestamp", localTimestamp)

        return pairs
    }

    // Stores the database row id of this message
    fun setMessageId(rowId: Long) {
        dbRowId = rowId
    }

     override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            it.writeString(messageId)
            it.writeString(conversationId)
            it.writeInt(userId)
            it.writeString(content)
            it.writeInt(type)
            it.writeInt(status)
            it.writeInt(serverTimestamp)
            it.writeInt(localTimestamp)
        }
    }

    override fun toString(): String {
        return "ChatMessage{" +
                "messageId=" + messageId +
                ", conversationId=" + conversationId +
                ", userId='" + userId + '\''.toString() +
                ", content='" + content + '\''.toString() +
                ", type='" + type + '\''.toString() +
                ", status='" + status + '\''.toString() +
                ", serverTimestamp='" + serverTimestamp + '\''.toString() +
                ", localTimestamp='" + localTimestamp + '\''.toString() +
                '}'.toString()
    }

    companion object {
        const val TYPE = 0

        const val STATUS_NOT_SYNCED = 0
        const val STATUS_SYNCED = 1

        /**
         * Both timestamps are whole seconds since the epoch cut to Int, e.g. 5_999 ms gives 5;
         * they come from two separate clock reads, so they can differ by one second at a boundary.
         */
        fun createLocalMessage(conversationId: String, userId: Int, content: String): ChatMessage {
            return ChatMessage(
                null,
                conversationId,
                userId,
                content,
                TYPE,
                STATUS_NOT_SYNCED,
                (System.currentTimeMillis() / 1000).toInt(),
                (System.currentTimeMillis() / 1000).toInt()
            )
        }

        /**
         * Must be a static field named CREATOR for the Android runtime to rebuild instances from a
         * Parcel.
         */
        @JvmField val CREATOR = object : Parcelable.Creator<ChatMessage> {
            override fun createFromParcel(parcel: Parcel): ChatMessage {
                return ChatMessage(parcel)
            }

            override fun newArray(size: Int): Array<ChatMessage?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0
}
