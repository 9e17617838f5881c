/*
 * Edits the signed-in member's first name, last name and photo through MyProfileViewModel.
 * onCreate builds and attaches the view model, fills the fields from its cached user, wires the
 * photo picker and the save button, then asks for fresh profile info, which later overwrites the
 * fields. A picked photo goes to the view model at once. Save sends the names along with the
 * user's other fields unchanged, and a successful save leaves through onBackPressed, which returns
 * the change flags and the user to the caller.
 */
package prilatia.net.optixapp.features.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import java.io.File
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.PhotoPickerActivityDelegate
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.PhotoUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

/**
 * Edits the signed-in member's public profile: the name and the photo. Opened from the member's
 * own profile (OptixNavUtils.Connect.showMyProfileForResult); back, or a saved name, returns
 * RESULT_OK with "HasChanged", "user" and "profileImageChanged".
 */
class MyProfileActivity : GenericActivity(), MyProfileLifeCycle.View {

    /**
     * Created in onCreate. Its user must be readable right after attach, because the fields are
     * filled from it before getProfileInfo runs.
     */
    private lateinit var viewModel: MyProfileLifeCycle.ViewModel
    private lateinit var firstNameEditText: EditText
    private lateinit var lastNameEditText: EditText
    private lateinit var photoImageView: ImageView
    /**
     * Released in onDestroy. Gallery results reach it through onActivityResult.
     */
    private val photoPicker = PhotoPickerActivityDelegate()
    /**
     * Set only after a picked photo decodes. It is returned to the caller as
     * "profileImageChanged".
     */
    private var profileImageChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so it is in place while the base class's onCreate runs.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile)
        setupDefaultToolbar(R.string.MyProfile_title)
        val component = getAppComponent()
        viewModel = MyProfileViewModel(PrilatiaApplication.instance(this), APIAuthService.getMemberId(this), true,
            component.userRepository(), component.venueRepository())
        // The view is attached before getProfileInfo so that the callbacks have a target.
        viewModel.onViewAttached(this)

        firstNameEditText = findViewById(R.id.firstNameEditText)
        lastNameEditText = findViewById(R.id.lastNameEditText)
        photoImageView = findViewById(R.id.profileImageView)
        firstNameEditText.setText(viewModel.user.firstname)
        lastNameEditText.setText(viewModel.user.lastname)
        AppUtil.loadImage(this, photoImageView, viewModel.user.imageLgPath, 0, null)

        photoPicker.resultCallback = object : PhotoPickerActivityDelegate.ResultCallback {
            override fun onSuccess(file: File) {
                // Decodes a sampled bitmap of at most 1280 by 1280 from the picked file. If
                // decoding gives null, nothing changes and the flag stays false.
                val bitmap = PhotoUtil.decodeSampledBitmapFromUri(this@MyProfileActivity, Uri.fromFile(file), 1280, 1280) ?: return
                photoImageView.setImageBitmap(bitmap)
                profileImageChanged = true
                viewModel.setProfilePic(bitmap)
            }

            // Picker errors are shown in a dialog; the current photo stays as it is.
            override fun onError(t: Throwable) = showError(ErrorHandling.parseError(t))
        }
        findViewById<View>(R.id.changePhotoButton).setOnClickListener { photoPicker.openGallery(this) }
        findViewById<View>(R.id.saveButton).setOnClickListener { save() }
        viewModel.getProfileInfo()
    }

    override fun onDestroy() {
        photoPicker.release()
        // Detaching before super.onDestroy lets the view model drop its reference to this
        // activity.
        viewModel.onViewDetached()
        super.onDestroy()
    }

    private fun save() {
        val firstname = firstNameEditText.text.toString().trim()
        // Only the first name is required and trimmed. The last name is sent as typed, even if
        // empty.
        if (firstname.isEmpty()) {
            firstNameEditText.error = getString(R.string.empty_warning)
            return
        }
        val user = viewModel.user
        // The city, phone, company and title are resent from the cached user, with null turned
        // into "", so that saving the names leaves them as they were.
        viewModel.updateUserInfo(firstname, lastNameEditText.text.toString(), user.city ?: "", user.phone ?: "",
            user.company ?: "", user.title ?: "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The picker handles its own request codes. Any other result goes on to the base class.
        if (!photoPicker.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Always RESULT_OK, even with no edits. The caller tells what changed from the two flags.
        setResult(Activity.RESULT_OK, Intent()
            .putExtra("HasChanged", viewModel.hasChanged)
            .putExtra("user", viewModel.user)
            .putExtra("profileImageChanged", profileImageChanged))
        finish()
    }

    override fun updateUserDetailListView(profileInfo: MyProfileViewModel.ProfileInfo) {
        firstNameEditText.setText(profileInfo.userDetail.name)
        lastNameEditText.setText(profileInfo.userDetail.surname)
    }

    override fun updatedUserInfo(profileInfo: MyProfileViewModel.ProfileInfo) {
        // The fields are refreshed from the server's copy first, then onBackPressed returns the
        // updated user to the caller.
        updateUserDetailListView(profileInfo)
        onBackPressed()
    }

    override fun dismissDialog(dialog: DialogFragment?) {
        dialog?.dismiss()
    }

    override fun finishWithError(error: String) {
        // The message is shown as a long toast, and the screen closes.
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
        finish()
    }

    override fun showRefreshing(refreshing: Boolean, instant: Boolean) {
        if (refreshing) showLoadingScreen(instant) else hideLoadingScreen(instant)
    }

    override fun showError(errorInfo: ErrorInfo) {
        // Shows the error in a dialog with a single OK button.
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok())
    }
}
