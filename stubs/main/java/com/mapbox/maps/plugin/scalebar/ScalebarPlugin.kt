// Stand-in for the Mapbox Maps SDK v10 (a map renderer this build cannot have): only the members the app calls.
package com.mapbox.maps.plugin.scalebar

import android.view.Gravity
import com.mapbox.maps.MapView

/** Stand-in for the scale bar settings; no scale bar is drawn. */
class ScalebarPlugin {
    var position = Gravity.TOP or Gravity.START
    var marginLeft = 4f
    var marginBottom = 0f
}

private val scalebarPlugins = java.util.WeakHashMap<MapView, ScalebarPlugin>()

/** The scale bar settings of this map view. */
val MapView.scalebar: ScalebarPlugin
    get() = scalebarPlugins.getOrPut(this) { ScalebarPlugin() }
