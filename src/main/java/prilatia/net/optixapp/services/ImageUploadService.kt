package prilatia.net.optixapp.services

import android.net.Uri
import java.io.File

/**
 * The pictures picked for an upload are copies the app made in its own files (PhotoUtil,
 * ImageCopier); once uploaded, or failed, the copy is deleted.
 */
object ImageUploadService {

    @JvmStatic
    fun deleteImage(uri: Uri) {
        // A Uri without a path is skipped. The result of delete is not checked.
        uri.path?.let { File(it).delete() }
    }
}
