package prilatia.net.optixapp.api.exceptions

/**
 * A REST answer whose envelope status code is outside 2xx: [code] is that status code,
 * [errorMessage] the status message (shown as a title) and [detail] the response message. Some
 * codes carry more, e.g. 628 puts "member_id" and "team_id" in [extraInfo].
 */
class ApiRequestException(
    val code: Int,
    val errorMessage: String,
    val detail: String
) : Exception(errorMessage) {

    /**
     * Empty and mutable when created, so the code raising the exception adds entries after
     * construction.
     */
    val extraInfo: MutableMap<String, String> = HashMap()
}
