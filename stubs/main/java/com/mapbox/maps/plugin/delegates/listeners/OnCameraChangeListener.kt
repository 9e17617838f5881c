// Stand-in for the Mapbox Maps SDK v10 (a map renderer this build cannot have): only the members the app calls.
package com.mapbox.maps.plugin.delegates.listeners

import com.mapbox.maps.extension.observable.eventdata.CameraChangedEventData

/** Stand-in for the camera change callback. */
fun interface OnCameraChangeListener {
    fun onCameraChanged(eventData: CameraChangedEventData)
}
