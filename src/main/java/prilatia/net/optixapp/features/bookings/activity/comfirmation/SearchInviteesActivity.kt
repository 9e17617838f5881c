/*
 * Lets the user pick invitees for a booking: they type a name, matching contacts appear in a list,
 * and picked contacts appear as chips in a flexbox. In onCreate the view model is wired up and the
 * contacts permission is requested, sometimes after an explanation dialog. Each text change calls
 * search, which passes the query to the view model, and results come back through showContactList
 * and reloadData. Three things must stay in step: selectedContactItems, the flexbox chips (each
 * tagged with its item) and the adapter's selected set; addContactItem and
 * clearAllSelectedContactItems update all three. done() returns the final selection and the items
 * removed since the screen opened.
 */
package prilatia.net.optixapp.features.bookings.activity.comfirmation

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.flexbox.FlexboxLayout

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactItem
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactView
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactViewFactory
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.ModifiedEditText
import prilatia.net.optixapp.widgets.ScrollViewWithMaxHeight

/**
 * Serves as the view for SearchInviteesLifecycle; the view model calls back into showContactList
 * and showError.
 */
class SearchInviteesActivity : GenericActivity(), SearchInviteesLifecycle.View {
    companion object {
        /**
         * Request code passed to requestPermissions; onRequestPermissionsResult matches on it to
         * know the contacts request finished.
         */
        const val PRILATIA_PERMISSIONS_REQUEST_READ_CONTACTS = 32678
    }

    @Inject
    lateinit var app: PrilatiaApplication
    @Inject
    lateinit var userRepository: UserRepository

    private lateinit var flexbox: FlexboxLayout
    private lateinit var drawInviteeImageView: ImageView
    private lateinit var suggestionListView: ListView
    private lateinit var suggestionListAdapter: ContactSuggestionListAdapter
    private lateinit var contactViewFactory: ContactViewFactory
    private lateinit var contactNameEditText: EditText
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Its max height is set on first layout and again whenever the keyboard is shown or hidden, so
     * the chip area never takes more than half the visible window.
     */
    lateinit var containerScrollView: ScrollViewWithMaxHeight
    private lateinit var viewModel: SearchInviteesLifecycle.ViewModel
    /**
     * Current selection, in the order chips were added; the last entry is the chip highlighted by
     * backspace, and each entry has a chip in the flexbox tagged with it.
     */
    private var selectedContactItems = arrayListOf<ContactItem>()
    /**
     * Copy of the selection taken at startup; done() compares the final selection against it to
     * build REMOVED_CONTACTS.
     */
    private var initialContactItems = arrayListOf<ContactItem>()
    /**
     * Text of the field just before the latest edit, set in beforeTextChanged; backspace compares
     * against it to tell whether the field was already empty.
     */
    private var editTextLastValue = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionAndtitleBar()
        setContentView(R.layout.activity_add_invitees)
        // Injection must happen before the view model is built, since app and userRepository are
        // lateinit and read on the next line.
        PrilatiaApplication.appComponent(this).inject(this)
        viewModel = SearchInviteesViewModel(app, userRepository)
        viewModel.onViewAttached(this)

        selectedContactItems = arrayListOf()
        contactViewFactory = ContactViewFactory(this)

        swipeRefreshLayout = findViewById(R.id.refreshLayout)
        swipeRefreshLayout.isEnabled = false

        // Once the user has agreed, the permission flow runs directly; otherwise an explanation
        // dialog comes first, and "Not now" searches with an empty query without asking for the
        // permission.
        if (PersistenceUtil.getContactPermissionAgreed(this)){
            askForReadContactsPermission()
        } else {
            Dialogs
                .with(this)
                .alert("Find Contacts Easily", "To help find people to add as invitees to your booking that are not already a member of your organization, we can find contacts through your contact list. You can change your privacy settings in Profile > Settings > Contacts.")
                .withOk {                d, which ->
                    PersistenceUtil.setContactPermissionAgreed(this, true)
                    askForReadContactsPermission()
                }
                .withNegative("Not now") { d, which ->
                    search("")
                }
                .show()
        }

        // Order matters: showAlreadySelectedContacts needs the adapter from
        // setupSuggestionListView and the flexbox from setupUI.
        setupSuggestionListView()

        setupUI()

        showAlreadySelectedContacts()

        // we need to listen in on keyboard visibility changes so we can manually adjust the maxheight
        // of our list view depending on keyboard situation
        val decorView = window.decorView
        // Height change, in pixels, that counts as the keyboard opening or closing. For example, a
        // visible height falling from 1800 to 1000 exceeds it, so the max height becomes 500.
        val minKeyboardHeightPx = 150
        decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            private val windowVisibleDisplayFrame = Rect()
            private var lastVisibleDecorViewHeight: Int = 0

            override fun onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame)
                val visibleDecorViewHeight = windowVisibleDisplayFrame.height()
                // Skips the first layout pass, when there is no earlier height to compare with.
                if (lastVisibleDecorViewHeight != 0) {
                    if (lastVisibleDecorViewHeight > visibleDecorViewHeight + minKeyboardHeightPx) {
                        // keyboard is showing. Update listview height to half of total height
                        containerScrollView.setMaxHeight(visibleDecorViewHeight/2)
                    } else if (lastVisibleDecorViewHeight + minKeyboardHeightPx < visibleDecorViewHeight) {
                        // keyboard is hidden. Update listview height to half of total height
                        containerScrollView.setMaxHeight(visibleDecorViewHeight/2)
                    }
                }
                // Updated on every pass, so each comparison is against the previous layout only.
                lastVisibleDecorViewHeight = visibleDecorViewHeight
            }
        })
    }

    /**
     * Fills the screen from the launching intent. Excluded contacts are only marked as selected in
     * the adapter, so they are neither drawn nor returned. Selected contacts are drawn, recorded
     * and marked, then copied into the initial snapshot.
     */
    private fun showAlreadySelectedContacts() {
        val selectedContacts = intent.getParcelableArrayExtra("SELECTED_CONTACTS")
        val excludeContacts = intent.getParcelableArrayExtra("EXCLUDE_CONTACTS")

        selectedContactItems.clear()
        if (excludeContacts != null && excludeContacts.isNotEmpty()) {
            excludeContacts.forEach { contact ->
                (contact as ContactItem).let { contactItem ->
                    suggestionListAdapter.addSelectedSuggestion(contactItem)
                }
            }
        }
        if (selectedContacts != null && selectedContacts.isNotEmpty()) {
            selectedContacts.forEach { contact ->
                (contact as ContactItem).let { contactItem ->
                    drawContact(contactItem)
                    selectedContactItems.add(contactItem)
                    suggestionListAdapter.addSelectedSuggestion(contactItem)
                }
            }
        }
        // A separate list, so later changes to selectedContactItems do not alter the snapshot.
        initialContactItems = arrayListOf<ContactItem>().apply {
            addAll(selectedContactItems)
        }
    }

    private fun setupUI() {

        flexbox = findViewById(R.id.activity_add_invitees_added_contacts)
        drawInviteeImageView = findViewById(R.id.drawInviteeImageView)
        drawInviteeImageView.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP))

        containerScrollView = findViewById(R.id.container_scrollview)
        // Hides the keyboard on any touch in the chip area; returning false lets the scroll view
        // still handle the touch.
        containerScrollView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(containerScrollView.windowToken, 0)
                return false
            }
        })

        val rootLayout = findViewById<RelativeLayout>(R.id.activity_add_invitees)
        rootLayout.post {
            // Runs after layout, when the measured height is known: a 2000 px root gives a max
            // height of 2000/2 - 200 = 800.
            containerScrollView.setMaxHeight(rootLayout.measuredHeight/2 - 200)
        }

        contactNameEditText = findViewById<ModifiedEditText>(R.id.input_invitee_name)
        contactNameEditText.addTextChangedListener(InputTextWatcher())
        contactNameEditText.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                // Action id 5 adds the top suggestion, if one exists, and keeps the field open for
                // more input.
                5 -> {
                    val firstSuggestion = suggestionListAdapter.getFirstContactItem()
                    if (firstSuggestion != null) {
                        addContactItem(firstSuggestion)
                    }
                    true
                }
                // Action id 6 finishes the screen and returns the result.
                6 -> {
                    done()
                    true
                }
                else -> {
                    // Handles other editor actions only when the action id equals KEYCODE_UNKNOWN
                    // on a key-down from a device with a positive id: an empty field finishes,
                    // otherwise the top suggestion is added.
                    if (event != null && event.action == KeyEvent.ACTION_DOWN && actionId == KeyEvent.KEYCODE_UNKNOWN && event.deviceId > 0) {
                        if (contactNameEditText.text.length == 0) {
                            done()
                        } else {
                            val firstSuggestion = suggestionListAdapter.getFirstContactItem()
                            if (firstSuggestion != null) {
                                addContactItem(firstSuggestion)
                            }
                        }
                        true
                    } else {
                        false
                    }
                }

            }
        }
        contactNameEditText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returns the result on back, and returns false so the back key is not consumed.
                done()
                false
            } else {

                // Only key-down is handled, so each press acts once.
                if (event.action != KeyEvent.ACTION_DOWN) {
                    return@setOnKeyListener false
                }

                if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                    // check if search text edit field is empty
                    if (contactNameEditText.text.toString().length == 0) {
                        // Backspace on an empty field works in two steps: the first press
                        // highlights the last chip, the second removes it. A chip that is already
                        // highlighted is removed immediately.
                        var wasUnhighlighted = true
                        if (!clearAllSelectedContactItems()) {
                            // if no contact items were selected, highlight the last one
                            if (contactNameEditText.text.toString().compareTo(editTextLastValue) == 0) {
                                highlightLastAddedContactView()
                                wasUnhighlighted = false
                            }
                        }
                        editTextLastValue = ""

                        if (wasUnhighlighted) {
                            unhighlightAll()
                        }
                    } else {
                        unhighlightAll()
                    }
                    // Reports the key as handled only for events with a negative device id;
                    // otherwise the field's own delete handling also runs.
                    return@setOnKeyListener (event.deviceId < 0)
                } else if (event.keyCode == KeyEvent.KEYCODE_ENTER ||
                           event.keyCode == KeyEvent.KEYCODE_ENDCALL) {
                    // An empty regex matches only the empty string, so enter or end-call finishes
                    // only when the field is empty.
                    if ("".toRegex().matches(contactNameEditText.text.toString())) {
                        done()
                    }
                }

                false
            }
        }
        contactNameEditText.requestFocus()
    }

    override fun showContactList(contactItems: ArrayList<ContactItem>) {
        suggestionListAdapter.showContactList(contactItems)
    }

    private fun setRefresh(isRefreshing: Boolean) {
        // The layout is disabled in onCreate, so it is enabled only while the spinner shows and
        // the user can never pull to refresh.
        swipeRefreshLayout.isEnabled = isRefreshing
        swipeRefreshLayout.isRefreshing = isRefreshing
    }

    private fun done() {
        val data = Intent()
        data.putExtra("SELECTED_CONTACTS", selectedContactItems.toTypedArray())
        data.putExtra("REMOVED_CONTACTS", findRemovedContactItems(initialContactItems, selectedContactItems).toTypedArray())
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Returns every initial item with no match in the end list, where a match is the same positive
     * userId or the same email. Example: with initial items A(userId 3) and B(userId 0) and end
     * list [A], only B is returned, unless some end item has B's email.
     */
    private fun findRemovedContactItems(initialContactItems: ArrayList<ContactItem>, endContactItems: ArrayList<ContactItem>): ArrayList<ContactItem> {
        val result = arrayListOf<ContactItem>()
        initialContactItems.forEach {
            var same = false
            endContactItems.forEach { endItem ->
                if ((it.userId > 0 && endItem.userId == it.userId) || endItem.emailAddress == it.emailAddress) {
                    same = true
                    // This returns from the inner lambda only, so the inner loop moves on to the
                    // next end item; same stays true either way.
                    return@forEach
                }
            }
            if (!same) {
                result.add(it)
            }
        }
        return result
    }

    /**
     * Removes every highlighted chip from the flexbox, the selection and the adapter, and runs a
     * fresh empty search for each one. Returns whether anything was removed. It relies on each
     * selected item having a chip tagged with it.
     */
    private fun clearAllSelectedContactItems(): Boolean {
        var success = false
        val iterator = selectedContactItems.iterator()
        while (iterator.hasNext()) {
            val contactItem = iterator.next()
            val contactView = flexbox.findViewWithTag<View>(contactItem) as ContactView
            if (contactView.isSelected) {
                flexbox.removeView(contactView)
                // Removing through the iterator avoids a concurrent-modification error while
                // looping.
                iterator.remove()
                suggestionListAdapter.removeSelectedSuggestion(contactItem)
                success = true
                search("")
            }
        }
        return success
    }

    private fun highlightLastAddedContactView() {
        if (selectedContactItems.size > 0) {
            // The chip is found by its tag, which drawContact sets to the item itself.
            val contactView = flexbox.findViewWithTag<View>(selectedContactItems[selectedContactItems.size - 1]) as ContactView
            contactView.isSelected = true
        }
    }

    private fun unhighlightAll() {
        val iterator = selectedContactItems.iterator()
        while (iterator.hasNext()) {
            val contactItem = iterator.next()
            val contactView = flexbox.findViewWithTag<View>(contactItem) as ContactView
            if (contactView.isSelected) {
                contactView.isSelected = false
            }
        }
    }

    private fun setupSuggestionListView() {
        suggestionListView = findViewById(R.id.activity_add_invitees_suggestions_list)
        suggestionListAdapter = ContactSuggestionListAdapter(this)
        suggestionListView.adapter = suggestionListAdapter
        suggestionListView.setOnItemClickListener(SuggestionItemClickListener())
    }

    private fun search(query: String) {
        viewModel.searchVenues(query)
        setRefresh(true)
    }

    fun reloadData() {
        // Posted to the UI thread, so callers on other threads can use it; it stops the spinner
        // and redraws the list with the adapter's current data.
        runOnUiThread {
            setRefresh(false)
            suggestionListView.invalidateViews()
            suggestionListView.refreshDrawableState()
            suggestionListAdapter.notifyDataSetChanged()
        }
    }

    private fun askForReadContactsPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {

            // When a rationale is due, no new request is made and the search runs with whatever
            // access exists.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_CONTACTS)) {
                search("")
            } else {
                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.READ_CONTACTS),
                        PRILATIA_PERMISSIONS_REQUEST_READ_CONTACTS)
            }
        } else {
            // Permission was granted
            search("")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PRILATIA_PERMISSIONS_REQUEST_READ_CONTACTS -> {
                // Searches whether or not the permission was granted.
                search("")
            }
        }
    }

    private fun addContactItem(contactItem: ContactItem) {
        // Duplicates, by ContactItem equality, are ignored, so each contact appears once as a
        // chip.
        if (!selectedContactItems.contains(contactItem)) {
            drawContact(contactItem)
            selectedContactItems.add(contactItem)
            // Clearing the field also fires the text watcher, which starts a new search with an
            // empty query.
            contactNameEditText.setText("")
            editTextLastValue = ""
            suggestionListAdapter.addSelectedSuggestion(contactItem)
            suggestionListView.invalidateViews()
            suggestionListView.refreshDrawableState()
            // Clears the shown suggestions right after a pick.
            suggestionListAdapter.showContactList(arrayListOf<ContactItem>())
        }
    }

    private fun drawContact(contactItem: ContactItem): ContactView {
        val contactView = contactViewFactory.createView(contactItem)
        contactView.tag = contactItem
        // Called before the item is added to the selection, so the index is the number of chips
        // already added and the new chip goes right after them.
        flexbox.addView(contactView, selectedContactItems.size)
        return contactView
    }

    override fun showError(errorInfo: ErrorInfo) {
        // Errors that arrive while the activity is not resumed are dropped rather than shown in a
        // dialog.
        if (!isActivityResumed) {
            return
        }
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok(), null, null)
    }

    private inner class InputTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Stores the text before each edit for the backspace check in the key listener.
            editTextLastValue = contactNameEditText.text.toString()
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Any insertion, or a change not at the start of the field, clears chip highlights, so
            // a highlighted chip is not deleted by a later backspace.
            if (count > 0 || before != start) {
                unhighlightAll()
            }

            if (s.isEmpty()) {
                // The keyboard's action key finishes when the field is empty and advances when it
                // has text, matching the editor action handler.
                contactNameEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            } else {
                contactNameEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
            }
            // refresh IME (keyboard)
            val imm = contactNameEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Restarting input makes the keyboard pick up the new action button.
            imm.restartInput(contactNameEditText);

            // Every keystroke starts a new search with the full current text.
            search(s.toString())
        }
    }

    private inner class SuggestionItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
            // The item comes from the list view by position, so it is the row that was tapped.
            val item = suggestionListView.getItemAtPosition(position) as ContactItem
            addContactItem(item)
        }
    }
}
