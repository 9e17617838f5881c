package prilatia.net.optixapp.utilities

/**
 * Base for a companion object that keeps the one instance of its class, created on the first
 * [getInstance] from that call's argument; later arguments are not used.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {

    /**
     * Dropped after the first creation so that whatever the lambda captured can be freed.
     */
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val existing = instance
        if (existing != null) {
            return existing
        }
        // Checked again under the lock so that concurrent first calls create only one instance.
        return synchronized(this) {
            val created = instance
            if (created != null) {
                created
            } else {
                val made = creator!!(arg)
                instance = made
                creator = null
                made
            }
        }
    }
}
