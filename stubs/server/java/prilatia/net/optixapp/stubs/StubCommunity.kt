package prilatia.net.optixapp.stubs

import prilatia.net.optixapp.BuildConfig

/**
 * Stand-in for the community part of the backend, on [StubState]'s posts, messages and
 * presence: the feed of a location (REST `feed/…`: pages of posts, likes, comments, posting and
 * deleting), the connect tab's groups and the member directory with its location and skills
 * filters (`members/mobile/connect/`, `members/directory/users/`; skills come from StubProfile), and
 * the chat (GraphQL `conversations`, `conversation`, `messageCreate`). A conversation's id is its
 * two user ids, the lower first; its messages are numbered in the order they were sent, and that
 * number is the sequence the app reads on from. The app's venue lets members post and comment.
 */
class StubCommunity(private val state: StubState, rest: StubRest, graphQL: StubGraphQL) {

    init {
        @Suppress("UNCHECKED_CAST")
        val features = (state.venues[BuildConfig.LINKED_ORGANIZATION]!!["membership"] as MutableMap<String, Any?>)["features"] as MutableMap<String, Any?>
        features["post_to_feed"] = true
        features["comment_to_post"] = true

        // ---- the feed ----
        rest.route("GET", "feed/me/") { request, _ ->
            val user = user(request)
            val before = request.int("created_lt") ?: Int.MAX_VALUE
            postsAt(request.int("location_id")).filter { (it["created"] as Int) < before }.take(request.int("limit") ?: 20).map { post(it, user) }
        }
        rest.route("GET", "feed/post/{id}/") { request, path -> post(post(path["id"]?.toIntOrNull()), user(request)) }
        rest.route("GET", "feed/likes/") { request, _ ->
            user(request)
            linkedMapOf("liked_users" to (post(request.int("post_id"))["likes"] as List<*>).mapNotNull { state.users[it] }.map { liker ->
                person(liker) - "images" + ("image" to liker["image"])
            })
        }
        rest.route("POST", "feed/like/") { request, _ -> like(request, true) }
        rest.route("POST", "feed/unlike/") { request, _ -> like(request, false) }
        rest.route("POST", "feed/create/") { request, _ ->
            val user = user(request)
            val message = request.string("message")?.trim()
            if (message.isNullOrEmpty()) throw StubError(400, "Bad Request", "A post needs a message.")
            val postId = state.newId()
            val image = request.string("images[0][data]")
            val post = linkedMapOf<String, Any?>("post_id" to postId, "venue_id" to (request.int("venue_id") ?: BuildConfig.LINKED_ORGANIZATION),
                "location_ids" to request.list("location_id").map { it.toString().toDouble().toInt() }, "user_id" to user["user_id"],
                "message" to message, "created" to now(), "image_data" to image, "likes" to mutableListOf<Int>(), "comments" to mutableListOf<Map<String, Any?>>(),
                "attachments" to if (image == null) listOf<Any>() else listOf(linkedMapOf("type" to "image", "url" to "${BuildConfig.SERVER_URL}/feed/image/$postId")))
            state.posts.add(post)
            post(post, user)
        }
        rest.route("POST", "feed/delete/") { request, _ ->
            val post = post(request.int("post_id"))
            if (post["user_id"] != user(request)["user_id"]) throw StubError(403, "Forbidden", "Only the author can delete a post.")
            linkedMapOf("deleted" to state.posts.remove(post))
        }
        rest.route("GET", "feed/comments/") { request, _ ->
            user(request)
            val after = request.int("created_gt") ?: Int.MIN_VALUE
            val before = request.int("created_lt") ?: Int.MAX_VALUE
            linkedMapOf("comments" to comments(post(request.int("post_id"))).filter { (it["created"] as Int) in (after + 1) until before }
                .sortedByDescending { it["created"] as Int }.take(request.int("limit") ?: 10).map { comment(it) })
        }
        rest.route("POST", "feed/commentCreate") { request, _ ->
            val user = user(request)
            val post = post(request.int("post_id"))
            val comment = linkedMapOf<String, Any?>("comment_id" to state.newId(), "post_id" to post["post_id"], "user_id" to user["user_id"],
                "message" to (request.string("message") ?: ""), "created" to now())
            comments(post).add(comment)
            linkedMapOf("comment" to comment(comment))
        }
        rest.route("POST", "feed/commentDelete") { request, _ ->
            val userId = user(request)["user_id"]
            val commentId = request.int("comment_id")
            val post = state.posts.firstOrNull { post -> comments(post).any { it["comment_id"] == commentId } }
                ?: throw StubError(404, "Not Found", "This comment doesn't exist.")
            linkedMapOf("deleted" to comments(post).removeIf { it["comment_id"] == commentId && it["user_id"] == userId })
        }

        // ---- connect and the member directory ----
        rest.route("GET", "members/mobile/connect/") { request, _ ->
            val user = user(request)
            val locationId = request.int("location_id")
            val members = membersOf(state.locations[locationId]?.get("venue_id") as? Int).filter { it["user_id"] != user["user_id"] }
            linkedMapOf("groups" to listOf(
                linkedMapOf("type" to "profile-thumbnail", "title" to "Members", "description" to null, "linkTarget" to "community/directory",
                    "linkText" to "See all", "pinned" to false, "items" to members.map { linkedMapOf("type" to "member", "member" to member(it, locationId)) }),
                linkedMapOf("type" to "actions", "title" to "Get in touch", "description" to null, "linkTarget" to null, "linkText" to null,
                    "pinned" to false, "items" to listOf(linkedMapOf("type" to "blank", "title" to "Messages", "description" to "Your conversations",
                        "image" to null, "linkTarget" to "messages")))))
        }
        // the directory answers without the envelope: {"members": […]}
        rest.route("GET", "members/directory/users/") { request, _ ->
            user(request)
            val locationIds = request.list("location_id").map { it.toString().toDouble().toInt() }
            val skills = request.list("skills").map { it.toString() }
            val members = membersOf(request.int("venue_id"))
                .filter { locationIds.isEmpty() || state.presence[it["user_id"]] in locationIds }
                .filter { skills(it).containsAll(skills) }
            StubReply(200, StubServer.toJson(linkedMapOf("members" to members.map { member(it, request.int("user_location_id")) })))
        }

        // ---- chat ----
        graphQL.fields["Query.conversations"] = { env, call ->
            val userId = graphQL.signedIn(call)["user_id"] as Int
            val from = env.getArgument<String>("conversation_sequence_from")?.toIntOrNull() ?: 0
            val all = state.messages.groupBy { it["conversation_id"] as String }.filterKeys { userId in users(it) }
                .map { (id, messages) -> conversation(id, messages, userId) }.sortedByDescending { it["sequence"] as Int }
            val changed = all.filter { (it["sequence"] as Int) > from }
            val page = changed.take(env.getArgument<Int>("limit") ?: changed.size)
            linkedMapOf("conversation_sequence_up_to" to ((page.map { it["sequence"] as Int }.maxOrNull() ?: from).toString()),
                "unread_conversations" to all.count { (it["unread_messages"] as Int) > 0 }, "unread_messages" to all.sumOf { it["unread_messages"] as Int },
                "total" to all.size, "has_more" to (page.size < changed.size), "data" to page)
        }
        graphQL.fields["Query.conversation"] = { env, call ->
            val userId = graphQL.signedIn(call)["user_id"] as Int
            val id = env.getArgument<String>("conversation_id")!!
            if (userId !in users(id)) throw StubError(403, "Forbidden", "This is not your conversation.")
            val from = env.getArgument<String>("message_sequence_from")?.toIntOrNull() ?: 0
            val newer = state.messages.filter { it["conversation_id"] == id && (it["sequence"] as Int) > from }
            val page = newer.take(env.getArgument<Int>("limit") ?: newer.size)
            val upTo = page.lastOrNull()?.get("sequence") as Int? ?: from
            if (env.getArgument<Boolean>("mark_as_read") == true) state.readUpTo["$id/$userId"] = maxOf(upTo, state.readUpTo["$id/$userId"] ?: 0)
            linkedMapOf("message_sequence_up_to" to upTo.toString(), "has_more" to (page.size < newer.size), "messages" to page)
        }
        graphQL.fields["Mutation.messageCreate"] = { env, call ->
            val userId = graphQL.signedIn(call)["user_id"] as Int
            val target = (env.getArgument<Map<String, Any?>>("target")?.get("users") as? List<*>)?.firstOrNull()?.toString()?.toIntOrNull()
            if (target == null || state.users[target] == null) throw StubError(404, "Not Found", "There is no one to send this message to.")
            val sequence = state.messages.size + 1
            val message = linkedMapOf<String, Any?>("message_id" to "m$sequence", "sequence" to sequence, "conversation_id" to conversationId(userId, target),
                "user_id" to userId.toString(), "message" to env.getArgument<String>("message"), "timestamp" to now())
            state.messages.add(message)
            message
        }
    }

    private fun now() = (System.currentTimeMillis() / 1000).toInt()

    private fun user(request: StubRequest): MutableMap<String, Any?> =
        state.userByToken(request.token) ?: throw StubError(401, "Unauthorized", "Please sign in again.")

    private fun post(id: Int?): MutableMap<String, Any?> =
        state.posts.firstOrNull { it["post_id"] == id } ?: throw StubError(404, "Not Found", "This post doesn't exist.")

    /** The posts shown at a location, newest first: those for all the venue's locations and those for this one. */
    private fun postsAt(locationId: Int?): List<MutableMap<String, Any?>> {
        val venueId = state.locations[locationId]?.get("venue_id")
        return state.posts.filter { it["venue_id"] == venueId && (it["location_ids"] as List<*>).let { ids -> ids.isEmpty() || locationId in ids } }
            .sortedByDescending { it["created"] as Int }
    }

    @Suppress("UNCHECKED_CAST")
    private fun comments(post: Map<String, Any?>) = post["comments"] as MutableList<Map<String, Any?>>

    private fun like(request: StubRequest, liked: Boolean): Map<String, Any?> {
        val userId = user(request)["user_id"] as Int
        @Suppress("UNCHECKED_CAST")
        val likes = post(request.int("post_id"))["likes"] as MutableList<Int>
        likes.remove(userId)
        if (liked) likes.add(userId)
        return linkedMapOf("liked" to if (liked) 1 else 0, "like_count" to likes.size)
    }

    /** A user as the feed gives an author: Person. */
    private fun person(user: Map<String, Any?>): Map<String, Any?> {
        val image = user["image"] as? Map<*, *>
        return linkedMapOf("user_id" to user["user_id"], "member_id" to state.members.values.firstOrNull { it["user_id"] == user["user_id"] }?.get("member_id"),
            "name" to user["name"], "surname" to user["surname"], "title" to user["title"], "company" to user["company"],
            "images" to linkedMapOf("circle" to image?.get("small"), "large" to image?.get("large")))
    }

    /** A post as [viewer] reads it. */
    private fun post(post: Map<String, Any?>, viewer: Map<String, Any?>): Map<String, Any?> {
        val likes = post["likes"] as List<*>
        return linkedMapOf("type" to "post", "post_id" to post["post_id"], "message" to post["message"], "created" to post["created"],
            "attachments" to post["attachments"], "author" to person(state.users[post["user_id"]]!!), "liked" to if (viewer["user_id"] in likes) 1 else 0,
            "like_count" to likes.size, "comment_count" to comments(post).size, "pinned" to 0)
    }

    private fun comment(comment: Map<String, Any?>): Map<String, Any?> = comment + ("user" to person(state.users[comment["user_id"]]!!))

    /** The users who are members of the venue, in the order they joined. */
    private fun membersOf(venueId: Int?): List<Map<String, Any?>> =
        state.members.values.filter { it["venue_id"] == venueId }.mapNotNull { state.users[it["user_id"]] }

    private fun skills(user: Map<String, Any?>): List<String> =
        (user["skills"] as? String ?: "").split(',').map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * A user as the directory lists them, with where they are as seen from [locationId]: at that
     * location, at another of the venue, or away (not seen at the venue).
     */
    private fun member(user: Map<String, Any?>, locationId: Int?): Map<String, Any?> {
        val at = state.presence[user["user_id"]]
        val status = when {
            at == null -> "unknown"
            at == locationId -> "in_location"
            state.locations[at]?.get("venue_id") == state.locations[locationId]?.get("venue_id") -> "in_venue"
            else -> "away"
        }
        return linkedMapOf("user_id" to user["user_id"], "name" to user["name"], "surname" to user["surname"], "email" to user["email"],
            "title" to user["title"], "image" to user["image"], "presence" to linkedMapOf("status" to status))
    }

    private fun users(conversationId: String) = conversationId.split('-').mapNotNull { it.toIntOrNull() }

    /** A conversation as [userId] lists it: the other member, their unread messages and the last message. */
    private fun conversation(id: String, messages: List<Map<String, Any?>>, userId: Int): Map<String, Any?> {
        val other = users(id).firstOrNull { it != userId } ?: userId
        val read = state.readUpTo["$id/$userId"] ?: 0
        val last = messages.last()
        return linkedMapOf("conversation_id" to id, "user" to state.users[other]?.let { it - "password" }, "sequence" to last["sequence"],
            "unread_messages" to messages.count { it["user_id"] != userId.toString() && (it["sequence"] as Int) > read },
            "last_message_timestamp" to last["timestamp"], "last_message" to last["message"], "has_more" to false,
            "message_sequence_up_to" to last["sequence"].toString(), "messages" to listOf<Any>())
    }

    companion object {
        /** The id of the conversation of two users: both user ids, the lower one first. */
        fun conversationId(userId: Int, otherUserId: Int) = "${minOf(userId, otherUserId)}-${maxOf(userId, otherUserId)}"
    }
}
