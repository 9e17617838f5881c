// Stand-in for the Mapbox Maps SDK v10 (a map renderer this build cannot have): only the members the app calls.
package com.mapbox.maps.plugin.gestures

import com.mapbox.maps.MapView

/** Stand-in for the map gesture settings; the plain view handles no gestures. */
class GesturesPlugin {
    var rotateEnabled = true
    var pitchEnabled = true
    var scrollEnabled = true
    var pinchToZoomEnabled = true
    var doubleTapToZoomInEnabled = true
    var doubleTouchToZoomOutEnabled = true
    var quickZoomEnabled = true
}

private val gesturesPlugins = java.util.WeakHashMap<MapView, GesturesPlugin>()

/** The gesture settings of this map view. */
val MapView.gestures: GesturesPlugin
    get() = gesturesPlugins.getOrPut(this) { GesturesPlugin() }
