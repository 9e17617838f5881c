/*
 * Wraps a possibly null value; of(null) and empty() give the same absent state, where get returns
 * null and getOrThrow throws.
 */
package prilatia.net.optixapp.utilities

/**
 * A value that may be absent, for streams that can't carry null (RxJava 3).
 */
class Optional<T> private constructor(private val value: T?) {

    val isPresent: Boolean
        get() = value != null

    fun get(): T? = value

    fun getOrThrow(): T = value ?: throw NoSuchElementException("No value present")

    /**
     * Compares the wrapped values, so any two absent instances are equal.
     */
    override fun equals(other: Any?): Boolean = other is Optional<*> && other.value == value

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = if (value != null) "Optional[$value]" else "Optional.empty"

    companion object {
        @JvmStatic
        fun <T> of(value: T?): Optional<T> = Optional(value)

        @JvmStatic
        fun <T> empty(): Optional<T> = Optional(null)
    }
}
