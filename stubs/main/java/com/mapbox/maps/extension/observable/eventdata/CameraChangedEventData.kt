// Stand-in for the Mapbox Maps SDK v10 (a map renderer this build cannot have): only the members the app calls.
package com.mapbox.maps.extension.observable.eventdata

/** Stand-in for a camera change event; [end] is set once the change has finished. */
data class CameraChangedEventData(val begin: Long, val end: Long?)
