/*
 * Downloads an image with Picasso, optionally scales it into a square box, and writes it as a PNG
 * file at the path PhotoUtil resolves for the file name. The result is emitted as a file Uri. Only
 * an invalid URL or an empty file name reaches the subscriber as an error. Download and write
 * failures become Uri.EMPTY. The missing checks let callers skip work when a drawable or file
 * already exists.
 */
package prilatia.net.optixapp.utilities.rx

import android.graphics.Bitmap
import android.net.Uri
import com.squareup.picasso.Picasso
import io.reactivex.rxjava3.core.Flowable
import java.io.FileOutputStream
import java.io.IOException
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.utilities.PhotoUtil
import prilatia.net.optixapp.utilities.isHttpUrl

/**
 * Uses Picasso to download an image from a URL and stores it as a PNG file in the external directory.
 */
open class ImageDownloader(private val app: PrilatiaApplication) {

  private val picasso = Picasso.with(app)

  /**
   * getIdentifier returns 0 when no drawable with that name exists in the given package, so true
   * means missing.
   */
  fun missingDrawable(resIdentifier: String) =
    app.resources.getIdentifier(
      /* name = */ resIdentifier,
      /* defType = */ "drawable",
      /* defPackage = */ "prilatia.net.optixapp.samplecustomer"
    ) == 0

  @Throws(IOException::class)
  fun missingFile(fileName: String): Boolean {
    val photoFile = PhotoUtil.getPNGFileFromExternalDirectory(app, fileName)
    return photoFile == null || !photoFile.exists()
  }

  fun downloadFile(url: String?, fileName: String, resizedWidthInPx: Int = -1): Flowable<Uri> {
    return when {
      !url.isHttpUrl() -> Flowable.error(IOException("Image url is not a valid HTTP link."))
      fileName.isEmpty() -> Flowable.error(IOException("Destination image fileName must not be empty."))
      else -> Flowable.fromCallable {
        val request = picasso.load(url).apply {
          if (resizedWidthInPx > 0) {
            // The width is used for both sides, and centerInside keeps the aspect ratio, so a
            // 1000x500 image at 200 px becomes 200x100.
            resize(resizedWidthInPx, resizedWidthInPx).centerInside()
          }
        }
        try {
          val bitmap = request.get() ?: throw IOException()
          val photoFile = PhotoUtil.getPNGFileFromExternalDirectory(app, fileName) ?: throw IOException()
          FileOutputStream(photoFile).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
          }
          Uri.fromFile(photoFile)
        } catch (ex: Exception) {
          // Swallowing the exception means subscribers must check for Uri.EMPTY rather than expect
          // onError.
          Uri.EMPTY
        }
      }.onErrorReturn { Uri.EMPTY }
    }
  }

}
