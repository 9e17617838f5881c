package prilatia.net.optixapp.utilities.svg

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.caverock.androidsvg.SVG
import java.io.InputStream

/**
 * Teaches Glide to load SVG images (e.g. the homepage icons): streams that are SVG documents are
 * decoded and drawn at their own size. Glide's annotation processor generates GlideApp from it.
 */
@GlideModule
class SvgModule : AppGlideModule() {

	override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
		// append puts the SVG decoder after Glide's own InputStream decoders, so ordinary images
		// still go to those first.
		registry
			.register(SVG::class.java, Drawable::class.java, SvgDrawableTranscoder(context))
			.append(InputStream::class.java, SVG::class.java, SvgDecoder())
	}
}
