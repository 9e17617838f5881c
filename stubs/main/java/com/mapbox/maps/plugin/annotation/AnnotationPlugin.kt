// Stand-in for the Mapbox Maps SDK v10 (a map renderer this build cannot have): only the members the app calls.
package com.mapbox.maps.plugin.annotation

import com.mapbox.maps.MapView

/** Stand-in for the annotation plugin of one map view. */
class AnnotationPlugin internal constructor(val mapView: MapView)

private val annotationPlugins = java.util.WeakHashMap<MapView, AnnotationPlugin>()

/** The annotation plugin of this map view. */
val MapView.annotations: AnnotationPlugin
    get() = annotationPlugins.getOrPut(this) { AnnotationPlugin(this) }
