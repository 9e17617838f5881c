/*
 * Measures the great-circle distance in metres between two Mapbox points, treating the Earth as a
 * sphere of mean radius.
 */
package prilatia.net.optixapp.utilities.extensions

import com.mapbox.geojson.Point
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

private const val EARTH_RADIUS_IN_METERS = 6371008.8

/**
 * The great-circle distance in meters between two map points (haversine formula).
 */
fun Point.distanceTo(other: Point): Double {
    val lat1 = Math.toRadians(latitude())
    val lat2 = Math.toRadians(other.latitude())
    val dLat = lat2 - lat1
    // The longitude difference isn't normalised, but the formula still works across the
    // antimeridian. From 179° to -179° the difference is -358°, and sin²(-179°) equals sin²(1°),
    // so the result is still 2° of arc.
    val dLng = Math.toRadians(other.longitude() - longitude())
    val a = sin(dLat / 2).pow(2) + cos(lat1) * cos(lat2) * sin(dLng / 2).pow(2)
    // Rounding can push a just past 1 for nearly antipodal points; clamping keeps asin from
    // returning NaN. For two points 1° of latitude apart, a ≈ 7.6e-5, which gives about 111,195 m.
    return 2 * EARTH_RADIUS_IN_METERS * asin(sqrt(a.coerceIn(0.0, 1.0)))
}
