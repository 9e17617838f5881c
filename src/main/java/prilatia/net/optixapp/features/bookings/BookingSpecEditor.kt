package prilatia.net.optixapp.features.bookings

/**
 * Changes one spec of a [BookingPlanner]: `planner.editor(id).edit { … }` runs the block on the
 * spec and returns the id it is kept under. An expired id throws BookingSpecExpiredException.
 */
class BookingSpecEditor(private val planner: BookingPlanner, private val specId: Int) {

    fun edit(block: BookingPlanner.BookingSpec.() -> Unit): Int {
        // The spec is looked up on every edit, so an id that expired after the editor was made
        // throws here and the block never runs.
        planner.getSpec(specId).block()
        return specId
    }
}
