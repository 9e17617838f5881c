/*
 * Shows a list of images full screen in a swipeable pager. start packs the list, the first index
 * and a local-file flag into the intent, and onCreate reads them back. onCreate hands the list and
 * the flag to a pager adapter, which builds one ImageView per page and has Glide load it from a
 * file path or from a web address. The close button just finishes the activity.
 */
package prilatia.net.optixapp.activities.shared

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import java.io.File
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity

/**
 * A gallery of pictures over the whole screen, swiped one by one, opened on the picture that was
 * tapped.
 */
class FullscreenImageActivity : GenericActivity() {

    companion object {
        private const val EXTRA_IMAGES = "images"
        private const val EXTRA_POSITION = "position"
        private const val EXTRA_LOCAL_FILES = "local_files"

        /**
         * [images] are web addresses, or file paths when [localFiles] is true; [position] is the
         * one shown first.
         */
        @JvmStatic
        fun start(context: Context, images: ArrayList<String>, position: Int, localFiles: Boolean) {
            val intent = Intent(context, FullscreenImageActivity::class.java)
            intent.putStringArrayListExtra(EXTRA_IMAGES, images)
            intent.putExtra(EXTRA_POSITION, position)
            intent.putExtra(EXTRA_LOCAL_FILES, localFiles)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_image)

        // A missing extra gives an empty list, so the pager shows no pages instead of failing on a
        // null.
        val images = intent.getStringArrayListExtra(EXTRA_IMAGES) ?: arrayListOf()
        val localFiles = intent.getBooleanExtra(EXTRA_LOCAL_FILES, false)

        val viewPager = findViewById<ViewPager>(R.id.fullscreenImagePager)
        viewPager.adapter = ImagePagerAdapter(images, localFiles)
        // Set after the adapter so the index refers to real pages; ViewPager clamps an index that
        // is out of range, so 5 with three images opens the last page and -1 opens the first.
        viewPager.currentItem = intent.getIntExtra(EXTRA_POSITION, 0)

        findViewById<View>(R.id.fullscreenImageClose).setOnClickListener { finish() }
    }

    private class ImagePagerAdapter(private val images: List<String>, private val localFiles: Boolean) : PagerAdapter() {

        override fun getCount(): Int = images.size

        /**
         * The key object for each page is the ImageView that instantiateItem returns, so comparing
         * by identity matches a page to its view.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val image = images[position]
            // The flag covers the whole list: when it is true every entry is read as a filesystem
            // path, and when it is false every entry goes to Glide as it stands.
            if (localFiles) {
                Glide.with(imageView).load(Uri.fromFile(File(image))).into(imageView)
            } else {
                Glide.with(imageView).load(image).into(imageView)
            }
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // obj is the ImageView returned by instantiateItem for this position, so the cast
            // holds, and removing it frees the page the pager no longer keeps.
            container.removeView(obj as View)
        }
    }
}
