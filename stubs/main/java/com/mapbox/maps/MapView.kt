// Stand-in for the Mapbox Maps SDK v10 (a map renderer this build cannot have): only the members the app calls.
package com.mapbox.maps

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Stand-in for the Mapbox map view: a plain view that draws no map and holds one [MapboxMap].
 */
class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val mapboxMap = MapboxMap(this)

    fun getMapboxMap(): MapboxMap = mapboxMap
}
