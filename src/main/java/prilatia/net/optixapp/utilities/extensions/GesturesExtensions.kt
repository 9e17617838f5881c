package prilatia.net.optixapp.utilities.extensions

import com.mapbox.maps.plugin.gestures.GesturesPlugin

/**
 * Turns every map gesture (pan, zoom, rotate, tilt) on or off at once.
 */
fun GesturesPlugin.setAllGesturesEnabled(enabled: Boolean) {
    // Zooming has four separate switches. Leaving any one out would keep that zoom gesture live.
    rotateEnabled = enabled
    pitchEnabled = enabled
    scrollEnabled = enabled
    pinchToZoomEnabled = enabled
    doubleTapToZoomInEnabled = enabled
    doubleTouchToZoomOutEnabled = enabled
    quickZoomEnabled = enabled
}
