/*
 * Lists unit kinds by raw string and maps incoming strings to them without throwing.
 */
package prilatia.net.optixapp.dataModels

enum class UnitType(private val rawValue: String) {
    CURRENCY("CURRENCY"),
    CUSTOM("CUSTOM"),
    HOURS("HOURS"),
    USES("USES"),
    UNKNOWN("UNKNOWN")
    ;
    public fun rawValue(): String = rawValue;

    companion object {
        /**
         * Scans every constant for an exact, case-sensitive raw value match, so "HOURS" gives
         * HOURS, while "hours" or any unknown text gives UNKNOWN.
         */
        public fun safeValueOf(rawValue: String): UnitType {
            for (item in UnitType.values()) {
                if (item.rawValue().equals(rawValue)) {
                    return item
                }
            }
            return UnitType.UNKNOWN
        }
    }
}
