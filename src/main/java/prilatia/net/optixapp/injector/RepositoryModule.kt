/*
 * Tells Dagger how to build each data repository and the caches and API wrappers behind them.
 * Every provider except provideRxLocationProvider is @Singleton, so Dagger builds its object once
 * for the component and hands that same instance to every injection point. The Retrofit and
 * ApolloClient injected here are the unqualified ones from NetworkModule, built on the client that
 * adds the body logger in debug builds. Several repositories wrap the one injected MemoryCache in
 * a feature cache built inline, so those wrappers are not bindings and cannot be injected anywhere
 * else.
 */
package prilatia.net.optixapp.injector

import com.apollographql.apollo3.ApolloClient
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.ResourceAssignmentsRepository
import prilatia.net.optixapp.api.connectRepository.ConnectApi
import prilatia.net.optixapp.api.connectRepository.ConnectLocalDataStore
import prilatia.net.optixapp.api.connectRepository.ConnectMemoryCache
import prilatia.net.optixapp.api.connectRepository.ConnectSQLiteStore
import prilatia.net.optixapp.api.feedRepository.FeedMemoryCache
import prilatia.net.optixapp.api.feedRepository.FeedRepository
import prilatia.net.optixapp.api.localStores.DiskCache
import prilatia.net.optixapp.api.localStores.MemoryCache
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansApi
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.teamRepository.TeamRepository
import prilatia.net.optixapp.api.teamRepository.TeamsMemoryCache
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.features.canvas.data.CanvasMemoryCache
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.venue.VenueManager
import retrofit2.Retrofit

/**
 * The repositories, one of each per process, so that their memory caches are shared by every
 * screen.
 */
@Module
class RepositoryModule {

    /**
     * VenueRepository is the only repository here that also takes the DiskCache and the
     * CanvasMemoryCache; the arguments must stay in its constructor's order.
     */
    @Provides
    @Singleton
    fun provideVenueRepository(app: PrilatiaApplication, venueManager: VenueManager, authManager: AuthManager,
                               retrofit: Retrofit, apollo: ApolloClient, memoryCache: MemoryCache,
                               diskCache: DiskCache, canvasMemoryCache: CanvasMemoryCache): VenueRepository =
        VenueRepository(app, venueManager, authManager, retrofit, apollo, memoryCache, diskCache, canvasMemoryCache)

    /**
     * Gets both the Retrofit for REST calls and the ApolloClient for GraphQL, plus the AuthManager
     * and the VenueManager.
     */
    @Provides
    @Singleton
    fun provideUserRepository(app: PrilatiaApplication, retrofit: Retrofit, authManager: AuthManager,
                              venueManager: VenueManager, apollo: ApolloClient): UserRepository =
        UserRepository(app, retrofit, authManager, venueManager, apollo)

    /**
     * Takes the same five dependencies as UserRepository, in the same order.
     */
    @Provides
    @Singleton
    fun providePaymentRepository(app: PrilatiaApplication, retrofit: Retrofit, authManager: AuthManager,
                                 venueManager: VenueManager, apollo: ApolloClient): PaymentRepository =
        PaymentRepository(app, retrofit, authManager, venueManager, apollo)

    /**
     * PlansApi is built here rather than injected, so the Retrofit and AuthManager reach
     * PlansRepository only through it.
     */
    @Provides
    @Singleton
    fun providePlansRepository(app: PrilatiaApplication, retrofit: Retrofit, authManager: AuthManager,
                               venueManager: VenueManager, apollo: ApolloClient): PlansRepository =
        PlansRepository(app, PlansApi(retrofit, authManager, venueManager), venueManager, apollo)

    /**
     * Given the ApolloClient but no Retrofit or AuthManager.
     */
    @Provides
    @Singleton
    fun provideProductsRepository(app: PrilatiaApplication, venueManager: VenueManager, apollo: ApolloClient): ProductsRepository =
        ProductsRepository(app, venueManager, apollo)

    /**
     * Takes the same three dependencies as ProductsRepository.
     */
    @Provides
    @Singleton
    fun provideResourceAssignmentsRepository(app: PrilatiaApplication, venueManager: VenueManager,
                                             apollo: ApolloClient): ResourceAssignmentsRepository =
        ResourceAssignmentsRepository(app, venueManager, apollo)

    /**
     * TeamsMemoryCache wraps the shared MemoryCache with the TimeSource; it is not bound on its
     * own, so only this repository holds it.
     */
    @Provides
    @Singleton
    fun provideTeamRepository(app: PrilatiaApplication, retrofit: Retrofit, authManager: AuthManager,
                              venueManager: VenueManager, memoryCache: MemoryCache, timeSource: TimeSource): TeamRepository =
        TeamRepository(app, retrofit, authManager, venueManager, TeamsMemoryCache(memoryCache, timeSource))

    /**
     * Unlike the other repositories provided here, FeedRepository takes no PrilatiaApplication;
     * its FeedMemoryCache is built inline like the teams cache.
     */
    @Provides
    @Singleton
    fun provideFeedRepository(retrofit: Retrofit, authManager: AuthManager, venueManager: VenueManager,
                              memoryCache: MemoryCache, timeSource: TimeSource): FeedRepository =
        FeedRepository(retrofit, authManager, venueManager, FeedMemoryCache(memoryCache, timeSource))

    /**
     * ConnectApi needs only the Retrofit.
     */
    @Provides
    @Singleton
    fun provideConnectApi(retrofit: Retrofit): ConnectApi = ConnectApi(retrofit)

    /**
     * Bound on its own, so the instance passed to ConnectSQLiteStore below is the same one any
     * other injection of ConnectMemoryCache receives.
     */
    @Provides
    @Singleton
    fun provideConnectMemoryCache(memoryCache: MemoryCache, timeSource: TimeSource): ConnectMemoryCache =
        ConnectMemoryCache(memoryCache, timeSource)

    /**
     * The chat and directory store: an SQLite database on the device; the connect groups stay in
     * the memory cache.
     */
    @Provides
    @Singleton
    fun provideConnectLocalDataStore(app: PrilatiaApplication, connectMemoryCache: ConnectMemoryCache): ConnectLocalDataStore =
        ConnectSQLiteStore(app, connectMemoryCache)

    // presence reports go to the server's presence API; the device's location comes
    // from the fused location provider
    @Provides
    @Singleton
    fun provideLocationRepository(app: PrilatiaApplication, retrofit: Retrofit, venueManager: VenueManager): prilatia.net.optixapp.geolocation.LocationRepository =
        prilatia.net.optixapp.api.presenceRepository.PresenceApi(app, retrofit, venueManager)

    @Provides
    fun provideRxLocationProvider(app: PrilatiaApplication): prilatia.net.optixapp.utilities.rx.RxLocationProvider =
        prilatia.net.optixapp.utilities.rx.RxLocationProvider(app)
}
