/*
 * Drives the screen for writing a feed post: the activity is the passive view, and a presenter
 * built from injected repositories holds the draft and handles submission. Typed text, the chosen
 * location ids and an attached photo (Base64) are pushed into presenter properties as they change,
 * and the post menu item calls presenter.submit(). The presenter calls back through the
 * CreatePostLifecycle.View methods to show the avatar, locations, loading, errors and success. It
 * is attached in onResume and detached in onPause, so those callbacks reach the activity only
 * while it is resumed. Photo capture and gallery picking are delegated to
 * PhotoPickerActivityDelegate, whose state is saved and restored across recreation.
 */
package prilatia.net.optixapp.features.feed.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso

import java.io.File

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.PhotoPickerActivityDelegate
import prilatia.net.optixapp.api.feedRepository.FeedRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.utilities.OptixViewUtils
import prilatia.net.optixapp.utilities.PhotoUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.FeedItemEventTracker
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.utilities.rx.RxTextWatcher
import prilatia.net.optixapp.utilities.dpToPx
import prilatia.net.optixapp.utilities.loadUserAvatar

/**
 * Implements the view side of CreatePostLifecycle; the presenter decides what to show and the
 * activity only renders it and forwards user input.
 */
class CreatePostActivity : GenericActivity(), CreatePostLifecycle.View {
    @Inject lateinit var app: PrilatiaApplication
    @Inject  lateinit var userRepository: UserRepository
    @Inject lateinit var venueRepository: VenueRepository
    @Inject lateinit var feedRepository: FeedRepository
    /**
     * Lazy, so the presenter is built on first access; that must come after appComponent.inject in
     * onCreate, or the lateinit repositories are still unset.
     */
    private val presenter: CreatePostLifecycle.Presenter by lazy { CreatePostPresenter(app, userRepository, venueRepository, feedRepository) }
    private lateinit var avatarImageView: ImageView
    private lateinit var messageEditText: EditText
    private lateinit var locationTextView: TextView
    private lateinit var locationSwitcher: View
    private lateinit var photoImageView: ImageView
    private lateinit var photoImageLayout: ViewGroup
    private lateinit var photoCloseView: ImageView
    private lateinit var changePhotoLayout: ViewGroup
    private lateinit var changePhotoImageView: ImageView
    private lateinit var changePhotoTextView: TextView
    /**
     * Last location text shown, reused in the success toast; it stays empty if the presenter never
     * sends a non-null venue list.
     */
    private var locationText: String = ""
    private var menu: Menu? = null
    private var photoImageFile: String? = null
    private val photoDelegate = PhotoPickerActivityDelegate()
    private val feedTracker by lazy { FeedItemEventTracker(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before anything can touch the lazy presenter, whose constructor reads the
        // injected fields.
        appComponent.inject(this)
        // Restores the delegate from the bundle written by saveState in onSaveInstanceState.
        photoDelegate.restoreState(savedInstanceState)

        setContentView(R.layout.activity_feed_create_post)
        locationTextView = findViewById(R.id.locationTextView)
        OptixViewUtils.tintTextViewDrawables(locationTextView, ContextCompat.getColor(this, R.color.black_secondary))
        locationSwitcher = findViewById(R.id.locationSwitcher)
        locationSwitcher.setOnClickListener {
            // Whether "all locations" is selected is read back from the displayed text, which
            // contains the community label only when showVenueLocations took its
            // allLocationSelected branch.
            val isAllLocationsSelected = locationTextView.text.contains(getString(R.string.ActivityCreatePost_community_label))
            FeedLocationSelectionActivity.start(this, REQUEST_CODE_PICK_VENUE, presenter.selectedLocationIds, isAllLocationsSelected)
        }
        avatarImageView = findViewById(R.id.avatarImageView)
        messageEditText = findViewById(R.id.messageEditText)
        // Links in the message are clickable only while the field has focus.
        messageEditText.setOnFocusChangeListener { _, hasFocus -> messageEditText.setLinksClickable(hasFocus) }
        photoImageView = findViewById(R.id.backdropImageView)
        photoCloseView = findViewById(R.id.closeButton)
        photoImageLayout = findViewById(R.id.imageCardView)
        changePhotoLayout = findViewById(R.id.changePhotoLayout)
        changePhotoImageView = findViewById(R.id.changePhotoImage)
        changePhotoTextView=findViewById(R.id.changePhotoTextView)

        // Every edit copies the full text into presenter.message, so the presenter always holds
        // the current draft.
        RxTextWatcher.from(messageEditText)
            .onTextChanged { s -> onMessageTextChanged(s.toString()) }
        setupDefaultToolbar(getString(R.string.ActivityCreatePost_title))
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_dark)

        // The delegate reports the picked or captured file here; on success the preview is shown
        // and the Base64 copy reaches the presenter through showAttachedPicture.
        photoDelegate.resultCallback = object : PhotoPickerActivityDelegate.ResultCallback {
            override fun onSuccess(photo: File) {
                photoImageFile = photo.absolutePath
                showAttachedPicture(Uri.fromFile(photo))
                AmplitudeAnalytics.trackEvent(this@CreatePostActivity, LogEvents.COMMUNITY_FEED_NEW_POST_ADDED_IMAGE)
            }

            override fun onError(error: Throwable) {
                Toast.makeText(this@CreatePostActivity, "Failed to retrieve photo", Toast.LENGTH_LONG).show()
            }
        }

        changePhotoLayout.setOnClickListener { showImageCaptureDialog() }
        // Removing the photo clears the preview and presenter.photo and restores the "add image"
        // look. INVISIBLE rather than GONE is enough for showImageCaptureDialog, which checks only
        // for VISIBLE.
        photoCloseView.setOnClickListener {
            photoImageView.setImageResource(0)
            photoImageLayout.visibility = View.INVISIBLE
            presenter.photo = null
            changePhotoImageView.setColorFilter(ContextCompat.getColor(this, R.color.black_secondary),PorterDuff.Mode.SRC_IN)
            changePhotoTextView.text = getText(R.string.Feed_CreatePost_add_image_button)
            AmplitudeAnalytics.trackEvent(this@CreatePostActivity, LogEvents.COMMUNITY_FEED_NEW_POST_REMOVE_IMAGE)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_menu_post_feed, menu)
        // The post action is always enabled; empty content is rejected by the presenter through
        // postContentEmpty.
        menu.findItem(R.id.menu_item_feed_post).isEnabled = true
        this.menu = menu
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The close icon set as home indicator acts as back.
            android.R.id.home -> onBackPressed()
            // Returning false for other items lets the framework handle them.
            R.id.menu_item_feed_post -> presenter.submit()
            else -> return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        presenter.onViewAttached(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.onViewDetached()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        photoDelegate.saveState(outState)
    }

    override fun onDestroy() {
        // The delegate is released before super.onDestroy finishes tearing down the activity.
        photoDelegate.release()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful venue pick updates location ids. A cancelled venue pick (code 1, not
        // OK) falls to the else branch, skips the delegate because the result is not OK, and only
        // reaches super.
        if (requestCode == REQUEST_CODE_PICK_VENUE && resultCode == Activity.RESULT_OK) {
            presenter.selectedLocationIds = FeedLocationSelectionActivity.getSelectedLocationIds(data)
        } else {
            if (resultCode == Activity.RESULT_OK)
                // Photo results are routed here by request code, so the delegate's codes must not
                // equal REQUEST_CODE_PICK_VENUE, or an OK result would be read as a venue
                // selection.
                photoDelegate.onActivityResult(this, requestCode, resultCode, data)
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun showImageCaptureDialog() {
        // Without permission the dialog is not shown; onRequestPermissionsResult reopens it once
        // the permission is granted.
        if (!AppUtil.checkPermission(this)) {
            return
        }
        val title: String
        // The title says "change" when a photo is already showing and "attach" otherwise.
        if (photoImageLayout.visibility == View.VISIBLE) {
            title = getString(R.string.report_issue_change_picture_dialog_title)
        } else {
            title = getString(R.string.report_issue_attach_picture_dialog_title)
        }
        Dialogs.with(this)
            .items(title, arrayOf<CharSequence>(getString(R.string.report_issue_capture_photo), getString(R.string.report_issue_pick_from_gallery))) { _, which ->
                when (which) {
                    // Item indexes follow the array order: 0 is the camera, 1 is the gallery.
                    0 -> photoDelegate.openCamera(this@CreatePostActivity)
                    1 -> photoDelegate.openGallery(this@CreatePostActivity)
                }
            }
            .show()

    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // For request code 123, the dialog is retried only if the first permission in the
            // result was granted; an empty result (e.g. an interrupted request) does nothing.
            123 -> if (grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImageCaptureDialog()
            }
        }
    }

    override fun showProfilePicture(url: String) {
        // The avatar is loaded at 40dp converted to pixels.
        avatarImageView.loadUserAvatar(url, dpToPx(40f))
    }

    override fun showVenueLocations(locationSelection: CreatePostLifecycle.LocationSelection) {
        val venues = locationSelection.list
        // A null list hides the location switcher entirely.
        if (venues == null) {
            locationSwitcher.visibility = View.GONE
        } else {
            locationSwitcher.visibility = View.VISIBLE
            // Text choice: all selected gives the community label; one venue gives its name;
            // several give names joined by ", ", e.g. "North, South".
            this.locationText = if (locationSelection.allLocationSelected)
                getString(R.string.ActivityCreatePost_community_label)
            else
                if (venues.size == 1) venues[0].name
                else venues.joinToString { it.name }
            locationTextView.text = getString(R.string.ActivityCreatePost_location_label, locationText)
        }
    }

    override fun showLoading(show: Boolean, allowAnimateToEnd: Boolean) {
        if (show) {
            showLoadingScreen()
        } else {
            hideLoadingScreen(allowAnimateToEnd)
        }
    }

    override fun showError(errorInfo: ErrorInfo) {
        // The error is handed to ErrorInfoDialogUtil with a single Ok option and no further
        // callbacks.
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok(), null, null)
    }

    override fun postContentEmpty() {
        Toast.makeText(this, "Your post is empty.", Toast.LENGTH_SHORT).show()
        // Besides the toast, the hint turns red to mark the empty field.
        messageEditText.setHintTextColor(ContextCompat.getColor(this, R.color.alert_red))
    }

    override fun onPostCreated() {
        feedTracker.onFeedItemPostCreated()
        // The toast names the locations from the last showVenueLocations call, then the screen
        // closes.
        Toast.makeText(this, getString(R.string.ActivityCreatePost_feed_created, locationText), Toast.LENGTH_LONG).show()
        finish()
    }

    private fun onMessageTextChanged(message: String) {
        presenter.message = message
    }


    /**
     * Shows the preview, stores the encoded photo in the presenter and switches the button to its
     * "change image" look with the primary color.
     */
    fun showAttachedPicture(imageUri: Uri) {
        photoImageLayout.visibility = View.VISIBLE
        Picasso.with(this).load(imageUri).into(photoImageView)
        // The preview loads the full image through Picasso, while the presenter receives a bitmap
        // sampled down to the profile image dimensions, encoded as Base64.
        val bitmap = PhotoUtil.decodeSampledBitmapFromUri(this,
                imageUri,
                resources.getDimensionPixelSize(R.dimen.profile_image_px_width),
                resources.getDimensionPixelSize(R.dimen.profile_image_px_height))
        val photoBase64Data = PhotoUtil.bitmapToBase64(bitmap)
        presenter.photo = photoBase64Data
        changePhotoImageView.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary),PorterDuff.Mode.SRC_IN)
        changePhotoTextView.text = getText(R.string.Feed_CreatePost_change_image_button)
    }

    companion object {
        /**
         * Request code for FeedLocationSelectionActivity, matched in onActivityResult.
         */
        private const val REQUEST_CODE_PICK_VENUE = 1
    }
}
