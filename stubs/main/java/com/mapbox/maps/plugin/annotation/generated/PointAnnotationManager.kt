// Stand-in for the Mapbox Maps SDK v10 (a map renderer this build cannot have): only the members the app calls.
package com.mapbox.maps.plugin.annotation.generated

import com.mapbox.maps.plugin.annotation.AnnotationPlugin

/** Stand-in for the pin manager: keeps the pins in creation order; nothing is drawn. */
class PointAnnotationManager internal constructor() {

    private val pointAnnotations = ArrayList<PointAnnotation>()
    private val clickListeners = ArrayList<OnPointAnnotationClickListener>()
    var selectedAnnotation: PointAnnotation? = null
        private set

    val annotations: List<PointAnnotation>
        get() = pointAnnotations

    fun create(option: PointAnnotationOptions): PointAnnotation {
        val annotation = PointAnnotation(
            pointAnnotations.size.toLong(),
            option.point!!,
            option.iconImageBitmap,
            option.textField
        )
        pointAnnotations.add(annotation)
        return annotation
    }

    fun update(annotation: PointAnnotation) {
        val index = pointAnnotations.indexOfFirst { it.id == annotation.id }
        if (index >= 0) pointAnnotations[index] = annotation
    }

    fun selectAnnotation(annotation: PointAnnotation) {
        selectedAnnotation = annotation
    }

    /**
     * Listeners are kept but never called here; the SDK calls them when a pin is tapped.
     */
    fun addClickListener(listener: OnPointAnnotationClickListener): Boolean = clickListeners.add(listener)
}

/** Creates a pin manager for this map. */
fun AnnotationPlugin.createPointAnnotationManager(): PointAnnotationManager = PointAnnotationManager()
