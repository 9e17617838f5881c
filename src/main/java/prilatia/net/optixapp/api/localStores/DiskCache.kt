/*
 * Stores objects as JSON strings in a size-bounded disk LRU cache under a "lrucache" subfolder,
 * keyed by the caller's key plus the object's simple class name, lowercased. put and get meet only
 * when they use the same key and classes with the same simple name. Failures in either show up as
 * false or an empty Optional rather than as exceptions.
 */
package prilatia.net.optixapp.api.localStores

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.jakewharton.disklrucache.DiskLruCache

import java.io.File
import java.io.IOException

import prilatia.net.optixapp.utilities.Optional

import timber.log.Timber

class DiskCache {

    companion object {
        /**
         * Caps all entries together at 20 MiB; past that, DiskLruCache evicts the least recently
         * used ones.
         */
        const val CACHE_SIZE: Long = 1024 * 1024 * 20
    }

    private val cache: DiskLruCache?
    private val gson = Gson()

    constructor(directory: File) {
        val diskCacheDir = File(directory, "lrucache")
        if (!diskCacheDir.exists())
            diskCacheDir.mkdirs()
        // If opening fails the cache stays null, so for the life of this object put returns false
        // and get returns empty.
        cache = try {
            // the app version code is used as the cache version
            DiskLruCache.open(diskCacheDir, 7060120, 1, CACHE_SIZE)
        } catch (e: IOException) {
            Timber.e(e, "App has failed to open and DiskLruCache on device.")
            null
        }
    }

    fun put(key: String, obj: Any): Boolean {
        return try {
            val editor: DiskLruCache.Editor? =
                cache?.edit((key + "_" + obj.javaClass.simpleName).lowercase())
            if (editor == null)
                throw IOException("Cache is null.")
            editor[0] = gson.toJson(obj)
            editor.commit()
            true
        } catch (e: IOException) {
            false
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Unable to put data to cache under key: " + key + ".")
            false
        }
    }

    operator fun <T> get(key: String, classOf: Class<T>): Optional<T> {
        return try {
            val snapshot: DiskLruCache.Snapshot? =
                cache?.get((key + "_" + classOf.simpleName).lowercase())
            if (snapshot == null)
                throw IOException("Cache is null or not snapshot of that key is present.")
            val value: String? = snapshot.getString(0)
            if (value == null)
                throw IOException("No value present in cache.")
            // A stored value whose JSON no longer fits classOf lands in the JsonParseException
            // branch and reads as empty.
            return Optional.of(gson.fromJson(value, classOf))
        } catch (e: IOException) {
            Optional.empty()
        } catch (e: JsonParseException) {
            Optional.empty()
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Unable to retrieve data to cache under key: " + key + ".")
            Optional.empty()
        }
    }

    @Throws(IOException::class)
    fun close() = cache?.close()
}
