package prilatia.net.optixapp.injector

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import prilatia.net.optixapp.BuildConfig
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.localStores.DiskCache
import prilatia.net.optixapp.api.localStores.MemoryCache
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.features.canvas.data.CanvasMemoryCache
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.venue.VenueManager
import prilatia.net.optixapp.venue.VenueManagerFactory

/**
 * The session, the selected venue, the clock and the shared caches. One MemoryCache serves every
 * cache, so `MemoryCache.invalidate()` clears them all.
 */
@Module
class AppModule {

    /**
     * Unscoped, but every request still gets the one application, never an activity.
     */
    @Provides
    fun provideContext(app: PrilatiaApplication): Context = app

    /**
     * The preferences file named after the application id, where APIAuthService writes the
     * `auth_*` keys.
     */
    @Provides
    @Singleton
    fun provideAuthManager(app: PrilatiaApplication): AuthManager =
        AuthManager(app.getSharedPreferences(BuildConfig.APPLICATION_ID, Context.MODE_PRIVATE))

    /**
     * Taken from VenueManagerFactory, not built here.
     */
    @Provides
    @Singleton
    fun provideVenueManager(app: PrilatiaApplication): VenueManager = VenueManagerFactory.getInstance(app).manager

    @Provides
    @Singleton
    fun provideTimeSource(): TimeSource = TimeSource()

    @Provides
    @Singleton
    fun provideMemoryCache(): MemoryCache = MemoryCache()

    /**
     * Files in cacheDir may be removed by the system when storage runs low.
     */
    @Provides
    @Singleton
    fun provideDiskCache(app: PrilatiaApplication): DiskCache = DiskCache(app.cacheDir)

    /**
     * Built on the shared MemoryCache, so MemoryCache.invalidate() clears canvas data too.
     */
    @Provides
    @Singleton
    fun provideCanvasMemoryCache(memoryCache: MemoryCache, timeSource: TimeSource): CanvasMemoryCache =
        CanvasMemoryCache(memoryCache, timeSource)
}
