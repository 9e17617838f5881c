// Stand-in for the Mapbox Maps SDK v10 (a map renderer this build cannot have): only the members the app calls.
package com.mapbox.maps

/** Stand-in for the map size in pixels. */
data class Size(val width: Float, val height: Float)
