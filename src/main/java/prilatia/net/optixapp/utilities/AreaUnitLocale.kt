package prilatia.net.optixapp.utilities

import java.util.Locale

/**
 * The unit for areas in the device's country: 1 for square feet (United States, Liberia,
 * Myanmar), 0 for square meters.
 */
class AreaUnitLocale private constructor(val areaUnitLocale: Int) {

    /**
     * One square meter is 10.7639 square feet, so 2 m² gives about 21.53 ft². The factor is
     * applied whatever [areaUnitLocale] says.
     */
    fun sqMeterToSqFt(squareMeters: Float): Float = squareMeters * SQUARE_FEET_PER_SQUARE_METER

    companion object {
        const val METRIC = 0
        const val IMPERIAL = 1

        private const val SQUARE_FEET_PER_SQUARE_METER = 10.7639f

        @JvmStatic
        fun getDefault(): AreaUnitLocale =
            when (Locale.getDefault().country.uppercase(Locale.ROOT)) {
                "US", "LR", "MM" -> AreaUnitLocale(IMPERIAL)
                else -> AreaUnitLocale(METRIC)
            }
    }
}
