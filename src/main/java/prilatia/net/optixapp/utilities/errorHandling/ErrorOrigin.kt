package prilatia.net.optixapp.utilities.errorHandling

/**
 * Where an error was raised: a message written by the app itself, a server envelope, a transport
 * failure, a GraphQL response or the category of a GraphQL error extension, or the booking rules
 * checked on the device.
 */
enum class ErrorOrigin {
    /**
     * The caller chooses the origin. No constructor of ErrorInfo derives it from the type or the
     * code.
     */
    CUSTOM,
    GENERIC,
    HTTP,
    GRAPHQL,
    GRAPHQL_EXTENSION,
    BOOKING_PARAMETERS
}
