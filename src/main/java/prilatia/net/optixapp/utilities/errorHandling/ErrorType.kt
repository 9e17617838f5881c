/*
 * Lists the error kinds with their numeric codes; fromInt maps a code back to its kind and falls
 * back to UNKNOWN_ERROR for any code not listed.
 */
package prilatia.net.optixapp.utilities.errorHandling

enum class ErrorType(val code: Int) {
    NO_CONNECTION(-100),
    CONNECTION_ERROR(-101),
    RESPONSE_ERROR(-102),
    SERVER_ERROR(-103),
    PACKAGING_ERROR(-104),
    SERVER_ERROR_5XX(-105),
    PAYMENT_GATEWAY_ERROR(-701),

    TIMEOUT_ERROR(-1001),

    UNKNOWN_ERROR(-1),
    CUSTOM_ERROR(-2),

    UNAUTHORIZED(401),
    INVALID_CREDENTIALS(402),
    FORBIDDEN(403),
    NOT_FOUND(404),
    BUSY(429),

    MISSING_FIELDS(601),
    INVALID_EMAIL(602),
    MEMBER_ALREADY_EXISTS(603),
    BY_INVITATION_ONLY(611),
    BOOKING_WITH_INVALID_PLAN(613),
    REQUIRE_PAYMENT_METHOD(628),
    INSUFFICIENT_ALLOWANCE(629),

    GRAPH_GENERATE_QUERY_ERROR(-5103),
    GRAPH_AUTHENTICATION(4001),
    GRAPH_AUTHORIZATION(4003),
    GRAPH_SCHEMA(5001),
    GRAPH_VALIDATION(5002),
    GRAPH_GRAPHQL(5003),
    GRAPH_INTERNAL(5004),
    GRAPH_USER(5005),
    GRAPH_BOOKING(5006),
    GRAPH_ACCOUNT(5007);

    companion object {
        /**
         * Scans the constants in declaration order; since no two codes are equal, the first match
         * is the only one. For example, 628 gives REQUIRE_PAYMENT_METHOD and 999 gives
         * UNKNOWN_ERROR.
         */
        fun fromInt(value: Int): ErrorType {
            for (e in values()) {
                if (e.code == value) return e
            }
            return UNKNOWN_ERROR
        }
    }
}
