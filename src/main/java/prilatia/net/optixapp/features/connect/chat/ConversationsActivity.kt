/*
 * Hosts the chat conversation list fragment and opens a chat from two places: a tapped
 * conversation, or a member picked in the directory through the floating button. A toolbar search
 * field filters the fragment's list as the user types. The fragment field set in onCreate is read
 * by the search listener, so onCreate must run before any query text changes.
 */
package prilatia.net.optixapp.features.connect.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.features.connect.data.Conversation
import prilatia.net.optixapp.features.connect.directory.DirectoryPickerActivity
import prilatia.net.optixapp.features.connect.directory.Member
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.OptixViewUtils

class ConversationsActivity : GenericActivity(), ChatConversationsListFragment.ConversationClickListener {

    /**
     * Either a new instance or, after recreation, the one the fragment manager restored. The
     * search listener reads it on every text change.
     */
    private lateinit var fragment: ChatConversationsListFragment
    private lateinit var fab: FloatingActionButton
    private var searchItem: MenuItem? = null
    private var searchView: SearchView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_conversations)

        setupDefaultToolbar(R.string.activityCommunity_page_chat)

        fab = findViewById<View>(R.id.fab) as FloatingActionButton

        // The picker's answer comes back through onActivityResult under
        // REQUEST_CODE_PICK_MEMBER_TO_CHAT_WITH.
        fab.setOnClickListener {
            DirectoryPickerActivity.pick(this@ConversationsActivity, REQUEST_CODE_PICK_MEMBER_TO_CHAT_WITH)
        }

        // Added on the first onCreate only; a recreated activity finds the one the fragment manager
        // restores.
        if (savedInstanceState == null) {
            fragment = ChatConversationsListFragment.instance()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        } else {
            fragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as ChatConversationsListFragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Acts only on an OK result from the member picker that carries the picked_member extra.
        // Any other result goes straight to the superclass.
        if (requestCode == REQUEST_CODE_PICK_MEMBER_TO_CHAT_WITH && resultCode == Activity.RESULT_OK &&
            data != null && data.hasExtra("extra:picked_member")) {
            val member = data.getParcelableExtra<Member>("extra:picked_member")

            if (null != member) {
                // Opens a chat by user id, with the member's name and surname joined by
                // AppUtil.formatUserName and the member's image URL.
                OptixNavUtils.Connect.openChat(this@ConversationsActivity, member.userId,
                        AppUtil.formatUserName(member.name, member.surname), member.imageUrl)
            }
        }

        // Called for every result, handled here or not, so the base class still receives it.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.action_menu_search, menu)

        val item = menu.findItem(R.id.action_search)
        // The search widget is the action view of the search item declared in action_menu_search.
        val searchView = MenuItemCompat.getActionView(item) as SearchView
        setupSearchView(item, searchView)

        return true
    }

    private fun setupSearchView(searchItem: MenuItem, searchView: SearchView) {
        // The qualified names are needed because the parameters share names with the fields they
        // are stored into.
        this@ConversationsActivity.searchView = searchView
        this@ConversationsActivity.searchItem = searchItem

        OptixViewUtils.removeHorizontalLineFromSearchView(searchView)

        searchView.queryHint = "Search"
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the SearchView's default handling. Filtering has
            // already happened on each text change.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Every text change is forwarded to the fragment's filter, and returning true marks
            // the change as handled.
            override fun onQueryTextChange(newText: String): Boolean {
                fragment.filterResultsWithString(newText)
                return true
            }
        })

        MenuItemCompat.setOnActionExpandListener(searchItem, object : MenuItemCompat.OnActionExpandListener {
            // Both callbacks return true, which lets the search item expand and collapse.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                return true
            }
        })
    }

    /**
     * Conversation taps arrive from the list fragment through ConversationClickListener and open
     * that conversation directly.
     */
    override fun onChatConversationClicked(chatConversation: Conversation) {
        OptixNavUtils.Connect.openChat(this, chatConversation)
    }

    companion object {
        /**
         * Shared by the picker launch and the result check, so the result is matched to the launch
         * that asked for it.
         */
        const val REQUEST_CODE_PICK_MEMBER_TO_CHAT_WITH = 5
    }
}
