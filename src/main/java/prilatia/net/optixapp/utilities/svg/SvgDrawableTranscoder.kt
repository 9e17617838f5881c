/*
 * Glide transcoder that turns an SVG into a Drawable by reusing SvgBitmapTranscoder for
 * rasterizing.
 */
package prilatia.net.optixapp.utilities.svg

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

class SvgDrawableTranscoder(
		private val context: Context
) : ResourceTranscoder<SVG, Drawable> {

	private val bitmapTranscoder = SvgBitmapTranscoder()

	override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<Drawable> {
		val bitmap = bitmapTranscoder.transcode(toTranscode, options)
		// The bitmap is wrapped with the context's resources, so the BitmapDrawable uses that
		// context's display density.
		return SimpleResource<Drawable>(BitmapDrawable(context.resources, bitmap.get()))
	}
}
