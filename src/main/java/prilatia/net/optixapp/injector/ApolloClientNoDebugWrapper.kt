package prilatia.net.optixapp.injector

import com.apollographql.apollo3.ApolloClient

/**
 * A second GraphQL client whose requests are not written to the log; the chat polls through it.
 * Wrapped so that Dagger can tell it from the ordinary ApolloClient.
 */
class ApolloClientNoDebugWrapper(private val apolloClient: ApolloClient) {

    /**
     * Dagger binds by type, so the second client needs a type of its own.
     */
    fun getApolloClient(): ApolloClient = apolloClient
}
