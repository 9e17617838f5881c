package prilatia.net.optixapp.api.connectRepository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import prilatia.net.optixapp.features.connect.data.ChatMessage
import prilatia.net.optixapp.features.connect.data.Conversation
import prilatia.net.optixapp.features.connect.data.ConversationScreenInfo
import prilatia.net.optixapp.features.connect.directory.Member
import prilatia.net.optixapp.features.homepage.model.Group

/**
 * The connect data kept on the device, in an SQLite database: the member directory, the chat
 * conversations (each row with its summary: the other member, unread count, last message), the
 * messages, the conversation screen's counts and the unread count. Every read is a one-time query
 * of what is stored at that moment. The connect groups stay in the memory cache.
 */
class ConnectSQLiteStore(context: Context, private val memoryCache: ConnectMemoryCache) :
    SQLiteOpenHelper(context, "connect.db", null, 1), ConnectLocalDataStore {

    private val gson = Gson()

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE members (user_id INTEGER PRIMARY KEY, member TEXT NOT NULL)")
        db.execSQL("CREATE TABLE conversations (conversation_id TEXT PRIMARY KEY, user_name TEXT, user_surname TEXT, " +
            "message_sequence_id TEXT, user_id INTEGER, user_image TEXT, unread_message_count INTEGER, last_message_time INTEGER, last_message TEXT)")
        db.execSQL("CREATE TABLE messages (message_id TEXT PRIMARY KEY, conversation_id TEXT NOT NULL, user_id INTEGER, content TEXT, " +
            "type INTEGER, status INTEGER, server_timestamp INTEGER, local_timestamp INTEGER)")
        db.execSQL("CREATE TABLE screen_info (conversation_sequence_id TEXT, unread_conversations INTEGER, unread_messages INTEGER, total INTEGER)")
        db.execSQL("CREATE TABLE unread_count (id INTEGER PRIMARY KEY, count INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    private fun <T> query(table: String, selection: String?, args: Array<String>?, order: String?, read: (Cursor) -> T): List<T> =
        readableDatabase.query(table, null, selection, args, null, null, order).use { cursor ->
            generateSequence { if (cursor.moveToNext()) read(cursor) else null }.toList()
        }

    private fun replace(table: String, values: ContentValues): Long =
        writableDatabase.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)

    private fun <T> inTransaction(block: SQLiteDatabase.() -> T): T {
        val db = writableDatabase
        db.beginTransaction()
        try {
            return db.block().also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }

    override fun listMembersObservable(): Flowable<List<Member>> = Flowable.fromCallable {
        query("members", null, null, "rowid") { gson.fromJson(it.getString(1), Member::class.java) }
    }

    /**
     * The directory as last loaded takes the place of the one stored.
     */
    override fun insertMembers(members: List<Member>): List<Member> = inTransaction {
        delete("members", null, null)
        members.forEach { member ->
            replace("members", ContentValues().apply {
                put("user_id", member.userId)
                put("member", gson.toJson(member))
            })
        }
        members
    }

    override fun listChatConversationsObservable(): Flowable<List<Conversation>> = Flowable.fromCallable {
        query("conversations", null, null, "last_message_time DESC") { Conversation(it) }
    }

    override fun chatConversationObservable(conversationId: String): Flowable<List<Conversation>> = Flowable.fromCallable {
        conversation(conversationId)
    }

    private fun conversation(conversationId: String) =
        query("conversations", "conversation_id = ?", arrayOf(conversationId), null) { Conversation(it) }

    override fun listChatMessagesObservable(conversationId: String): Flowable<List<ChatMessage>> = Flowable.fromCallable {
        messages(conversationId)
    }

    private fun messages(conversationId: String) =
        query("messages", "conversation_id = ?", arrayOf(conversationId), "server_timestamp, rowid") { ChatMessage(it) }

    override fun listConversationScreenInfoObservable(): Flowable<List<ConversationScreenInfo>> = Flowable.fromCallable {
        query("screen_info", null, null, null) { ConversationScreenInfo(it) }
    }

    override fun insertChatConversations(conversations: List<Conversation>): List<Conversation> = inTransaction {
        conversations.forEach { conversation ->
            replace("conversations", conversation.toPairs().apply { conversation.attachedSummary?.let { putAll(it.toPairs()) } })
        }
        conversations
    }

    /**
     * Records up to where the conversation's messages were read from the server.
     */
    override fun updateChatConversation(conversationId: String, sequenceId: String): List<Conversation> {
        writableDatabase.update("conversations", ContentValues().apply { put("message_sequence_id", sequenceId) },
            "conversation_id = ?", arrayOf(conversationId))
        return conversation(conversationId)
    }

    override fun insertConversationScreenInfo(conversationScreenInfo: ConversationScreenInfo): ConversationScreenInfo = inTransaction {
        delete("screen_info", null, null)
        insert("screen_info", null, conversationScreenInfo.toPairs())
        conversationScreenInfo
    }

    /**
     * Stores the messages read from the server; they take the place of the messages sent from
     * this device that were not read back yet. Gives all the conversation's messages.
     */
    override fun insertChatMessages(messages: List<ChatMessage>, conversationId: String): List<ChatMessage> = inTransaction {
        delete("messages", "conversation_id = ? AND status = ?", arrayOf(conversationId, ChatMessage.STATUS_NOT_SYNCED.toString()))
        messages.forEach { replace("messages", it.toPair()) }
        messages(conversationId)
    }

    override fun insertChatMessage(chatMessage: ChatMessage): ChatMessage {
        chatMessage.setMessageId(replace("messages", chatMessage.toPair()))
        return chatMessage
    }

    override fun insertUnreadCount(unreadCount: Int) {
        replace("unread_count", ContentValues().apply {
            put("id", 1)
            put("count", unreadCount)
        })
    }

    override fun getUnreadMessageCount(): Int =
        query("unread_count", null, null, null) { it.getInt(it.getColumnIndexOrThrow("count")) }.firstOrNull() ?: 0

    override fun release() = close()

    /**
     * Empties the store, for the next member signing in on this device.
     */
    override fun flush() = inTransaction {
        listOf("members", "conversations", "messages", "screen_info", "unread_count").forEach { delete(it, null, null) }
    }

    override fun getConnectGroups(locationId: Int): Maybe<List<Group>> = memoryCache.getConnectGroups(locationId)

    override fun insertConnectGroups(locationId: Int, groups: List<Group>) = memoryCache.insertConnectGroups(locationId, groups)
}
