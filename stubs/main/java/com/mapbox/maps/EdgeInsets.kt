// Stand-in for the Mapbox Maps SDK v10 (a map renderer this build cannot have): only the members the app calls.
package com.mapbox.maps

/** Stand-in for camera padding in pixels. */
data class EdgeInsets(val top: Double, val left: Double, val bottom: Double, val right: Double)
