/*
 * Shows a chat between the signed-in user and one other member, and renders whatever the view
 * model pushes back through the ChatLifecycle.View callbacks: the person's name and avatar, the
 * message list, errors and a loading spinner. onCreate injects the repositories, wires the views,
 * builds ChatActivityViewModel and restores its state from the launch extras or the saved bundle.
 * onResume attaches this view to the view model and onPause detaches it. Block state is read from
 * BlockedUsers, and while blocked the input and list are hidden. The companion object builds the
 * launch intent with the extras the view model is restored from.
 */
package prilatia.net.optixapp.features.connect.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import kotlin.jvm.JvmStatic
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.connectRepository.ConnectRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.authUser.BlockedUsers
import prilatia.net.optixapp.features.connect.data.ChatMessage
import prilatia.net.optixapp.features.connect.data.Conversation
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.InitialAvatarImage
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.OptixViewUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.CircleImageView

/**
 * This Activity is for the messages between two users in the app Optix Connect.
 */
class ChatActivity : GenericActivity(), ChatLifecycle.View {

    /**
     * Assigned in onCreate after the views are wired; every later lifecycle method and menu
     * callback reads it, so none may run before onCreate.
     */
    lateinit var viewModel: ChatLifecycle.ViewModel

    /**
     * Filled by the inject call in onCreate, which must run before the view model is constructed
     * from these three repositories.
     */
    @Inject lateinit var venueRepository: VenueRepository
    @Inject lateinit var connectRepository: ConnectRepository
    @Inject lateinit var userRepository: UserRepository

    private var imageView: CircleImageView? = null
    private var nameTextView: TextView? = null

    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var chatAdapter: ChatAdapter? = null

    private var formEditText: android.widget.EditText? = null

    /**
     * Item ids added in onCreateOptionsMenu and matched in onOptionsItemSelected; they must differ
     * from each other and from android.R.id.home.
     */
    private val MENU_BLOCK_USER = 1
    private var MENU_REPORT_USER = 2

    /**
     * Pending delay thread from showLoading, kept so a second show call can reuse it and a hide
     * call can interrupt it.
     */
    private var loadingScreenThread: Thread? = null
    /**
     * Text taken from the box at the last send; addNewMessage resets it to empty.
     */
    var text = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes first because the repositories are passed to the view model below.
        PrilatiaApplication.appComponent(this).inject(this)
        setContentView(R.layout.activity_chat)
        setupToolbar()

        // Views
        imageView = findViewById<View>(R.id.avatarImageView) as CircleImageView
        nameTextView = findViewById<View>(R.id.nameTextView) as TextView

        val authenticatedUser = APIAuthService.getAuthenticatedUser(this)
        chatAdapter = ChatAdapter(this, authenticatedUser)
        // Pull-to-refresh is disabled, so this layout only serves as the spinner that showLoading
        // toggles.
        swipeRefreshLayout = findViewById<View>(R.id.refreshLayout) as SwipeRefreshLayout?
        swipeRefreshLayout?.isEnabled = false
        // chatAdapter was assigned just above, so the non-null assertion holds here.
        setupRecyclerView(chatAdapter!!)
        setupFormLayout()


        // Set up ViewModel
        val application = PrilatiaApplication.instance(this)
        viewModel = ChatActivityViewModel(application, venueRepository, connectRepository, userRepository)
        // Extract bundles/extras in order to restore view state if necessary
        if (savedInstanceState == null) {
            // A fresh launch reads the extras written by getStartingIntent; a recreated activity
            // reads the bundle that onSaveInstanceState filled through storeState.
            viewModel.restoreState(intent.extras)
        } else {
            viewModel.restoreState(savedInstanceState)
        }

        // A null prefilled message becomes empty. The cursor is then moved past the text, so for
        // "Hi there" it lands at 8; with empty text setSelection is skipped.
        formEditText?.setText(viewModel.prefilledMessage ?: "")
        val numOfChars = formEditText!!.text.length
        if (numOfChars > 0)
            formEditText!!.setSelection(numOfChars)
    }

    override fun onResume() {
        super.onResume()
        // Attaching in onResume and detaching in onPause limits view callbacks to the foreground;
        // updateLayout reapplies block state, which can change while the screen is away.
        viewModel.onViewAttached(this)
        updateLayout()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onViewDetached()
    }

    override fun onDestroy() {
        AmplitudeAnalytics.trackEvent(this, LogEvents.CHAT_CONVERSATION_CLOSE)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // State is stored before the superclass call so it is in the bundle the framework saves.
        viewModel.storeState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // The block and report items appear only when chatting with someone else; clear drops any
        // items the superclass added first.
        if (viewModel.userId != APIAuthService.getUserId(this)) {
            menu.clear()
            if (BlockedUsers.isBlocked(viewModel.userId)) {
                // The label follows the current block state, so the same item id toggles blocking
                // both ways.
                menu.add(0, MENU_BLOCK_USER, 0, "Unblock content from this user")
            } else {
                menu.add(0, MENU_BLOCK_USER, 0, "Block content from this user")
            }
            menu.add(0, MENU_REPORT_USER, 0, "Report user")
        }
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        val id: Int = menuItem.getItemId()
        //respond to menu item selection
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        if (id == MENU_BLOCK_USER) {
            // The keyboard is hidden because blocking is about to hide the text box.
            AppUtil.hideKeyboard(this)
            if (BlockedUsers.isBlocked(viewModel.userId))
                BlockedUsers.unblockUser(viewModel.userId.toString())
            else
                BlockedUsers.blockUser(viewModel.userId.toString())
            // The 50 ms post runs after the current selection finishes; invalidateOptionsMenu
            // reruns onCreateOptionsMenu so the label flips, and updateLayout shows or hides the
            // input and list.
            Handler(Looper.getMainLooper()).postDelayed(
                Runnable {
                    invalidateOptionsMenu()
                    updateLayout()
                },
                50
            )
            return true
        } else if (id == MENU_REPORT_USER) {
            viewModel.reportUser(this)
            return true
        } else {
            return super.onOptionsItemSelected(menuItem)
        }
    }

    //----------------------------------------------------------------------------------------------
    // PRIVATE METHODS
    //----------------------------------------------------------------------------------------------
    private fun updateLayout() {
        // Asks the view model to refresh the name, then sets the text box, send button and list to
        // GONE when blocked or VISIBLE otherwise.
        viewModel.updateName()
        if (BlockedUsers.isBlocked(viewModel.userId)) {
            formEditText?.visibility = View.GONE
            findViewById<View>(R.id.sendButton).visibility = View.GONE
            recyclerView?.visibility = View.GONE
        } else {
            formEditText?.visibility = View.VISIBLE
            findViewById<View>(R.id.sendButton).visibility = View.VISIBLE
            recyclerView?.visibility = View.VISIBLE
        }
    }

    private fun setupToolbar() {
        // The title is hidden because the name and avatar views replace it; the up arrow arrives
        // as android.R.id.home in onOptionsItemSelected.
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
    }

    private fun setupRecyclerView(adapter: RecyclerView.Adapter<*>) {
        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView

        val layoutManager = LinearLayoutManager(this)
        // Stacking from the end keeps a short conversation at the bottom, next to the input, with
        // the newest message last.
        layoutManager.stackFromEnd = true

        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = adapter
    }

    private fun setupFormLayout() {
        // Text box
        formEditText = findViewById<View>(R.id.formEditText) as android.widget.EditText
        formEditText!!.requestFocus()

        // Send button
        val imageButton = findViewById<View>(R.id.sendButton) as ImageButton
        OptixViewUtils.tintDrawable(imageButton.drawable, ContextCompat.getColor(this, R.color.black_secondary))
        // Each click reads the box, passes the text to sendMessage, clears the box and logs the
        // send event.
        imageButton.setOnClickListener {
            text = formEditText!!.getText().toString()
            viewModel.sendMessage(text)
            formEditText!!.setText("")
            AmplitudeAnalytics.trackEvent(this, LogEvents.CHAT_CONVERSATION_SEND)
        }
    }

    override fun showPersonName(id: Int, name: String, image: String?, blocked: Boolean) {
        supportActionBar

        if (blocked)
            // A blocked user's real name is replaced by a fixed label.
            nameTextView!!.text = "Blocked user"
        else
            nameTextView!!.text = name

        // The remote image is loaded only when AppUtil treats it as present and it is not the
        // default blue avatar file; otherwise an initials bitmap is drawn instead.
        if (!AppUtil.isNull(image) && (image == null || !image.contains("sd_avatar_blue.png"))) {
            AppUtil.loadImage(this, imageView, image, R.drawable.sd_avatar_blue, null)
        } else {
            var initials = ""
            if(name.isNotEmpty()) {
                // Initials are the first letters of the first two whitespace-separated words: "Ana
                // Maria Lopez" gives "AM" and "Ana" gives "A". " Ana" splits into "" and "Ana", so
                // the empty first word is skipped and "A" comes from the second.
                val splitted_str = name.split(Regex("\\s+")).toTypedArray()
                if (splitted_str.isNotEmpty() && splitted_str[0].isNotEmpty())
                    initials += splitted_str[0][0]
                if (splitted_str.size > 1 && splitted_str[1].isNotEmpty())
                    initials += splitted_str[1][0]
            }
            imageView!!.setImageBitmap(
                InitialAvatarImage.getBitmapFromInitial(
                    this,
                    id,
                    initials,
                    AppUtil.dpToPixel(40f),
                    14
                )
            )
        }
    }

    override fun addNewMessage(chatMessage: ChatMessage) {
        text = ""
        // The old last position is taken before inserting so scrollToLastMessage can tell whether
        // the user was already at the bottom.
        val lastItemPosition = getLastItemPosition()
        chatAdapter!!.addMessage(chatMessage)
        scrollToLastMessage(lastItemPosition)
    }

    override fun showMessages(messages: List<ChatMessage>) {
        val lastItemPosition = getLastItemPosition()
        chatAdapter!!.setMessages(messages)
        scrollToLastMessage(lastItemPosition)
    }

    /**
     * Returns -1 when the adapter is empty.
     */
    private fun getLastItemPosition(): Int {
        val adapter = recyclerView!!.adapter
        return adapter!!.itemCount - 1
    }

    /**
     * Scrolls to the most recent item in the list.
     * @param lastItemPosition previous last item position before the items were loaded.
     * used to determine if we are to automatically scroll to the position of the recycler view,
     * such as new messages that has been received.
     */
    private fun scrollToLastMessage(lastItemPosition: Int) {
        val layoutManager = recyclerView!!.layoutManager as LinearLayoutManager?
        val lastVisiblePosition = layoutManager!!.findLastCompletelyVisibleItemPosition()
        // The list follows new messages only if the user was at the bottom. With 10 items and item
        // 9 fully visible, the view scrolls to item 10 after an add; if the user scrolled up to
        // item 5, it stays put. For an empty list both sides are -1, so it scrolls.
        if (lastVisiblePosition == lastItemPosition) {
            layoutManager!!.scrollToPositionWithOffset(chatAdapter!!.itemCount - 1,
                    0)
        }
    }

    override fun showError(errorInfo: ErrorInfo) {
        // Errors are shown in a dialog with a single OK button.
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok(), null, null)
    }

    override fun showLoading(show: Boolean) {
        if(show) {
            // The spinner appears only after a 1000 ms delay, so short loads never flash it; a
            // running thread is reused rather than started twice, a finished one is replaced.
            if(loadingScreenThread == null || loadingScreenThread!!.isInterrupted || !loadingScreenThread!!.isAlive) {
                // The thread sleeps, then posts setRefreshing(true) to the UI thread; an interrupt
                // during the sleep throws, so the spinner is never shown.
                loadingScreenThread = object : Thread() {
                    override fun run() {
                        try {
                            sleep(1000)
                            runOnUiThread(java.lang.Runnable {
                                try {
                                    swipeRefreshLayout?.setRefreshing(true)
                                } catch (e: Exception) {
                                    Log.d("Exception", "loadingscreen1: " + e)
                                }
                            })
                        } catch (e: java.lang.Exception) {
                            Log.d("Exception", "loadingscreen2: " + e)
                            this.interrupt()
                            swipeRefreshLayout?.setRefreshing(false)
                        }
                    }
                }
                loadingScreenThread!!.start()
            }
        } else {
            // Hiding interrupts a pending delay so the spinner never appears, and also clears a
            // spinner that is already showing.
            if(loadingScreenThread != null && loadingScreenThread!!.isAlive)
                loadingScreenThread?.interrupt()
            swipeRefreshLayout?.setRefreshing(false)
        }
    }

    companion object {

        /**
         * Keys under which getStartingIntent stores the launch data in the intent extras.
         */
        const val EXTRA_CONVERSATION_ID = "extra:conversation_id"
        const val EXTRA_MEMBER_USER_ID = "extra:member_user_id"
        const val EXTRA_MEMBER_NAME = "extra:member_name"
        const val EXTRA_MEMBER_IMAGE = "extra:member_image"
        const val EXTRA_CONTACT_HOST = "extra:contact_host"
        const val EXTRA_MESSAGE = "extra:message"

        @JvmStatic fun getStartingIntent(context: Context, conversation: Conversation): Intent {
            // Extract extras
            val conversationId = conversation.conversationId
            // When attachedSummary is null the member id stays -1 and the image stays empty; the
            // name is always joined from name and surname with a space.
            var memberUserId = -1
            var memberName = "${conversation.name} ${conversation.surname}"
            var memberImage = ""
            conversation.attachedSummary?.let { attachedSummary ->
                memberUserId = attachedSummary.userId
                memberImage = attachedSummary.userImage ?: ""
            }
            // Delegates with the conversation's own id, contactHost false and an empty message.
            return getStartingIntent(context, conversationId, memberUserId, memberName, memberImage, false, "")
        }

        /**
         * Without a conversation id, one is built from both user ids, the lower one first.
         */
        @JvmStatic fun getStartingIntent(context: Context,
                                         conversationId: String?,
                                         memberUserId: Int,
                                         personName: String?,
                                         personImage: String?,
                                         contactHost: Boolean,
                                         message: String?): Intent {

            // Extract extras
            val intent = Intent(context, ChatActivity::class.java)

            val extras = Bundle()
            if (conversationId != null) {
                extras.putString(EXTRA_CONVERSATION_ID, conversationId)
            } else {
                val currentUserId = APIAuthService.getUserId(context)
                // Member 42 with current user 17 gives "17-42", and so does member 17 with user
                // 42. Equal ids take the else branch and give "17-17".
                if (memberUserId < currentUserId) {
                    extras.putString(EXTRA_CONVERSATION_ID, "$memberUserId-$currentUserId")
                } else {
                    extras.putString(EXTRA_CONVERSATION_ID, "$currentUserId-$memberUserId")
                }
            }
            extras.putInt(EXTRA_MEMBER_USER_ID, memberUserId)
            extras.putString(EXTRA_MEMBER_NAME, personName)
            extras.putString(EXTRA_MEMBER_IMAGE, personImage)
            extras.putBoolean(EXTRA_CONTACT_HOST, contactHost)
            // A null message is stored as an empty string, so the key is always present.
            if (message != null)
                extras.putString(EXTRA_MESSAGE, message)
            else
                extras.putString(EXTRA_MESSAGE, "")

            intent.putExtras(extras)
            return intent
        }
    }
}
