package prilatia.net.optixapp.injector

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.network.okHttpClient
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import prilatia.net.optixapp.BuildConfig
import prilatia.net.optixapp.api.interceptor.VersionInterceptor
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.features.feed.model.FeedItem
import prilatia.net.optixapp.features.feed.model.FeedItemDeserializer
import prilatia.net.optixapp.features.homepage.model.Group
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The HTTP clients: Retrofit for the REST API under `BuildConfig.API_URL`, Apollo for GraphQL at
 * `BuildConfig.GRAPHQL_URL`. Every request carries the app version and the signed-in session's
 * access token.
 */
@Module
class NetworkModule {

    /**
     * The plain client adds the version and session headers but never logs. The no-debug Apollo
     * wrapper uses it, so its requests never log their bodies, even in debug builds.
     */
    @Provides
    @Singleton
    @Named("plain")
    fun providePlainOkHttpClient(authManager: AuthManager): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(VersionInterceptor())
            .addInterceptor(SessionInterceptor(authManager))
            .build()

    /**
     * The plain client with the request log added in debug builds.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(@Named("plain") plain: OkHttpClient): OkHttpClient {
        // newBuilder keeps the plain client's interceptors, connection pool and dispatcher. The
        // log is added after them, so in debug builds it shows the request with the version and
        // access_token headers already set.
        val builder = plain.newBuilder()
        if (BuildConfig.DEBUG) {
            builder.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        }
        return builder.build()
    }

    /**
     * Only the fields marked `@Expose` are read and written; feed items and connect groups are built
     * by their type.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson =
        GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeAdapter(FeedItem::class.java, FeedItemDeserializer())
            .registerTypeAdapter(Group::class.java, Group.GroupsDeserializer())
            .create()

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit =
        Retrofit.Builder()
            .baseUrl(BuildConfig.API_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()

    /**
     * GraphQL requests go through the same client as REST, so they carry the same headers and the
     * debug log.
     */
    @Provides
    @Singleton
    fun provideApolloClient(okHttpClient: OkHttpClient): ApolloClient =
        ApolloClient.Builder()
            .serverUrl(BuildConfig.GRAPHQL_URL)
            .okHttpClient(okHttpClient)
            .build()

    /**
     * The wrapper type gives this client its own Dagger key. A second plain ApolloClient binding
     * would clash with the one above.
     */
    @Provides
    @Singleton
    fun provideApolloClientNoDebug(@Named("plain") plain: OkHttpClient): ApolloClientNoDebugWrapper =
        ApolloClientNoDebugWrapper(
            ApolloClient.Builder()
                .serverUrl(BuildConfig.GRAPHQL_URL)
                .okHttpClient(plain)
                .build()
        )

    /**
     * Adds the stored access token as the `access_token` header to requests that do not name one
     * themselves (the GraphQL ones); signed out, requests go without it.
     */
    private class SessionInterceptor(private val authManager: AuthManager) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val token = authManager.accessToken()
            if (token.isEmpty() || request.header("access_token") != null) {
                return chain.proceed(request)
            }
            // OkHttp requests are immutable, so the header goes on a rebuilt copy, which is the
            // one passed on.
            return chain.proceed(request.newBuilder().header("access_token", token).build())
        }
    }
}
