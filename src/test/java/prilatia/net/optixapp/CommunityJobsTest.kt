/*
 * Drives the community screens under Robolectric against the stub server. Each test seeds
 * app.state with members, posts, comments, chat messages or presence, signs in and opens a home
 * tab. It then taps views and checks both what the screens show and what the stub state recorded.
 * The helpers build the seeded data, lay views out at a fixed 1080-pixel width so RecyclerViews
 * create their rows, and search view trees by text to find something to tap. Every interaction is
 * followed by app.idle, so background work and the main looper settle before an assertion runs.
 */
package prilatia.net.optixapp

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.reflect.TypeToken
import java.awt.image.BufferedImage
import java.util.Base64
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.connect.chat.ChatActivity
import prilatia.net.optixapp.features.connect.chat.ConversationsActivity
import prilatia.net.optixapp.features.connect.directory.DirectoryActivity
import prilatia.net.optixapp.features.connect.directory.DirectoryPickerActivity
import prilatia.net.optixapp.features.connect.directory.PresenceFilterFragment
import prilatia.net.optixapp.features.connect.directory.SkillsFilterFragment
import prilatia.net.optixapp.features.feed.FeedFragment
import prilatia.net.optixapp.features.feed.adapter.FeedAdapter
import prilatia.net.optixapp.features.feed.adapter.FeedCommentAdapter
import prilatia.net.optixapp.features.feed.model.CreatePostFeedItem
import prilatia.net.optixapp.features.feed.model.FeedAdapterModel
import prilatia.net.optixapp.features.feed.model.FeedItem
import prilatia.net.optixapp.features.feed.model.FooterFeedItem
import prilatia.net.optixapp.features.feed.model.MessageFeedItem
import prilatia.net.optixapp.features.feed.service.FeedListDownloaderService
import prilatia.net.optixapp.features.feed.ui.CreatePostActivity
import prilatia.net.optixapp.features.feed.ui.FeedDetailActivity
import prilatia.net.optixapp.features.feed.ui.FeedLikeActivity
import prilatia.net.optixapp.features.feed.ui.FeedLocationSelectionActivity
import prilatia.net.optixapp.injector.NetworkModule
import prilatia.net.optixapp.stubs.StubApp
import prilatia.net.optixapp.stubs.StubCommunity
import prilatia.net.optixapp.stubs.StubState
import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.widgets.ChipView

/** Jobs F1-F7: the community feed, posts, comments and likes, the conversations and chat, the connect tab and directory. */
@RunWith(RobolectricTestRunner::class)
class CommunityJobsTest {

    /**
     * One stub app per test instance; JUnit 4 builds a new instance for every test method, so each
     * test starts from its own app and state.
     */
    private val app = StubApp()
    /**
     * The build's linked organization; members, posts, presence and locations in these tests are
     * all keyed by it.
     */
    private val venueId = BuildConfig.LINKED_ORGANIZATION
    /**
     * The current time in Unix seconds, taken once when the test instance is built, so every
     * seeded post is dated from the same instant; minutesAgo = 5 gives now - 300.
     */
    private val now = (System.currentTimeMillis() / 1000).toInt()

    @After
    fun close() {
        // Shuts down the stub app before the FileProvider cache is emptied below.
        app.close()
        // FileProvider keeps the folders of its first use (f2's camera photo) for the process; the
        // next test has folders of its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Returns the id of the venue location whose name matches exactly; first throws when no
     * location has that name, so a misspelled name fails the test at once.
     */
    private fun location(name: String) = app.state.locationsOf(venueId).first { it["name"] == name }["location_id"] as Int

    /**
     * The signed-in member's id, looked up again on each read by the seeded member email; the !!
     * fails if that user is missing from the stub state.
     */
    private val ada get() = app.state.userByEmail(StubState.MEMBER_EMAIL)!!["user_id"] as Int

    /** A member of the app's venue. */
    private fun member(email: String, name: String, surname: String, skills: String = ""): Int {
        // The user must exist before the next two lines, which index users by this id and add the
        // membership.
        val userId = app.state.addUser(email, "secret", name, surname)
        // Skills are one comma-separated string, as f7 seeds "Kotlin, Design".
        app.state.users[userId]!!["skills"] = skills
        // Membership of the app's venue is what puts the user into the feed authors, the directory
        // and the chat picker.
        app.state.addMember(venueId, userId)
        return userId
    }

    /** A post of [userId] for all locations, [minutesAgo] old, with [comments] comments of its author. */
    private fun post(userId: Int, message: String, minutesAgo: Int, likes: List<Int> = listOf(), comments: Int = 0): MutableMap<String, Any?> {
        // Ids come from the stub's shared counter, so post and comment ids never collide.
        val postId = app.state.newId()
        // Comment i is created i + 1 seconds after its post, so "Comment 1" is the oldest and the
        // last one the newest; for minutesAgo = 60 and comments = 12 they run from now - 3599 to
        // now - 3588. The likes are copied into a mutable list so a like sent by the app can be
        // added in place, as f1 checks.
        val post = linkedMapOf<String, Any?>("post_id" to postId, "venue_id" to venueId, "location_ids" to listOf<Int>(), "user_id" to userId,
            "message" to message, "created" to now - minutesAgo * 60, "attachments" to listOf<Any>(), "likes" to likes.toMutableList(),
            "comments" to MutableList<Map<String, Any?>>(comments) { i ->
                linkedMapOf("comment_id" to app.state.newId(), "post_id" to postId, "user_id" to userId, "message" to "Comment ${i + 1}",
                    "created" to now - minutesAgo * 60 + i + 1)
            })
        // Adding the map to the stub's posts is what lets the server return it. The same map is
        // returned so a test can later read likes or comments the server changed.
        app.state.posts.add(post)
        return post
    }

    /**
     * The stored value is typed Any?, so reading it as a list of comment maps needs this unchecked
     * cast.
     */
    @Suppress("UNCHECKED_CAST")
    private fun comments(post: Map<String, Any?>) = post["comments"] as List<Map<String, Any?>>

    /** A chat message from [from] to [to], as the server keeps it once sent. */
    private fun message(from: Int, to: Int, text: String) = synchronized(app.state) {
        // The sequence is derived from the count of stored messages, and the lock keeps the count
        // and the add together against the server's own appends; the first message gets sequence 1
        // and id "m1".
        val sequence = app.state.messages.size + 1
        // The sender id is stored as a string, and the conversation id comes from the same
        // StubCommunity function the chat test uses to read the local store.
        app.state.messages.add(linkedMapOf("message_id" to "m$sequence", "sequence" to sequence, "conversation_id" to StubCommunity.conversationId(from, to),
            "user_id" to from.toString(), "message" to text, "timestamp" to (System.currentTimeMillis() / 1000).toInt()))
    }

    /**
     * Lays out the whole window from its decor view, so every visible screen part gets a size.
     */
    private fun layOut(activity: Activity): View = layOut(activity.window.decorView)

    /**
     * RecyclerViews create and bind their rows only during layout, so without this
     * findViewHolderForAdapterPosition returns null; the view is returned for chaining.
     */
    private fun layOut(view: View, height: Int = 1920): View = view.apply {
        // Both dimensions are EXACTLY, so the root takes 1080 by height pixels whatever its
        // content asks for.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, height)
    }

    /** Signed in, the app started, and the home tab [navigationId] picked. */
    private fun openTab(navigationId: Int): HomeActivity {
        // Signing in before start makes the app open at home rather than at the login screen.
        app.signIn()
        val home = app.start() as HomeActivity
        // Setting selectedItemId switches the tab as a tap on the bottom navigation would.
        home.findViewById<BottomNavigationView>(R.id.homeNavigation).selectedItemId = navigationId
        app.idle()
        return home
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose whole text equals
     * the given text, or null when none does.
     */
    private fun findByText(view: View, text: String): View? {
        if ((view as? TextView)?.text?.toString() == text) return view
        return (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findByText(group.getChildAt(it), text) } }
    }

    /** Taps the row of a list that shows [text]. */
    private fun tapRow(root: View, text: String) {
        // The message lists the visible texts, so a failing test shows what the screen offered
        // instead.
        var row = findByText(root, text) ?: throw AssertionError("No row shows $text: ${StubApp.visibleTexts(root)}")
        // Climbs until the view is a direct child of a RecyclerView, the row's item view, so the
        // click reaches the row itself and not an inner label; the text must sit inside a
        // RecyclerView.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        // The longer quiet wait lets the screen opened by the row finish loading.
        app.idle(quietMs = 1000)
    }

    /** The feed opened from the start, and the detail of its first post. */
    private fun openFirstPost(): FeedDetailActivity {
        val home = openTab(R.id.navigation_feed_fragment)
        // Position 0 is the create-post entry, as f1 asserts, so position 1 is the newest post.
        layOut(home).findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        app.idle()
        return app.screen as FeedDetailActivity
    }

    /** The feed opened from the start with the camera allowed, and its new post screen. */
    private fun openCreatePost(): CreatePostActivity {
        // The camera permission and a mounted external storage let the photo flow create its
        // capture file in the app's external pictures folder, which f2 reads.
        shadowOf(app.app).grantPermissions(Manifest.permission.CAMERA)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val home = openTab(R.id.navigation_feed_fragment)
        // Position 0 is the create-post entry at the top of the feed.
        layOut(home).findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        app.idle(quietMs = 1000)
        return app.screen as CreatePostActivity
    }

    @Test
    fun f1_feedShowsTheLocationsPostsLoadsOlderOnesOnScrollingAndLikesAPost() {
        // Grace's membership makes her a post author the feed can show with her name.
        val grace = member("grace@example.com", "Grace", "Hopper")
        // Post n is 26 - n minutes old, so "Post number 25" is the newest at one minute and "Post
        // number 1" the oldest at 25 minutes.
        val posts = (1..25).map { post(grace, "Post number $it", minutesAgo = 26 - it) }
        val home = openTab(R.id.navigation_feed_fragment)
        assertTrue(home.supportFragmentManager.findFragmentByTag("tab_${R.id.navigation_feed_fragment}") is FeedFragment)
        val list = layOut(home).findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as FeedAdapter
        assertTrue(adapter.feedItems[0] is CreatePostFeedItem)
        // The first page holds twenty posts, newest first: 25 down to 6.
        assertEquals((25 downTo 6).map { "Post number $it" }, adapter.feedItems.filterIsInstance<MessageFeedItem>().map { it.message })
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Share something with your community", "Grace Hopper", "Post number 25")))

        // Row 1 shows the newest post, "Post number 25", which is posts.last().
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.likeButton).performClick()
        app.idle(quietMs = 1000)
        // The stub added the signed-in member's id to the seeded post's likes list.
        assertEquals(listOf(ada), posts.last()["likes"])
        // The row is looked up again after the like, since the adapter may rebind a new holder at
        // that position.
        assertEquals("1", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.likeNumberTextView).text.toString())

        // scrolled to the end, the next page comes, then the end of the feed
        repeat(2) {
            // scrollToPosition alone makes no drag; laying out and then scrolling by 2000 pixels
            // moves the list past its last row before idling. The first round loads posts 5 to 1,
            // the second finds no more.
            list.scrollToPosition(adapter.itemCount - 1)
            layOut(home)
            list.scrollBy(0, 2000)
            app.idle(quietMs = 1000)
        }
        // All 25 posts are shown, newest first, with nothing doubled across the two pages.
        assertEquals((25 downTo 1).map { "Post number $it" }, adapter.feedItems.filterIsInstance<MessageFeedItem>().map { it.message })
        // After the last page the feed ends with the footer entry.
        assertTrue(adapter.feedItems.last() is FooterFeedItem)
    }

    @Test
    fun f2_aPostWithAPhotoForAllLocationsIsCreatedFromTheFeed() {
        val create = openCreatePost()
        // The create screen's controller is kept now, because launched.last() becomes the picker's
        // controller once the picker opens.
        val createController = app.launched.last()
        // Before any choice, the post goes to a single location.
        assertTrue(app.texts().toString(), app.texts().contains("Posting to: Harbour Works Central"))

        create.findViewById<View>(R.id.locationSwitcher).performClick()
        app.idle(quietMs = 1000)
        val picker = app.screen as FeedLocationSelectionActivity
        // The view is found after laying the picker out, so its checkbox row exists.
        layOut(picker).findViewById<View>(R.id.communityCheckBox).performClick()
        shadowOf(picker).clickMenuItem(R.id.confirm)
        // Robolectric does not pass results between activities, so the picker's result is handed
        // to the create screen here.
        shadowOf(create).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Restarting and resuming the create screen brings it back to the foreground, as after the
        // picker closes.
        createController.restart().resume()
        app.idle(quietMs = 1000)
        assertTrue(app.texts().toString(), app.texts().contains("Posting to: All locations"))

        // a photo from the camera, brought down to 1280 pixels before it is sent
        create.findViewById<View>(R.id.changePhotoLayout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // The camera intent the app started; before that, the app had made the empty JPEG_ file
        // the camera is to fill.
        val capture = shadowOf(create).nextStartedActivityForResult
        // single fails when there is no JPEG_ file or more than one, so a leftover file from
        // another capture would show here.
        val photo = create.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single { it.name.startsWith("JPEG_") }
        // Writes a 2560-wide image in the camera's place, so scaling it to 1280 halves the width,
        // which is checked after sending.
        ImageIO.write(BufferedImage(2560, 1920, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        // A null data intent, as a camera that wrote to a given output file returns.
        shadowOf(create).receiveResult(capture.intent, Activity.RESULT_OK, null)
        create.findViewById<EditText>(R.id.messageEditText).setText("Lunch on the roof at noon")
        shadowOf(create).clickMenuItem(R.id.menu_item_feed_post)
        app.idle(quietMs = 1000)

        // Nothing was seeded, so the only post is the one just sent.
        val post = app.state.posts.single()
        assertEquals("Lunch on the roof at noon", post["message"])
        // "All locations" is sent as the ids of both venue locations.
        assertEquals(listOf(location("Harbour Works Central"), location("Harbour Works North")), post["location_ids"])
        // The image is sent as MIME base64 and decoded here to read its width.
        assertEquals(1280, ImageIO.read(Base64.getMimeDecoder().decode(post["image_data"] as String).inputStream()).width)
        // After a successful post the create screen finishes and a toast names the target.
        assertTrue(create.isFinishing)
        assertEquals("Your post was shared with All locations.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCameraPhotoStillComesWhenThePostScreenWasRecreatedMeanwhile() {
        // Opens the new post screen with the camera allowed and external storage mounted.
        val create = openCreatePost()
        create.findViewById<View>(R.id.changePhotoLayout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val capture = shadowOf(create).nextStartedActivityForResult
        val photo = create.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single { it.name.startsWith("JPEG_") }
        // 640 is under the 1280 limit, so the width must come back unchanged.
        ImageIO.write(BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        // Recreating destroys the screen that started the camera and builds a new one, which must
        // still know where the photo was to be written.
        val recreated = app.launched.last().recreate().get() as CreatePostActivity
        // The result goes to the recreated screen, not to the one that asked for it.
        shadowOf(recreated).receiveResult(capture.intent, Activity.RESULT_OK, null)
        recreated.findViewById<EditText>(R.id.messageEditText).setText("The view from the roof")
        shadowOf(recreated).clickMenuItem(R.id.menu_item_feed_post)
        app.idle(quietMs = 1000)
        // A 640-wide image in the sent post proves the capture file was found after recreation.
        assertEquals(640, ImageIO.read(Base64.getMimeDecoder().decode(app.state.posts.single()["image_data"] as String).inputStream()).width)
    }

    @Test
    fun f3_postDetailListsItsCommentsNewestFirstAndAddsAndDeletesOwnComments() {
        val grace = member("grace@example.com", "Grace", "Hopper")
        // Twelve comments of the author, "Comment 12" the newest.
        val post = post(grace, "Who is up for a code review?", minutesAgo = 60, comments = 12)
        val detail = openFirstPost()
        val list = layOut(detail).findViewById<RecyclerView>(R.id.recyclerView)
        // The idle after layout lets the list, now showing its end, load the older comments.
        app.idle(quietMs = 1000)
        val adapter = list.adapter as FeedCommentAdapter
        // the first page of ten, then the older ones once the list shows its end
        assertEquals((12 downTo 1).map { "Comment $it" }, adapter.comments.map { it.message })
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Grace Hopper", "Who is up for a code review?", "12 comments")))

        detail.findViewById<EditText>(R.id.formEditText).setText("Count me in")
        detail.findViewById<View>(R.id.sendButton).performClick()
        app.idle(quietMs = 1000)
        // The stub appends the new comment at the end of the post's list, while the screen shows
        // it first.
        assertEquals(ada to "Count me in", comments(post).last().let { it["user_id"] to it["message"] })
        assertEquals("Count me in", adapter.comments.first().message)
        // The comment count text follows the change.
        assertTrue(app.texts().toString(), app.texts().contains("13 comments"))

        // Back at the top, the member's own new comment is row 0.
        list.scrollToPosition(0)
        layOut(detail)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.moreButton).performClick()
        // The popup is not drawn, so its click listener is called directly through the shadow with
        // the delete item.
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.feed_comment_item_delete))
        app.idle(quietMs = 1000)
        // The deleted comment is gone from the stub, and the list and count are back to twelve.
        assertEquals(12, comments(post).size)
        assertEquals("Comment 12", adapter.comments.first().message)
        assertTrue(app.texts().toString(), app.texts().contains("12 comments"))
    }

    @Test
    fun f4_theLikesOfAPostListWhoLikedItAndOpenTheirProfile() {
        val grace = member("grace@example.com", "Grace", "Hopper")
        val alan = member("alan@example.com", "Alan", "Turing")
        // Two likes, so the likes screen has two rows and a plural title.
        post(grace, "Pizza on Friday", minutesAgo = 30, likes = listOf(grace, alan))
        val detail = openFirstPost()
        // Tapping the like count opens the likes screen.
        detail.findViewById<View>(R.id.likeNumberTextView).performClick()
        app.idle(quietMs = 1000)
        val likes = app.screen as FeedLikeActivity
        assertEquals("2 likes", likes.supportActionBar?.title)
        val list = layOut(likes)
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Grace Hopper", "Alan Turing")))

        tapRow(list, "Alan Turing")
        // The intent that opened the profile; its class is compared by name.
        val profile = app.screen!!.intent
        assertEquals("prilatia.net.optixapp.features.profile.UserProfileViewActivity", profile.component!!.className)
        // The profile receives the tapped member as a parcelled User.
        assertEquals(alan, profile.getParcelableExtra<User>("User")!!.userId)
    }

    @Test
    fun likesThatCannotBeLoadedAreSaidSoAndTheLoadingScreenGoes() {
        val grace = member("grace@example.com", "Grace", "Hopper")
        val post = post(grace, "Pizza on Friday", minutesAgo = 30, likes = listOf(grace))
        val detail = openFirstPost()
        // Removing the post after the detail loaded makes the likes request fail; the lock keeps
        // this from racing with the server thread.
        synchronized(app.state) { app.state.posts.remove(post) }
        detail.findViewById<View>(R.id.likeNumberTextView).performClick()
        app.idle(quietMs = 1000)
        val likes = app.screen as FeedLikeActivity
        assertTrue(app.texts().toString(), app.texts().contains("This post doesn't exist."))
        // The progress view's container is what is shown while loading, so its going proves the
        // failure path hides it.
        assertEquals(View.GONE, (likes.findViewById<View>(R.id.loadingScreenProgress).parent as View).visibility)
    }

    @Test
    fun f5_conversationsListTheMembersChatsAndANewMessageStartsWithAPickedMember() {
        val grace = member("grace@example.com", "Grace", "Hopper")
        val alan = member("alan@example.com", "Alan", "Turing")
        // Seeded before the tab opens, so the conversation list already has Grace's message.
        message(grace, ada, "Hello Ada")
        val home = openTab(R.id.navigation_connect_fragment)
        // "Messages" is a row of the connect tab's list.
        tapRow(layOut(home), "Messages")
        val conversations = app.screen as ConversationsActivity
        layOut(conversations)
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Messages", "Grace Hopper", "Hello Ada")))

        // The floating button opens the member picker.
        conversations.findViewById<View>(R.id.fab).performClick()
        app.idle(quietMs = 1000)
        val picker = app.screen as DirectoryPickerActivity
        tapRow(layOut(picker), "Alan Turing")
        // The picked member is handed back by hand, as Robolectric passes no results; the
        // conversations screen then opens the chat.
        shadowOf(conversations).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        app.idle(quietMs = 1000)
        val chat = app.screen as ChatActivity
        // The chat's view model holds the picked member's id.
        assertEquals(alan, chat.viewModel.userId)
        assertTrue(app.texts().toString(), app.texts().contains("Alan Turing"))
    }

    @Test
    fun f6_chatShowsSendsAndReceivesMessagesKeptOnTheDeviceUntilSignOut() {
        val grace = member("grace@example.com", "Grace", "Hopper")
        // Seeded before the tab opens, so the conversation with Grace exists.
        message(grace, ada, "Hello Ada")
        val home = openTab(R.id.navigation_connect_fragment)
        tapRow(layOut(home), "Messages")
        // The row of the conversation with Grace, in the conversations screen.
        tapRow(layOut(app.screen!!), "Grace Hopper")
        val chat = app.screen as ChatActivity
        layOut(chat)
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Grace Hopper", "Hello Ada")))

        chat.findViewById<EditText>(R.id.formEditText).setText("Hi Grace")
        chat.findViewById<View>(R.id.sendButton).performClick()
        app.idle(quietMs = 1000)
        // The stub stored the sent message after Grace's.
        assertEquals(listOf("Hello Ada", "Hi Grace"), app.state.messages.map { it["message"] })
        // Grace answers; the app hears of it (as from a push) and shows it
        message(grace, ada, "Coffee at three?")
        // The event on the app's RxBus stands in for a push, and makes the chat load the new
        // message.
        RxBus.instance().send(Events.ChatMessage())
        app.idle(quietMs = 1000)
        layOut(chat)
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Hi Grace", "Coffee at three?")))

        // The chat's local store, taken from the app's component.
        val store = PrilatiaApplication.appComponent(app.app).connectLocalDataStore()
        val kept = store.listChatMessagesObservable(StubCommunity.conversationId(ada, grace)).blockingFirst()
        // Received and sent messages are all kept in order, each with status 1.
        assertEquals(listOf("Hello Ada", "Hi Grace", "Coffee at three?") to listOf(1, 1, 1), kept.map { it.content } to kept.map { it.status })
        // Signing out empties the stored conversation.
        chat.logout()
        assertEquals(0, store.listChatMessagesObservable(StubCommunity.conversationId(ada, grace)).blockingFirst().size)
    }

    @Test
    fun f7_connectTabShowsTheMembersAndTheDirectoryFiltersThemByLocationAndSkill() {
        // Skills are later matched by the skills filter's suggestions.
        val grace = member("grace@example.com", "Grace", "Hopper", skills = "Kotlin, Design")
        val alan = member("alan@example.com", "Alan", "Turing", skills = "Cryptography")
        // Presence maps a member's id to the location they are at.
        app.state.presence[grace] = location("Harbour Works Central")
        app.state.presence[alan] = location("Harbour Works North")
        val home = openTab(R.id.navigation_connect_fragment)
        val page = layOut(home)
        // The members strip shows initials: "GH" and "AT".
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Members", "See all", "GH", "AT", "Get in touch", "Messages")))

        findByText(page, "See all")!!.performClick()
        app.idle(quietMs = 1000)
        val directory = app.screen as DirectoryActivity
        // Lays the directory out again at each call, so the rows show the current filter.
        val shown = { StubApp.visibleTexts(layOut(directory).findViewById(R.id.recyclerView)) }
        // Without filters, all three members of the venue are listed.
        assertEquals(listOf("Ada Lovelace", "Grace Hopper", "Alan Turing"), shown())

        // where members are: at the North location
        directory.findViewById<View>(R.id.locationFilterButton).performClick()
        app.idle(quietMs = 1000)
        // The filter is found by its tag and laid out on its own, so its location rows exist.
        val presence = layOut((directory.supportFragmentManager.findFragmentByTag("presence_filter") as PresenceFilterFragment).requireView())
        // The button counts the members the current choice would show, with the plural only above
        // one.
        assertEquals("Show 3 members", presence.findViewById<Button>(R.id.doneButton).text.toString())
        tapRow(presence, "Harbour Works North")
        assertEquals("Show 1 member", presence.findViewById<Button>(R.id.doneButton).text.toString())
        presence.findViewById<Button>(R.id.doneButton).performClick()
        // A shorter wait is enough, since filtering needs no loading screen.
        app.idle(quietMs = 500)
        assertEquals(listOf("Alan Turing"), shown())

        // their skills, picked from the suggestions for what is typed
        directory.findViewById<View>(R.id.clearFiltersButton).performClick()
        app.idle(quietMs = 1000)
        directory.findViewById<View>(R.id.skillsFilterButton).performClick()
        app.idle(quietMs = 1000)
        val skills = layOut((directory.supportFragmentManager.findFragmentByTag("skills_filter") as SkillsFilterFragment).requireView())
        // Only "Kotlin" matches "Kot"; "Design" and "Cryptography" do not.
        skills.findViewById<EditText>(R.id.input_new_item_edit_text).setText("Kot")
        app.idle(quietMs = 1000)
        val suggestions = skills.findViewById<ViewGroup>(R.id.suggestionflexboxLayout)
        assertEquals(listOf("Kotlin"), (0 until suggestions.childCount).map { (suggestions.getChildAt(it) as ChipView).title })
        // The tap goes to the chip's background view, which takes the chip's click.
        suggestions.getChildAt(0).findViewById<View>(R.id.chip_background).performClick()
        app.idle(quietMs = 1000)
        assertEquals("Show 1 member", skills.findViewById<Button>(R.id.doneButton).text.toString())
        skills.findViewById<Button>(R.id.doneButton).performClick()
        app.idle(quietMs = 500)
        // Only the member with the Kotlin skill is left.
        assertEquals(listOf("Grace Hopper"), shown())
    }

    @Test
    fun feedRowsTakeTheDelegateOfTheirKindAndAnImagePostWithoutSizeIsShownAtFourToThree() {
        // One author object shared by all five posts.
        val author = """"author":{"user_id":7,"name":"Grace","surname":"Hopper","images":{"circle":"","large":""}}"""
        // Five posts, each with one attachment of a type; "other" is a type with no delegate of
        // its own.
        val json = listOf("image", "article", "website", "event", "other").joinToString(",", "[", "]") { type ->
            """{"type":"post","post_id":1,"message":"A $type","created":1,"liked":0,"like_count":0,"comment_count":0,"pinned":0,$author,""" +
                """"attachments":[{"type":"$type","url":"","title":"Title"}]}"""
        }
        // The app's own Gson from NetworkModule, so the FeedItem kinds are read as the app reads
        // them.
        val items: List<FeedItem> = NetworkModule().provideGson().fromJson(json, object : TypeToken<List<FeedItem>>() {}.type)
        // A plain activity hosts the list, outside the app's screens.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val adapter = FeedAdapter(activity, 1)
        list.adapter = adapter
        // A footer is appended, so every view type the adapter has appears once.
        adapter.feedItems = items + FooterFeedItem()
        // The "other" attachment falls back to the plain message type.
        assertEquals(with(FeedAdapterModel) { listOf(ITEM_TYPE_IMAGE, ITEM_TYPE_ARTICLE, ITEM_TYPE_WEBSITE, ITEM_TYPE_EVENT, ITEM_TYPE_MESSAGE, ITEM_TYPE_FOOTER) },
            adapter.feedItems.indices.map { adapter.getItemViewType(it) })
        // 10000 pixels is tall enough for all six rows to be created at once.
        layOut(list, height = 10000)
        assertEquals(6, list.childCount)
        val photo = list.getChildAt(0).findViewById<View>(R.id.backdropImageView)
        // The image attachment has no size, so the photo takes three quarters of its width as
        // height: 1080 wide gives 810, within one pixel.
        assertEquals(photo.width / 4 * 3.0, photo.height.toDouble(), 1.0)
    }

    @Test
    fun theFeedOpensWithThePostsItsDownloadJobKeptSaysWhenItCantLoadAndSendsNoEmptyPost() {
        // The author whose two posts the feed shows.
        val grace = member("grace@example.com", "Grace", "Hopper")
        post(grace, "Welcome to the community", minutesAgo = 60)
        val home = openTab(R.id.navigation_feed_fragment)
        // the feed loaded has the download job scheduled; it keeps the first page, newer posts too
        post(grace, "Kept for later", minutesAgo = 1)
        // Runs the feed download job that loading the feed scheduled.
        assertTrue(app.runJob(FeedListDownloaderService::class.java))
        app.idle(quietMs = 500)
        // Clearing the sessions makes the stub reject every call, so the new fragment can show
        // only what the job stored.
        synchronized(app.state) { app.state.sessions.clear() }
        val feed = FeedFragment()
        // commitNow adds the fragment at once, so its view exists after the idle.
        home.supportFragmentManager.beginTransaction().add(feed, "feed").commitNow()
        app.idle()
        assertEquals(listOf("Kept for later", "Welcome to the community"),
            (feed.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as FeedAdapter).feedItems.filterIsInstance<MessageFeedItem>().map { it.message })
        // The failed request is reported with a prompt to sign in again.
        assertTrue(app.texts().toString(), app.texts().contains("Login again"))

        layOut(home).findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        app.idle(quietMs = 1000)
        val create = app.screen as CreatePostActivity
        // Only spaces: the text counts as empty.
        create.findViewById<EditText>(R.id.messageEditText).setText("   ")
        shadowOf(create).clickMenuItem(R.id.menu_item_feed_post)
        assertEquals("Your post is empty.", ShadowToast.getTextOfLatestToast())
        // Nothing was sent, so only the two seeded posts remain, and the screen stays open.
        assertTrue(app.state.posts.size == 2 && !create.isFinishing)
    }
}
