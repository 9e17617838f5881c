/*
 * Launches either the camera or the gallery picker for a result, and turns what comes back in
 * onActivityResult into a File handed to resultCallback. For the camera, openCamera creates the
 * target file first and remembers its path in currentPhotoPath, which saveState and restoreState
 * carry across activity recreation. For the gallery, the picked Uri is copied asynchronously by
 * ImageCopier at 1280x960. progressCallback is told when that copy starts and ends, and its
 * subscription is kept in disposable so release can cancel it. The host must forward its
 * onActivityResult here and call release when done.
 */
package prilatia.net.optixapp.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.PhotoUtil
import prilatia.net.optixapp.utilities.rx.ImageCopier
import timber.log.Timber

/**
 * This delegate provides functionality to get a photo from either via the camera or via the gallery.
 */
class PhotoPickerActivityDelegate {

    interface ResultCallback  {
        fun onSuccess(file: File)
        fun onError(t: Throwable)
    }

    interface ProgressCallback {
        fun onLoading(loading: Boolean)
    }

    var resultCallback : ResultCallback? = null
    var progressCallback : ProgressCallback? = null
    var disposable : Disposable? = null

    private val REQUEST_CODE_CAPTURE_IMAGE = 2
    private val REQUEST_CODE_PICK_GALLERY = 3

    private val RESIZE_WIDTH_IN_PX = 1280
    private val RESIZE_HEIGHT_IN_PX = 960

    private var currentPhotoPath: String? = null

    /**
     * Returns true only for RESULT_OK with one of this delegate's two request codes, so the host
     * can handle any other result itself.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, result: Intent?): Boolean {
        // A cancelled or failed pick returns false and calls no callback.
        if(resultCode != Activity.RESULT_OK) {
            return false
        }

        if(requestCode == REQUEST_CODE_CAPTURE_IMAGE) {
            // The camera wrote into the file given through EXTRA_OUTPUT, so the result intent is
            // not read and the remembered path is reported instead.
            val imageFile = File(currentPhotoPath ?: "")
            resultCallback?.onSuccess(imageFile)
            return true
        } else if(requestCode == REQUEST_CODE_PICK_GALLERY) {
            // Returns true at once, although the File arrives later through the callbacks.
            copyFromGallery(activity, result)
            return true
        }

        return false
    }

    fun release() {
        // Cancels only the latest gallery copy, because each gallery result overwrites disposable.
        disposable?.dispose()
    }

    /**
     * Keeps the path set by openCamera in the activity's saved state, for restoreState.
     */
    fun saveState(outState: Bundle) {
        outState.putString("photo_delegate_photo_path", currentPhotoPath)
    }

    fun restoreState(savedStave: Bundle?) {
        // Uses the same key as saveState; a null bundle or a missing key leaves currentPhotoPath
        // unchanged.
        if((savedStave != null) && (savedStave.containsKey("photo_delegate_photo_path"))) {
            currentPhotoPath = savedStave.getString("photo_delegate_photo_path")
        }
    }

    fun openCamera(activity: Activity): Boolean {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val photoFile = PhotoUtil.createFileInExternalPictureFilesDir(activity)
        // If the file cannot be created, no camera is launched and false is returned.
        if(photoFile != null) {
            currentPhotoPath = photoFile.path
            intent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoUtil.contentUriFromFile(activity, photoFile))
            // The write grant lets the camera app write through the content Uri into this app's
            // file.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE_IMAGE)

            return true
        }

        return false
    }

    fun openGallery(activity: Activity): Boolean {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.report_issue_select_file)), REQUEST_CODE_PICK_GALLERY)

        return true
    }

    private fun copyFromGallery(context: Context, data: Intent?) {
        val imageUri = data?.data
        // A result without a data Uri ends silently, with no callback.
        if(imageUri != null) {
            val imageCopier = ImageCopier(context, imageUri, RESIZE_WIDTH_IN_PX, RESIZE_HEIGHT_IN_PX)
            // Both success and error clear the loading state before the result callback runs.
            disposable = imageCopier.copy().subscribe({ uri: Uri ->
                progressCallback?.onLoading(false)
                resultCallback?.onSuccess(File(uri.path ?: ""))
            }, {
                Timber.e(it)
                progressCallback?.onLoading(false)
                resultCallback?.onError(it)
            })

            progressCallback?.onLoading(true)
        }
    }
}
