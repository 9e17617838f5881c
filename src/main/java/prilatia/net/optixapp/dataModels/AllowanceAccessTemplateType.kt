/*
 * Maps allowance access template strings to enum constants, falling back to UNKNOWN for any string
 * that matches none.
 */
package prilatia.net.optixapp.dataModels

enum class AllowanceAccessTemplateType(private val rawValue: String) {
    CUSTOM("CUSTOM"),
    EVERYTHING("EVERYTHING"),
    PRODUCT_COLLECTION("PRODUCT_COLLECTION"),
    RESOURCE_TYPE("RESOURCE_TYPE"),
    UNKNOWN("UNKNOWN");

    companion object {
        /**
         * Matches exactly and case-sensitively: "EVERYTHING" gives EVERYTHING, while "everything"
         * gives UNKNOWN.
         */
        fun safeValueOf(rawValue: String): AllowanceAccessTemplateType {
            for (type in values()) {
                if (type.rawValue == rawValue) return type
            }
            return UNKNOWN
        }
    }

    fun rawValue(): String {
        return rawValue
    }
}
