/*
 * Wraps the app's feed endpoints for posts, likes and comments behind methods that return RxJava
 * Singles. Each public method reads the current access token from AuthManager, calls the matching
 * method on the private Retrofit interface, applies withDefaultThreading, then unwrap, which turns
 * the RetrofitResponse into its payload type, and sometimes maps that payload to a simpler value.
 * On any failure it throws whatever ErrorHandling.parseError builds from the error, the request
 * parameters and the endpoint path. The private data classes at the end describe the payload
 * shapes that only this class reads.
 */
package prilatia.net.optixapp.api.feedRepository

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.reactivex.rxjava3.core.Single
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import prilatia.net.optixapp.api.RetrofitResponse
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.features.feed.model.EmptyFeedItem
import prilatia.net.optixapp.features.feed.model.FeedComment
import prilatia.net.optixapp.features.feed.model.FeedItem
import prilatia.net.optixapp.features.feed.model.LikedResponse
import prilatia.net.optixapp.features.feed.model.LikedUser
import prilatia.net.optixapp.features.feed.model.LikedUserResponse
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.unwrap
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

class FeedAPI(private val authManager: AuthManager,
              retrofit: Retrofit) {

    /**
     * The Retrofit proxy is created once per FeedAPI instance and is reused by every call.
     */
    private val api = retrofit.create(Api::class.java)

    /**
     * This is re-read on each access, so every request uses the token held by AuthManager at the
     * moment the public method is called, not when the Single is subscribed.
     */
    private val token: String
        get() = authManager.accessToken()

    fun getFeed(postId: Int) : Single<FeedItem> {
        // The same scope is sent as the query parameter and reported in the error parameters.
        val scope = "author,locations,likes,comment_count"
            return api.getFeed(token,postId, scope)
                .withDefaultThreading()
                .unwrap()
                .onErrorResumeNext {
                    // The id goes in the path rather than a map, so the parameters for error
                    // reporting are built only when the call fails.
                    val params = hashMapOf<String, Any>(
                        "id" to postId,
                        "scope" to scope
                    )
                    // Throwing inside the resume function makes the Single fail instead of
                    // switching to a fallback source.
                    throw ErrorHandling.parseError(it, params, "feed/post/{id}/")
        }
    }

    /**
     * A null lastItemTimestamp requests the newest page. Otherwise created_lt limits results to
     * older items, so 1000 becomes created_lt=1000.
     */
    fun getFeeds(locationId: Int, lastItemTimestamp: Int?, limit: Int) : Single<List<FeedItem>> {
        // Values are stored as strings because they go straight into the query map.
        val params = hashMapOf<String, Any>(
            "location_id" to locationId.toString(),
            "limit" to limit.toString(),
            "scope" to "author,locations,likes,comment_count"
        )
        if (lastItemTimestamp != null) {
            params["created_lt"] = lastItemTimestamp.toString()
        }

        // Dropping EmptyFeedItem entries can shorten the page. With limit 20 and two unparsable
        // items, only 18 are returned, so a page shorter than limit does not on its own mean there
        // are no older items.
        return api.getFeeds(token,params)
            .withDefaultThreading()
            .unwrap()
            // Skip items that could not be parsed.
            .map { feeds -> feeds.filter { feedItem -> feedItem !is EmptyFeedItem }.toList()}
            .onErrorResumeNext {
                // The reported parameters include created_lt whenever it was sent.
                throw ErrorHandling.parseError(it, params, "feed/me/")
            }
    }

    fun getLikes(venueId: Int, postId: Int) : Single<List<LikedUser>> {
        val params = hashMapOf<String, Any>(
                "venue_id" to venueId.toString(),
                "post_id" to postId.toString())

        // Only the likedUsers list is passed on. The wrapper response is discarded.
        return api.getLikes(token, params)
                .withDefaultThreading()
                .unwrap()
                .map { it.likedUsers }
                .onErrorResumeNext {
                    throw ErrorHandling.parseError(it, params, "feed/likes/")
                }
    }

    /**
     * Like and unlike send the same single post_id form field and differ only in endpoint.
     */
    fun likeFeed(postId: Int) : Single<LikedResponse> {
        val params = hashMapOf<String, Any>(
                "post_id" to postId.toString())

        return api.likeFeed(token, params)
                .withDefaultThreading()
                .unwrap()
                .onErrorResumeNext {
                    throw ErrorHandling.parseError(it, params,"feed/like/")
                }
    }

    fun unlikeFeed(postId: Int) : Single<LikedResponse> {
        val params = hashMapOf<String, Any>(
                "post_id" to postId.toString()
        )

        return api.unlikeFeed(token, params)
                .withDefaultThreading()
                .unwrap()
                .onErrorResumeNext {
                    throw ErrorHandling.parseError(it, params,"feed/unlike/")
                }
    }

    /**
     * Location ids become indexed form keys, so [4, 7] gives location_id[0]=4 and
     * location_id[1]=7. A null or empty array adds no location keys.
     */
    fun createPost(venueId: Int, message: String, locationIds: IntArray?, photo: String?) : Single<FeedItem> {
        val params = hashMapOf<String, Any>(
                "venue_id" to venueId.toString(),
                "message" to message)

        if (locationIds != null) {
            locationIds.forEachIndexed { index, id -> params["location_id[$index]"] = id.toString() }
        }

        // A null or empty photo adds no image field. At most one image is sent, under index 0.
        if (!photo.isNullOrEmpty()) {
            params["images[0][data]"] = photo
        }

        return api.createPost(token, params)
                .withDefaultThreading()
                .unwrap()
                .onErrorResumeNext {
                    throw ErrorHandling.parseError(it, params,"feed/create/")
                }
    }

    fun deletePost(postId: Int) : Single<Boolean> {
        return api.deletePost(token, postId)
                .withDefaultThreading()
                .unwrap()
                .map { (deleted) -> deleted }
                .onErrorResumeNext {
                    // The key type is inferred from the Int value here, unlike the string-valued
                    // maps used elsewhere.
                    val params = hashMapOf("post_id" to postId)
                    throw ErrorHandling.parseError(it, params,"feed/delete/")
                }
    }

    fun listComments(postId: Int, timeStamp: Int, limit: Int, fetchLatest: Boolean) : Single<List<FeedComment>> {
        // fetchLatest selects created_gt, which asks for comments newer than timeStamp. Otherwise
        // created_lt asks for older ones, so timeStamp 500 with fetchLatest true sends
        // created_gt=500.
        val created = if (fetchLatest)
            "created_gt" to timeStamp.toString()
        else
            "created_lt" to timeStamp.toString()

        // The chosen pair is placed directly into the map, so exactly one of created_gt or
        // created_lt is present.
        val params = hashMapOf<String, Any>(
                "post_id" to postId.toString(),
                "limit" to limit.toString(),
                created,
                "scope" to "users")

        return api.listComments(token, params)
                .withDefaultThreading()
                .unwrap()
                .map { (comments) -> comments }
                .onErrorResumeNext {
                    throw ErrorHandling.parseError(it, params, "feed/comments/")
                }
    }

    fun createComment(postId: Int, message: String) : Single<FeedComment> {
        // postId and message go as separate form fields. The map used for error reporting is built
        // only on failure.
        return api.createComment(token, postId, message)
                .withDefaultThreading()
                .unwrap()
                .map { (comment) -> comment }
                .onErrorResumeNext {
                    val params = hashMapOf("post_id" to postId, "message" to message)
                    // The path given for reporting has no trailing slash, matching the
                    // commentCreate annotation.
                    throw ErrorHandling.parseError(it, params, "feed/commentCreate")
                }
    }

    fun deleteComment(commentId: Int) : Single<Boolean> {
        return api.deleteComment(token,  commentId)
                .withDefaultThreading()
                .unwrap()
                .map { it.deleted }
                .onErrorResumeNext {
                    val params = hashMapOf<String, Any>("comment_id" to commentId)
                    throw ErrorHandling.parseError(it, params, "feed/commentDelete")
                }
    }

    /**
     * Every method sends the token in the access_token header. GET endpoints take query maps,
     * while POST endpoints are form-encoded, which Retrofit requires to have at least one field or
     * field map.
     */
    private interface Api {

        @GET("feed/post/{id}/")
        fun getFeed(@Header("access_token") token: String,  @Path("id") id: Int, @Query("scope") scope: String) : Single<RetrofitResponse<FeedItem>>

        @GET("feed/me/")
        fun getFeeds(@Header("access_token") token: String, @QueryMap params : HashMap<String, Any>) : Single<RetrofitResponse<List<FeedItem>>>

        @GET("feed/likes/")
        fun getLikes(@Header("access_token") token: String, @QueryMap params : HashMap<String, Any>) : Single<RetrofitResponse<LikedUserResponse>>

        @FormUrlEncoded
        @POST("feed/like/")
        fun likeFeed(@Header("access_token") token: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>) : Single<RetrofitResponse<LikedResponse>>

        @FormUrlEncoded
        @POST("feed/unlike/")
        fun unlikeFeed(@Header("access_token") token: String, @FieldMap params : Map<String, @JvmSuppressWildcards Any>) : Single<RetrofitResponse<LikedResponse>>

        @FormUrlEncoded
        @POST("feed/create/")
        fun createPost(@Header("access_token") token: String, @FieldMap params : Map<String, @JvmSuppressWildcards Any>) : Single<RetrofitResponse<FeedItem>>

        @FormUrlEncoded
        @POST("feed/delete/")
        fun deletePost(@Header("access_token") token: String, @Field("post_id") postId: Int) : Single<RetrofitResponse<DeleteResponse>>

        @GET("feed/comments/")
        fun listComments(@Header("access_token") token: String, @QueryMap params: HashMap<String, Any>) : Single<RetrofitResponse<CommentsResponse>>

        @FormUrlEncoded
        @POST("feed/commentCreate")
        fun createComment(@Header("access_token") token: String, @Field("post_id") postId: Int, @Field("message") message: String) : Single<RetrofitResponse<CreatedCommentResponse>>

        @FormUrlEncoded
        @POST("feed/commentDelete")
        fun deleteComment(@Header("access_token") token: String, @Field("comment_id") commentId: Int) : Single<RetrofitResponse<DeleteCommentResponse>>
    }

    /**
     * The shape is identical to DeleteCommentResponse, and deletePost reads it by destructuring
     * its only component.
     */
    private data class DeleteResponse(@Expose val deleted: Boolean)
    private data class DeleteCommentResponse(@Expose val deleted: Boolean)
    /**
     * Holds the list under the comments key. listComments unpacks it by destructuring.
     */
    private data class CommentsResponse(
            @Expose @SerializedName("comments") val comments: List<FeedComment>
    )

    /**
     * Holds the newly created comment under the comment key. createComment unpacks it by
     * destructuring.
     */
    private data class CreatedCommentResponse(
            @Expose @SerializedName("comment") val comment: FeedComment
    )
}
