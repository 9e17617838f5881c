package prilatia.net.optixapp.utilities.rx

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import io.reactivex.rxjava3.core.Single
import java.io.FileOutputStream
import java.io.IOException
import prilatia.net.optixapp.utilities.PhotoUtil

/**
 * Copies an image picked from another app (a content Uri) into a JPEG file of this app, scaled
 * down to fit within [maxWidth] x [maxHeight], and emits the file's Uri on the main thread.
 */
class ImageCopier(
    private val context: Context,
    private val source: Uri,
    private val maxWidth: Int,
    private val maxHeight: Int
) {

    fun copy(): Single<Uri> = Single.fromCallable {
        // scaleToFit then brings whatever size this returns within the bounds.
        val bitmap = PhotoUtil.decodeSampledBitmapFromUri(context, source, maxWidth, maxHeight)
            ?: throw IOException("Unable to read the picked image.")
        val scaled = scaleToFit(bitmap)
        val file = PhotoUtil.createFileInExternalPictureFilesDir(context)
            ?: throw IOException("No storage is available for the picked image.")
        // JPEG has no alpha channel, and quality is 90. use closes the stream even when compress
        // throws.
        FileOutputStream(file).use { out -> scaled.compress(Bitmap.CompressFormat.JPEG, 90, out) }
        Uri.fromFile(file)
    }.withDefaultThreading()

    private fun scaleToFit(bitmap: Bitmap): Bitmap {
        // Example: 4000x3000 into 1024x1024 gives a ratio of 0.256, so the result is 1024x768.
        // Smaller images are kept as they are and never enlarged.
        val ratio = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        if (ratio >= 1f) {
            return bitmap
        }
        // A very thin image would truncate to 0, and createScaledBitmap rejects a size of 0.
        val width = (bitmap.width * ratio).toInt().coerceAtLeast(1)
        val height = (bitmap.height * ratio).toInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
