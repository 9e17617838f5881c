/*
 * Glide transcoder that rasterizes a parsed SVG into a new ARGB_8888 bitmap. The SVG is first
 * rendered to a Picture at the chosen size, and that picture is then drawn onto a canvas backed by
 * the bitmap.
 */
package prilatia.net.optixapp.utilities.svg

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.PictureDrawable

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

class SvgBitmapTranscoder : ResourceTranscoder<SVG, Bitmap> {

	override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<Bitmap> {
		val svg = toTranscode.get()
		// Uses the declared size when it truncates to a positive integer, otherwise the viewBox
		// extent. For example, a viewBox of 0 0 24 24 gives 24, and a declared width of 24.7 gives
		// 24.
		val w = svg.documentWidth.toInt().takeIf { it > 0 }
				?: (svg.documentViewBox.right - svg.documentViewBox.left).toInt()

		val h = svg.documentHeight.toInt().takeIf { it > 0 }
				?: (svg.documentViewBox.bottom - svg.documentViewBox.top).toInt()

		val picture = svg.renderToPicture(w, h)
		val drawable = PictureDrawable(picture)
		val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
		Canvas(bitmap).drawPicture(drawable.picture)

		return SimpleResource<Bitmap>(bitmap)
	}
}
