package prilatia.net.optixapp.features.login

import android.widget.ImageView
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.utilities.loadVenueLogoImage

abstract class LoginBaseActivity : GenericActivity() {

    protected fun loadVenueLogo(imageView: ImageView) {

        loadVenueLogoImage(imageView)
    }

    /**
     * Convenience overload that looks up the view by resource id in this activity's layout before
     * loading the logo.
     */
    protected fun loadVenueLogo(imageViewRes: Int) {

        val imageView = findViewById<ImageView>(imageViewRes)

        loadVenueLogo(imageView)
    }
}
