/*
 * Holds a conversation's id, the other user's name and surname, and a sequence id, which are read
 * from a Cursor row, written as ContentValues, or passed in a Parcel. A ConversationSummary can
 * ride along: the Cursor constructor builds one from the same row, and attachSummary sets it later
 * on other instances.
 */
package prilatia.net.optixapp.features.connect.data

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import kotlin.math.max

class Conversation : Parcelable {
    val conversationId: String
    val name: String
    val surname: String
    val sequenceId: String

    /**
     * Not included in toPairs or the Parcel, so it is null after a Parcel round trip or the field
     * constructor until attachSummary runs.
     */
    var attachedSummary: ConversationSummary? = null

    constructor(c: Cursor) {
        conversationId = c.getString(max(0,c.getColumnIndex("conversation_id")))
        name = c.getString(max(0,c.getColumnIndex("user_name")))
        surname = c.getString(max(0,c.getColumnIndex("user_surname")))
        sequenceId = c.getString(max(0,c.getColumnIndex("message_sequence_id")))
        // Reads the same row again, so that row must also carry the summary columns; absent ones
        // fall back to column 0 as above.
        attachedSummary = ConversationSummary(c)
    }

    constructor(
        conversationId: String,
        name: String,
        surname: String,
        sequenceId: String
    ) {
        this.conversationId = conversationId
        this.name = name
        this.surname = surname
        this.sequenceId = sequenceId
    }

    fun toPairs(): ContentValues {
        val pairs = ContentValues()
        pairs.put("conversation_id", conversationId)
        pairs.put("user_name", name)
        pairs.put("user_surname", surname)
        pairs.put("message_sequence_id", sequenceId)
        return pairs
    }

    /**
     * Read order must match writeToParcel, and null strings become empty.
     */
    private constructor(parcel: Parcel) {
        conversationId = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        surname = parcel.readString() ?: ""
        sequenceId = parcel.readString() ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            it.writeString(conversationId)
            it.writeString(name)
            it.writeString(surname)
            it.writeString(sequenceId)
        }
    }

    fun attachSummary(conversationSummary: ConversationSummary) {
        attachedSummary = conversationSummary
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Conversation> {
            override fun createFromParcel(parcel: Parcel): Conversation {
                return Conversation(parcel)
            }

            override fun newArray(size: Int): Array<Conversation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
