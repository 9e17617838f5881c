/*
 * Pairs a screen title with an optional fallback string, which defaults to empty.
 */
package prilatia.net.optixapp.utilities.analytics

data class Screen(val title: String, val fallback: String = "")
