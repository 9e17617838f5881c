// Stand-in for the Mapbox Maps SDK v10 (a map renderer this build cannot have): only the members the app calls.
package com.mapbox.maps

import com.mapbox.maps.extension.observable.eventdata.CameraChangedEventData
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener

/**
 * Stand-in for the Mapbox map controller: keeps the camera and calls back at once, since no style
 * is ever fetched or drawn.
 */
class MapboxMap internal constructor(private val mapView: MapView) {

    private val cameraChangeListeners = ArrayList<OnCameraChangeListener>()
    internal var cameraState: CameraOptions = CameraOptions.Builder().build()

    /** No style is loaded; the callback runs straight away with an empty [Style]. */
    fun loadStyleUri(styleUri: String, onStyleLoaded: (Style) -> Unit) {
        onStyleLoaded(Style(styleUri))
    }

    fun setCamera(cameraOptions: CameraOptions) {
        cameraState = cameraState.merge(cameraOptions)
        val now = System.currentTimeMillis()
        cameraChangeListeners.toList().forEach { it.onCameraChanged(CameraChangedEventData(now, now)) }
    }

    fun getSize(): Size = Size(mapView.width.toFloat(), mapView.height.toFloat())

    fun addOnCameraChangeListener(onCameraChangeListener: OnCameraChangeListener) {
        cameraChangeListeners.add(onCameraChangeListener)
    }

    fun removeOnCameraChangeListener(onCameraChangeListener: OnCameraChangeListener) {
        cameraChangeListeners.remove(onCameraChangeListener)
    }
}
