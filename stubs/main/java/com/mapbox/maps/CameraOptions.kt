// Stand-in for the Mapbox Maps SDK v10 (a map renderer this build cannot have): only the members the app calls.
package com.mapbox.maps

import com.mapbox.geojson.Point

/** Stand-in for the camera position: centre, zoom and padding, any of them unset. */
class CameraOptions private constructor(
    val center: Point?,
    val zoom: Double?,
    val padding: EdgeInsets?
) {

    internal fun merge(other: CameraOptions) = CameraOptions(
        other.center ?: center,
        other.zoom ?: zoom,
        other.padding ?: padding
    )

    class Builder {
        private var center: Point? = null
        private var zoom: Double? = null
        private var padding: EdgeInsets? = null

        fun center(center: Point?) = apply { this.center = center }
        fun zoom(zoom: Double?) = apply { this.zoom = zoom }
        fun padding(padding: EdgeInsets?) = apply { this.padding = padding }
        fun build() = CameraOptions(center, zoom, padding)
    }
}
